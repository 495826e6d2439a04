/*
 * Defines the full set of theme colours as one immutable data class and builds two complete
 * instances, LightPalette and DarkPalette, that fill every field. All three are internal, so they
 * are visible only inside this module; accessors such as BB read whichever instance is currently
 * selected.
 */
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

/**
 * Colours are 0xAARRGGBB longs with alpha FF, so every token is fully opaque. Surface and Card
 * share the same white, and OnHeader and OnAccent are both white.
 */
internal val LightPalette = Palette(
    isDark = false,
    Bg = Color(0xFFF6F4FB), Surface = Color(0xFFFFFFFF), Card = Color(0xFFFFFFFF),
    Line = Color(0xFFE6E2EE), Line2 = Color(0xFFD5D0E0),
    Text = Color(0xFF1C1A24), Muted = Color(0xFF6B6779), Dim = Color(0xFF9A96A6),
    Accent = Color(0xFF6C5CE7), AccentDeep = Color(0xFF4B3CC4), AccentSoft = Color(0xFFE7E3FD),
    HeaderTop = Color(0xFF7B6CF0), HeaderBottom = Color(0xFF5A4BD6),
    OnHeader = Color(0xFFFFFFFF), OnAccent = Color(0xFFFFFFFF),
    Danger = Color(0xFFD64545), DangerSoft = Color(0xFFFBE3E3),
    Feed = Color(0xFFE07A3A),   FeedSoft = Color(0xFFFCEBDD),
    Nappy = Color(0xFF23958F),  NappySoft = Color(0xFFDAF2F0),
    Sleep = Color(0xFF5B6CE0),  SleepSoft = Color(0xFFE2E6FB),
    Pump = Color(0xFFC2569B),   PumpSoft = Color(0xFFF7E0EE),
    Growth = Color(0xFF3E9D5A), GrowthSoft = Color(0xFFDFF1E4),
    Health = Color(0xFFD9534F), HealthSoft = Color(0xFFFBE2E1),
)

/**
 * isDark = true is what BB.isDark() reports while this palette is selected. Unlike the light set,
 * AccentDeep is lighter than Accent. OnAccent reuses the Bg value and OnHeader reuses Text, so
 * changing Bg or Text here does not move them.
 */
internal val DarkPalette = Palette(
    isDark = true,
    Bg = Color(0xFF0E0D14), Surface = Color(0xFF17161F), Card = Color(0xFF1E1C28),
    Line = Color(0xFF2A2836), Line2 = Color(0xFF373446),
    Text = Color(0xFFECEAF4), Muted = Color(0xFFA19DB0), Dim = Color(0xFF6F6B80),
    Accent = Color(0xFF9D90FF), AccentDeep = Color(0xFFC4BCFF), AccentSoft = Color(0xFF2A2550),
    HeaderTop = Color(0xFF2A2452), HeaderBottom = Color(0xFF17142E),
    OnHeader = Color(0xFFECEAF4), OnAccent = Color(0xFF0E0D14),
    Danger = Color(0xFFFF6B6B), DangerSoft = Color(0xFF3A1C20),
    Feed = Color(0xFFFFA56B),   FeedSoft = Color(0xFF3A2618),
    Nappy = Color(0xFF4FD1C5),  NappySoft = Color(0xFF143533),
    Sleep = Color(0xFF8C9BFF),  SleepSoft = Color(0xFF1F2545),
    Pump = Color(0xFFF08AC8),   PumpSoft = Color(0xFF3A1C30),
    Growth = Color(0xFF6ED48C), GrowthSoft = Color(0xFF18331F),
    Health = Color(0xFFFF7A75), HealthSoft = Color(0xFF3A1E1D),
)
