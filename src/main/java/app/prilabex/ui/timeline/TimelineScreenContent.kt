/*
 * Shows the timeline screen as a header band, built from the view model and current filter, over a
 * lazy list of day groups, each a header followed by swipeable event rows, with a snackbar host on
 * top. The list reads days.value while it builds, so it rebuilds when the days change.
 */
package app.prilabex.ui.timeline

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AssistChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import app.prilabex.R
import app.prilabex.ui.components.HeaderBand

@Composable
internal fun TimelineScreenContent(
    snack: SnackbarHostState,
    days: State<List<DayGroup>>,
    vm: TimelineViewModel,
    onEdit: (String) -> Unit,
    filter: State<Filter>,
) {
    // The Box lets the snackbar float over the column instead of taking space below the list.
    Box(Modifier.fillMaxSize()) {
        Column(Modifier.fillMaxSize()) {
            // HeaderBandContent returns a function that is applied to the header band's receiver
            // scope.
            HeaderBand { HeaderBandContent(vm, filter)(this) }
            LazyColumn(
                Modifier.fillMaxSize(),
                contentPadding = PaddingValues(start = 20.dp, end = 20.dp, top = 8.dp, bottom = 24.dp),
            ) {
                // When there are no days, a single message item is shown instead of headers and
                // rows.
                if (days.value.isEmpty()) item(content = ComposableSingletonsTimelineScreenKt.emptyListMessage)
                // Header keys are the date with an h prefix, while event keys are bare ids.
                days.value.forEach { day ->
                    item(key = "h${day.date}") { DayHeader(day) }
                    // Events are keyed by their id so swiped rows keep their state.
                    items(day.events, key = { it.id }) { ev ->
                        val onDelete: () -> Unit = remember(vm, ev) {
                            { vm.delete(ev) }
                        }
                        // The delete lambda is remembered per view model and event, so SwipeRow
                        // gets the same instance across recompositions until either changes.
                        SwipeRow(ev, onDelete) { EventRowContent(ev, onEdit)() }
                    }
                }
            }
        }
        SnackbarHost(snack, modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 8.dp),
            snackbar = ComposableSingletonsTimelineScreenKt.snackbar)
    }
}
