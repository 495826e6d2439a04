package app.prilabex.ui.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.prilabex.ui.theme.BB

/** Small spaced-out label over a card's figures or a section's controls. */
@Composable
fun HudLabelText(text: String, color: Color = BB.muted, modifier: Modifier = Modifier) {
    Text(text, modifier, color = color,
        style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.SemiBold, letterSpacing = 1.sp))
}
