package app.prilabex.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import app.prilabex.ui.charts.ChartsScreen
import app.prilabex.ui.settings.SettingsScreen

/**
 * Each route's content lambda is held once here, so navigation reuses the same instance rather
 * than building a new one.
 */
internal object ComposableSingletonsPrilaBexRootKt {

  // Destination content for the charts route
  internal val chartsContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    ChartsScreen()
  }

  // Destination content for the settings route
  internal val settingsContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    SettingsScreen()
  }
}
