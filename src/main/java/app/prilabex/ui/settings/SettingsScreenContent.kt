package app.prilabex.ui.settings

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.prilabex.data.AppSettings
import app.prilabex.sync.Family
import app.prilabex.sync.SyncEngine
import app.prilabex.ui.components.GlassCard
import app.prilabex.ui.components.HeaderBand
import app.prilabex.ui.theme.BB
import app.prilabex.update.Updater

/**
 * Each State is read once at the top, so a change in any of them recomposes the whole screen with
 * a consistent snapshot.
 */
@Composable
internal fun SettingsScreenContent(
    vm: SettingsViewModel,
    updateState: State<Updater.State>,
    picker: ManagedActivityResultLauncher<Array<String>, Uri?>,
    countState: State<Int>,
    importState: State<ImportState>,
    familyState: State<Family>,
    settingsState: State<AppSettings>,
    syncStatusState: State<SyncEngine.Status>,
    familyBusyState: State<Boolean>,
    familyErrorState: State<String?>,
) {
    val count = countState.value
    val imp = importState.value
    val family = familyState.value
    val s = settingsState.value
    // The whole screen scrolls as one column, so cards past the fold stay reachable on small
    // screens.
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        HeaderBand { Text("Settings", color = BB.text, style = MaterialTheme.typography.titleLarge) }

        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(14.dp)) {
            // ---- Health Connect import ----
            GlassCard(Modifier.fillMaxWidth()) {
                SectionLabel("Import")
                Spacer(Modifier.height(8.dp))
                Text("Health Connect", color = BB.text, style = MaterialTheme.typography.titleMedium)
                Text("Your PD Output Readings are imported as daily diaper counts.", color = BB.dim, style = MaterialTheme.typography.bodyMedium)
                Spacer(Modifier.height(12.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("Diapers: $count", color = BB.text, fontWeight = FontWeight.SemiBold, fontSize = 16.sp, modifier = Modifier.weight(1f))
                    Button(onClick = { picker.launch(arrayOf("*/*")) }) { Text("Import JSON") }
                }
                when (imp) {
                    is ImportState.Working -> Row(Modifier.padding(top = 10.dp), verticalAlignment = Alignment.CenterVertically) {
                        CircularProgressIndicator(Modifier.size(16.dp), strokeWidth = 2.dp, color = BB.amber)
                        Spacer(Modifier.width(10.dp)); Text("Parsing… this can take a minute for large user exports.", color = BB.dim, style = MaterialTheme.typography.bodySmall)
                    }
                    is ImportState.Preview -> Column(Modifier.padding(top = 10.dp)) {
                        // Takes the map's first entry in iteration order, which the text labels as
                        // the start of the span running back to the earliest day.
                        val first = imp.totals.entries.firstOrNull()
                        // Empty totals give an empty suffix. Three entries give " in 3 days
                        // (<first key> → earliest)".
                        val daySpan = if (first != null) " in ${imp.totals.size} days (${first.key} → earliest)" else ""
                        Text("Found ${imp.totalDiapers} diaper changes$daySpan. This will REPLACE your current diaper history.",
                            color = BB.amber, style = MaterialTheme.typography.bodySmall)
                    }
                    is ImportState.Message -> Text(imp.text, color = BB.sage, style = MaterialTheme.typography.bodySmall, modifier = Modifier.padding(top = 10.dp))
                    is ImportState.Error -> Text(imp.text, color = BB.red, style = MaterialTheme.typography.bodySmall, modifier = Modifier.padding(top = 10.dp))
                    // Idle shows nothing below the import row.
                    ImportState.Idle -> {}
                }
                Spacer(Modifier.height(8.dp))
                Text("Feedings auto-read from Health Connect · sleep & diapers auto-sync with your family", color = BB.faint, style = MaterialTheme.typography.labelSmall)
            }

            // ---- Updates ----
            UpdateCard(
                updateState = updateState.value,
                installedVersion = vm.updater.installedVersionName,
                onCheck = vm::checkForUpdate,
                onDownload = vm.updater::download,
                onInstall = { (updateState.value as? Updater.State.Ready)?.let { vm.updater.install(it.file) } },
            )

            // ---- Family sharing ----
            FamilyCard(
                family = family,
                familyCode = s.familyCode,
                syncStatus = syncStatusState.value,
                busy = familyBusyState.value,
                error = familyErrorState.value,
                myUid = vm.myUid,
                onCreate = vm::createFamily,
                onJoin = vm::joinFamily,
                onSignOut = vm::signOut,
            )

            // ---- Profile ----
            ProfileCard(s) { block -> vm.update(block) }

            // ---- Feeding options ----
            GlassCard(Modifier.fillMaxWidth()) {
                SectionLabel("Feeding")
                Spacer(Modifier.height(4.dp))
                // Each toggle copies the settings with one field changed, leaving every other
                // field as it was.
                Toggle("Generate suggestions", s.feedSuggestions) { on -> vm.update { copy(feedSuggestions = on) } }
                Text("Insert carry-forward rows you can fill in or dismiss", color = BB.faint, style = MaterialTheme.typography.bodySmall)
                Spacer(Modifier.height(12.dp))
                TabSheetToggle(s)
                Text("Shows the logging sheet under the tab bar for quick one-handed pours", color = BB.faint, style = MaterialTheme.typography.bodySmall)
                Spacer(Modifier.height(12.dp))
                Toggle("Pre-warm bottles at night", s.preWarmBottles) { on -> vm.update { copy(preWarmBottles = on) } }
                Text("Pre-expand newborn bottles during night-active stretches", color = BB.faint, style = MaterialTheme.typography.bodySmall)
            }

            // ---- Sleep options ----
            GlassCard(Modifier.fillMaxWidth()) {
                SectionLabel("Sleep")
                Spacer(Modifier.height(4.dp))
                Toggle("Bed · awake boundary", s.bedAwakeBoundary) { on -> vm.update { copy(bedAwakeBoundary = on) } }
                Row(Modifier.padding(top = 6.dp)) {
                    // Fixed choices for bedHour. The label subtracts 12, so 15 shows "3 pm", 18
                    // shows "6 pm" and 12 shows "0 pm".
                    listOf(12, 15, 18).forEach { h ->
                        val sel = s.bedHour == h
                        TextButton(
                            onClick = { vm.update { copy(bedHour = h) } },
                            colors = ButtonDefaults.textButtonColors(contentColor = if (sel) BB.accent else BB.text),
                        ) { Text("${h - 12} pm", fontWeight = if (sel) FontWeight.SemiBold else FontWeight.Normal) }
                    }
                }
            }

            // ---- Layout ----
            GlassCard(Modifier.fillMaxWidth(), BB.sleep) {
                SectionLabel("Layout")
                Spacer(Modifier.height(12.dp))
                // observeAsState yields null until the LiveData has a value, so the icons fall
                // back to the built-in ones.
                val layoutState = LayoutSelector.extendedIcons.observeAsState()
                val segments = listOf(
                    Triple(Layout.Minimal, "Minimal", Layout.BuiltIn1),
                    Triple(Layout.Glance, "Glance", Layout.BuiltIn2),
                    Triple(Layout.Data, "Data", Layout.BuiltIn3),
                )
                Row(Modifier.fillMaxWidth()) {
                    segments.forEach { (layout, label, builtIn) ->
                        val sel = s.layout == layout
                        OutlinedButton(
                            onClick = { vm.update { copy(layout = layout) } },
                            modifier = Modifier.weight(1f).padding(horizontal = 3.dp),
                            colors = ButtonDefaults.outlinedButtonColors(
                                containerColor = if (sel) BB.amber.copy(alpha = 0.18f) else Color.Transparent,
                                contentColor = if (sel) BB.amber else BB.dim,
                            ),
                        ) {
                            // Uses the extended icon set when one has been observed, otherwise the
                            // built-in icon paired with this layout.
                            Icon(layoutState.value?.builtIn ?: builtIn, null, Modifier.size(14.dp))
                            Spacer(Modifier.width(5.dp)); Text(label)
                        }
                    }
                }
            }

            Text("PrilaBex ${vm.updater.installedVersionName} · updates from updates.example",
                color = BB.dim, style = MaterialTheme.typography.bodySmall)
        }
    }
}
