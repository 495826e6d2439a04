/*
 * Defines the app's four navigation tabs. Each tab pairs a route string with a display label and a
 * rounded Material icon, and the order of the entries sets the order of values().
 */
package app.prilabex.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.List
import androidx.compose.material.icons.rounded.Home
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.material.icons.rounded.ShowChart
import androidx.compose.ui.graphics.vector.ImageVector

enum class Tab(val route: String, val label: String, val icon: ImageVector) {
  Home("home", "Home", Icons.Rounded.Home),
  Timeline("timeline", "Timeline", Icons.AutoMirrored.Rounded.List),
  Charts("charts", "Charts", Icons.Rounded.ShowChart),
  Settings("settings", "Settings", Icons.Rounded.Settings),
}
