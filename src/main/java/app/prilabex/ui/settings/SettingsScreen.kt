/*
 * Renders the settings screen from the view model's state flows and shows a dialog for the current
 * import stage. Each flow is collected with lifecycle awareness and passed as a State holder, with
 * a document picker, to SettingsScreenContent inside Screen. A picked file goes to readFile. A
 * Preview dialog offers confirmImport or dismissImport, while Done and Failed only dismiss. Field
 * is a single-line text field that keeps its own edit text and reports every change through
 * onCommit.
 */
package app.prilabex.ui.settings

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.prilabex.ui.components.Screen
import app.prilabex.ui.theme.BB

@Composable
fun SettingsScreen(model: SettingsViewModel = hiltViewModel()) {
    // Each flow is passed on as a State object rather than its value, so SettingsScreenContent
    // reads the values itself.
    val profile = model.state.collectAsStateWithLifecycle()
    val count = model.count.collectAsStateWithLifecycle()
    val import = model.import.collectAsStateWithLifecycle()
    val family = model.family.collectAsStateWithLifecycle()
    val syncStatus = model.sync.status.collectAsStateWithLifecycle()
    val busy = model.familyBusy.collectAsStateWithLifecycle()
    val err = model.familyError.collectAsStateWithLifecycle()
    val upd = model.updater.state.collectAsStateWithLifecycle()

    // OpenDocument returns null when the user backs out of the picker, so only a real uri reaches
    // readFile.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri != null) model.readFile(uri)
    }

    Screen { SettingsScreenContent(model, upd, picker, count, import, family, profile, syncStatus, busy, err) }

    // Dialogs are emitted after Screen so they draw over it. Any import state other than these
    // three shows no dialog.
    when (val imp = import.value) {
        is ImportState.Preview -> AlertDialog(
            onDismissRequest = model::dismissImport,
            confirmButton = { TextButton(onClick = model::confirmImport) { Text("Import") } },
            dismissButton = { TextButton(onClick = model::dismissImport) { Text("Cancel") } },
            title = { Text("Import ${imp.p.total} entries?") },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    // Types are listed by count, highest first, and each name is lowercased with
                    // its first letter capitalized, so "ABC" with 3 entries shows as "Abc: 3".
                    imp.p.byType.entries.sortedByDescending { it.value }.forEach { (t, n) ->
                        Text("${t.name.lowercase().replaceFirstChar { c -> c.uppercase() }}: $n", color = BB.text)
                    }
                    // The heads-up section appears only when the preview reported problems.
                    if (imp.p.problems.isNotEmpty()) {
                        Text("Heads-up:", modifier = Modifier.padding(top = 8.dp), color = BB.feed)
                        // Only the first five problems are listed, so a preview with eight
                        // problems shows five and leaves the other three unmentioned.
                        imp.p.problems.take(5).forEach { Text("• $it", color = BB.muted, style = MaterialTheme.typography.bodySmall) }
                    }
                }
            },
            containerColor = BB.card,
        )
        is ImportState.Done -> AlertDialog(
            onDismissRequest = model::dismissImport,
            confirmButton = { TextButton(onClick = model::dismissImport) { Text("Done") } },
            title = { Text("Imported") },
            text = { Text("${imp.added} entries added" + if (imp.skipped > 0) ", ${imp.skipped} already here and skipped." else ".", color = BB.muted) },
            containerColor = BB.card,
        )
        is ImportState.Failed -> AlertDialog(
            onDismissRequest = model::dismissImport,
            confirmButton = { TextButton(onClick = model::dismissImport) { Text("OK") } },
            title = { Text("Import failed") }, text = { Text(imp.msg, color = BB.muted) },
            containerColor = BB.card,
        )
        else -> Unit
    }
}

/**
 * The default modifier fills the available width. numeric only changes the keyboard type, so
 * non-digit text can still arrive through onCommit.
 */
@Composable
fun Field(label: String, value: String, modifier: Modifier = Modifier.fillMaxWidth(), numeric: Boolean = false, onCommit: (String) -> Unit) {
    // Local edit state, reset whenever the incoming value changes.
    var v by remember(value) { mutableStateOf(value) }
    // onCommit fires on every keystroke, not on focus loss. When the parent then passes a
    // different value, remember(value) recreates v with that value.
    OutlinedTextField(
        value = v,
        onValueChange = { v = it; onCommit(it) },
        label = { Text(label) },
        singleLine = true,
        keyboardOptions = if (numeric) KeyboardOptions(keyboardType = KeyboardType.Number) else KeyboardOptions.Default,
        colors = OutlinedTextFieldDefaults.colors(
            focusedBorderColor = BB.accent, unfocusedBorderColor = BB.line2,
            focusedLabelColor = BB.accent, unfocusedLabelColor = BB.muted, cursorColor = BB.accent,
        ),
        modifier = modifier,
    )
}
