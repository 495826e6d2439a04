package app.prilabex.ui.components

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.prilabex.ui.theme.BB

/** Filled button with a coloured glow; the glow goes while it is disabled. */
@Composable
fun GlowButton(text: String, onClick: () -> Unit, enabled: Boolean = true, color: Color = BB.accent) {
    val shape = RoundedCornerShape(14.dp)
    Button(
        onClick,
        Modifier.shadow(if (enabled) 8.dp else 0.dp, shape, ambientColor = color, spotColor = color),
        enabled = enabled,
        shape = shape,
        colors = ButtonDefaults.buttonColors(containerColor = color, contentColor = BB.onAccent),
    ) { Text(text, style = MaterialTheme.typography.labelLarge) }
}
