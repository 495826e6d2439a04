package app.prilabex.ui.timeline

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import app.prilabex.MainActivity
import app.prilabex.ui.home.assertRun
import app.prilabex.data.Event
import app.prilabex.data.EventType
import app.prilabex.data.NappyKind
import app.prilabex.ui.Fmt
import app.prilabex.widget.WidgetEntryPoint
import dagger.hilt.android.EntryPointAccessors
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Seeds events through the repository and checks the Timeline tab of the launched app: per-day
 * totals, the filter chips, opening an editor from a row, and swipe-to-delete with Undo. Times are
 * built from the start of today or yesterday plus fractional hours, and waits poll the semantics
 * tree for an exact text for up to 10 s. The screen is 400 by 1200 dp, and the tests find rows
 * without scrolling.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], qualifiers = "w400dp-h1200dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TimelineTest {
    @get:Rule val compose = createAndroidComposeRule<MainActivity>()
    /**
     * Lazy because the activity exists only once the compose rule has launched it.
     */
    private val repo by lazy { EntryPointAccessors.fromApplication(compose.activity, WidgetEntryPoint::class.java).repo() }

    private val today = Fmt.startOfDay(LocalDate.now())
    private val yesterday = Fmt.startOfDay(LocalDate.now().minusDays(1))
    /**
     * Adds h hours as milliseconds; at(today, 5.5) is today + 19,800,000.
     */
    private fun at(day: Long, h: Double) = day + (h * 3_600_000).toLong()
    /**
     * The default id comes from the start time, so feeds at different times get different ids;
     * tests that look a feed up later pass their own.
     */
    private fun feed(t: Long, ml: Double, id: String = "f$t") = Event(id, type = EventType.FORMULA, startAt = t, amountMl = ml)
    private fun save(vararg es: Event) = runBlocking { es.forEach { repo.save(it) } }

    private fun open() = compose.onNode(hasText("Timeline") and hasContentDescription("Timeline") and hasClickAction()).performClick()
    /**
     * True when any node's text matches exactly; used both to wait for a text and to check it is
     * absent.
     */
    private fun shown(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    private fun waitShown(text: String) = compose.waitUntil(10_000) { shown(text) }
    private fun waitGone(text: String) = compose.waitUntil(10_000) { !shown(text) }


    @Test fun daysWithTheirTotals() {
        open()
        // Before any save the list is empty and says so.
        waitShown("Nothing here in the last 90 days.")
        save(
            feed(at(today, 1.0), 120.0), feed(at(today, 3.0), 90.0),
            Event(type = EventType.NAPPY, startAt = at(today, 2.0), nappy = NappyKind.WET),
            Event(type = EventType.SLEEP, startAt = at(today, 4.0), endAt = at(today, 5.5)),
            Event(type = EventType.PUMP, startAt = at(today, 6.0), amountMl = 80.0),
            feed(at(yesterday, 10.0), 150.0),
            Event(type = EventType.NAPPY, startAt = at(yesterday, 11.0), nappy = NappyKind.DIRTY),
        )
        waitShown("Yesterday")
        // Today: 120 + 90 = 210 ml from two feeds, the 80 ml pump not included; sleep from 4.0 to
        // 5.5 h gives 1 h 30 m; 5 entries in all.
        compose.assertRun("Today", "5 entries", "210 ml", "2 feeds", "1", "nappies", "1 h 30 m", "sleep", "1", "pumps")
        // Yesterday has no sleep or pump, so those totals read 0 m and 0.
        compose.assertRun("Yesterday", "2 entries", "150 ml", "1 feeds", "1", "nappies", "0 m", "sleep", "0", "pumps")
        assertTrue(!shown("Nothing here in the last 90 days."))
    }

    @Test fun filtersKeepTheirKinds() {
        save(
            feed(at(today, 1.0), 120.0),
            Event(type = EventType.NAPPY, startAt = at(today, 2.0), nappy = NappyKind.WET),
            Event(type = EventType.SLEEP, startAt = at(today, 3.0), endAt = at(today, 4.0)),
            Event(type = EventType.GROWTH, startAt = at(today, 5.0), weightKg = 4.2),
            Event(type = EventType.TEMPERATURE, startAt = at(today, 6.0), tempC = 37.8),
            Event(type = EventType.MILESTONE, startAt = at(today, 7.0), label = "First smile"),
        )
        open()
        waitShown("Formula 120 ml")
        // One expected row text per kind; the sleep from 3 to 4 h reads Nap 1 h.
        val all = listOf("Formula 120 ml", "Wet nappy", "Nap 1 h", "4.2 kg", "37.8 °C", "First smile")
        fun pick(filter: String, vararg kept: String) {
            compose.onNode(hasText(filter) and hasClickAction()).performClick()
            compose.waitForIdle()
            // shown(it) == it in kept checks both sides: kept rows are visible and every other row
            // is hidden.
            all.forEach { assertTrue("$filter: $it", shown(it) == it in kept) }
        }
        pick("Nappies", "Wet nappy")
        pick("Other", "4.2 kg", "37.8 °C", "First smile")
        // All must bring back every row after the narrower filters.
        pick("All", *all.toTypedArray())
    }

    @Test fun tappingARowOpensItsEditor() {
        save(feed(at(today, 1.0), 120.0, id = "e1"))
        open()
        waitShown("Formula 120 ml")
        compose.onNode(hasText("Formula 120 ml") and hasClickAction()).performClick()
        waitShown("Edit feed")
        // The editor shows the stored amount.
        assertTrue(shown("120"))
    }

    @Test fun swipeLeftDeletesAndUndoRestores() {
        save(feed(at(today, 1.0), 120.0, id = "s1"))
        open()
        waitShown("Formula 120 ml")
        fun row() = compose.onNode(hasText("Formula 120 ml") and hasClickAction())
        fun swipe() = row().performTouchInput { swipeLeft() }
        // The swipe marks the event deleted; byId still returns it, hence the !!.
        fun deleted() = runBlocking { repo.byId("s1")!!.deleted }
        swipe()
        waitGone("Formula 120 ml")
        assertTrue(deleted())
        waitShown("Undo")
        compose.onNode(hasText("Undo") and hasClickAction()).performClick()
        // The restored row slides back into place (not left swiped away) and can be swiped again.
        compose.waitUntil(10_000) { shown("Formula 120 ml") && row().fetchSemanticsNode().boundsInRoot.left >= 0f }
        waitGone("Undo")
        assertTrue(!deleted())
        // Without Undo the snackbar times out and the row stays deleted.
        swipe()
        waitGone("Formula 120 ml")
        waitShown("Undo")
        // The test clock is moved 6 s on so the snackbar's timer runs out without Undo.
        compose.mainClock.advanceTimeBy(6_000)
        waitGone("Undo")
        assertTrue(deleted() && !shown("Formula 120 ml"))
    }
}
