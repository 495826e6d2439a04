/*
 * Shows four preset night windows as chips and marks the one matching the saved start and end
 * hours; tapping a chip saves that pair through the view model.
 */
package app.prilabex.ui.settings

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.prilabex.data.AppSettings
import app.prilabex.ui.components.Chip

@OptIn(ExperimentalLayoutApi::class)
internal class NightWindowChips(
    private val vm: SettingsViewModel,
    private val settingsState: State<AppSettings>,
) : @Composable (FlowRowScope) -> Unit {

    @Composable
    override fun invoke(scope: FlowRowScope) {
        // If the saved hours match no preset, no chip shows as selected.
        listOf(
            Triple("6 pm – 6 am", 18, 6),
            Triple("7 pm – 7 am", 19, 7),
            Triple("8 pm – 7 am", 20, 7),
            Triple("9 pm – 6 am", 21, 6),
        ).forEach { (label, s, e) ->
            val selected = settingsState.value.nightStartHour == s && settingsState.value.nightEndHour == e
            // remember keyed on vm, s and e keeps one click lambda per preset; for example, the
            // third chip writes start 20 and end 7.
            Chip(label, selected, onClick = remember(vm, s, e) { { vm.update { it.copy(nightStartHour = s, nightEndHour = e) } } })
        }
    }
}
