/*
 * Binds one event to a no-argument callback that deletes it through vm.
 */
package app.prilabex.ui.timeline

import app.prilabex.data.Event

class DeleteAction(private val vm: TimelineViewModel, private val e: Event) : () -> Unit {
    override fun invoke() {
        vm.delete(e)
    }
}
