package app.prilabex.sync

import android.util.Log
import app.prilabex.data.EventDao
import app.prilabex.data.Settings
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

/**
 * Sync of local events against Firestore.
 *
 *  • PUSH: a job observes Room for unsynced rows and batch-writes them to
 *    families/{famId}/events, marking them synced only after the commit
 *    succeeds; failures are retried with exponential backoff.
 *
 *  • PULL: a snapshot listener on
 *    `whereGreaterThan(updatedAt, local watermark) ordered by updatedAt`.
 *    Merge rule: a remote event wins only if it is STRICTLY newer; an
 *    equal-updatedAt remote simply acks a local unsynced row.
 *
 *  • Whenever the family id changes, both listeners are torn down and
 *    restarted for the new family.
 */
@Singleton
class SyncEngine @Inject constructor(
    private val dao: EventDao,
    private val settings: Settings,
    private val family: FamilyRepository,
) {
    sealed interface Status {
        data object Off : Status
        data object Connecting : Status
        data class On(val pending: Int) : Status
        data class Error(val msg: String) : Status
    }

    /**
     * SupervisorJob keeps one failed child from cancelling the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    val status = MutableStateFlow<Status>(Status.Off)

    private val db get() = FirebaseFirestore.getInstance()
    private var pullReg: ListenerRegistration? = null
    private var pushJob: Job? = null

    companion object { private const val TAG = "BBSync" }

    fun start() {
        scope.launch {
            // The old family's listeners are stopped before anything else, so a previous family
            // never writes while the new one connects.
            settings.flow.map { it.familyId }.distinctUntilChanged().collectLatest { famId ->
                stopListeners()
                // A null or empty family id leaves sync Off with no listeners.
                if (famId.isNullOrEmpty()) { status.value = Status.Off; return@collectLatest }
                status.value = Status.Connecting
                try {
                    family.ensureSignedIn()
                } catch (e: Exception) {
                    status.value = Status.Error("Sign-in failed: ${e.message}")
                    Log.w(TAG, "auth", e); return@collectLatest
                }
                startPull(famId)
                startPush(famId)
            }
        }
    }

    private fun stopListeners() {
        pullReg?.remove(); pullReg = null
        pushJob?.cancel(); pushJob = null
    }

    private fun startPush(famId: String) {
        pushJob = scope.launch {
            // collectLatest cancels a running retry loop when the pending count changes, and the
            // next count starts again at a 2 s backoff.
            dao.unsyncedCount().distinctUntilChanged().collectLatest { pending ->
                if (pending == 0) { status.value = Status.On(0); return@collectLatest }
                status.value = Status.On(pending)
                var backoff = 2_000L
                while (true) {
                    try {
                        pushBatch(famId)
                        // The loop ends only after a successful commit and markSynced.
                        break
                    } catch (e: Exception) {
                        Log.w(TAG, "push failed, retrying in ${backoff}ms", e)
                        status.value = Status.Error("Sync retrying: ${e.message?.take(60)}")
                        delay(backoff)
                        // Doubles each failure up to a 60 s cap: 2 s, 4 s, 8 s, 16 s, 32 s, then
                        // 60 s.
                        backoff = min(backoff * 2, 60_000L)
                    }
                }
            }
        }
    }

    private suspend fun pushBatch(famId: String) {
        // One batch holds at most 400 rows; any remainder waits for a later count emission.
        val rows = dao.unsynced(400)
        if (rows.isEmpty()) return
        val col = db.collection("families").document(famId).collection("events")
        val batch = db.batch()
        for (e in rows) batch.set(col.document(e.id), EventMapper.toMap(e))
        batch.commit().await()   // throws on failure -> caller backs off
        // Mark the pushed ids synced up to the newest pushed updatedAt.
        dao.markSynced(rows.map { it.id }, rows.maxOf { it.updatedAt })
    }

    private suspend fun startPull(famId: String) {
        // Only events newer than the stored watermark are requested.
        val watermark = settings.current().lastPull
        val query = db.collection("families").document(famId).collection("events")
            .whereGreaterThan("updatedAt", watermark)
            .orderBy("updatedAt", Query.Direction.ASCENDING)
        pullReg = query.addSnapshotListener { snap, err ->
            if (err != null) {
                status.value = Status.Error("Sync error: ${err.message?.take(80)}")
                Log.w(TAG, "pull", err); return@addSnapshotListener
            }
            if (snap == null) return@addSnapshotListener
            // Cache snapshots are applied too; only server snapshots move the watermark.
            val docs = snap.documentChanges.filter { it.type != DocumentChange.Type.REMOVED }
            if (docs.isEmpty()) return@addSnapshotListener
            // The dao calls suspend, so merging runs in the engine scope rather than in the
            // listener callback.
            scope.launch {
                // Stays 0 when no document maps, so the check below leaves the watermark
                // unchanged.
                var newest = 0L
                for (ch in docs) {
                    val remote = EventMapper.fromMap(ch.document.data) ?: continue
                    newest = maxOf(newest, remote.updatedAt)
                    val local = dao.byId(remote.id)
                    when {
                        // A missing local row or a strictly newer remote is taken as is, so equal
                        // timestamps never overwrite local edits.
                        local == null || remote.updatedAt > local.updatedAt ->
                            dao.upsert(remote)                  // remote strictly newer: accept
                        local.updatedAt == remote.updatedAt && !local.synced ->
                            dao.markSynced(listOf(local.id), local.updatedAt)  // same version: ack the local row
                        // else: the local copy is newer or already synced — keep it.
                    }
                }
                // Advance the watermark only on server-confirmed batches.
                if (!snap.metadata.isFromCache && newest > 0)
                    // maxOf keeps the watermark from moving backwards if an older batch finishes
                    // after a newer one.
                    settings.update { it.copy(lastPull = maxOf(it.lastPull, newest)) }
            }
        }
    }
}
