package app.prilabex.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * A complete set of theme colours, light or dark.
 */
internal data class Palette(
    val isDark: Boolean,

    // — Backgrounds & cards —
    val Bg: Color,
    val Surface: Color,
    val Card: Color,
    val Line: Color,
    val Line2: Color,

    // — Text hierarchy —
    val Text: Color,
    val Muted: Color,
    val Dim: Color,

    // — Primary accent —
    val Accent: Color,
    val AccentDeep: Color,
    val AccentSoft: Color,

    // — Header & on-colours —
    val HeaderTop: Color,
    val HeaderBottom: Color,
    val OnHeader: Color,
    val OnAccent: Color,

    // — Functional / destructive —
    val Danger: Color,
    val DangerSoft: Color,

    // — Per-domain colours —
    // Each domain has a main colour and a softer `FooSoft` variant.
    val Feed: Color,    val FeedSoft: Color,
    val Nappy: Color,   val NappySoft: Color,
    val Sleep: Color,   val SleepSoft: Color,
    val Pump: Color,    val PumpSoft: Color,
    val Growth: Color,  val GrowthSoft: Color,
    val Health: Color,  val HealthSoft: Color,
)
