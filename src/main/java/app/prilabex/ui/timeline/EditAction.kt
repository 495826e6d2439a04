/*
 * Binds one event to a no-argument callback that passes its id to onEdit.
 */
package app.prilabex.ui.timeline

import app.prilabex.data.Event

class EditAction(private val onEdit: (String) -> Unit, private val e: Event) : () -> Unit {
    override fun invoke() {
        onEdit(e.id)
    }
}
