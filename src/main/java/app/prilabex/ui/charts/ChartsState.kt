/*
 * Holds the chart data for one seven-day window that begins at weekStart. Every list starts empty
 * and the settings start at their defaults.
 */
package app.prilabex.ui.charts

import app.prilabex.data.AppSettings
import app.prilabex.data.Event

import java.time.LocalDate

data class ChartsState(
  val weekStart: LocalDate,
  val days: List<DayStat> = emptyList(),
  val week: List<Event> = emptyList(),
  val nights: List<DayStat> = emptyList(),
  val growth: List<Event> = emptyList(),
  val settings: AppSettings = AppSettings(),
) {
  val weekEnd: LocalDate get() = weekStart.plusDays(6)
  /**
   * The check includes both ends of the week and uses today's date in the system zone.
   */
  val isThisWeek: Boolean get() =
    !LocalDate.now().isBefore(weekStart) && !LocalDate.now().isAfter(weekEnd)
}
