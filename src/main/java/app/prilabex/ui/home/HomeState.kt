/*
 * Immutable snapshot of settings, the latest feed, nappy and sleep events, the open events,
 * today's and recent lists and a prediction. The getters below recompute today's totals from these
 * lists on every read.
 */
package app.prilabex.ui.home

import app.prilabex.data.AppSettings
import app.prilabex.data.Event
import app.prilabex.data.EventType
import app.prilabex.domain.Prediction

data class HomeState(
    val settings: AppSettings = AppSettings(),
    val lastFeed: Event? = null,
    val lastNappy: Event? = null,
    val lastSleep: Event? = null,
    /** Currently-open events. */
    val running: List<Event> = emptyList(),
    val today: List<Event> = emptyList(),
    val recent: List<Event> = emptyList(),
    val prediction: Prediction = Prediction(),
    val loaded: Boolean = false,
) {
    val runningSleep: Event? get() = running.firstOrNull { it.type == EventType.SLEEP }
    /**
     * A feed with no amount adds 0 ml.
     */
    val todayMl: Double get() = today.filter { it.type.isFeed }.sumOf { it.amountMl ?: 0.0 }
    val todayFeeds: Int get() = today.count { it.type.isFeed }
    val todayNappies: Int get() = today.count { it.type == EventType.NAPPY }
    /**
     * Only finished sleeps count. Each duration is floored to whole minutes, so a 90-second sleep
     * adds 1.
     */
    val todaySleepMin: Long get() = today.filter { it.type == EventType.SLEEP && it.endAt != null }
        .sumOf { (it.endAt!! - it.startAt) / 60000 }
    /**
     * Uses the predicted usual amount first, then the last feed's amount truncated (95.7 becomes
     * 95), and finally 120.
     */
    val quickMl: Int get() = prediction.usualAmountMl ?: lastFeed?.amountMl?.toInt() ?: 120
}
