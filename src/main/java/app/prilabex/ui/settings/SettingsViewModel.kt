/*
 * Backs the settings screen by turning stored settings, family membership and the event count into
 * flows that stop 5 seconds after the last subscriber leaves. Family actions go through one helper
 * that shows a busy flag and error text. Settings edits pass the changed name on to the family and
 * save prefs. A CSV import runs in two steps, from reading a preview to confirming it, and each
 * step updates `import`.
 */
package app.prilabex.ui.settings

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.prilabex.data.AppSettings
import app.prilabex.data.EventRepository
import app.prilabex.data.Settings
import app.prilabex.importer.CsvImporter
import app.prilabex.sync.Family
import app.prilabex.sync.FamilyRepository
import app.prilabex.sync.SyncEngine
import app.prilabex.update.Updater
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class SettingsViewModel @Inject constructor(
    @ApplicationContext private val ctx: Context,
    private val settings: Settings,
    private val repo: EventRepository,
    private val familyRepo: FamilyRepository,
    val sync: SyncEngine,
    val updater: Updater,
) : ViewModel() {

    /**
     * Holds `AppSettings()` defaults until the settings flow emits, so `state.value` reads in
     * family actions and imports can see defaults if nothing is collecting yet.
     */
    val state: StateFlow<AppSettings> = settings.flow.stateIn(
        viewModelScope, SharingStarted.WhileSubscribed(5000), AppSettings(),
    )

    /** The family we belong to.
     *  distinctUntilChanged: we watch the ID, not the whole object, so settings
     *  edits that keep the same ID don't resubscribe. */
    @OptIn(ExperimentalCoroutinesApi::class)
    val family: StateFlow<Family?> = settings.flow
        .map { it.familyId }
        .distinctUntilChanged()
        .flatMapLatest { familyRepo.family(it) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    /**
     * Both are set only by `familyOp`; the error is cleared at the start of each operation.
     */
    val familyBusy = MutableStateFlow(false)
    val familyError = MutableStateFlow<String?>(null)

    /** Total event count, updated live from the database. */
    val count: StateFlow<Int> = repo.count().stateIn(
        viewModelScope, SharingStarted.WhileSubscribed(5000), 0,
    )

    /**
     * Moves from Idle to Reading, then to Preview or Failed, then from Preview to Done;
     * `dismissImport` returns it to Idle.
     */
    val import = MutableStateFlow<ImportState>(ImportState.Idle)

    fun checkUpdates() = viewModelScope.launch { updater.check() }
    val myUid: String? get() = familyRepo.getUid()

    /**
     * A failing block stores its message, or a fallback text, instead of crashing the scope, and
     * busy is reset to false afterwards in both cases.
     */
    private fun familyOp(block: suspend () -> Unit) = viewModelScope.launch {
        familyBusy.value = true
        familyError.value = null
        try { block() } catch (e: Exception) {
            familyError.value = e.message ?: "Something went wrong"
        }
        familyBusy.value = false
    }

    fun createFamily() = familyOp { familyRepo.createFamily(state.value.myName) }
    fun joinFamily(code: String) = familyOp { familyRepo.joinFamily(code, state.value.myName) }
    fun leaveFamily() = familyOp { familyRepo.leaveFamily() }

    /** If the name changed, the family gets the new one too; prefs are saved either way. */
    fun update(block: (AppSettings) -> AppSettings) = viewModelScope.launch {
        // The name before comes from `state` and the name after from `settings.current()`; for
        // example, "Ana" becoming "Ann" calls `renameMe("Ann")`.
        val nameBefore = state.value.myName
        settings.update(block)
        val nameNow = settings.current().myName
        if (nameNow != nameBefore) familyRepo.renameMe(nameNow)
        familyRepo.savePrefs()
    }

    fun readFile(uri: Uri) = viewModelScope.launch {
        import.value = ImportState.Reading
        // Takes the night hours once, so edits made during the read don't affect this import.
        val s = state.value
        import.value = try {
            withContext(Dispatchers.IO) {
                ImportState.Preview(
                    CsvImporter(s.nightStartHour, s.nightEndHour).read(ctx, uri),
                )
            }
        } catch (e: Exception) {
            ImportState.Failed(e.message ?: "Couldn't read that file")
        }
    }

    /** Imports the previewed events; the rest of the total is reported as not added. */
    fun confirmImport() = viewModelScope.launch {
        // Does nothing unless a preview is showing.
        val p = (import.value as? ImportState.Preview)?.p ?: return@launch
        // The not-added count is total minus added; for example, 120 rows with 100 added reports
        // 20.
        val added = withContext(Dispatchers.IO) { repo.importAll(p.events) }
        import.value = ImportState.Done(added, p.total - added)
    }

    fun dismissImport() { import.value = ImportState.Idle }
}
