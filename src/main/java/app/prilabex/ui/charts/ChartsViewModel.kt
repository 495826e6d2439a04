/*
 * Builds the charts screen state for a Monday-based week and a rolling fourteen days. Each change
 * to weekStart cancels the previous queries through flatMapLatest and combines fresh event ranges
 * with growth data and settings. stat reduces one date's events to a DayStat.
 */
package app.prilabex.ui.charts

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.prilabex.data.Event
import app.prilabex.data.EventRepository
import app.prilabex.data.EventType
import app.prilabex.data.Settings
import app.prilabex.ui.Fmt

import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters

import javax.inject.Inject

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn

class ChartsViewModel @Inject constructor(
    private val repo: EventRepository,
    settings: Settings,
) : ViewModel() {

    val weekStart = MutableStateFlow(LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)))
    fun prevWeek() { weekStart.value = weekStart.value.minusWeeks(1) }
    /**
     * Moves forward only while the next Monday is not after today, so the current week is the last
     * one reachable.
     */
    fun nextWeek() { if (weekStart.value.plusWeeks(1) <= LocalDate.now()) weekStart.value = weekStart.value.plusWeeks(1) }

    /**
     * Before the first combined emission, subscribers see a state holding only the week start.
     * Collection continues for five seconds after the last subscriber leaves.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val state: StateFlow<ChartsState> = weekStart.flatMapLatest { mon ->
        val windowStart = Fmt.startOfDay(mon.minusDays(8))
        // The window runs from eight days before Monday to the Tuesday after the week. This
        // reaches past next Monday morning, where Sunday's night sleep may start.
        val windowEndExcl = Fmt.startOfDay(mon.plusDays(8))
        // The last 14 nights, whichever week is shown: from the day before the first to the
        // morning after today.
        val recent = repo.between(Fmt.startOfDay(LocalDate.now().minusDays(14)), Fmt.startOfDay(LocalDate.now().plusDays(2)))
        val monStart = Fmt.startOfDay(mon)
        val nextMonStart = Fmt.startOfDay(mon.plusDays(7))
        // combine emits nothing until each of the four flows has emitted at least once.
        combine(repo.between(windowStart, windowEndExcl), recent, repo.growth(), settings.flow) { events, last14, growth, s ->
            val weekStats = (0..6).map { stat(mon.plusDays(it.toLong()), events) }
            // Index 0 is thirteen days ago and index 13 is today.
            val stats14 = (0..13).map { stat(LocalDate.now().minusDays((13 - it).toLong()), last14) }
            // Events starting in the week, plus sleeps begun before it ending on or after Monday's
            // start; an unfinished sleep counts by its start.
            ChartsState(mon, weekStats, events.filter { it.startAt >= monStart && it.startAt < nextMonStart || (it.type == EventType.SLEEP && it.startAt < monStart && (it.endAt ?: it.startAt) >= monStart) }, stats14, growth, s)
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), ChartsState(weekStart.value))

    private fun stat(d: LocalDate, evs: List<Event>): DayStat {
        val s = Fmt.startOfDay(d); val e = Fmt.startOfDay(d.plusDays(1))
        val day = evs.filter { it.startAt in s..<e }
        // Each finished sleep adds only its overlap with this day, so a sleep from 22:00 to 06:00
        // gives 120 minutes here and 360 to the next day.
        val sleepMin = evs.filter { it.type == EventType.SLEEP && it.endAt != null }
            .sumOf { (minOf(it.endAt!!, e) - maxOf(it.startAt, s)).coerceAtLeast(0L) / 60_000L }.toInt()
        // Night sleeps start between 18:00 on this day and 10:00 on the next
        val nightStart = s + 18 * 3_600_000L
        val nightEnd = e + 10 * 3_600_000L
        // Uses the whole unclipped duration, so a sleep from 20:00 to 05:00 counts 540 minutes for
        // the evening's date.
        val longestNight = evs.filter { it.type == EventType.SLEEP && it.endAt != null && it.startAt in nightStart..<nightEnd }
            .maxOfOrNull { (it.endAt!! - it.startAt) / 60_000L }?.toInt() ?: 0
        return DayStat(
            date = d,
            ml = day.filter { it.type.isFeed }.sumOf { it.amountMl ?: 0.0 }.toInt(),
            feeds = day.count { it.type.isFeed },
            sleepMin = sleepMin,
            nappies = day.count { it.type == EventType.NAPPY },
            longestNightMin = longestNight,
        )
    }
}
