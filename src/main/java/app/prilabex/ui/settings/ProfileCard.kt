/*
 * Renders the baby profile settings card with a tappable avatar that opens the system photo
 * picker, a Field for the name, the birth date with a date-picker dialog, and two chips for the
 * growth reference. Every edit is passed to onChange as a transform of AppSettings, so the caller
 * applies it to whatever settings are current. A picked image is copied to a fixed file, and its
 * stored path gets a fresh millisecond suffix so that rememberProfileBitmap's produceState key
 * changes and the avatar reloads. The birth date is shown to the picker as UTC midnight and saved
 * back as midnight in the device zone.
 */
package app.prilabex.ui.settings

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.DateRange
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.prilabex.data.AppSettings
import app.prilabex.ui.Fmt
import app.prilabex.ui.components.Chip
import app.prilabex.ui.components.GlassCard
import app.prilabex.ui.components.HudLabelText
import app.prilabex.ui.theme.BB
import java.io.File
import java.io.FileOutputStream
import java.time.Instant
import java.time.ZoneId
import java.time.ZoneOffset
import kotlin.math.max
import kotlin.math.min

/**
 * Loads the saved profile photo, downsampled for the small avatar. The stored path may carry a
 * "?timestamp" suffix that only serves to change the key, so it is stripped before decoding.
 */
@Composable
fun rememberProfileBitmap(path: String): ImageBitmap? =
    produceState<ImageBitmap?>(null, path) {
        // An empty path gives null without touching the file system, and any exception thrown
        // while decoding also becomes null through getOrNull, so a broken file just shows the
        // initial instead.
        value = if (path.isEmpty()) null else runCatching {
            val filePath = path.substringBefore('?')
            val file = File(filePath)
            // A path whose file no longer exists returns null from the runCatching block rather
            // than failing.
            if (!file.exists()) return@runCatching null
            // This first pass reads only the image dimensions into bounds, and decodeFile
            // allocates no pixels here.
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(filePath, bounds)
            // The avatar is shown at 72dp; sample down to roughly 256px on the short edge.
            val sampleSize = max(1, min(bounds.outWidth, bounds.outHeight) / 256)
            // For a 3000x4000 photo, 3000/256 gives 11, and the decoder rounds that down to 8, so
            // the bitmap is 375x500. Short edges under 512px, or failed bounds of -1, give 1.
            val options = BitmapFactory.Options().apply { inSampleSize = sampleSize }
            // The decode can still return null for unreadable data, which leaves the avatar empty.
            BitmapFactory.decodeFile(filePath, options)?.asImageBitmap()
        }.getOrNull()
    }.value

/** Copies the picked image into app storage and returns its absolute path, or null on failure. */
fun savePhoto(ctx: Context, uri: Uri): String? = runCatching {
    // Every pick overwrites the same file name, which is why the caller appends a timestamp to the
    // saved path.
    val file = File(ctx.filesDir, "profile.jpg")
    // If openInputStream returns null, the !! throws and runCatching turns that into a null
    // result. The use blocks close both streams even when the copy fails.
    ctx.contentResolver.openInputStream(uri)!!.use { input ->
        FileOutputStream(file).use { output -> input.copyTo(output) }
    }
    file.absolutePath
}.getOrNull()

@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun ProfileCard(
    s: AppSettings,
    onChange: ((AppSettings) -> AppSettings) -> Unit,
) {
    val ctx = LocalContext.current
    val photo = rememberProfileBitmap(s.photoPath)
    // The picker gives null when the user cancels, and a failed copy also yields null, so in both
    // cases the settings stay unchanged.
    val pick = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        if (uri != null) savePhoto(ctx, uri)?.let { path -> onChange { it.copy(photoPath = "$path?${System.currentTimeMillis()}") } }
    }
    // This controls whether the dialog is open, and it is reset to false on confirm, on cancel and
    // on dismissing the dialog.
    var showDate by remember { mutableStateOf(false) }
    GlassCard(Modifier.fillMaxWidth()) {
        HudLabelText("Baby")
        Row(
            Modifier.fillMaxWidth().padding(top = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                Modifier.size(72.dp).clip(CircleShape).background(BB.accentSoft)
                    .clickable { pick.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)) },
                contentAlignment = Alignment.Center,
            ) {
                // ContentScale.Crop fills the whole circle. Without a photo the first letter of
                // the name is shown, and an empty name shows nothing.
                if (photo != null) Image(photo, "Profile photo", Modifier.size(72.dp), contentScale = ContentScale.Crop)
                else Text(s.babyName.take(1).uppercase(), style = MaterialTheme.typography.headlineMedium, color = BB.accentDeep)
            }
            Column(Modifier.weight(1f)) {
                Field("Name", s.babyName) { v -> onChange { it.copy(babyName = v) } }
                Text(
                    if (photo == null) "Tap the circle to add a photo" else "Tap the photo to change it",
                    Modifier.padding(top = 4.dp), color = BB.muted, style = MaterialTheme.typography.bodySmall,
                )
            }
        }
        Row(Modifier.fillMaxWidth().padding(top = 12.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            Column {
                HudLabelText("Born")
                Text("${Fmt.dayLong(Fmt.date(s.babyBornAt))} · ${Fmt.age(s.babyBornAt)}", color = BB.text, style = MaterialTheme.typography.bodyLarge)
            }
            TextButton({ showDate = true }) { Icon(Icons.Outlined.DateRange, null) }
        }
        HudLabelText("Growth reference", modifier = Modifier.padding(top = 10.dp))
        FlowRow(Modifier.padding(top = 4.dp), horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            // babySex is compared as lowercase strings, so any other stored value leaves neither
            // chip selected.
            Chip("Girl", s.babySex == "girl") { onChange { it.copy(babySex = "girl") } }
            Chip("Boy", s.babySex == "boy") { onChange { it.copy(babySex = "boy") } }
        }
    }
    if (showDate) {
        // DatePicker works in UTC millis, so the stored day is converted to UTC midnight to keep
        // the shown day the same. Because the state is remembered inside the if, it is rebuilt
        // from the current babyBornAt each time the dialog opens.
        val st = rememberDatePickerState(initialSelectedDateMillis = Fmt.date(s.babyBornAt).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli())
        DatePickerDialog(
            { showDate = false },
            confirmButton = {
                TextButton({
                    // A null selection means no day was chosen, and the dialog closes without any
                    // change.
                    st.selectedDateMillis?.let { ms ->
                        val date = Instant.ofEpochMilli(ms).atZone(ZoneOffset.UTC).toLocalDate()
                        // The UTC day is re-anchored to midnight in the device zone, so in a UTC+2
                        // zone the saved millis are two hours before that day's UTC midnight.
                        onChange { it.copy(babyBornAt = date.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()) }
                    }
                    showDate = false
                }) { Text("OK") }
            },
            dismissButton = { TextButton({ showDate = false }) { Text("Cancel") } },
        ) { DatePicker(st) }
    }
}
