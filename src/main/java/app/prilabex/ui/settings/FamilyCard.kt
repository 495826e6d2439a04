/*
 * Renders a settings card that either offers to create or join a family or, once a family code
 * exists, shows the invite code, sync state, members and a leave action. The branch depends only
 * on whether familyCode is empty, not on family being null, so a known code whose family has not
 * arrived yet shows "Loading…" under Members. Every action goes up through a callback, and the
 * typed join code is the only local state. The busy flag disables create, join and leave alike,
 * and the error line shows under either branch.
 */
package app.prilabex.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.prilabex.sync.Family
import app.prilabex.sync.SyncEngine
import app.prilabex.ui.Fmt
import app.prilabex.ui.components.GlassCard
import app.prilabex.ui.components.GlowButton
import app.prilabex.ui.components.HudLabelText
import app.prilabex.ui.theme.BB
import app.prilabex.ui.theme.hudNumber

@Composable
fun FamilyCard(
    family: Family?,
    familyCode: String,
    sync: SyncEngine.Status,
    busy: Boolean,
    error: String?,
    myUid: String?,
    onCreate: () -> Unit,
    onJoin: (String) -> Unit,
    onLeave: () -> Unit,
) {
    GlassCard(Modifier.fillMaxWidth(), accent = BB.growth) {
        HudLabelText("Family · two phones, one record")
        if (familyCode.isEmpty()) {
            Text("Create a family on the first phone, then join it from the second with the code it shows.",
                color = BB.muted, style = MaterialTheme.typography.bodyMedium, modifier = Modifier.padding(vertical = 6.dp))
            GlowButton(if (busy) "Working…" else "Create family", onClick = onCreate, enabled = !busy, color = BB.growth)
            // Remembered inside the empty-code branch, so it is dropped when that branch leaves
            // composition and starts again as "" if the code is later cleared.
            var joinCode by remember { mutableStateOf("") }
            Row(Modifier.fillMaxWidth().padding(top = 10.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                // Upper-casing runs before the cut, so pasting "abc1234" leaves "ABC123".
                OutlinedTextField(
                    // Invite codes are six characters, kept upper-case
                    joinCode, { joinCode = it.uppercase().take(6) },
                    label = { Text("Invite code") },
                    singleLine = true, modifier = Modifier.weight(1f),
                    keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Characters),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedBorderColor = BB.growth, unfocusedBorderColor = BB.line2,
                        focusedLabelColor = BB.growth, unfocusedLabelColor = BB.muted, cursorColor = BB.growth),
                )
                // Join needs exactly six characters and not busy; the label colour follows length
                // only, so a full code keeps the growth colour while the button is disabled by
                // busy.
                TextButton(onClick = { onJoin(joinCode) }, enabled = joinCode.length == 6 && !busy,
                    modifier = Modifier.padding(top = 6.dp),
                    content = { Text("Join", color = if (joinCode.length == 6) BB.growth else BB.dim) })
            }
        } else {
            Row(Modifier.fillMaxWidth().padding(vertical = 6.dp),
                horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
                Column {
                    HudLabelText("Invite code")
                    // chunked(3) splits "ABC123" into "ABC 123"; a length not divisible by three
                    // leaves a shorter last group.
                    Text(
                        familyCode.chunked(3).joinToString(" "),
                        style = hudNumber.copy(color = BB.growth, fontSize = 24.sp, letterSpacing = 3.sp),
                    )
                }
                Column(horizontalAlignment = Alignment.End) {
                    HudLabelText("Sync")
                    // One label and colour for each of the four statuses: On with pending 0 shows
                    // "up to date" in the sleep colour, while pending 3 shows "3 to send" in the
                    // feed colour.
                    val (label, color) = when (sync) {
                        is SyncEngine.Status.Off -> "off" to BB.dim
                        is SyncEngine.Status.Connecting -> "connecting" to BB.feed
                        is SyncEngine.Status.On -> (if (sync.pending == 0) "up to date" else "${sync.pending} to send") to
                            (if (sync.pending == 0) BB.sleep else BB.feed)
                        is SyncEngine.Status.Error -> "problem" to BB.danger
                    }
                    Text(label, color = color, style = MaterialTheme.typography.labelLarge)
                }
            }
            // The short label above only says "problem", so the status's own message is added here
            // for the Error case alone.
            if (sync is SyncEngine.Status.Error) {
                Text(sync.msg, color = BB.danger, style = MaterialTheme.typography.bodySmall)
            }
            HudLabelText("Members", modifier = Modifier.padding(top = 6.dp))
            if (family == null) Text("Loading…", color = BB.muted, style = MaterialTheme.typography.bodySmall)
            // The safe calls render no rows while family is null, which the line above covers with
            // "Loading…".
            family?.members?.forEach { member ->
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
                    // The suffix marks only the member whose uid equals myUid.
                    Text(member.name + if (member.uid == myUid) " (this phone)" else "", style = MaterialTheme.typography.bodyMedium)
                    val joined = "joined " + Fmt.dayShort(Fmt.date(member.joinedAt))
                    Text(joined, color = BB.dim, style = MaterialTheme.typography.bodySmall)
                }
            }
            TextButton(onClick = onLeave, enabled = !busy,
                content = { Text("Leave family", color = BB.muted) })
        }
        // Sits outside both branches, so a failed create, join or leave is shown whichever state
        // the card is in.
        if (error != null) Text(error, color = BB.danger, style = MaterialTheme.typography.bodySmall)
    }
}
