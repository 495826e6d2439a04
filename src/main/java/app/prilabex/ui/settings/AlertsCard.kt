/*
 * Renders a settings card of alert switches and quiet-hour presets, where every control changes
 * settings only by handing onChange a function from old AppSettings to new. Toggle draws one
 * labelled switch row for each boolean flag. Quiet hours are a start and end hour pair, and a
 * negative start means off.
 */
package app.prilabex.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.prilabex.data.AppSettings
import app.prilabex.ui.components.Chip
import app.prilabex.ui.components.GlassCard
import app.prilabex.ui.components.HudLabelText
import app.prilabex.ui.theme.BB

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun AlertsCard(s: AppSettings, onChange: ((AppSettings) -> AppSettings) -> Unit) {
    GlassCard(Modifier.fillMaxWidth(), accent = BB.accent) {
        HudLabelText("Alerts on this phone")
        Toggle("Feed likely due", "From Alex's usual gap; buttons to log or snooze",
            s.feedReminder) { onChange { x -> x.copy(feedReminder = it) } }
        HudLabelText("When your partner logs…", modifier = Modifier.padding(top = 10.dp))
        Toggle("Feeds", null, s.alertFeeds) { onChange { x -> x.copy(alertFeeds = it) } }
        Toggle("Nappies", null, s.alertNappies) { onChange { x -> x.copy(alertNappies = it) } }
        Toggle("Sleep timers", "Started and woke", s.alertSleep) { onChange { x -> x.copy(alertSleep = it) } }
        Toggle("Everything else", "Pumping, growth, health, milestones", s.alertOther) { onChange { x -> x.copy(alertOther = it) } }
        HudLabelText("Quiet hours for partner alerts", modifier = Modifier.padding(top = 10.dp))
        Text("No partner alerts between these hours. Timers and feed-due still show.",
            color = BB.muted, style = MaterialTheme.typography.bodySmall)
        FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp),
                modifier = Modifier.padding(top = 6.dp)) {
            // Off writes -1 to both hours, and its chip shows as selected whenever the start is
            // negative, whatever the end holds.
            Chip("Off", s.quietStart < 0, BB.accent) { onChange { x -> x.copy(quietStart = -1, quietEnd = -1) } }
            // A preset chip is selected only when both hours match exactly, so a pair such as 21
            // and 5 leaves no chip selected; this range runs past midnight, with start 22 later
            // than end 6.
            Chip("10 pm – 6 am", s.quietStart == 22 && s.quietEnd == 6, BB.accent) { onChange { x -> x.copy(quietStart = 22, quietEnd = 6) } }
            Chip("11 pm – 7 am", s.quietStart == 23 && s.quietEnd == 7, BB.accent) { onChange { x -> x.copy(quietStart = 23, quietEnd = 7) } }
        }
    }
}

@Composable
private fun Toggle(label: String, sub: String?, checked: Boolean, onChange: (Boolean) -> Unit) {
    Row(Modifier.fillMaxWidth().padding(vertical = 2.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween) {
        // weight(1f) gives the text the remaining width, so long labels wrap and the switch stays
        // at the right edge.
        Column(Modifier.weight(1f)) {
            Text(label, style = MaterialTheme.typography.bodyLarge)
            if (sub != null) Text(sub, color = BB.muted, style = MaterialTheme.typography.bodySmall)
        }
        // The switch moves only when the caller passes back settings with the new value.
        Switch(checked, onChange, colors = SwitchDefaults.colors(
            checkedThumbColor = BB.onAccent, checkedTrackColor = BB.accent,
            uncheckedThumbColor = BB.muted, uncheckedTrackColor = BB.line,
            uncheckedBorderColor = BB.line2,
        ))
    }
}
