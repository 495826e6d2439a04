/*
 * Exercises the data layer against the Room database built by AppModule, with EventRepository over
 * its DAO and Settings over the preference store. Each test builds events at fixed offsets from t0
 * and reads them back through the repository. Flows are taken with first() inside runBlocking, so
 * every query is a one-shot snapshot. The database is closed after each test, and the settings
 * test clears the shared store before it starts.
 */
package app.prilabex.data

import android.app.Application
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import app.prilabex.di.AppModule
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The Room database from AppModule, EventRepository over its generated DAO, and Settings. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DataLayerTest {
    private val ctx: Application = ApplicationProvider.getApplicationContext()
    private val db = AppModule.db(ctx)
    private val repo = EventRepository(AppModule.eventDao(db))
    /**
     * A fixed epoch-millisecond base keeps every timestamp deterministic, and min turns minute
     * offsets into milliseconds.
     */
    private val t0 = 1_800_000_000_000L
    private val min = 60_000L

    @After fun close() = db.close()

    @Test fun savedEventsReadBackAndSoftDeleteHidesThem() = runBlocking {
        val feed = Event(type = EventType.FORMULA, startAt = t0, amountMl = 120.0)
        val nappy = Event(type = EventType.NAPPY, startAt = t0 + 10 * min, nappy = NappyKind.WET)
        val sleep = Event(type = EventType.SLEEP, startAt = t0 + 20 * min, sleepKind = SleepKind.NAP)
        listOf(feed, nappy, sleep).forEach { repo.save(it) }

        // between returns the events newest first: the sleep at +20, the nappy at +10, then the
        // feed at t0, all inside the 21-minute window.
        assertEquals(listOf(sleep.id, nappy.id, feed.id), repo.between(t0, t0 + 21 * min).first().map { it.id })
        // Starting one millisecond after t0 drops the feed at exactly t0 and leaves the two newer
        // events.
        assertEquals(listOf(sleep.id, nappy.id), repo.since(t0 + 1).first().map { it.id })
        // Of the two types asked for, the nappy at +10 is newer than the formula at t0, and the
        // sleep is not considered.
        assertEquals(nappy.id, repo.latestOf(EventType.FORMULA, EventType.NAPPY).first()?.id)
        assertEquals(listOf(sleep.id), repo.running().first().map { it.id })
        assertEquals(120.0, repo.byId(feed.id)?.amountMl)
        assertEquals(3, repo.count().first())

        // Delete is soft: byId still finds the row with deleted set, but between and count no
        // longer include it.
        repo.delete(feed.id)
        assertEquals(listOf(sleep.id, nappy.id), repo.between(t0, t0 + 21 * min).first().map { it.id })
        assertEquals(2, repo.count().first())
        assertTrue(repo.byId(feed.id)!!.deleted)
        // Saving it again restores it.
        repo.save(repo.byId(feed.id)!!)
        assertEquals(3, repo.count().first())
    }

    @Test fun timersCreditWholeMinutesToTheActiveSide() = runBlocking {
        val nurse = Event(type = EventType.NURSING, startAt = t0, startSide = Side.LEFT, curSide = Side.LEFT)
        repo.save(nurse)
        // Switching at 5 min 30 s credits 5 whole minutes to the left side, leaves right unset and
        // makes right the current side.
        repo.switchSide(nurse.id, t0 + 5 * min + 30_000)
        repo.byId(nurse.id)!!.let {
            assertEquals(5, it.leftMin); assertNull(it.rightMin); assertEquals(Side.RIGHT, it.curSide)
        }
        // The right side ran from 5:30 to 9:00, which is 3.5 minutes, truncated to 3. The second
        // stop at +60 must change nothing, so endAt stays at +9 and rightMin stays at 3.
        repo.stopTimer(nurse.id, t0 + 9 * min)
        repo.stopTimer(nurse.id, t0 + 60 * min)
        repo.byId(nurse.id)!!.let {
            assertEquals(5, it.leftMin); assertEquals(3, it.rightMin)
            assertNull(it.curSide); assertEquals(t0 + 9 * min, it.endAt)
        }
        assertTrue(repo.running().first().isEmpty())

        // A sleep has no sides, so stopping it only sets endAt. Copying updatedAt across before
        // comparing shows that no other field changed.
        val sleep = Event(type = EventType.SLEEP, startAt = t0)
        repo.save(sleep)
        repo.stopTimer(sleep.id, t0 + 90 * min)
        assertEquals(sleep.copy(endAt = t0 + 90 * min), repo.byId(sleep.id)!!.copy(updatedAt = sleep.updatedAt))
    }

    @Test fun importKeepsExistingRowsAndCountsNewOnes() = runBlocking {
        val kept = Event(type = EventType.FORMULA, startAt = t0, amountMl = 90.0, source = "import")
        repo.save(kept)
        // The first item reuses kept's id with a new amount, and the second is a new nappy. Only
        // the nappy counts as added, and the existing row keeps 90 ml.
        val added = repo.importAll(listOf(kept.copy(amountMl = 150.0), Event(type = EventType.NAPPY, startAt = t0, source = "import")))
        assertEquals(1, added)
        assertEquals(90.0, repo.byId(kept.id)?.amountMl)
        // Two rows now carry source import, the kept formula and the added nappy, and
        // importedCount reports 2.
        assertEquals(2, repo.importedCount())
    }

    @Test fun settingsUpdateIsReadBackAndUnsetKeysGiveDefaults() = runBlocking {
        val settings = Settings(ctx)
        ctx.store.edit { it.clear() }  // the store is one per process: start with no key set
        // With no key stored, current() equals a default AppSettings.
        assertEquals(AppSettings(), settings.current())
        // A negative hour and a false flag check that these values also survive the write and read
        // back.
        settings.update { it.copy(babyName = "Ada", summaryHour = -1, feedReminder = false) }
        val s = settings.flow.first()
        assertEquals("Ada", s.babyName); assertEquals(-1, s.summaryHour); assertEquals(false, s.feedReminder)
        // current() agrees with the flow, and every field not in the update keeps its default.
        assertEquals(AppSettings().copy(babyName = "Ada", summaryHour = -1, feedReminder = false), settings.current())
    }
}
