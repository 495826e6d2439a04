/*
 * Drives the Settings tab of the launched app and checks results in the stored AppSettings, the
 * event count and the Updater state. Settings and repository come from the Hilt graph through
 * WidgetEntryPoint and are read with runBlocking; until and shows poll, since writes and screen
 * updates land asynchronously. Every test resets settings before opening the tab and again
 * afterwards. Update checks go to a loopback address set before any test runs, and only the
 * check-now test swaps in a stub server and then puts the old address back.
 */
package app.prilabex.ui.settings

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import app.prilabex.MainActivity
import app.prilabex.data.AppSettings
import app.prilabex.update.Updater
import app.prilabex.widget.WidgetEntryPoint
import dagger.hilt.android.EntryPointAccessors
import java.io.File
import java.nio.file.Files
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The Settings tab of the running app: MainActivity from the manifest, real view model and stores. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsScreenTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    companion object {
        /** The start's update check goes to this machine (nothing listens on port 9), never to Updater.BASE. */
        @BeforeClass @JvmStatic fun localUpdateBase() {
            // A value already set, for instance on the command line, is left as it is.
            if (System.getProperty("prilabex.update.base") == null) System.setProperty("prilabex.update.base", "http://127.0.0.1:9")
        }
    }

    /**
     * A getter, so each use looks the entry point up through the current activity's application.
     */
    private val entry get() = EntryPointAccessors.fromApplication(rule.activity.application, WidgetEntryPoint::class.java)
    private fun current(): AppSettings = runBlocking { entry.settings().current() }
    /**
     * First emission of the count flow: the number of stored events at that moment.
     */
    private fun events(): Int = runBlocking { entry.repo().count().first() }

    /** The DataStore is one per process: each test starts from, and leaves, a fresh install's settings. */
    @After fun freshSettings() = runBlocking { entry.settings().update { AppSettings() } }

    @Before fun openSettings() {
        freshSettings()
        // Text, description and click action together single out the tab button among the nodes
        // that also read Settings.
        rule.onNode(hasText("Settings") and hasContentDescription("Settings") and hasClickAction()).performClick()
        rule.waitForIdle()
    }

    private fun click(text: String) = rule.onNodeWithText(text).performScrollTo().performClick()
    /**
     * Fields are found by their label text and must accept text input; replacement overwrites what
     * was there.
     */
    private fun type(label: String, value: String) =
        rule.onNode(hasSetTextAction() and hasText(label)).performScrollTo().performTextReplacement(value)
    /**
     * Polls the stored settings for up to 5 s, since each change is written asynchronously.
     */
    private fun until(what: (AppSettings) -> Boolean) = rule.waitUntil(5_000) { what(current()) }
    private fun shows(text: String) =
        rule.waitUntil(10_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test fun eachSectionPersistsItsSetting() {
        val before = current()
        type("Name", "Mira"); until { it.babyName == "Mira" }
        type("Your name (shown on entries you log)", "Sam"); until { it.myName == "Sam" }
        click("8 pm – 7 am"); until { it.nightStartHour == 20 && it.nightEndHour == 7 }
        // AlertsCard's switches in order: feed likely due, feeds, nappies, sleep timers, everything else.
        val switches = rule.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Switch))
        // Index 2 in that order is the nappies switch, which starts on and is turned off here.
        switches[2].performScrollTo().performClick(); until { !it.alertNappies }
        click("10 pm – 6 am"); until { it.quietStart == 22 && it.quietEnd == 6 }
        click("Schedule"); until { it.themeMode == "schedule" }
        click("11 pm – 6 am"); until { it.dimStart == 23 && it.dimEnd == 6 }
        click("9 pm"); until { it.summaryHour == 21 }
        // Comparing whole copies also proves that no other field moved.
        assertEquals(
            before.copy(babyName = "Mira", myName = "Sam", nightStartHour = 20, nightEndHour = 7, alertNappies = false,
                quietStart = 22, quietEnd = 6, themeMode = "schedule", dimStart = 23, dimEnd = 6, summaryHour = 21),
            current(),
        )
    }

    /** Picks [file] through the OpenDocument launcher, as the system picker would hand it back. */
    private fun pick(file: File) {
        click("Choose export file")
        val shadow = shadowOf(rule.activity)
        // The launch for a result is captured by the shadow instead of opening a picker.
        val req = shadow.nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, req.intent.action)
        // Handing back RESULT_OK with the file's URI completes the request as a picker would.
        shadow.receiveResult(req.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    @Test fun importPreviewsAddsOnceAndFailsOnADamagedFile() {
        val n = events()
        val zip = File(rule.activity.cacheDir, "export.zip")
        // use closes the stream, which writes the zip's directory; putNextEntry closes the
        // previous entry itself.
        ZipOutputStream(zip.outputStream()).use { z ->
            z.putNextEntry(ZipEntry("export_Diaper.csv"))
            // Two nappy rows here and one formula row below make the 3 entries expected in the
            // preview.
            z.write("Baby,Time,Status,Note\nNova,3/1/24 7:05 AM,Wet,\nNova,3/1/24 9:40 AM,Dirty,\n".toByteArray())
            z.putNextEntry(ZipEntry("export_Formula.csv"))
            z.write("Baby,Time,Amount,Note\nNova,3/1/24 8:00 AM,120,warm\n".toByteArray())
        }
        pick(zip)
        shows("Import 3 entries?")
        rule.onNodeWithText("Nappy: 2").assertExists()
        rule.onNodeWithText("Formula: 1").assertExists()
        rule.onNodeWithText("Import").performClick()
        shows("3 entries added.")
        rule.onNodeWithText("Done").performClick()
        shows("${n + 3} entries in PrilaBex")

        pick(zip)
        shows("Import 3 entries?")
        rule.onNodeWithText("Import").performClick()
        // Re-importing the same file adds nothing; all 3 rows are reported as already present.
        shows("0 entries added, 3 already here and skipped.")
        rule.onNodeWithText("Done").performClick()
        assertEquals(n + 3, events())

        // A zip cut short after its first header is not an export that can be read.
        val broken = File(rule.activity.cacheDir, "broken.zip").apply { writeBytes(zip.readBytes().copyOf(40)) }
        pick(broken)
        shows("Import failed")
        // A failed import adds nothing.
        assertEquals(n + 3, events())
    }

    @Test fun familyCreateLeaveAndUnknownCode() {
        click("Create family")
        // Polls because creating the family writes the code asynchronously; a code has 6
        // characters.
        rule.waitUntil(10_000) { current().familyCode.length == 6 }
        val code = current().familyCode
        // The code is shown in two groups of three, e.g. ABC123 as ABC 123.
        shows("${code.take(3)} ${code.drop(3)}")
        shows("Me (this phone)")
        click("Leave family")
        shows("Create family")
        type("Invite code", "zzzzzz")
        click("Join")
        // The typed lowercase code is echoed in upper case in the error.
        shows("No family has the code ZZZZZZ")
        // A failed join leaves no family id stored.
        assertEquals("", current().familyId)
    }

    @Test fun checkNowAgainstTheUpdateStub() {
        val updater = rule.activity.updater
        // The start's own check (against this machine's port 9, where nothing listens) ends first.
        rule.waitUntil(10_000) { updater.state.value.let { it !is Updater.State.Idle && it !is Updater.State.Checking } }
        val folder = Files.createTempDirectory("updates").toFile()
        val java = File(System.getProperty("java.home"), "bin/java").path
        // The JDK's java launcher runs the stub straight from its source file; port 0 lets it take
        // a free port.
        val server = ProcessBuilder(java, "stubs/update-server/UpdateServer.java", folder.path, "0").redirectErrorStream(true).start()
        val oldBase = System.getProperty("prilabex.update.base")
        try {
            // The stub's first output line is taken as its base address.
            System.setProperty("prilabex.update.base", server.inputStream.bufferedReader().readLine())
            // Writes the manifest the updater fetches; its url is never followed, since no
            // download is started here.
            fun latest(code: Long) = File(folder, "updates").apply { mkdirs() }.resolve("latest.json")
                .writeText("""{"versionCode":$code,"versionName":"9.$code","url":"http://127.0.0.1:9/a.apk","notes":"Faster","size":3}""")
            // Equal to the installed code reads as up to date; one higher is offered as version
            // 9.<code>.
            latest(updater.installedVersionCode)
            click("Check now")
            shows("You're on the latest version.")
            latest(updater.installedVersionCode + 1)
            click("Check now")
            shows("Version 9.${updater.installedVersionCode + 1} is available")
            rule.onNodeWithText("Download and install").assertExists()
        } finally {
            server.destroy()
            // localUpdateBase guarantees oldBase is set, so later tests see the port 9 address
            // again.
            System.setProperty("prilabex.update.base", oldBase)
        }
    }
}
