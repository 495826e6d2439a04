package app.prilabex.notify

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.prilabex.data.EventRepository
import app.prilabex.data.EventType
import app.prilabex.data.Settings
import app.prilabex.ui.Fmt
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/** End-of-day summary: an alarm each day at Settings.summaryHour:00; a negative hour is Off. */
@Singleton
class SummaryScheduler @Inject constructor(
    @ApplicationContext private val ctx: Context,
    private val settings: Settings,
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun start() {
        scope.launch { settings.flow.map { it.summaryHour }.distinctUntilChanged().collect { schedule(it) } }
    }

    /** Sets the alarm at the next [hour]:00 after now, or cancels it when [hour] is negative. */
    fun schedule(hour: Int) {
        val am = ctx.getSystemService(AlarmManager::class.java)
        val pi = PendingIntent.getBroadcast(
            ctx, 0, Intent(ctx, Receiver::class.java),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )
        if (hour < 0) return am.cancel(pi)
        val now = LocalDateTime.now()
        val at = now.toLocalDate().atTime(hour, 0).let { if (it.isAfter(now)) it else it.plusDays(1) }
        am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(), pi)
    }

    @AndroidEntryPoint(BroadcastReceiver::class)
    class Receiver : Hilt_SummaryScheduler_Receiver() {
        @Inject lateinit var repo: EventRepository
        @Inject lateinit var settings: Settings
        @Inject lateinit var scheduler: SummaryScheduler

        override fun onReceive(ctx: Context, intent: Intent) {
            super.onReceive(ctx, intent)
            val pending = goAsync()
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val s = settings.current()
                    val now = System.currentTimeMillis()
                    val day = repo.between(Fmt.startOfDay(LocalDate.now()), now).first()
                    val feeds = day.filter { it.type.isFeed }
                    val nappies = day.count { it.type == EventType.NAPPY }
                    // A sleep still running counts up to now.
                    val sleepMin = day.filter { it.type == EventType.SLEEP }.sumOf { (it.endAt ?: now) - it.startAt } / 60_000
                    Notifier.postNotice(
                        ctx, Notifier.ID_SUMMARY, "${s.babyName}'s day",
                        "${feeds.size} feeds · ${Fmt.ml(feeds.sumOf { it.amountMl ?: 0.0 })} · $nappies nappies · ${Fmt.dur(sleepMin)} sleep",
                    )
                    scheduler.schedule(s.summaryHour)
                } finally {
                    pending.finish()
                }
            }
        }
    }
}
