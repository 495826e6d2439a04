/*
 * Draws the top row of the header band from a HomeState, a sync status and a current time value.
 * The left column shows the baby's name above one meta line that joins age, short date and a sync
 * word. The right side shows a 40dp round profile photo, or a letter avatar when no bitmap is
 * available.
 */
package app.prilabex.ui.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.prilabex.sync.SyncEngine
import app.prilabex.ui.Fmt
import app.prilabex.ui.components.Avatar
import app.prilabex.ui.settings.rememberProfileBitmap
import app.prilabex.ui.theme.BB

/** Header band column content: parent row (left: baby name + meta, right: round photo/avatar). */
@Composable
internal fun ColumnScope.HeaderBandContent(state: HomeState, syncStatus: SyncEngine.Status, now: Long) {
  // SpaceBetween pushes the text column to the left edge and the photo to the right, and both are
  // centred vertically.
  Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
    Column {
      Text(state.settings.babyName, style = MaterialTheme.typography.headlineSmall, color = BB.onHeader)
      // A pending count of 0 shows "synced" and 3 shows "3 to send"; any status not matched here
      // falls through to "not paired".
      val sync = when (val s = syncStatus) {
        is SyncEngine.Status.On -> if (s.pending == 0) "synced" else "${s.pending} to send"
        is SyncEngine.Status.Connecting -> "connecting"
        is SyncEngine.Status.Error -> "sync problem"
        else -> "not paired"
      }
      val date = Fmt.dayShort(Fmt.date(now))
      // This reads like "age · date · synced", and the 0.85 alpha dims it below the name.
      Text("${Fmt.age(state.settings.babyBornAt, now)} · $date · $sync", style = MaterialTheme.typography.bodySmall, color = BB.onHeader.copy(alpha = 0.85f))
    }
    // Round photo; anything after '?' in the path is dropped before decoding.
    // Initial avatar when no bitmap is available.
    val bmp = rememberProfileBitmap(state.settings.photoPath.substringBefore('?'))
    if (bmp != null) {
      Image(bitmap = bmp, contentDescription = null, modifier = Modifier.size(40.dp).clip(CircleShape), contentScale = ContentScale.Crop)
    } else {
      // An empty name gives an empty initial, and the size 40 matches the 40dp photo.
      Avatar(state.settings.babyName.take(1).uppercase(), 40)
    }
  }
}
