/*
 * Builds the import card for the settings column. It shows fixed guidance text, the live entry
 * count read from count, and a button that launches the supplied picker. The picker's result is
 * handled outside this code, which only reads imp to choose the button's label and enabled state.
 */
package app.prilabex.ui.settings

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.prilabex.ui.components.GlowButton
import app.prilabex.ui.components.HudLabelText
import app.prilabex.ui.theme.BB

/** "Import from the old app" card: shows the current entry count and launches the given
 *  picker for the old app's CSV zip export; the button is disabled while reading. */
@Composable
internal fun ColumnScope.importSection(picker: ManagedActivityResultLauncher<Array<String>, Uri?>,
                                       count: State<Int>, imp: State<ImportState>) {
    HudLabelText("Import from the old app")
    Text("Pick the CSV zip the old app exported. Entries already here are skipped, so you can run it again the day before it shuts down.",
        color = BB.muted, style = MaterialTheme.typography.bodyMedium,
        modifier = Modifier.padding(vertical = 6.dp))
    Text("${count.value} entries in PrilaBex", color = BB.sleep,
        style = MaterialTheme.typography.labelMedium, modifier = Modifier.padding(bottom = 8.dp))
    // Only the Reading state disables the button and swaps its label. Every other ImportState
    // leaves it enabled, so a finished or failed import can be run again at once.
    val reading = imp.value is ImportState.Reading
    GlowButton(if (reading) "Reading…" else "Choose export file",
        enabled = !reading,
        onClick = { picker.launch(arrayOf("application/zip", "application/x-zip-compressed",
            "text/csv", "text/comma-separated-values", "application/octet-stream", "*/*")) })
}
