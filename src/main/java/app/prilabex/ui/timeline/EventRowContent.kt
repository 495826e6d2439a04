/*
 * Draws one event row whose click callback is an EditAction built for that event.
 */
package app.prilabex.ui.timeline

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.prilabex.data.Event

class EventRowContent(private val event: Event, private val onEdit: (String) -> Unit) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Keyed on both inputs, so the same action object is kept until onEdit or event changes.
        val action = remember(onEdit, event) { EditAction(onEdit, event) }
        EventRow(event, action)
    }
}
