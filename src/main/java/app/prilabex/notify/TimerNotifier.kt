package app.prilabex.notify

import android.content.Context
import app.prilabex.data.Event
import app.prilabex.data.EventRepository
import app.prilabex.data.Settings
import app.prilabex.domain.Pattern
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/**
 * Watches open (running) events and keeps one notification per running timer,
 * cancelling it once the timer has stopped.
 */
@Singleton
class TimerNotifier @Inject constructor(
    @ApplicationContext private val ctx: Context,
    private val repo: EventRepository,
    private val settings: Settings,
) {
    /**
     * SupervisorJob keeps the scope alive if one launched child fails. IO dispatcher because the
     * collector runs indefinitely.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Keyed by event id. Holds each event as it was when last posted, so the next emission can be
     * compared against it.
     */
    private var shown = mapOf<String, Event>()

    fun start() {
        scope.launch {
            // 15 days back: 15 × 24 × 60 × 60,000 = 1,296,000,000 ms. A timer started before this
            // cutoff is not in the flow and gets no notification.
            val since = System.currentTimeMillis() - 15L * 24 * 60 * 60_000
            // Settings changes also re-emit, but a reposting still depends only on the event
            // fields checked below.
            repo.since(since).combine(settings.flow) { all, s -> all to s }
                .collect { (all, s) ->
                    val running = all.filter { it.isRunning }
                    val nowMap = running.associateBy { it.id }
                    // Dismiss timers that have stopped.
                    shown.values.filter { it.id !in nowMap }
                        .forEach { Notifier.cancelTimer(ctx, it) }
                    // (Re)post each running timer, but only when its start time,
                    // sleep kind or current side changed since it was last shown.
                    val pred = Pattern.predict(all)
                    nowMap.values.forEach { ev ->
                        val prev = shown[ev.id]
                        // A first sighting (prev == null) always posts.
                        val unchanged = prev != null &&
                            prev.startAt == ev.startAt &&
                            prev.sleepKind == ev.sleepKind &&
                            prev.curSide == ev.curSide
                        if (!unchanged) Notifier.postTimer(ctx, ev, s.babyName, pred.expectedWakeAt)
                    }
                    // Replace the map only after cancelling and posting, so stopped timers drop
                    // out once cancelled.
                    shown = nowMap
                }
        }
    }
}
