/*
 * Hosts the app's Compose UI and prepares the window around it. On creation it asks for
 * notification permission on Android 13 and later when posting isn't already possible, asks the
 * updater to check whether a check is due, then sets content. The settings flow feeds the theme
 * mode and dim window, and the system bar icons follow whether that theme is dark. The injected
 * fields are read only after super.onCreate, where Hilt injects them.
 */
package app.prilabex

import android.Manifest
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.prilabex.data.AppSettings
import app.prilabex.data.Settings
import app.prilabex.notify.Notifier
import app.prilabex.ui.PrilaBexRoot
import app.prilabex.ui.theme.BB
import app.prilabex.ui.theme.PrilaBexTheme
import app.prilabex.update.Updater
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {
    @Inject lateinit var settings: Settings
    @Inject lateinit var updater: Updater

    /**
     * Registered as a field initializer because launchers must be registered before the activity
     * reaches STARTED.
     */
    private val askNotifications = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { /* result ignored; the request is best-effort */ }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            !Notifier.canPost(this)
        ) askNotifications.launch(Manifest.permission.POST_NOTIFICATIONS)

        updater.checkIfDue()
        setContent {
            // Shows default AppSettings until the first emission, and collection stops while the
            // activity is below STARTED.
            val s by settings.flow.collectAsStateWithLifecycle(AppSettings())
            PrilaBexTheme(s.themeMode, s.dimStart, s.dimEnd) {
                val view = LocalView.current
                val dark = BB.isDark()
                // Runs after every successful recomposition, so bar icons update when the theme or
                // dim settings change.
                SideEffect {
                    val c = WindowCompat.getInsetsController(window, view)
                    // Always requests light status bar icons, whatever the theme.
                    c.isAppearanceLightStatusBars = false
                    c.isAppearanceLightNavigationBars = !dark
                }
                PrilaBexRoot()
            }
        }
    }
}
