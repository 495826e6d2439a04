package app.prilabex.notify

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.prilabex.data.EventRepository
import app.prilabex.data.Settings
import app.prilabex.domain.Pattern
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * While Settings.feedReminder is on, keeps one alarm at the next feed that Pattern predicts;
 * [Receiver] then posts "Feed likely due" if the feed it was set after is still the last one.
 */
@Singleton
class FeedReminder @Inject constructor(
    @ApplicationContext private val ctx: Context,
    private val repo: EventRepository,
    private val settings: Settings,
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /** The last feed when the alarm was set; a snooze keeps it. Each feed has its own alarm. */
    private var lastFeedId: String? = null

    fun start() {
        scope.launch {
            val since = System.currentTimeMillis() - 15L * 24 * 60 * 60_000
            // since() is newest first, and a predicted next feed means a feed exists. The alarm
            // moves only when the prediction, the last feed or the setting changes.
            repo.since(since).combine(settings.flow) { all, s ->
                if (!s.feedReminder) null
                else Pattern.predict(all).nextFeedAt?.let { at -> at to all.first { it.type.isFeed }.id }
            }.distinctUntilChanged().collect { next ->
                alarms().cancel(alarm())
                lastFeedId = next?.second
                next?.let { set(it.first) }
            }
        }
    }

    fun snooze(minutes: Int) = set(System.currentTimeMillis() + minutes * 60_000L)

    private fun set(at: Long) = alarms().setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at, alarm())

    private fun alarms() = ctx.getSystemService(AlarmManager::class.java)

    private fun alarm() = PendingIntent.getBroadcast(
        ctx, 0,
        Intent(ctx, Receiver::class.java).setData(Uri.fromParts("feed", lastFeedId.orEmpty(), null)),
        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
    )

    @AndroidEntryPoint(BroadcastReceiver::class)
    class Receiver : Hilt_FeedReminder_Receiver() {
        @Inject lateinit var repo: EventRepository

        override fun onReceive(ctx: Context, intent: Intent) {
            super.onReceive(ctx, intent)
            val pending = goAsync()
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val now = System.currentTimeMillis()
                    val all = repo.since(now - 15L * 24 * 60 * 60_000).first()
                    val last = all.firstOrNull { it.type.isFeed }
                    if (last != null && last.id == intent.data?.schemeSpecificPart) {
                        val p = Pattern.predict(all, now)
                        Notifier.postFeedDue(ctx, (now - last.startAt) / 60_000, p.feedGapMin, p.usualAmountMl, last.id)
                    }
                } finally {
                    pending.finish()
                }
            }
        }
    }
}
