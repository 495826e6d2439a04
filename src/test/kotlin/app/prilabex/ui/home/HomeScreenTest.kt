package app.prilabex.ui.home

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import app.prilabex.MainActivity
import app.prilabex.data.Event
import app.prilabex.data.EventType
import app.prilabex.data.Side
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Before
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** J2 through the running app's Home tab. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeScreenTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    companion object { @ClassRule @JvmField val clock = Afternoon() }
    @Before @After fun reset() = rule.defaults()

    private fun lastFeed() = runBlocking { rule.repo.latestOf(EventType.FORMULA).first() }

    @Test fun quickFeedLogsTheUsualAmountWithUndo() {
        rule.waitFor("Feed 120 ml")
        rule.onNodeWithText("Feed 120 ml").performClick()
        rule.waitFor("Logged 120 ml formula")
        val e = lastFeed()!!
        assertEquals(120.0, e.amountMl)
        rule.waitFor("120 ml"); rule.waitFor("1 feeds")
        rule.onNodeWithText("Undo").performClick()
        rule.waitUntil(10_000) { runBlocking { rule.repo.byId(e.id) }!!.deleted }
        rule.waitFor("0 feeds")

        // After a few bottles the button offers their usual amount.
        val now = System.currentTimeMillis()
        runBlocking {
            listOf(140.0, 150.0, 160.0).forEachIndexed { i, ml ->
                rule.repo.save(Event(type = EventType.FORMULA, startAt = now - (3 - i) * 3_600_000L, amountMl = ml))
            }
        }
        rule.waitFor("Feed 150 ml")
        rule.onNodeWithText("Feed 150 ml").performClick()
        rule.waitFor("4 feeds")
        assertEquals(150.0, lastFeed()!!.amountMl)
    }

    @Test fun sleepTakesItsKindFromTheNightWindowAndStopSaysHowLong() {
        val settings = rule.activity.settings
        // The header's name shows when Home holds the new settings.
        runBlocking { settings.update { it.copy(nightStartHour = 0, nightEndHour = 24, babyName = "Ada") } }
        rule.waitFor("Ada")
        rule.onNodeWithText("Start sleep").performClick()
        rule.waitFor("Night sleep")
        rule.onNodeWithText("Wake up").performClick()
        rule.waitFor("Woke up after 0 m")
        rule.waitFor("Night sleep", present = false)
        assertEquals(1, runBlocking { rule.repo.since(0).first() }.count { it.type == EventType.SLEEP && it.endAt != null })

        runBlocking { settings.update { it.copy(nightStartHour = 19, nightEndHour = 7, babyName = "Bo") } }
        rule.waitFor("Bo")
        rule.onNodeWithText("Start sleep").performClick()
        rule.waitFor("Nap")
    }

    @Test fun nursingTimerSwitchesSideWithCreditAndStops() {
        val id = runBlocking {
            Event(type = EventType.NURSING, startAt = System.currentTimeMillis() - 10 * 60_000L, startSide = Side.LEFT, curSide = Side.LEFT)
                .also { rule.repo.save(it) }.id
        }
        rule.waitFor("Nursing · left side")
        rule.onNodeWithText("Switch side").performScrollTo().performClick()
        rule.waitFor("Nursing · right side")
        val e = runBlocking { rule.repo.byId(id) }!!
        assertEquals(10, e.leftMin); assertNull(e.rightMin)
        rule.onNodeWithText("Stop").performScrollTo().performClick()
        rule.waitFor("Nursing · right side", present = false)
        assertNull(runBlocking { rule.repo.byId(id) }!!.curSide)
    }

    @Test fun reminderShowsAndCancelRemovesIt() {
        rule.app.reminders.add(EventType.FORMULA, 30, "Bottle")
        rule.waitFor("Bottle ·", substring = true)
        rule.onNodeWithText("Cancel").performScrollTo().performClick()
        rule.waitFor("Bottle ·", substring = true, present = false)
        assertEquals(emptyList<Any>(), runBlocking { rule.app.reminders.list.first() })
    }
}
