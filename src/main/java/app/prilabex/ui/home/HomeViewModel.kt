/*
 * Drives the home screen by merging settings, the latest feed, nappy and sleep entries, and the
 * events of the last fifteen days into one HomeState stream. It also offers quick actions that
 * write events through the repository. Each quick log stamps the author and saves the entry, then
 * emits an Undoable on the undo flow so the screen can offer to delete it. Actions read
 * state.value, so they act on the last combined snapshot, which is the empty HomeState() until the
 * first emission.
 */
package app.prilabex.ui.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.prilabex.data.Event
import app.prilabex.data.EventRepository
import app.prilabex.data.EventType
import app.prilabex.data.NappyKind
import app.prilabex.data.Settings
import app.prilabex.domain.Pattern
import app.prilabex.importer.CsvImporter
import app.prilabex.notify.ManualReminders
import app.prilabex.notify.Reminder
import app.prilabex.sync.FamilyRepository
import app.prilabex.sync.SyncEngine
import app.prilabex.ui.Fmt
import app.prilabex.update.Updater
import java.time.LocalDate
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * settings only feeds the state stream, while settingsStore is the one written when quick logs are
 * counted.
 */
class HomeViewModel @Inject constructor(
    private val repo: EventRepository,
    private val family: FamilyRepository,
    val updater: Updater,
    val sync: SyncEngine,
    private val reminders: ManualReminders,
    private val settingsStore: Settings,
    settings: Settings,
) : ViewModel() {

    /**
     * WhileSubscribed(5_000) keeps the upstream collected for five seconds after the last
     * subscriber leaves, so a brief gap does not restart it.
     */
    val reminderList: StateFlow<List<Reminder>> = reminders.list
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /**
     * 86_400_000 ms is one day, so this cut-off sits fifteen days before creation and does not
     * move forward afterwards.
     */
    private val lookback = System.currentTimeMillis() - 15 * 86_400_000L

    val state: StateFlow<HomeState> = combine(
        settings.flow,
        repo.latestOf(EventType.FORMULA, EventType.EXPRESSED, EventType.NURSING, EventType.SUPPLEMENT),
        repo.latestOf(EventType.NAPPY),
        repo.latestOf(EventType.SLEEP),
        repo.since(lookback),
    ) { s, lastFeed, lastNappy, lastSleep, recent ->
        // Read on each emission, so today's totals start again after midnight; the lookback is
        // taken once, when the view model is created.
        val dayStart = Fmt.startOfDay(LocalDate.now())
        // running and today filter the same fifteen-day list, and recent keeps its first six
        // entries in whatever order repo.since returns them.
        HomeState(
            settings = s,
            lastFeed = lastFeed,
            lastNappy = lastNappy,
            lastSleep = lastSleep,
            running = recent.filter { it.isRunning },
            today = recent.filter { it.startAt >= dayStart },
            recent = recent.take(6),
            prediction = Pattern.predict(recent),
            loaded = true,
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), HomeState())

    /** Emits after a quick action, carrying the new event's id so it can be undone. */
    val undo = MutableSharedFlow<Undoable>(extraBufferCapacity = 1)

    /** Stamps the configured author name and family uid onto an entry. */
    private fun stamp(e: Event) = e.copy(createdBy = state.value.settings.myName, createdByUid = family.getUid())

    /** Counts quick logs made from Home in the stored settings. */
    private fun countQuick() = viewModelScope.launch {
        // The update is a read-modify-write of the stored count, so the increment applies to the
        // latest saved value.
        settingsStore.update { it.copy(quickLogs = it.quickLogs + 1) }
    }

    fun quickFeed() = viewModelScope.launch {
        val ml = state.value.quickMl
        val e = stamp(Event(type = EventType.FORMULA, startAt = System.currentTimeMillis(), amountMl = ml.toDouble()))
        repo.save(e)
        // tryEmit never suspends: with no collector the message is lost, and with the one-slot
        // buffer full a second message is dropped.
        undo.tryEmit(Undoable(e.id, "Logged $ml ml formula"))
        countQuick()
    }

    fun quickNappy(kind: NappyKind = NappyKind.WET) = viewModelScope.launch {
        val e = stamp(Event(type = EventType.NAPPY, startAt = System.currentTimeMillis(), nappy = kind))
        repo.save(e)
        undo.tryEmit(Undoable(e.id, "Logged ${kind.name.lowercase()} nappy"))
        countQuick()
    }

    fun toggleSleep() = viewModelScope.launch {
        val running = state.value.runningSleep
        if (running == null) {
            val cfg = state.value.settings
            val now = System.currentTimeMillis()
            // The sleep kind is chosen from the current time against the configured night start
            // and end hours.
            val kind = CsvImporter(cfg.nightStartHour, cfg.nightEndHour).sleepKindFor(now)
            val e = stamp(Event(type = EventType.SLEEP, startAt = now, sleepKind = kind))
            repo.save(e)
            undo.tryEmit(Undoable(e.id, "Sleep timer started"))
        } else {
            repo.stopTimer(running.id)
            val dur = Fmt.durMs(System.currentTimeMillis() - running.startAt)
            // An empty id marks this message as not undoable, and undo() skips it.
            undo.tryEmit(Undoable("", "Woke up after $dur"))
        }
    }

    fun stopTimer(id: String) = viewModelScope.launch { repo.stopTimer(id) }

    fun cancelReminder(id: String) {
        reminders.cancel(id)
    }

    fun switchSide(id: String) = viewModelScope.launch { repo.switchSide(id) }

    /**
     * Undoing deletes the saved event, and ids from stopped timers are empty, so they are ignored.
     */
    fun undo(id: String) = viewModelScope.launch { if (id.isNotEmpty()) repo.delete(id) }
}
