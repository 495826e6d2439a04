/*
 * Builds the scrollable settings page from a view model and a set of Compose states, stacking
 * cards for import, updates, family sharing, profile, name, sleep, alerts and appearance in one
 * column. Reading a state's value during composition makes this composable recompose when that
 * state changes. User actions go back to the view model or its updater through method references
 * and lambdas. The file picker launcher and the import-related states are passed straight to the
 * import section, so that section reads them itself.
 */
package app.prilabex.ui.settings

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.prilabex.data.AppSettings
import app.prilabex.sync.Family
import app.prilabex.sync.SyncEngine
import app.prilabex.ui.components.GlassCard
import app.prilabex.ui.components.HeaderBand
import app.prilabex.ui.theme.BB
import app.prilabex.update.Updater

@Composable
internal fun SettingsScreenContent(
    vm: SettingsViewModel,
    updateState: State<Updater.State>,
    picker: ManagedActivityResultLauncher<Array<String>, Uri?>,
    countState: State<Int>,
    importState: State<ImportState>,
    familyState: State<Family?>,
    settingsState: State<AppSettings>,
    syncStatusState: State<SyncEngine.Status>,
    familyBusyState: State<Boolean>,
    familyErrorState: State<String?>,
) {
    // Each value is read once per composition, and the cards below get these plain snapshots
    // rather than the state holders.
    val count = countState.value
    val imp = importState.value
    val family = familyState.value
    val s = settingsState.value
    // The remembered scroll state keeps the offset across recompositions, and the header is inside
    // the scrolling column, so it scrolls away with the cards.
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        // The header band is the first child of the scrolling column, above the padded block of
        // cards.
        HeaderBand { Text("Settings", color = BB.text, style = MaterialTheme.typography.titleLarge) }

        // Cards get 16 dp of outer padding and a 14 dp gap between them. The install callback
        // re-reads the update state when pressed and does nothing unless it is Ready, in which
        // case it hands that state's file to the updater. The name, sleep and appearance sections
        // each return a function that is then called with the card's content receiver.
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(14.dp)) {
            // ---- Import from the old app ----
            GlassCard(Modifier.fillMaxWidth()) { importSection(picker, countState, importState) }

            // ---- Updates ----
            UpdateCard(
                state = updateState.value,
                installed = vm.updater.installedVersionName,
                onCheck = vm::checkUpdates,
                onDownload = vm.updater::download,
                onInstall = { (updateState.value as? Updater.State.Ready)?.let { vm.updater.install(it.file) } },
            )

            // ---- Family sharing ----
            FamilyCard(
                family = family,
                familyCode = s.familyCode,
                sync = syncStatusState.value,
                busy = familyBusyState.value,
                error = familyErrorState.value,
                myUid = vm.myUid,
                onCreate = vm::createFamily,
                onJoin = vm::joinFamily,
                onLeave = vm::leaveFamily,
            )

            // ---- Profile ----
            ProfileCard(s) { block -> vm.update(block) }

            // ---- You ----
            GlassCard(Modifier.fillMaxWidth()) { YourNameSection(vm, settingsState)(this) }

            // ---- Sleep options ----
            GlassCard(Modifier.fillMaxWidth()) { NightSleepSection(vm, settingsState)(this) }

            // ---- Alerts ----
            AlertsCard(s) { block -> vm.update(block) }

            // ---- Appearance ----
            GlassCard(Modifier.fillMaxWidth(), BB.sleep) { AppearanceSection(vm, settingsState)(this) }

            // The footer shows the same installed version name that is also passed to the update
            // card.
            Text("PrilaBex ${vm.updater.installedVersionName} · updates from updates.example",
                color = BB.dim, style = MaterialTheme.typography.bodySmall)
        }
    }
}
