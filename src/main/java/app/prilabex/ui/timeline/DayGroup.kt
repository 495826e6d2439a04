/*
 * Groups one calendar day's events and works out the daily totals each time a property is read, so
 * nothing is cached.
 */
package app.prilabex.ui.timeline

import app.prilabex.data.Event
import app.prilabex.data.EventType
import java.time.LocalDate

data class DayGroup(val date: LocalDate, val events: List<Event>) {
  /**
   * Feeds with a null amountMl count as 0, and the sum is truncated: 120.5 + 60.7 gives 181.
   */
  val ml: Int
    get() = events.filter { it.type.isFeed }.sumOf { it.amountMl ?: 0.0 }.toInt()

  val feeds: Int
    get() = events.count { it.type.isFeed }

  val nappies: Int
    get() = events.count { it.type == EventType.NAPPY }

  /**
   * Sleeps without endAt are skipped. Each span is divided by 60,000 with truncation, so 119,999
   * becomes 1.
   */
  val sleepMin: Long
    get() = events
        .filter { it.type == EventType.SLEEP && it.endAt != null }
        .sumOf { ((it.endAt!! - it.startAt) / 60_000) }

  val pumps: Int
    get() = events.count { it.type == EventType.PUMP }
}
