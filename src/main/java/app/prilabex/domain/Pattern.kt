package app.prilabex.domain

import app.prilabex.data.Event
import app.prilabex.data.EventType
import app.prilabex.data.SleepKind
import java.time.Instant
import java.time.ZoneId
import kotlin.math.abs

/**
 * Prediction heuristics over the recent event log.
 *
 * Narrow window (±3 clock-hours) vs full 14 days, chosen by sample size:
 *   - prefer the narrow window when it has enough samples (≥4 feed gaps, ≥3 others)
 *   - IQR (25 %–75 % quartiles) derives low / high bands
 *   - wake windows at the current nap index are preferred when they have ≥3 samples
 *
 * Input is newest-first or oldest-first — we sort internally so callers don't have to.
 */
object Pattern {

    private const val HOUR_WINDOW = 3
    private const val LOOKBACK_DAYS = 14
    private const val MORNING_HOUR = 5

    fun predict(
        events: List<Event>,
        now: Long = System.currentTimeMillis(),
        zone: ZoneId = ZoneId.systemDefault(),
    ): Prediction {
        // 14 × 24 h in milliseconds (1,209,600,000). The 1000L keeps the product in Long.
        val cutoff = now - LOOKBACK_DAYS * 24 * 60 * 60 * 1000L

        // Sort ascending by start so pairwise walks move forward in time.
        val win = events.filter { !it.deleted && it.startAt >= cutoff }
            .sortedBy { it.startAt }

        fun hourAt(t: Long): Int = Instant.ofEpochMilli(t).atZone(zone).hour
        val h = hourAt(now)

        // Circular hour check: true if the hour of startAt is within HOUR_WINDOW of centre.
        fun narrowAt(startAt: Long, centre: Int = h): Boolean {
            // Wraps around midnight. With hour 23 and centre 1, d is 22 and 24 − 22 = 2, so it
            // falls inside the window.
            val d = abs(hourAt(startAt) - centre)
            return minOf(d, 24 - d) <= HOUR_WINDOW
        }

        // ---- Feeds (breast + bottle combined) ----
        val feedEvents = win.filter { it.type.isFeed }
        // Each gap is keyed to the earlier feed, so the hour filter uses that feed's start. Gaps
        // outside 20–600 minutes are discarded.
        val feedGaps: List<Pair<Event, Long>> = feedEvents.zipWithNext().map { (a, b) ->
            a to (b.startAt - a.startAt) / 60_000L
        }.filter { (_, m) -> m in 20..600 }

        val pickedGaps: List<Long> = run {
            val narrow = feedGaps.filter { (e, _) -> narrowAt(e.startAt) }.map { it.second }
            // Falls back to all gaps in the window when fewer than 4 narrow ones exist.
            if (narrow.size >= 4) narrow else feedGaps.map { it.second }
        }
        val pickedFeedStats = stats(pickedGaps)
        val lastFeed = feedEvents.lastOrNull()
        val nextFeedMid = pickedFeedStats?.let { lastFeed?.startAt?.plus(it.mid * 60_000L) }
        val nextFeedRange = pickedFeedStats?.let {
            lastFeed?.startAt?.let { s -> s + it.low * 60_000L to s + it.high * 60_000L }
        }

        // ---- Bottle amounts: FORMULA + EXPRESSED ----
        val fullFeeds = feedEvents.filter { it.type == EventType.FORMULA || it.type == EventType.EXPRESSED }
        val fullNarrow = fullFeeds.filter { narrowAt(it.startAt) }
            .mapNotNull { it.amountMl?.toLong() }
        val pickedFullAmounts =
            if (fullNarrow.size >= 3) fullNarrow
            else fullFeeds.mapNotNull { it.amountMl?.toLong() }
        // Null when no formula or expressed feed carries an amount.
        val formulaMl = stats(pickedFullAmounts)?.mid?.toInt()

        // ---- Sleep episodes ----
        val sleeps = win.filter { it.type == EventType.SLEEP }
        // Sleeps are in ascending start order, so this is the most recently started open sleep.
        val openSleep = sleeps.lastOrNull { it.endAt == null }
        val closed = sleeps.filter { it.endAt != null }.sortedBy { it.startAt }

        /** Local 05:00 at-or-before t. */
        fun dayStart5(t: Long): Long {
            val z = Instant.ofEpochMilli(t).atZone(zone)
            // Before 05:00 the day still belongs to the previous date, so 03:00 maps to the prior
            // day's 05:00.
            val date = if (z.hour < MORNING_HOUR) z.toLocalDate().minusDays(1) else z.toLocalDate()
            return date.atTime(MORNING_HOUR, 0).atZone(zone).toInstant().toEpochMilli()
        }

        fun napIndexAt(t: Long): Int {
            // Day starts at 5 AM local. Count closed sleeps in that day whose end lies before t.
            val dayStart = dayStart5(t)
            // closed holds only sleeps with endAt set. A sleep ending before 05:00 counts toward
            // the previous day.
            return closed.count { it.endAt!! in dayStart until t }
        }

        // Sleep lengths (5..900 min), preferring sleeps that started near the given hour.
        fun lenStatsAtHour(hour: Int): Stats? {
            val narrow = closed.filter { narrowAt(it.startAt, hour) }
                .map { (it.endAt!! - it.startAt) / 60_000L }
                .filter { it in 5..900 }
            val all = closed.map { (it.endAt!! - it.startAt) / 60_000L }
                .filter { it in 5..900 }
            return stats(if (narrow.size >= 3) narrow else all)
        }

        /** A wake window starting at startAt, minutes long; idx = index of the preceding nap in the day. */
        data class Win(val startAt: Long, val minutes: Long, val idx: Int)

        // Wake windows: from the end of one closed sleep to the start of the next one.
        val naps: List<Win> = run {
            val result = mutableListOf<Win>()
            for (i in closed.indices) {
                val wakeStart = closed[i].endAt!!
                val nextStart = closed.getOrNull(i + 1)?.startAt ?: continue
                val minutes = (nextStart - wakeStart) / 60_000L
                if (minutes in 10..360) {
                    // The +1 makes the sleep ending exactly at wakeStart count, since napIndexAt's
                    // range excludes t. The window after the day's first finished sleep gets idx
                    // 1, matching what napIndexAt(now) returns during that window.
                    result.add(Win(wakeStart, minutes, napIndexAt(wakeStart + 1)))
                }
            }
            result
        }
        val current = napIndexAt(now)
        val pickedNapMinutes = run {
            val capped = minOf(current, 3)
            // From index 3 on, all windows with idx ≥ 3 are pooled, so late naps share one sample.
            val atIndex = naps.filter { it.idx == capped || (current >= 3 && it.idx >= 3) }
                .map { it.minutes }
            val narrow = naps.filter { narrowAt(it.startAt) }.map { it.minutes }
            when {
                atIndex.size >= 3 -> atIndex
                narrow.size >= 3 -> narrow
                else -> naps.map { it.minutes }
            }
        }
        val napStats = stats(pickedNapMinutes)

        // Bedtime = first evening (17:00–23:59) sleep per local day that is a NIGHT sleep or lasts ≥3h.
        val bedtimes: List<Long> = run {
            val eveningStarts = closed.filter { e ->
                // Only starts from 17:00 to 23:59 count, so grouping by start date never splits
                // one evening across midnight.
                hourAt(e.startAt) in 17..23
            }
            eveningStarts
                .filter { it.sleepKind == SleepKind.NIGHT || (it.endAt!! - it.startAt) >= 3 * 60 * 60_000L }
                .groupBy { Instant.ofEpochMilli(it.startAt).atZone(zone).toLocalDate() }
                .map { (_, v) -> v.minBy { it.startAt }.startAt }
                .map { t ->
                    val zt = Instant.ofEpochMilli(t).atZone(zone)
                    // Minutes since local midnight.
                    (zt.hour * 60 + zt.minute).toLong()
                }
        }
        val bedtimeStats = stats(bedtimes)
        val bedtimeMid = bedtimeStats?.let {
            val dayStart = Instant.ofEpochMilli(now).atZone(zone).toLocalDate()
                .atStartOfDay(zone).toInstant().toEpochMilli()
            // Taken as an offset from today's local midnight; a bedtime already past now is
            // dropped.
            dayStart + it.mid * 60_000L
        }?.takeIf { it > now }

        // ---- Predictions ----

        // nowSleep: if open, propose its end from typical sleep lengths at its start hour.
        val (nowSleepMid, nowSleepRange) = openSleep?.let { o ->
            lenStatsAtHour(hourAt(o.startAt))?.let { ls ->
                val mid = o.startAt + ls.mid * 60_000L
                val range = o.startAt + ls.low * 60_000L to o.startAt + ls.high * 60_000L
                mid to range
            }
        } ?: (null to null)

        // nextSleep: next-nap mid from last closed sleep end; snapped to bedtime when close.
        val lastCompletedEnd = closed.lastOrNull()?.endAt
        var nextSleepMid: Long? = null
        var nextSleepRange: Pair<Long, Long>? = null
        var nextSleepLen: Int? = null
        var nextSleepLenRange: Pair<Int, Int>? = null
        var nextSleepShifted = false
        if (openSleep == null && napStats != null && lastCompletedEnd != null) {
            var mid = lastCompletedEnd + napStats.mid * 60_000L
            var low = lastCompletedEnd + napStats.low * 60_000L
            var high = lastCompletedEnd + napStats.high * 60_000L
            // Example: bedtime 19:30 and a predicted nap at 18:50. Since 18:50 ≥ 18:45, the nap
            // snaps to 19:30 with a 19:00–20:00 range.
            if (bedtimeMid != null && mid >= bedtimeMid - 45 * 60_000L) { // within 45 min of bedtime
                mid = bedtimeMid
                low = bedtimeMid - 30 * 60_000L
                high = bedtimeMid + 30 * 60_000L
                nextSleepShifted = true
            }
            nextSleepMid = mid
            nextSleepRange = low to high
            // Length is looked up at the hour of the final mid, which may be the snapped bedtime.
            lenStatsAtHour(hourAt(mid))?.let { ls ->
                nextSleepLen = ls.mid.toInt()
                nextSleepLenRange = ls.low.toInt() to ls.high.toInt()
            }
        }

        return Prediction(
            nextFeedMid,
            nextFeedRange,
            formulaMl,
            pickedFeedStats?.mid?.toInt(),
            nowSleepMid,
            nowSleepRange,
            nextSleepMid,
            nextSleepRange,
            napStats?.mid?.toInt(),
            nextSleepLen,
            nextSleepLenRange,
            nextSleepShifted,
            bedtimeMid,
            current,
        )
    }

    /** Low at q=0.25, mid q=0.5, high q=0.75. */
    private fun stats(values: List<Long>): Stats? {
        if (values.isEmpty()) return null
        val sorted = values.sorted()
        // Linear interpolation between neighbouring sorted values, truncated toward zero. For [10,
        // 20, 30, 40], q(0.25) has pos 0.75, so 10 + 10 × 0.75 = 17.5, returned as 17. A single
        // value gives low = mid = high.
        fun q(p: Double): Long {
            val pos = p * (sorted.size - 1)
            val lo = pos.toInt()
            val hi = minOf(lo + 1, sorted.size - 1)
            val frac = pos - lo
            return (sorted[lo] + (sorted[hi] - sorted[lo]) * frac).toLong()
        }
        return Stats(low = q(0.25), mid = q(0.5), high = q(0.75))
    }

    data class Stats(
        val low: Long,
        val mid: Long,
        val high: Long,
    )
}
