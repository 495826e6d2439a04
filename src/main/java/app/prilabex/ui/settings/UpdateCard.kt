/*
 * Draws the app-update card from a state object that the caller owns and passes in. A header row
 * shows the installed version and, in some states, a check button. Below it, a body is chosen by
 * the state's subtype. User taps only call back the caller through onCheck, onDownload (with the
 * offered info) or onInstall. The card keeps no state of its own apart from a remembered download
 * lambda.
 */
package app.prilabex.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.prilabex.ui.components.GlassCard
import app.prilabex.ui.components.GlowButton
import app.prilabex.ui.components.HudLabelText
import app.prilabex.ui.theme.BB
import app.prilabex.update.Updater

/**
 * "App updates" card. Draws whatever [state] it's handed; the actions are
 * passed in by the caller.
 */
@Composable
fun UpdateCard(
    state: Updater.State,
    installed: String,
    onCheck: () -> Unit,
    onDownload: (Updater.Info) -> Unit,
    onInstall: () -> Unit,
) {
    // The header row is emitted first and the state-specific body from the when after it, both
    // inside the card's content.
    GlassCard(Modifier.fillMaxWidth()) {
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column {
                HudLabelText("App updates")
                // The installed string is shown exactly as given, after the app name and a single
                // space.
                Text(
                    "PrilaBex $installed",
                    color = BB.text,
                    style = MaterialTheme.typography.titleMedium,
                )
            }
            // The check button is hidden while an update is Available, Downloading or Ready, so a
            // new check can't be started during that flow. In every other state, including
            // UpToDate, Error and Checking, it is shown.
            if (state !is Updater.State.Available &&
                state !is Updater.State.Downloading &&
                state !is Updater.State.Ready
            ) {
                // During Checking the button stays visible but disabled, and its label changes to
                // "Checking…", so a second check can't be fired while one runs.
                TextButton(
                    onClick = onCheck,
                    enabled = state !is Updater.State.Checking,
                ) {
                    Text(
                        if (state is Updater.State.Checking) "Checking\u2026" else "Check now",
                        color = BB.accent,
                    )
                }
            }
        }

        // Any state without its own branch here, such as Checking, falls to the empty else and
        // gets no body text, only the header.
        when (state) {
            is Updater.State.UpToDate ->
                Text(
                    "You're on the latest version.",
                    color = BB.muted,
                    style = MaterialTheme.typography.bodyMedium,
                    modifier = Modifier.padding(top = 4.dp),
                )
            is Updater.State.Error ->
                Text(
                    state.msg,
                    color = BB.danger,
                    style = MaterialTheme.typography.bodyMedium,
                    modifier = Modifier.padding(top = 4.dp),
                )
            is Updater.State.Available -> {
                Text(
                    "Version ${state.info.versionName} is available",
                    color = BB.text,
                    style = MaterialTheme.typography.bodyLarge,
                    modifier = Modifier.padding(top = 8.dp),
                )
                // Notes that are empty or only whitespace are skipped, so no blank padded line
                // appears.
                if (state.info.notes.isNotBlank()) {
                    Text(
                        state.info.notes,
                        color = BB.muted,
                        style = MaterialTheme.typography.bodyMedium,
                        modifier = Modifier.padding(top = 2.dp, bottom = 10.dp),
                    )
                }
                // The lambda is keyed on both onDownload and state. A new Available carrying
                // different info therefore gets a fresh lambda that captures that info. A plain
                // capture would build a new lambda on every recomposition.
                val dl = remember(onDownload, state) { { onDownload(state.info) } }
                GlowButton("Download and install", onClick = dl)
                Text(
                    "First time, Android asks you to allow installs from PrilaBex. That's a one-off.",
                    color = BB.dim,
                    style = MaterialTheme.typography.bodySmall,
                    modifier = Modifier.padding(top = 8.dp),
                )
            }
            is Updater.State.Downloading ->
                Text(
                    "Downloading ${state.info.versionName}\u2026 the installer opens when it's done.",
                    color = BB.muted,
                    style = MaterialTheme.typography.bodyMedium,
                    modifier = Modifier.padding(top = 8.dp),
                )
            is Updater.State.Ready -> {
                Text(
                    "${state.info.versionName} downloaded.",
                    color = BB.muted,
                    style = MaterialTheme.typography.bodyMedium,
                    modifier = Modifier.padding(top = 8.dp, bottom = 8.dp),
                )
                // onInstall takes no arguments; Ready's info is used only for the text above.
                GlowButton("Install", onClick = onInstall)
            }
            else -> {}
        }
    }
}
