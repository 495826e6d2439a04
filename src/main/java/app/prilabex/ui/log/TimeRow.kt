/*
 * Lets the user set an event time in two ways: by tapping a relative chip for now or 5, 15 or 30
 * minutes before now, or by choosing a clock time in a dialog. Every choice is passed back through
 * onChange as epoch milliseconds.
 */
package app.prilabex.ui.log

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimePicker
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.prilabex.ui.Fmt
import app.prilabex.ui.components.Chip
import java.time.LocalTime
import java.time.ZoneId

@OptIn(ExperimentalLayoutApi::class, ExperimentalMaterial3Api::class)
@Composable
internal fun TimeRow(logTime: Long, now: Long, onChange: (Long) -> Unit, color: Color) {
    // Whether the time dialog is showing. It is remembered across recompositions.
    var pick by remember { mutableStateOf(false) }
    // Whole minutes from logTime to now, truncated. The value is negative when logTime lies after
    // now.
    val agoMin = ((now - logTime) / 60_000L).toInt()

    // Quick relative-time chips plus an entry that opens the time picker.
    Column {
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // A chip shows as selected when agoMin is m or m+1. For example, a logTime 6 minutes
            // ago highlights "5 min ago", and 0 or 1 minutes ago highlights "Now".
            listOf(0, 5, 15, 30).forEach { m ->
                Chip(if (m == 0) "Now" else "$m min ago", agoMin in m..m + 1, color,
                    onClick = { onChange(now - m * 60_000L) })
            }
            Chip("Pick…", false, color, onClick = { pick = true })
        }
    }
    // The picker starts at logTime's hour and minute in a 12-hour layout. Its initial values apply
    // only when the state is first created.
    val st = rememberTimePickerState(initialHour = Fmt.local(logTime).hour,
        initialMinute = Fmt.local(logTime).minute, is24Hour = false)
    if (pick) {
        AlertDialog(
            onDismissRequest = { pick = false },
            confirmButton = {
                TextButton({
                    // A picked time more than five minutes ahead is taken as yesterday.
                    val today = Fmt.date(now); val cand = today.atTime(LocalTime.of(st.hour, st.minute))
                        .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
                    // Example: if it is 08:00 now, picking 23:30 lands later than 08:05 and
                    // becomes 23:30 yesterday, while picking 08:04 stays today.
                    onChange(if (cand > now + 5 * 60_000L) cand - 24L * 60 * 60_000 else cand)
                    pick = false
                }) { Text("Set", color = color) }
            },
            dismissButton = { TextButton({ pick = false }) { Text("Cancel") } },
            text = { TimePicker(state = st) },
        )
    }
}
