/*
 * Checks the Charts screen through the launched MainActivity. Each test saves events through the
 * app's repository, opens Charts and waits for the figures the screen derives: per-day bars for a
 * chosen week, the longest recent night and a weight percentile. Times are built as day starts
 * plus hours, so events land on known days, and week labels are formatted as the screen shows
 * them.
 */
package app.prilabex.ui.charts

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import app.prilabex.MainActivity
import app.prilabex.ui.home.assertRun
import app.prilabex.data.Event
import app.prilabex.data.EventType
import app.prilabex.data.NappyKind
import app.prilabex.ui.Fmt
import app.prilabex.widget.WidgetEntryPoint
import dagger.hilt.android.EntryPointAccessors
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.TemporalAdjusters
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ChartsTest {
    @get:Rule val compose = createAndroidComposeRule<MainActivity>()
    /**
     * lazy, since the activity exists only after the rule has launched it.
     */
    private val app by lazy { EntryPointAccessors.fromApplication(compose.activity, WidgetEntryPoint::class.java) }

    /**
     * Fractional hours work, so 19.5 is 19:30.
     */
    private fun at(d: LocalDate, h: Double) = Fmt.startOfDay(d) + (h * 3_600_000).toLong()
    private fun save(vararg es: Event) = runBlocking { es.forEach { app.repo().save(it) } }
    /**
     * Matches the single node that has the Charts text, the Charts description and a click action.
     */
    private fun open() = compose.onNode(hasText("Charts") and hasContentDescription("Charts") and hasClickAction()).performClick()
    private fun shown(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    private fun waitShown(text: String) = compose.waitUntil(10_000) { shown(text) }
    /**
     * Monday of the current week, or today if today is Monday.
     */
    private val thisMon = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
    private val f = DateTimeFormatter.ofPattern("d MMM", Locale.ENGLISH)
    /**
     * English day and short month of the Monday and of the Sunday six days later, joined by an en
     * dash.
     */
    private fun week(m: LocalDate) = "${m.format(f)} – ${m.plusDays(6).format(f)}"


    @Test fun lastWeeksBarsAndWeekNavigation() {
        val mon = thisMon.minusWeeks(1)
        val tue = mon.plusDays(1); val wed = mon.plusDays(2)
        // Per day: milk Mon 700 (formula and expressed both count), Tue 500. Feeds Mon 2, Tue 1.
        // Sleep Tue 2 h, Wed 6 h. Nappies Mon 3, Wed 1.
        save(
            Event(type = EventType.FORMULA, startAt = at(mon, 8.0), amountMl = 300.0),
            Event(type = EventType.EXPRESSED, startAt = at(mon, 12.0), amountMl = 400.0),
            Event(type = EventType.FORMULA, startAt = at(tue, 9.0), amountMl = 500.0),
            // Across midnight: 2 h on Tuesday, 6 h on Wednesday.
            Event(type = EventType.SLEEP, startAt = at(tue, 22.0), endAt = at(wed, 6.0)),
            *(1..3).map { Event(type = EventType.NAPPY, startAt = at(mon, 9.0 + it), nappy = NappyKind.WET) }.toTypedArray(),
            Event(type = EventType.NAPPY, startAt = at(wed, 9.0), nappy = NappyKind.DIRTY),
        )
        open()
        waitShown(week(thisMon))
        compose.onNodeWithContentDescription("Previous week").performClick()
        waitShown(week(mon))
        // Waits for the week's data before reading runs of texts.
        compose.waitUntil(10_000) { shown("700") }
        // The expected averages are means over the days that have a value: milk (700 + 500) / 2 =
        // 600, feeds 1.5 shown as 1, sleep (2 + 6) / 2 = 4.0, nappies (3 + 1) / 2 = 2. The min of
        // 0 comes from the empty days.
        compose.assertRun("Milk", "600", "avg", "0", "min", "700", "max", "ml / day")
        compose.assertRun("Feeds", "1", "avg", "0", "min", "2", "max", "per day")
        compose.assertRun("Sleep", "4.0", "avg", "0.0", "min", "6.0", "max", "hours / day")
        compose.assertRun("Nappies", "2", "avg", "0", "min", "3", "max", "per day")
        compose.onNodeWithContentDescription("Next week").performClick()
        waitShown(week(thisMon))
        // A second Next week must stay on the current week.
        compose.onNodeWithContentDescription("Next week").performClick()
        compose.waitForIdle()
        assertTrue(shown(week(thisMon)) && shown("This week"))
    }

    @Test fun longestNightOverTheLastNights() {
        // Yesterday's night, 19:30 to 03:00, is 7 h 30 m, longer than the 6 h night before it.
        val y = LocalDate.now().minusDays(1)
        save(
            Event(type = EventType.SLEEP, startAt = at(y, 19.5), endAt = at(y.plusDays(1), 3.0)),
            Event(type = EventType.SLEEP, startAt = at(y.minusDays(1), 20.0), endAt = at(y, 2.0)),
        )
        open()
        waitShown("7 h 30 m")
        // The last 14 nights stay the same whichever week the bars show.
        repeat(2) { compose.onNodeWithContentDescription("Previous week").performClick() }
        waitShown(week(thisMon.minusWeeks(2)))
        assertTrue(shown("7 h 30 m"))
    }

    @Test fun weightPercentileFollowsTheBabysSex() {
        // Born 100 days ago, with weighings at days 30 and 61.
        val born = LocalDate.now().minusDays(100)
        runBlocking { app.settings().update { it.copy(babyBornAt = Fmt.startOfDay(born), babySex = "girl") } }
        save(
            Event(type = EventType.GROWTH, startAt = at(born.plusDays(30), 12.0), weightKg = 4.0),
            Event(type = EventType.GROWTH, startAt = at(born.plusDays(61), 12.0), weightKg = 4.8),
        )
        open()
        // The latest weight, 4.8 kg, sits near the 32nd percentile of the girls' reference.
        waitShown("4.8 kg · ~32th")
        assertTrue(shown("Weight · WHO girls reference"))
        runBlocking { app.settings().update { it.copy(babySex = "boy") } }
        // Against the boys' reference, the same weight ranks lower, near the 12th.
        waitShown("4.8 kg · ~12th")
        assertTrue(shown("Weight · WHO boys reference"))
    }
}
