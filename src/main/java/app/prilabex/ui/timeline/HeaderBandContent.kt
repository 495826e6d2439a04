/*
 * Builds the timeline header band inside a column: a title line, then one chip for each Filter
 * value. The highlight is read from the passed filter state, and taps write to vm.filter. Reading
 * filter.value during composition makes a change to that state recompose the band.
 */
package app.prilabex.ui.timeline

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.prilabex.ui.theme.BB

/** Header title followed by a horizontally scrollable row of filter chips. */
class HeaderBandContent(
    private val vm: TimelineViewModel,
    private val filter: State<Filter>,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        Text("Timeline", color = BB.onHeader, style = MaterialTheme.typography.headlineSmall)
        // horizontalScroll lets the chips run past the row's width, and the remembered scroll
        // state keeps the offset across recompositions.
        Row(
            Modifier
                .fillMaxWidth()
                .padding(top = 12.dp)
                .horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Chips follow the declaration order of Filter entries, and only the entry equal to
            // filter.value is drawn as selected.
            Filter.entries.forEach { f ->
                val selected = f == filter.value
                // RoundedCornerShape(50) means 50 percent, which gives pill ends. clip comes
                // before background and clickable so the fill and the touch ripple both follow
                // that shape, and the padding after clickable is part of the touch area.
                Box(
                    Modifier
                        .clip(RoundedCornerShape(50))
                        .background(if (selected) BB.surface else Color.White.copy(alpha = 0.18f))
                        .clickable { vm.filter.value = f }
                        .padding(horizontal = 14.dp, vertical = 8.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // The selected chip uses accent text, and the others use header text on
                    // translucent white.
                    Text(
                        f.label,
                        color = if (selected) BB.accent else BB.onHeader,
                        style = MaterialTheme.typography.labelLarge,
                    )
                }
            }
        }
    }
}
