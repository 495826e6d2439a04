package app.prilabex

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (README): Robolectric creates PrilaBexApp and MainActivity from the manifest;
 * the app settles, opens the tab named by -Dtab (Home by default) and the screen is written to
 * -Dpng (target/prilabex.png). Left out of the test run; started by name.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class Launch {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    @Test fun start() {
        System.getProperty("tab")?.takeIf { it != "Home" }?.let { rule.onNodeWithText(it).performClick() }
        rule.mainClock.advanceTimeBy(2_000)
        rule.waitForIdle()
        val out = File(System.getProperty("png") ?: "target/prilabex.png").absoluteFile
        rule.activityRule.scenario.onActivity { a ->
            val v = a.window.decorView
            val bmp = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
            v.draw(Canvas(bmp))
            out.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        println("PrilaBex is running; screen written to $out")
    }
}
