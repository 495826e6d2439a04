/*
 * Checks that Home's today totals follow the clock past midnight while the activity stays open.
 * The clock rule sets 22:xx before the activity launches, a feed 90 minutes back counts as
 * today's, and the zone then moves two hours on.
 */
package app.prilabex.ui.home

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.prilabex.MainActivity
import app.prilabex.data.Event
import app.prilabex.data.EventType
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** J2: Home's "Today" card once the clock passes midnight while the app stays open. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeMidnightTest {
    /**
     * Order 0 applies the zone before the activity starts.
     */
    @get:Rule(order = 0) val clock = Afternoon(22)
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    @Test fun todaysTotalsStartAgainAfterMidnight() {
        // 90 minutes before 22:xx is 20:xx, still today.
        runBlocking { rule.repo.save(Event(type = EventType.FORMULA, startAt = System.currentTimeMillis() - 90 * 60_000L, amountMl = 90.0)) }
        rule.waitFor("1 feeds")
        clock.ahead(2)  // 00:xx: the feed was yesterday's
        rule.onNodeWithText("Wet nappy").performClick()
        // After the tap, the card must count from the new midnight.
        rule.waitFor("0 feeds")
    }
}
