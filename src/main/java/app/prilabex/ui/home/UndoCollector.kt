package app.prilabex.ui.home

import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import kotlinx.coroutines.flow.FlowCollector

/** One snackbar at a time. An "Undo" action is offered only when the event carries an id. */
internal class UndoCollector(private val snack: SnackbarHostState, private val vm: HomeViewModel) :
  FlowCollector<Undoable> {
  override suspend fun emit(value: Undoable) {
    // Dismissing first lets a new event replace the visible snackbar rather than queue behind it.
    snack.currentSnackbarData?.dismiss()
    val r = snack.showSnackbar(value.message, actionLabel = if (value.id.isNotEmpty()) "Undo" else null, withDismissAction = false)
    // Events with an empty id never show Undo, so they never reach undo.
    if (r == SnackbarResult.ActionPerformed) vm.undo(value.id)
  }
}
