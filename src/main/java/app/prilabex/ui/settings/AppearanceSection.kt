/*
 * Renders the appearance part of the settings screen as a composable function object. It shows a
 * label and a theme-mode chip row, then an hours row that appears only when the saved theme mode
 * is "schedule", then a nightly summary chip row. Every chip row gets the same view model and
 * settings state, so each row reads from and writes to the same settings.
 */
package app.prilabex.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.prilabex.data.AppSettings
import app.prilabex.ui.components.HudLabelText
import app.prilabex.ui.theme.BB

@OptIn(ExperimentalLayoutApi::class)
internal class AppearanceSection(
    private val vm: SettingsViewModel,
    private val settingsState: State<AppSettings>,
) : @Composable (ColumnScope) -> Unit {

    @Composable
    override fun invoke(scope: ColumnScope) {
        HudLabelText("Appearance")
        FlowRow(
            Modifier.padding(top = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) { themeModeChips(vm = vm, s = settingsState) }
        // Reading settingsState.value here subscribes this composable to the state, so switching
        // the theme mode to or away from "schedule" recomposes it and shows or hides the hours
        // row.
        if (settingsState.value.themeMode == "schedule") {
            Text(
                "Dark between these hours.",
                style = MaterialTheme.typography.bodySmall,
                color = BB.muted,
                modifier = Modifier.padding(top = 8.dp),
            )
            FlowRow(
                Modifier.padding(top = 6.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) { dimHoursChips(vm = vm, s = settingsState) }
        }
        // The extra top padding separates this label from whichever row was drawn last above it,
        // theme or hours.
        HudLabelText("Nightly summary", modifier = Modifier.padding(top = 10.dp))
        FlowRow(
            Modifier.padding(top = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) { summaryHourChips(vm = vm, s = settingsState) }
    }
}
