package app.prilabex.ui.home

import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import app.prilabex.MainActivity
import app.prilabex.PrilaBexApp
import app.prilabex.data.AppSettings
import app.prilabex.data.EventRepository
import app.prilabex.widget.WidgetEntryPoint
import dagger.hilt.android.EntryPointAccessors
import java.time.ZoneOffset
import java.util.TimeZone
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource

/** Helpers for tests that drive the running app (MainActivity from the manifest). */
typealias AppRule = AndroidComposeTestRule<*, MainActivity>

val AppRule.app get() = activity.application as PrilaBexApp
val AppRule.repo: EventRepository get() = EntryPointAccessors.fromApplication(app, WidgetEntryPoint::class.java).repo()

/** Puts the local clock in the afternoon (16:xx) for a test class, so "today", "15 min ago" and 13:00
 *  fall on one day and in no night; the zone is put back after the class. */
class Afternoon : ExternalResource() {
    private val was = TimeZone.getDefault()
    override fun before() {
        val h = java.time.LocalTime.now(ZoneOffset.UTC).hour
        val off = (16 - h).let { if (it > 14) it - 24 else if (it < -12) it + 24 else it }
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(off)))
    }
    override fun after() = TimeZone.setDefault(was)
}

/** Settings live in one DataStore for the whole test JVM: each test starts and ends on the defaults. */
fun AppRule.defaults() { runBlocking { activity.settings.update { AppSettings() } } }

fun ComposeTestRule.waitFor(text: String, substring: Boolean = false, present: Boolean = true) =
    waitUntil(10_000) { onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() == present }
