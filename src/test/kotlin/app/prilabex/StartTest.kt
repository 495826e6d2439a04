/*
 * Boots MainActivity under Robolectric and checks two things. First, the app's injected members
 * are all reachable and each tab opens its own screen. Second, a themeMode stored before launch
 * decides whether BB reports dark. The first test drives the UI through the compose rule: it
 * writes a settings change, then waits for text to appear. The second edits the preference store
 * directly and launches the activity twice by hand, so each launch reads the value written just
 * before it.
 */
package app.prilabex

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.prilabex.data.Settings
import app.prilabex.data.store
import app.prilabex.ui.theme.BB
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import android.os.Looper

/** J1: PrilaBexApp and MainActivity from the manifest, injected, with every tab reachable. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Polls for up to 10 s until at least one node contains the text as a substring. waitUntil
     * fails the test on timeout, so shows also works as an assertion.
     */
    private fun shows(text: String) =
        rule.waitUntil(10_000) { rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    @Test fun appStartsInjectedAndTheTabBarReachesEveryScreen() {
        val app = rule.activity.application as PrilaBexApp
        // A field Hilt left unset throws here.
        listOf(app.family, app.sync, app.timers, app.reminder, app.summary, app.widget, app.reminders, rule.activity.settings, rule.activity.updater)
        // The settings write suspends, so runBlocking waits for it to finish before the name is
        // looked for on screen.
        runBlocking { rule.activity.settings.update { it.copy(babyName = "Nova") } }
        shows("Nova")
        // Each pair is a tab label and a phrase that its screen shows. Clicking the tab and then
        // finding the phrase proves navigation reached that screen.
        for ((tab, seen) in listOf("Timeline" to "Nothing here", "Charts" to "Longest night", "Settings" to "Import from the old app")) {
            rule.onNodeWithText(tab).performClick()
            shows(seen)
            // After every tab switch, no node may still show the placeholder text.
            assertTrue(rule.onAllNodesWithText("wired in a later build step", substring = true).fetchSemanticsNodes().isEmpty())
        }
        // The add button is found by its content description, and what it opens is recognised by
        // its Milestone entry.
        rule.onNodeWithContentDescription("Log something").performClick()
        shows("Milestone")
    }
}

/** J1's theme: a dark themeMode stored before the start gives the dark palette. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartThemeTest {
    @Test fun storedDarkModeStartsDark() {
        val ctx = ApplicationProvider.getApplicationContext<PrilaBexApp>()
        // Clearing first removes keys left by earlier tests in the same process, so themeMode is
        // the only value that differs from the defaults.
        runBlocking { ctx.store.edit { it.clear() }; Settings(ctx).update { it.copy(themeMode = "dark") } }
        ActivityScenario.launch(MainActivity::class.java).use {
            // Running the queued main-looper work lets the activity compose before BB is asked.
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(BB.isDark())
        }
        // Switching to light and launching again shows that the result follows the stored value
        // instead of staying dark from the first launch.
        runBlocking { Settings(ctx).update { it.copy(themeMode = "light") } }
        ActivityScenario.launch(MainActivity::class.java).use {
            shadowOf(Looper.getMainLooper()).idle()
            assertFalse(BB.isDark())
        }
        // Clears the store again so later tests in this process start from defaults.
        runBlocking { ctx.store.edit { it.clear() } }
    }
}
