/*
 * Renders three preset chips for the dim window. Each click writes both the start and end hours in
 * one vm.update copy, while the selected state is judged from dimStart alone.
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
internal fun FlowRowScope.dimHoursChips(vm: SettingsViewModel, s: State<AppSettings>) {
    // Selection compares only dimStart, so any stored window starting at 19 marks this chip,
    // whatever dimEnd holds.
    Chip("7 pm – 7 am", s.value.dimStart == 19, onClick = { vm.update { c -> c.copy(dimStart = 19, dimEnd = 7) } })
    Chip("9 pm – 6 am", s.value.dimStart == 21, onClick = { vm.update { c -> c.copy(dimStart = 21, dimEnd = 6) } })
    Chip("11 pm – 6 am", s.value.dimStart == 23, onClick = { vm.update { c -> c.copy(dimStart = 23, dimEnd = 6) } })
}
