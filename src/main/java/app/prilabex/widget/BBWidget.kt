package app.prilabex.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.appwidget.cornerRadius
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Column
import androidx.glance.layout.padding
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider

/**
 * All colors are opaque ARGB (alpha FF). Void is white despite its name.
 */
private val Void      = Color(0xFFFFFFFF)
private val Ink       = Color(0xFF22202A)
private val Muted     = Color(0xFF7D7887)
private val Gold      = Color(0xFFB8690A)
private val Cyan      = Color(0xFF1B7FC9)
private val Mint      = Color(0xFF1E8E5E)

@Composable
private fun Cell(label: String, big: String, small: String, color: Color, modifier: GlanceModifier) {
    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        Text(label, style = TextStyle(color = ColorProvider(color), fontSize = 9.sp, fontWeight = FontWeight.Bold))
        Text(big,   style = TextStyle(color = ColorProvider(Ink),   fontSize = 15.sp, fontWeight = FontWeight.Bold))
        Text(small, style = TextStyle(color = ColorProvider(Muted), fontSize = 11.sp))
    }
}

@Composable
private fun Btn(text: String, color: Color, modifier: GlanceModifier) {
    // The caller's modifier is applied first. Padding comes after background, so the fill and
    // rounded corners cover the padding.
    Column(
        modifier = modifier
            .background(color).cornerRadius(14.dp)
            .padding(vertical = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The text is always white, so the button color must contrast with white.
        Text(text, style = TextStyle(color = ColorProvider(Color(0xFFFFFFFF)), fontSize = 11.sp, fontWeight = FontWeight.Bold))
    }
}
