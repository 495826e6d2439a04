package app.prilabex.ui.log

import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import app.prilabex.MainActivity
import app.prilabex.data.Event
import app.prilabex.data.EventType
import app.prilabex.data.NappyKind
import app.prilabex.data.Side
import app.prilabex.data.SleepKind
import app.prilabex.ui.Fmt
import app.prilabex.ui.home.Afternoon
import app.prilabex.ui.home.app
import app.prilabex.ui.home.defaults
import app.prilabex.ui.home.repo
import app.prilabex.ui.home.waitFor
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** J3 through the running app: (+), the chooser, each kind's form, edit from Home. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LogSheetTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    companion object { @ClassRule @JvmField val clock = Afternoon() }
    @Before @After fun reset() = rule.defaults()

    private fun click(text: String) = rule.onNodeWithText(text).performScrollTo().performClick()
    private fun open(kind: String) { rule.onNodeWithContentDescription("Log something").performClick(); rule.waitFor(kind); click(kind) }
    private fun save() { click("Save"); rule.waitFor("Save", present = false) }
    private fun latest(t: EventType) = runBlocking { rule.repo.latestOf(t).first() }

    /** Sets a time through the dialog's clock face: hour, minute, afternoon. */
    private fun pick(index: Int, hour: Int, minute: Int) {
        rule.onAllNodesWithText("Pick…")[index].performScrollTo().performClick()
        rule.onNode(hasContentDescription("$hour o'clock") and !hasContentDescription("Select hour")).performClick()
        rule.onNodeWithContentDescription("Select minutes").performClick()
        rule.onNode(hasContentDescription("$minute minutes") and !hasContentDescription("Select minutes")).performClick()
        rule.onNodeWithText("PM").performClick()
        rule.onNodeWithText("Set").performClick()
    }

    @Test fun feedFormRefusesAnEmptyAmountThenSavesAmountTimeAndReminder() {
        rule.waitFor("Feed 120 ml")
        open("Feed")
        rule.onNodeWithText("Amount, ml").performTextClearance()
        click("Save")
        rule.waitFor("Enter an amount in ml")
        assertNull(latest(EventType.FORMULA))

        click("150 ml"); click("15 min ago"); click("In 1 h")
        val t = System.currentTimeMillis()
        save()
        val e = latest(EventType.FORMULA)!!
        assertEquals(150.0, e.amountMl)
        assertTrue(t - e.startAt in 15 * 60_000L..17 * 60_000L)
        rule.waitFor("150 ml"); rule.waitFor("1 feeds")
        val r = runBlocking { rule.app.reminders.list.first() }.single()
        assertEquals(EventType.FORMULA to "Feed due", r.type to r.label)
        rule.waitFor("Feed due ·", substring = true)
    }

    @Test fun eachKindsFormStoresItsFields() {
        open("Nappy"); click("Dirty"); save()
        assertEquals(NappyKind.DIRTY, latest(EventType.NAPPY)!!.nappy)

        open("Sleep"); pick(0, 1, 0); pick(1, 2, 30); save()
        val s = latest(EventType.SLEEP)!!
        assertEquals(SleepKind.NAP, s.sleepKind)
        assertEquals(13, Fmt.local(s.startAt).hour)
        assertEquals(90, s.durationMin)

        open("Growth"); rule.onNodeWithText("Weight, kg").performTextInput("4.2"); save()
        assertEquals(4.2, latest(EventType.GROWTH)!!.weightKg)

        open("Health"); click("Temperature"); rule.onNodeWithText("Temperature, °C").performTextInput("37.8"); save()
        assertEquals(37.8, latest(EventType.TEMPERATURE)!!.tempC)
    }

    @Test fun editFromHomeSavesInPlaceAndDeletes() {
        val id = runBlocking { Event(type = EventType.FORMULA, startAt = System.currentTimeMillis(), amountMl = 90.0).also { rule.repo.save(it) }.id }
        rule.waitFor("Formula 90 ml"); click("Formula 90 ml")
        rule.waitFor("Edit feed")
        rule.onNodeWithText("90").performTextReplacement("110")
        save()
        assertEquals(110.0, runBlocking { rule.repo.byId(id) }!!.amountMl)
        assertEquals(1, runBlocking { rule.repo.count().first() })

        rule.waitFor("Formula 110 ml"); click("Formula 110 ml")
        rule.waitFor("Edit feed"); click("Delete")
        rule.waitUntil(10_000) { runBlocking { rule.repo.byId(id) }!!.deleted }
    }

    @Test fun nursingTimerFromTheSheetSwitchesSideAndStops() {
        open("Feed"); click("Nursing"); click("15 min ago"); click("Start timer")
        rule.waitFor("Nursing · left side")
        val id = latest(EventType.NURSING)!!.id

        click("Nursed ")
        click("Switch to right")
        rule.waitFor("Nursing · right side")
        val e = runBlocking { rule.repo.byId(id) }!!
        assertEquals(Side.RIGHT to 15, e.curSide to e.leftMin)

        click("Nursed L 15 m")
        click("Stop timer")
        rule.waitFor("Nursing · right side", present = false)
        assertNotNull(runBlocking { rule.repo.byId(id) }!!.endAt)
    }
}
