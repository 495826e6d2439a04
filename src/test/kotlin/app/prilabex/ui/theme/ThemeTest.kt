package app.prilabex.ui.theme

import android.app.Application
import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.test.core.app.ApplicationProvider
import java.time.LocalTime
import java.time.ZoneOffset
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.junit.runners.model.Statement
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Checks whether PrilaBexTheme chooses dark for each mode, hour and schedule window, on a plain
 * Application with no app activity. The outer rule registers the compose rule's host activity,
 * clockAt shifts the default time zone so the local clock reads a chosen hour, and darkFor
 * recomposes the theme once per case and collects what it reported. The original zone is restored
 * after each test.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class ThemeTest {
    private val compose = createComposeRule()

    /** The compose rule's host activity is not in the app's manifest: register it first. */
    @get:Rule val rules: RuleChain = RuleChain.outerRule { base, _ ->
        object : Statement() {
            override fun evaluate() {
                val app = ApplicationProvider.getApplicationContext<Application>()
                shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
                base.evaluate()
            }
        }
    }.around(compose)

    private val zone = TimeZone.getDefault()
    @After fun resetZone() = TimeZone.setDefault(zone)

    /** Moves the default zone so that the local clock reads hour:30 now. */
    private fun clockAt(hour: Int) {
        // Minutes since midnight UTC; aiming at half past leaves half an hour before the local
        // hour changes.
        val utc = LocalTime.now(ZoneOffset.UTC).toSecondOfDay() / 60
        // Offset in minutes, folded into −720..719 so the zone stays within ±12 h; e.g. hour 23 at
        // 10:00 UTC: 1410 − 600 + 720 = 1530, mod 1440 = 90, minus 720 = −630, a zone 10 h 30 m
        // behind UTC where it is 23:30.
        val off = Math.floorMod(hour * 60 + 30 - utc + 720, 1440) - 720
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds(off * 60)))
    }

    private data class Case(val mode: String, val hour: Int = 12, val start: Int = 21, val end: Int = 6)

    /** Composes PrilaBexTheme for each case in turn and returns what BB.isDark() read inside it. */
    private fun darkFor(vararg cases: Case): List<Boolean> {
        var case by mutableStateOf(cases.first())
        var seen = false
        clockAt(cases.first().hour)
        /**
         * key(case) discards the theme's composition on every case change, so it reads the moved
         * clock afresh.
         */
        compose.setContent { key(case) { PrilaBexTheme(case.mode, case.start, case.end) { seen = BB.isDark() } } }
        return cases.map { c -> clockAt(c.hour); case = c; compose.waitForIdle(); seen }
    }

    @Test fun modesAndScheduleWrappingMidnight() {
        val got = darkFor(
            Case("light", hour = 23), Case("dark", hour = 12), Case("system"),
            Case("schedule", hour = 22), Case("schedule", hour = 21), Case("schedule", hour = 0),
            Case("schedule", hour = 5), Case("schedule", hour = 6), Case("schedule", hour = 20),
            Case("schedule", hour = 12), Case("schedule", hour = 12, start = 9, end = 17),
            Case("schedule", hour = 17, start = 9, end = 17),
        )
        // With start 21 and end 6, hours 21, 22, 0 and 5 are dark and 6, 20 and 12 light; within
        // 9–17, 12 is dark and 17 light, so the start hour counts as dark and the end hour does
        // not.
        assertEquals(listOf(false, true, false, true, true, true, true, false, false, false, true, false), got)
    }

    @Config(qualifiers = "night")
    @Test fun systemFollowsNightMode() {
        assertEquals(listOf(true, false), darkFor(Case("system"), Case("light")))
    }
}
