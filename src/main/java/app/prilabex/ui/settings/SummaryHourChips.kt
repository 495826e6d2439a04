/*
 * Offers the daily summary hour as four chips: Off, plus 7, 8 and 9 pm. Each chip writes
 * summaryHour through vm.update.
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
internal fun FlowRowScope.summaryHourChips(vm: SettingsViewModel, s: State<AppSettings>) {
    // Off stores -1, but any negative summaryHour counts as off for selection. A non-negative hour
    // other than 19, 20 or 21 leaves every chip unselected.
    Chip("Off", s.value.summaryHour < 0, onClick = { vm.update { c -> c.copy(summaryHour = -1) } })
    Chip("7 pm", s.value.summaryHour == 19, onClick = { vm.update { c -> c.copy(summaryHour = 19) } })
    Chip("8 pm", s.value.summaryHour == 20, onClick = { vm.update { c -> c.copy(summaryHour = 20) } })
    Chip("9 pm", s.value.summaryHour == 21, onClick = { vm.update { c -> c.copy(summaryHour = 21) } })
}
