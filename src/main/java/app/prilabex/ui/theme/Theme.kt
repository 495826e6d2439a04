package app.prilabex.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.prilabex.R
import java.time.LocalTime

/**
 * The palette BB reads, selected by [PrilaBexTheme]. A snapshot state, so everything that read a
 * BB colour recomposes (or redraws) when the theme switches.
 */
internal var palette: Palette by mutableStateOf(LightPalette)
    private set

private val Jakarta = FontFamily(Font(R.font.jakarta))

/** Figures (totals, averages, codes); callers copy it with their colour and size. */
val hudNumber = TextStyle(fontFamily = Jakarta, fontWeight = FontWeight.SemiBold, fontSize = 22.sp, fontFeatureSettings = "tnum")

private val Type = Typography().run {
    Typography(
        displayLarge = displayLarge.copy(fontFamily = Jakarta), displayMedium = displayMedium.copy(fontFamily = Jakarta),
        displaySmall = displaySmall.copy(fontFamily = Jakarta), headlineLarge = headlineLarge.copy(fontFamily = Jakarta),
        headlineMedium = headlineMedium.copy(fontFamily = Jakarta), headlineSmall = headlineSmall.copy(fontFamily = Jakarta),
        titleLarge = titleLarge.copy(fontFamily = Jakarta), titleMedium = titleMedium.copy(fontFamily = Jakarta),
        titleSmall = titleSmall.copy(fontFamily = Jakarta), bodyLarge = bodyLarge.copy(fontFamily = Jakarta),
        bodyMedium = bodyMedium.copy(fontFamily = Jakarta), bodySmall = bodySmall.copy(fontFamily = Jakarta),
        labelLarge = labelLarge.copy(fontFamily = Jakarta), labelMedium = labelMedium.copy(fontFamily = Jakarta),
        labelSmall = labelSmall.copy(fontFamily = Jakarta),
    )
}

/**
 * themeMode is "light", "dark", "system" (the device's night mode) or "schedule": dark from
 * dimStart:00 up to dimEnd:00, wrapping midnight when dimStart > dimEnd (21 → 6 is 21:00–05:59).
 * The hour is read when the theme composes.
 */
@Composable
fun PrilaBexTheme(themeMode: String, dimStart: Int, dimEnd: Int, content: @Composable () -> Unit) {
    val h = LocalTime.now().hour
    val dark = when (themeMode) {
        "light" -> false
        "dark" -> true
        "schedule" -> if (dimStart <= dimEnd) h >= dimStart && h < dimEnd else h >= dimStart || h < dimEnd
        else -> isSystemInDarkTheme()
    }
    // Set before the content composes, so the first frame already reads the chosen palette.
    val p = if (dark) DarkPalette else LightPalette
    palette = p
    val scheme = (if (dark) darkColorScheme() else lightColorScheme()).copy(
        primary = p.Accent, onPrimary = p.OnAccent, primaryContainer = p.AccentSoft, onPrimaryContainer = p.AccentDeep,
        background = p.Bg, onBackground = p.Text, surface = p.Surface, onSurface = p.Text,
        surfaceVariant = p.Card, onSurfaceVariant = p.Muted, outline = p.Line2, outlineVariant = p.Line, error = p.Danger,
    )
    MaterialTheme(colorScheme = scheme, typography = Type, content = content)
}
