/*
 * Renders the weight section of the charts screen from the shared ChartsState. A header names the
 * WHO reference for the baby's sex, a chip shows the weight and approximate percentile of the
 * first growth entry that has a weight, a growth chart is drawn from the full state, and a caveat
 * line follows. For the chip, the age in months comes from the days between the birth date and
 * that entry's start, and Who.percentile combines it with the sex and weight.
 */
package app.prilabex.ui.charts

import androidx.compose.foundation.layout.Arrangement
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
import app.prilabex.domain.Who
import app.prilabex.ui.Fmt
import app.prilabex.ui.components.HudLabelText
import app.prilabex.ui.theme.BB
import java.time.temporal.ChronoUnit

internal class ChartsWeightContent(
    private val state: State<ChartsState>,
) {
    @Composable
    fun ColumnScope.Content() {
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // Any babySex value other than "boy" is labelled as the girls reference.
            HudLabelText("Weight · WHO ${if (state.value.settings.babySex == "boy") "boys" else "girls"} reference")
            // weight + percentile chip for the first growth entry that has a weight
            val latest = state.value.growth.firstOrNull { it.weightKg != null }
            if (latest != null) {
                // 30.4375 is the average month length (365.25 / 12), so 61 days gives about 2.0
                // months.
                val m = ChronoUnit.DAYS.between(
                    Fmt.date(state.value.settings.babyBornAt),
                    Fmt.date(latest.startAt)
                ) / 30.4375f
                // The non-null assertion relies on latest having been chosen for a non-null
                // weightKg.
                val pct = Who.percentile(state.value.settings.babySex, m, latest.weightKg!!.toFloat())
                Text("${latest.weightKg} kg · ~${pct}th", color = BB.growth, style = MaterialTheme.typography.labelLarge)
            }
        }
        // The chart receives the whole state instead of a prepared series.
        GrowthChart(
            state.value, Modifier
                .fillMaxWidth()
                .height(200.dp)
                .padding(top = 8.dp)
        )
        Text(
            "Percentile curves are approximate readings of the WHO tables, for orientation only.",
            modifier = Modifier.padding(top = 4.dp),
            color = BB.dim, style = MaterialTheme.typography.bodySmall
        )
    }
}
