package app.prilabex.ui.home

import android.app.AlarmManager
import android.content.Context
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ApplicationProvider
import app.prilabex.MainActivity
import app.prilabex.PrilaBexApp
import app.prilabex.data.AppSettings
import app.prilabex.data.EventRepository
import app.prilabex.widget.WidgetEntryPoint
import dagger.hilt.android.EntryPointAccessors
import java.time.LocalTime
import java.time.ZoneOffset
import java.util.TimeZone
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource

/** Helpers for tests that drive the running app (MainActivity from the manifest). */
typealias AppRule = AndroidComposeTestRule<*, MainActivity>

val AppRule.app get() = activity.application as PrilaBexApp
val AppRule.repo: EventRepository get() = EntryPointAccessors.fromApplication(app, WidgetEntryPoint::class.java).repo()

/** Puts the local clock in the afternoon (16:xx, or the hour given) for a test, so "today", "15 min ago"
 *  and 13:00 fall on one day and in no night; through the AlarmManager, whose shadow puts the zone back
 *  after it. The offset stays at UTC+12 or less, so ahead(2) can still move the clock on. */
class Afternoon(private val hour: Int = 16) : ExternalResource() {
    override fun before() = zone((hour - LocalTime.now(ZoneOffset.UTC).hour).let { if (it > 12) it - 24 else if (it < -12) it + 24 else it })
    fun ahead(hours: Int) = zone(TimeZone.getDefault().rawOffset / 3_600_000 + hours)
    private fun zone(off: Int) = ApplicationProvider.getApplicationContext<Context>().getSystemService(AlarmManager::class.java)!!
        .setTimeZone("Etc/GMT" + if (off == 0) "" else "%+d".format(-off))  // Etc/GMT+5 is UTC-5
}

/** Settings live in one DataStore for the whole test JVM: each test starts and ends on the defaults. */
fun AppRule.defaults() { runBlocking { activity.settings.update { AppSettings() } } }

fun ComposeTestRule.waitFor(text: String, substring: Boolean = false, present: Boolean = true) =
    waitUntil(20_000) { onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() == present }

/** Every text on screen in drawing order, so a card's figures can be read in sequence. */
fun ComposeTestRule.texts(): List<String> {
    fun walk(n: SemanticsNode): List<String> =
        n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } + n.children.flatMap(::walk)
    return walk(onRoot(useUnmergedTree = true).fetchSemanticsNode())
}

fun ComposeTestRule.assertRun(vararg run: String) =
    assertTrue("${run.toList()} in ${texts()}", java.util.Collections.indexOfSubList(texts(), run.toList()) >= 0)
