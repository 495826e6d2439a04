/*
 * Tests FamilyRepository and SyncEngine together without Hilt, building Settings, the Room DAO and
 * the repository by hand under a plain Application. Each test seeds settings, local rows or
 * Firestore documents, acts through the repository or engine, and reads back documents, rows and
 * settings. Waits go through until or through flows with a timeout. Family ids carry
 * System.nanoTime() so documents from other tests do not collide, and @After resets settings so
 * that no family id carries over.
 */
package app.prilabex.sync

import android.app.Application
import app.prilabex.data.AppSettings
import app.prilabex.data.Event
import app.prilabex.data.EventType
import app.prilabex.data.Settings
import app.prilabex.di.AppModule
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** FamilyRepository and SyncEngine on the real Settings, Room and the Firestore stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class FamilySyncTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private val settings = Settings(ctx)
    private val dao = AppModule.eventDao(AppModule.db(ctx))
    private val repo = FamilyRepository(settings, dao)
    private val store = FirebaseFirestore.getInstance()
    private val families = store.collection("families")

    /**
     * Polls the check every 20 ms, and withTimeout throws after 10 s.
     */
    private suspend fun until(check: suspend () -> Boolean) = withTimeout(10_000) { while (!check()) delay(20) }

    @After
    fun noFamilyLeft() = runBlocking { settings.update { AppSettings() } }

    @Suppress("UNCHECKED_CAST")
    private fun DocumentSnapshot.member(uid: String) = (get("members") as Map<String, Map<String, Any?>>)[uid]

    @Test
    fun createFamilyThenRenamePrefsAndToken() = runBlocking {
        // Both values are set so the test can see createFamily reset lastPull and publish
        // alertSleep.
        settings.update { AppSettings(lastPull = 99L, alertSleep = false) }
        // The row is already marked synced, to check that it is queued again for the new family.
        dao.upsert(Event(id = "e1", type = EventType.NAPPY, startAt = 1_000L, synced = true))

        val f = repo.createFamily("Ann")
        val uid = repo.getUid()!!
        // The family document stores the code, and invites/{code} points back to the family id.
        assertEquals(f.code, families.document(f.id).get().await().getString("code"))
        assertEquals(f.id, store.collection("invites").document(f.code).get().await().getString("familyId"))
        val s = settings.current()
        // lastPull is reset to 0 so that the first sync pulls everything.
        assertEquals(listOf(f.id, f.code, 0L), listOf(s.familyId, s.familyCode, s.lastPull))
        // e1 is unsynced again and so will be pushed.
        assertEquals(listOf("e1"), dao.unsynced().map { it.id })

        repo.renameMe("Annie")
        repo.saveToken("tok-1")
        val me = families.document(f.id).get().await().member(uid)!!
        // prefs.sleep mirrors alertSleep = false.
        assertEquals(listOf("Annie", "tok-1", false), listOf(me["name"], me["token"], (me["prefs"] as Map<*, *>)["sleep"]))
        // The live flow maps the document to Member values, keeping the joinedAt set at creation.
        assertEquals(listOf(Member(uid, "Annie", f.members[0].joinedAt)), repo.family(f.id).first()!!.members)
    }

    @Test
    fun joinByCodeLiveMembersAndLeave() = runBlocking {
        // Pulled up to here from an earlier family.
        settings.update { AppSettings(lastPull = 99L) }
        val fid = "fam-join-" + System.nanoTime()
        // The partner's phone made the family and its invite.
        store.runBatch { b ->
            b.set(families.document(fid), mapOf("code" to "ABC23X", "members" to mapOf("p" to mapOf("name" to "Bo", "joinedAt" to 1L))))
            b.set(store.collection("invites").document("ABC23X"), mapOf("familyId" to fid))
        }.await()
        val live = MutableStateFlow<Family?>(null)
        val watch = launch { repo.family(fid).collect { live.value = it } }
        // Waits up to 5 s until the watched member names equal n, in order.
        suspend fun names(vararg n: String) = withTimeout(5_000) { live.first { f -> f?.members?.map { it.name } == n.toList() } }
        names("Bo")

        // The code is normalised first, with spaces dropped and letters uppercased. "zz zz zz"
        // becomes ZZZZZZ, which no invite has.
        assertEquals("No family has the code ZZZZZZ", runCatching { repo.joinFamily("zz zz zz", "Ann") }.exceptionOrNull()?.message)
        // " ab c2 3x " normalises to ABC23X, the seeded invite.
        assertEquals(fid to "ABC23X", repo.joinFamily(" ab c2 3x ", "Ann").let { it.id to it.code })
        names("Bo", "Ann")
        // Joining also resets lastPull from 99 to 0.
        assertEquals(fid to 0L, settings.current().let { it.familyId to it.lastPull })

        // Leaving removes only this member and clears familyId and familyCode.
        repo.leaveFamily()
        names("Bo")
        assertEquals("" to "", settings.current().let { it.familyId to it.familyCode })
        watch.cancel()
        // An empty id gives null.
        assertNull(repo.family("").first())
    }

    @Test
    fun syncPushesPullsAndMergesByUpdatedAt() = runBlocking {
        settings.update { AppSettings() }
        val fid = "fam-sync-" + System.nanoTime()
        val remote = families.document(fid).collection("events")
        // updatedAt after that of any row another test's app may push to this family.
        fun ev(id: String, updatedAt: Long, ml: Double, synced: Boolean = true) =
            Event(id = id, type = EventType.FORMULA, startAt = 1_000L, amountMl = ml, updatedAt = LATER + updatedAt, synced = synced)
        // Writes the partner's copies in one batch, in the form EventMapper produces.
        suspend fun put(vararg es: Event) = store.runBatch { b -> es.forEach { b.set(remote.document(it.id), EventMapper.toMap(it)) } }.await()
        suspend fun ml(id: String) = dao.byId(id)?.amountMl

        // Local rows: mine exists only here and is unsynced, same ties on updatedAt and is
        // unsynced, and newer and older are synced.
        listOf(ev("mine", 1_000, 90.0, false), ev("newer", 2_000, 100.0), ev("same", 2_000, 110.0, false), ev("older", 5_000, 120.0))
            .forEach { dao.upsert(it) }
        // The partner's copies: strictly newer, equal, older, and one only they have.
        put(ev("same", 2_000, 111.0), ev("newer", 3_000, 101.0), ev("older", 4_000, 121.0), ev("theirs", 6_000, 130.0))

        val engine = SyncEngine(dao, settings, repo)
        val seen = CopyOnWriteArrayList<SyncEngine.Status>()
        // Unconfined runs the collector at each emission, so seen records every status in order,
        // including the brief Off and Connecting.
        val watch = launch(Dispatchers.Unconfined) { engine.status.collect { seen += it } }
        // The engine starts with no family, and setting familyId afterwards is what connects it.
        engine.start()
        settings.update { it.copy(familyId = fid) }
        // lastPull becomes the highest pulled updatedAt, here LATER + 6_000 from theirs.
        until { engine.status.value == SyncEngine.Status.On(0) && settings.current().lastPull == LATER + 6_000L }
        assertEquals(90.0, remote.document("mine").get().await().get("amountMl"))
        assertEquals(emptyList<Event>(), dao.unsynced())
        // The merge goes by updatedAt. newer takes the remote 101 (3_000 > 2_000), same keeps the
        // local 110 on a tie, older keeps 120 (5_000 > 4_000), and theirs is added.
        assertEquals(listOf(101.0, 110.0, 120.0, 130.0), listOf(ml("newer"), ml("same"), ml("older"), ml("theirs")))
        assertEquals(listOf(SyncEngine.Status.Off, SyncEngine.Status.Connecting), seen.take(2))

        // A later edit on the partner's phone arrives through the running listener.
        put(ev("theirs", 7_000, 140.0))
        // The listener is still running, so lastPull advances to LATER + 7_000.
        until { ml("theirs") == 140.0 && settings.current().lastPull == LATER + 7_000L }

        repo.leaveFamily()
        // Clearing familyId through leaveFamily turns the engine Off.
        until { engine.status.value == SyncEngine.Status.Off }
        watch.cancel()
    }

    private companion object {
        const val LATER = 4_000_000_000_000L
    }
}
