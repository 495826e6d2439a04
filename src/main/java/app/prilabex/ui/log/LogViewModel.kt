package app.prilabex.ui.log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.prilabex.data.AppSettings
import app.prilabex.data.Event
import app.prilabex.data.EventRepository
import app.prilabex.data.EventType
import app.prilabex.data.Settings
import app.prilabex.data.SleepKind
import app.prilabex.domain.Pattern
import app.prilabex.importer.CsvImporter
import app.prilabex.notify.ManualReminders
import app.prilabex.sync.FamilyRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Recent history starts 15 days (1,296,000,000 ms) before construction. The cutoff is fixed once,
 * so it does not slide while this ViewModel lives.
 */
class LogViewModel @Inject constructor(
    private val repo: EventRepository,
    private val family: FamilyRepository,
    private val reminders: ManualReminders,
    settings: Settings,
) : ViewModel() {

    /** App settings, including the night window used to categorise sleep. */
    val settings = settings.flow.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), AppSettings())

    /** Recent history — backs the "usual feed" default and the amount chips. */
    private val recent = repo.since(System.currentTimeMillis() - 15L * 24 * 3_600_000)

    /** Usual feed size, learned from history, else the first bottle amount found, else 120. */
    val usualMl = recent
        .map { events ->
            Pattern.predict(events).usualAmountMl
                ?: events.firstOrNull { it.type == EventType.FORMULA || it.type == EventType.EXPRESSED }?.amountMl?.toInt()
                ?: 120
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), 120)

    /** The bottle amounts that get used — distinct, at most 4. */
    val recentAmounts = recent
        .map { events ->
            events.filter { it.type == EventType.FORMULA || it.type == EventType.EXPRESSED }
                .mapNotNull { it.amountMl?.toInt() }
                .distinct()
                .take(4)
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /** Fetch an event to edit. */
    suspend fun load(id: String): Event? = repo.byId(id)

    /** Save an entry, applying the night-window sleep rule on the way out. */
    fun save(event: Event, onDone: () -> Unit = {}) = viewModelScope.launch {
        // Until the settings flow has emitted, this is the default AppSettings(), so the night
        // window may be the default one.
        val cfg = settings.value
        // Only a sleep with no kind gets one. A kind the user picked is kept, and other event
        // types pass through unchanged.
        val toSave = if (event.type == EventType.SLEEP && event.sleepKind == null) {
            event.copy(
                sleepKind = CsvImporter(cfg.nightStartHour, cfg.nightEndHour)
                    .sleepKindFor(event.startAt),
            )
        } else event
        // Stamp the author only when missing; existing entries keep whoever
        // logged them.
        val author = toSave.createdBy ?: cfg.myName
        // The uid follows the same rule as the name: an existing value wins, and family.uid fills
        // it only when missing.
        repo.save(
            toSave.copy(
                createdBy = author,
                createdByUid = toSave.createdByUid ?: family.getUid(),
            ),
        )
        // Runs only after the save completes. It is skipped if the save throws or the scope is
        // cancelled first.
        onDone()
    }

    /** Remove an event. */
    fun delete(id: String, onDone: () -> Unit = {}) = viewModelScope.launch {
        repo.delete(id)
        // Called only once the delete has finished.
        onDone()
    }

    /** End a running timer. */
    fun stop(id: String, onDone: () -> Unit = {}) = viewModelScope.launch {
        repo.stopTimer(id)
        onDone()
    }

    /** Switch the breast side of a feed. */
    fun switchSide(id: String) = viewModelScope.launch { repo.switchSide(id) }

    /** Schedule a manual reminder. */
    fun remind(type: EventType, minutes: Int, label: String) {
        reminders.add(type, minutes, label)
    }

    /** Sleep kind for a start time, by the configured night window. */
    fun sleepKindFor(startAt: Long): SleepKind =
        CsvImporter(settings.value.nightStartHour, settings.value.nightEndHour)
            .sleepKindFor(startAt)
}
