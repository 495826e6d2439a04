/*
 * Lets the user pick one of four theme modes, each stored as a lowercase string in themeMode via
 * vm.update. A chip shows as selected when the stored string equals its value.
 */
package app.prilabex.ui.settings

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.prilabex.data.AppSettings
import app.prilabex.ui.components.Chip

@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun FlowRowScope.themeModeChips(vm: SettingsViewModel, s: State<AppSettings>) {
    // Matching is exact and case-sensitive, so a stored value other than these four strings leaves
    // every chip unselected until one is tapped.
    Chip("Light", s.value.themeMode == "light", onClick = { vm.update { c -> c.copy(themeMode = "light") } })
    Chip("Dark", s.value.themeMode == "dark", onClick = { vm.update { c -> c.copy(themeMode = "dark") } })
    Chip("System", s.value.themeMode == "system", onClick = { vm.update { c -> c.copy(themeMode = "system") } })
    Chip("Schedule", s.value.themeMode == "schedule", onClick = { vm.update { c -> c.copy(themeMode = "schedule") } })
}
