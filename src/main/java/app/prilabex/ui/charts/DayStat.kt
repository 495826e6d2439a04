/*
 * Holds one date's feed, sleep and nappy totals for the charts.
 */
package app.prilabex.ui.charts

import java.time.LocalDate

data class DayStat(
    val date: LocalDate,
    val ml: Int,
    val feeds: Int,
    val sleepMin: Int,
    val nappies: Int,
    val longestNightMin: Int,
)
