/*
 * Renders the longest-night card from the shared ChartsState: each night's longest stretch is
 * turned from minutes into hours, the largest is shown as a headline figure, and every value is
 * plotted as a line against its night's date.
 */
package app.prilabex.ui.charts

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.prilabex.ui.Fmt
import app.prilabex.ui.components.HudLabelText
import app.prilabex.ui.theme.BB
import app.prilabex.ui.theme.hudNumber

internal class ChartsLongestNightContent(
    private val state: State<ChartsState>,
) {
    @Composable
    fun ColumnScope.Content() {
        HudLabelText("Longest night stretch · last 14 nights")
        // Converts minutes to fractional hours for the chart, e.g. 450 min becomes 7.5f.
        val hours = state.value.nights.map { it.longestNightMin / 60f }
        // With no nights the list is empty, so max falls back to 0f and the headline shows a dash.
        val max = hours.maxOrNull() ?: 0f
        Row(verticalAlignment = Alignment.Bottom) {
            // Multiplying by 60 turns hours back into whole minutes before formatting, so 7.5f
            // becomes 450.
            Text(if (max > 0) Fmt.dur((max * 60).toLong()) else "—", style = hudNumber.copy(color = BB.sleep))
            Text("  best", color = BB.muted, style = MaterialTheme.typography.bodySmall)
        }
        LineChart(hours, state.value.nights.map { it.date }, BB.sleep,
            modifier = Modifier
                .fillMaxWidth()
                .height(120.dp)
                .padding(top = 6.dp)
        ) { Fmt.dur((it * 60).toLong()) }
    }
}
