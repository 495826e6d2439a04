/*
 * Checks Pattern.predict and Who against hand-built histories in UTC, so every time is a plain
 * hour and no offset change can move the expected values. The helpers at, feed and sleep build
 * events relative to today. Each test passes now explicitly, so the prediction depends only on the
 * listed events. The expected numbers are worked from the gaps and wake windows described in the
 * comments.
 */
package app.prilabex.domain

import app.prilabex.data.Event
import app.prilabex.data.EventType
import app.prilabex.data.SleepKind
import java.time.LocalDate
import java.time.ZoneOffset
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Pattern.predict on made-up histories, and Who's percentile interpolation. */
class PredictionTest {
    private val zone = ZoneOffset.UTC
    private val today = LocalDate.of(2026, 3, 10)
    /**
     * at(d, h, m) is the epoch millis of h:m on the day d days before today, so at(0, 13) is 13:00
     * today.
     */
    private fun at(daysAgo: Long, h: Int, m: Int = 0) =
        today.minusDays(daysAgo).atTime(h, m).toInstant(zone).toEpochMilli()
    private fun feed(t: Long, ml: Double? = null) = Event(type = EventType.FORMULA, startAt = t, amountMl = ml)
    private fun sleep(from: Long, to: Long, kind: SleepKind = SleepKind.NAP) =
        Event(type = EventType.SLEEP, startAt = from, endAt = to, sleepKind = kind)

    @Test fun feedGapQuartilesAndUsualAmount() {
        // Gaps 150, 180, 180, 210 min, none near 13:00, so all of them count.
        val feeds = listOf(at(0, 0), at(0, 2, 30), at(0, 5, 30), at(0, 8, 30), at(0, 12))
            .zip(listOf(90.0, 120.0, 150.0, null, null)) { t, ml -> feed(t, ml) }
        // now is 13:00, one hour after the last feed at 12:00.
        val p = Pattern.predict(feeds, now = at(0, 13), zone = zone)
        assertEquals(180, p.feedGapMin)
        // A 180-minute gap added to the last feed at 12:00 gives 15:00.
        assertEquals(at(0, 15), p.nextFeedAt)
        // The range runs from 172 to 187 minutes after the 12:00 feed, around the 180-minute gap.
        assertEquals(at(0, 12) + 172 * 60_000L to at(0, 12) + 187 * 60_000L, p.nextFeedRange)
        // 120 is the middle of the three given amounts 90, 120 and 150. The two feeds without an
        // amount add nothing.
        assertEquals(120, p.usualAmountMl)
    }

    @Test fun feedGapsNearTheHourWinOnlyWithFourSamples() {
        // Each day: 02:00 → 07:00 → 12:00 (300 min gaps, far from 13:00) and 12:00 → 14:00 (120 min, near).
        fun days(n: Long) = (1..n).flatMap { d -> listOf(at(d, 2), at(d, 7), at(d, 12), at(d, 14)).map { feed(it) } }
        // Four days give four 120-minute gaps near 13:00, and those win. Three days give only
        // three, so the 300-minute gaps decide.
        assertEquals(120, Pattern.predict(days(4), now = at(0, 13), zone = zone).feedGapMin)
        assertEquals(300, Pattern.predict(days(3), now = at(0, 13), zone = zone).feedGapMin)
    }

    @Test fun nextNapCloseToBedtimeSnapsToIt() {
        fun day(d: Long) = listOf(
            sleep(at(d, 8), at(d, 9)), sleep(at(d, 11), at(d, 12)), sleep(at(d, 15), at(d, 16)),
        )
        // Each night runs from 19:30 on day d to 06:00 the next morning, which is d - 1 days ago.
        val nights = (1L..3L).map { d -> sleep(at(d, 19, 30), at(d - 1, 6), SleepKind.NIGHT) }
        // now is 16:30, half an hour after today's third nap ended at 16:00.
        val p = Pattern.predict((0L..3L).flatMap { day(it) } + nights, now = at(0, 16, 30), zone = zone)
        // The late wake windows (180–210 min) put the next nap at 19:00, within 45 min of the 19:30 bedtime.
        assertEquals(4, p.napIndex)
        assertTrue(p.nextIsNight)
        assertEquals(at(0, 19, 30), p.nightBedAt)
        assertEquals(at(0, 19, 30), p.nextSleepAt)
        // The predicted sleep range spans 19:00 to 20:00, with the 19:30 bedtime in the middle.
        assertEquals(at(0, 19) to at(0, 20), p.nextSleepRange)
    }

    @Test fun percentileInterpolatesBetweenCurvesAndClamps() {
        // Reads the girls' 50th weight curve at 1.5 and expects 4.65.
        assertEquals(4.65f, Who.at(Who.weightForAge("girl").getValue(50), 1.5f), 0.001f)
        assertEquals(32, Who.percentile("girl", 2f, 4.8f))   // halfway between the 15th (4.5) and 50th (5.1)
        assertEquals(12, Who.percentile("boy", 2f, 4.8f))    // boys' curves: between the 3rd (4.4) and 15th (4.9)
        // Weights below the lowest curve or above the highest clamp to 3 and 97 instead of going
        // outside them.
        assertEquals(3, Who.percentile("girl", 2f, 3.0f))
        assertEquals(97, Who.percentile("girl", 2f, 9.0f))
    }
}
