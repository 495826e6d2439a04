/*
 * Exposes the repository's recent events as day groups that follow the current filter, and handles
 * deleting with an undo offer. The 90-day cutoff is computed once, when the model is created. A
 * new list is built whenever the event stream or the filter emits. Deleting emits the id and a
 * message, and restore reloads that id and saves it with deleted cleared.
 */
package app.prilabex.ui.timeline

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.prilabex.data.Event
import app.prilabex.data.EventRepository
import app.prilabex.data.EventType
import app.prilabex.ui.Fmt

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class TimelineViewModel @Inject constructor(private val repo: EventRepository) : ViewModel() {
    /**
     * Setting filter.value re-runs the combine below; it starts at ALL, so nothing is hidden at
     * first.
     */
    val filter = MutableStateFlow(Filter.ALL)

    // Events of the last 90 days, filtered and grouped by day, newest day first.
    val days: StateFlow<List<DayGroup>> = repo.since(System.currentTimeMillis() - 7_776_000_000L)
        .combine(filter) { events, f ->
            events.asSequence()
                .filter {
                    when (f) {
                        Filter.ALL -> true
                        Filter.FEEDS -> it.type.isFeed
                        Filter.NAPPIES -> it.type == EventType.NAPPY
                        Filter.SLEEP -> it.type == EventType.SLEEP
                        // OTHER matches every type that FEEDS, NAPPIES and SLEEP do not, so no
                        // event falls under two of these filters.
                        Filter.OTHER ->
                            !it.type.isFeed && it.type != EventType.NAPPY && it.type != EventType.SLEEP
                    }
                }
                .groupBy { Fmt.date(it.startAt) }
                .toSortedMap(compareByDescending { it })
                .map { (date, list) -> DayGroup(date, list) }
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /** One-shot undo message: the deleted event's id and its text. */
    val undo = MutableSharedFlow<Pair<String, String>>(extraBufferCapacity = 1)

    fun delete(e: Event): Job = viewModelScope.launch {
        repo.delete(e.id)
        // tryEmit never suspends: with no collector the message is lost, and while one message
        // waits in the single buffer slot a further one is dropped.
        undo.tryEmit(e.id to "Deleted ${e.title()}")
    }

    fun restore(id: String): Job = viewModelScope.launch {
        // clear the soft-delete flag and save the row back
        val old = repo.byId(id)
        // An unknown id is ignored, so restore does nothing once the row is gone.
        if (old != null) repo.save(old.copy(deleted = false))
    }
}
