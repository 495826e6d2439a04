package app.prilabex.ui.timeline

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import kotlinx.coroutines.flow.FlowCollector

/**
 * Shows an Undo snackbar for each emitted (eventId, message) pair and
 * calls vm.restore(eventId) when the action is taken.
 */
class TimelineUndoCollector(
    private val snack: SnackbarHostState,
    private val vm: TimelineViewModel,
) : FlowCollector<Pair<String, String>> {
    override suspend fun emit(value: Pair<String, String>) {
        val (eventId, label) = value
        // Dismiss the visible snackbar first so a new emission replaces it instead of queueing
        // behind it.
        snack.currentSnackbarData?.dismiss()
        val result = snack.showSnackbar(
            message = label,
            actionLabel = "Undo",
            withDismissAction = false,
            // With an action the default is Indefinite, which would hold every later Undo back.
            duration = SnackbarDuration.Short,
        )
        // Restore only when Undo is tapped; a timeout or dismissal leaves the event unchanged.
        if (result == SnackbarResult.ActionPerformed) {
            vm.restore(eventId)
        }
    }
}
