/*
 * Draws the night sleep settings block: a label, a note that this window decides which sleep
 * counts as night sleep, and a wrapping row of preset window chips. The chips read and update the
 * shared settings through the view model.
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
internal class NightSleepSection(
    private val vm: SettingsViewModel,
    private val settingsState: State<AppSettings>,
) : @Composable (ColumnScope) -> Unit {

    @Composable
    override fun invoke(scope: ColumnScope) {
        HudLabelText("Night sleep")
        Text(
            "Sleep that starts in this window counts as night sleep.",
            style = MaterialTheme.typography.bodySmall,
            color = BB.muted,
        )
        // NightWindowChips is built anew on each recomposition and invoked at once with the
        // FlowRow receiver, so its chips are laid out as children of this row.
        FlowRow(
            Modifier.padding(top = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) { NightWindowChips(vm = vm, settingsState = settingsState)(this) }
    }
}
