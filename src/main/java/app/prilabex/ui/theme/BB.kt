/*
 * Exposes each field of Palette as a read-only property of one object, each with a custom getter
 * that re-reads `palette` on every access instead of caching a value. Whatever Palette `palette`
 * holds at the moment of the read decides the colour, so callers need no change when the selection
 * switches.
 */
package app.prilabex.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * BB — token accessors that read from the runtime-selected palette.
 *
 * Each property delegates to whichever [Palette] is currently selected, so
 * callers always get the colour of the active theme.
 */
object BB {
    /**
     * A function rather than a property, but it likewise reads `palette` at call time.
     */
    fun isDark(): Boolean             = palette.isDark

    // Backgrounds & cards
    val bg: Color                     get() = palette.Bg
    /**
     * Card and surface map to distinct Palette fields; they share a white in LightPalette and
     * differ only in DarkPalette.
     */
    val card: Color                   get() = palette.Card
    val surface: Color                get() = palette.Surface
    val line: Color                   get() = palette.Line
    val line2: Color                  get() = palette.Line2

    // Text hierarchy
    val dim: Color                    get() = palette.Dim
    val muted: Color                  get() = palette.Muted
    val text: Color                   get() = palette.Text

    // Primary accent
    val accent: Color                 get() = palette.Accent
    val accentDeep: Color             get() = palette.AccentDeep
    val accentSoft: Color             get() = palette.AccentSoft

    // Header colours
    val headerBottom: Color           get() = palette.HeaderBottom
    /**
     * Names are lower-camel forms of the Palette fields, so headerTop reads HeaderTop; the order
     * here differs from Palette's, which has no effect.
     */
    val headerTop: Color              get() = palette.HeaderTop
    val onHeader: Color               get() = palette.OnHeader

    // Accent-on-text contrast
    val onAccent: Color               get() = palette.OnAccent

    // Functional / destructive
    val danger: Color                 get() = palette.Danger
    val dangerSoft: Color             get() = palette.DangerSoft

    // Per-domain colours
    val feed: Color                   get() = palette.Feed
    /**
     * Each domain pairs a main colour with its Soft variant from the matching Palette field.
     */
    val feedSoft: Color               get() = palette.FeedSoft
    val nappy: Color                  get() = palette.Nappy
    val nappySoft: Color              get() = palette.NappySoft
    val sleep: Color                  get() = palette.Sleep
    val sleepSoft: Color              get() = palette.SleepSoft
    val pump: Color                   get() = palette.Pump
    val pumpSoft: Color               get() = palette.PumpSoft
    val growth: Color                 get() = palette.Growth
    val growthSoft: Color             get() = palette.GrowthSoft
    val health: Color                 get() = palette.Health
    val healthSoft: Color             get() = palette.HealthSoft
}
