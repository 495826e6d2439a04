/*
 * Posts and cancels the app's notifications through NotificationManagerCompat: an ongoing timer
 * for a running sleep, nursing or pumping event, a feed-due reminder, plain notices and partner
 * notices. Each posting method first checks canPost and returns silently when posting is not
 * allowed. It then builds on its own channel and calls notify with an id that decides what a later
 * post replaces. Action buttons are broadcast PendingIntents to ActionReceiver, each given a
 * request code so its extras stay separate. The timer notification is also passed through promote
 * before posting.
 */
package app.prilabex.notify

import android.Manifest
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.prilabex.MainActivity
import app.prilabex.R
import app.prilabex.data.Event
import app.prilabex.data.EventType
import app.prilabex.data.SleepKind
import app.prilabex.ui.Fmt

/**
 * Builds the persistent timer notification, the feed-due reminder and the
 * partner activity notifications.
 */
object Notifier {
    /**
     * Fixed id, so each new feed reminder replaces the previous one instead of stacking.
     */
    const val ID_REMINDER = 1001
    /**
     * Partner ids run from 2000 to 3023, since postPartner adds a hash masked to ten bits.
     */
    const val ID_PARTNER_BASE = 2000
    const val ID_SUMMARY = 1002

    /**
     * Before API 33 posting needs no runtime permission, so only newer versions check
     * POST_NOTIFICATIONS; every post method returns early when this is false.
     */
    fun canPost(ctx: Context): Boolean =
        Build.VERSION.SDK_INT < 33 ||
            ContextCompat.checkSelfPermission(ctx, Manifest.permission.POST_NOTIFICATIONS) ==
            android.content.pm.PackageManager.PERMISSION_GRANTED

    /**
     * Keeps the low 16 bits of the event id's hash, so the result lies between 3000 and 68535. For
     * a hash of 0x12345 the mask keeps 0x2345 (9029), giving 12029. The same id posts, updates and
     * cancels one event's timer.
     */
    fun timerId(e: Event): Int = 3000 + (e.id.hashCode() and 0xffff)

    /**
     * Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one open-app intent;
     * SINGLE_TOP reuses a MainActivity already on top instead of stacking another.
     */
    private fun openApp(ctx: Context): PendingIntent = PendingIntent.getActivity(
        ctx, 0,
        Intent(ctx, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
    )

    /**
     * The request code keeps PendingIntents with the same action apart, so FLAG_UPDATE_CURRENT
     * replaces only a matching one's extras, not those of another event's button.
     */
    private fun action(ctx: Context, what: String, req: Int, extras: (Intent.() -> Unit)? = null) =
        PendingIntent.getBroadcast(
            ctx, req,
            Intent(ctx, ActionReceiver::class.java).setAction(what).apply { extras?.invoke(this) },
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )

    /** Live ongoing timer. [expectedWakeAt] only applies to sleep. */
    fun postTimer(ctx: Context, e: Event, babyName: String, expectedWakeAt: Long?) {
        if (!canPost(ctx)) return
        val title: String
        val line: String
        // Only sleep, nursing and pumping get a timer; any other type returns without posting.
        when (e.type) {
            EventType.SLEEP -> {
                title = "$babyName is asleep" +
                    if (e.sleepKind == SleepKind.NIGHT) " · night" else " · nap"
                // A known expected wake time is shown; otherwise the line falls back to the start
                // time.
                line = if (expectedWakeAt != null) "Expected wake ~${Fmt.time(expectedWakeAt)}"
                    else "Started ${Fmt.time(e.startAt)}"
            }
            EventType.NURSING -> {
                title = "Nursing"
                // Missing side minutes show as 0, and a missing current side shows as a dash.
                val l = e.leftMin ?: 0
                val r = e.rightMin ?: 0
                val cur = e.curSide?.name?.lowercase() ?: "—"
                line = "Left $l m · Right $r m · now $cur"
            }
            EventType.PUMP -> { title = "Pumping"; line = "Started ${Fmt.time(e.startAt)}" }
            else -> return
        }
        // setWhen with the event start plus setUsesChronometer makes the system show elapsed time
        // counting up; setOnlyAlertOnce keeps repeated posts under the same id from alerting
        // again.
        val b = NotificationCompat.Builder(ctx, Channels.TIMER)
            .setSmallIcon(R.drawable.ic_stat)
            .setContentTitle(title)
            .setContentText(line)
            .setWhen(e.startAt)
            .setShowWhen(true)
            .setUsesChronometer(true)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setCategory(NotificationCompat.CATEGORY_STATUS)
            .setColor(0xFF1E8E5E.toInt())
            .setContentIntent(openApp(ctx))
            .addAction(0, if (e.type == EventType.SLEEP) "Wake up" else "Stop",
                action(ctx, ActionReceiver.STOP_TIMER, timerId(e)) { putExtra("id", e.id) })
        if (e.type == EventType.SLEEP) {
            // Request codes timerId+1 and timerId+2 keep these buttons from sharing a
            // PendingIntent with the stop button.
            b.addAction(0, "+ Wet nappy", action(ctx, ActionReceiver.LOG_NAPPY, timerId(e) + 1))
        }
        if (e.type == EventType.NURSING) {
            b.addAction(0, "Switch side",
                action(ctx, ActionReceiver.SWITCH_SIDE, timerId(e) + 2) { putExtra("id", e.id) })
        }
        // Android 16 live update on the status bar. No-op'd pre-API-36.
        val n = promote(ctx, b.build(), Fmt.short(System.currentTimeMillis() - e.startAt))
        // Posting under timerId replaces this event's earlier timer. The chip text was computed
        // from the clock at this moment and changes only when the timer is posted again.
        NotificationManagerCompat.from(ctx).notify(timerId(e), n)
    }

    /**
     * The event must carry the same id used when posting, since the notification id comes from
     * timerId.
     */
    fun cancelTimer(ctx: Context, e: Event) = NotificationManagerCompat.from(ctx).cancel(timerId(e))

    fun cancel(ctx: Context, id: Int) = NotificationManagerCompat.from(ctx).cancel(id)

    /** Swap in a recovered Builder that carries the Android-16 short critical text (status-bar chip). */
    private fun promote(ctx: Context, n: android.app.Notification, shortText: String): android.app.Notification {
        // Below API 36 the notification is returned unchanged.
        if (Build.VERSION.SDK_INT < 36) return n
        return try {
            // recoverBuilder rebuilds a platform Builder from the finished notification, so the
            // chip text can be added after NotificationCompat has built it.
            val rb = android.app.Notification.Builder.recoverBuilder(ctx, n)
                .setShortCriticalText(shortText)
            val out = rb.build()
            // Flag that marks the notification as a promoted ongoing one.
            out.flags = out.flags or android.app.Notification.FLAG_PROMOTED_ONGOING
            out
        } catch (_: Throwable) {
            n
        }
    }

    fun postFeedDue(ctx: Context, sinceMin: Long, usualGapMin: Int?, usualMl: Int?, lastFeedId: String?) {
        if (!canPost(ctx)) return
        // With no usual gap the suffix is empty; otherwise the gap, formatted by Fmt.dur, is
        // appended after a semicolon.
        val usual = usualGapMin?.let { "; usual gap is ${Fmt.dur(it.toLong())}" } ?: ""
        val b = NotificationCompat.Builder(ctx, Channels.REMINDER)
            .setSmallIcon(R.drawable.ic_stat)
            .setContentTitle("Feed likely due")
            .setContentText("Last feed was ${Fmt.dur(sinceMin)} ago$usual")
            .setCategory(NotificationCompat.CATEGORY_REMINDER)
            .setColor(0xFFB8690A.toInt())
            .setAutoCancel(true)
            .setContentIntent(openApp(ctx))
        // The one-tap log button appears only when a usual volume is known, and carries it as the
        // ml extra.
        if (usualMl != null) {
            b.addAction(0, "Log $usualMl ml",
                action(ctx, ActionReceiver.LOG_FEED, 11) { putExtra("ml", usualMl) })
        }
        // Fixed request codes 11 and 12 are enough because only one feed reminder exists at a time
        // under ID_REMINDER; the snooze carries lastFeedId, which may be null.
        b.addAction(0, "Snooze 20 min",
            action(ctx, ActionReceiver.SNOOZE, 12) { putExtra("lastFeedId", lastFeedId) })
        NotificationManagerCompat.from(ctx).notify(ID_REMINDER, b.build())
    }

    /** A plain notice on the reminder channel: a manual reminder or the nightly summary. */
    fun postNotice(ctx: Context, id: Int, title: String, text: String) {
        // The caller supplies the id, so a repeat post with the same id replaces the earlier
        // notice.
        if (!canPost(ctx)) return
        val n = NotificationCompat.Builder(ctx, Channels.REMINDER)
            .setSmallIcon(R.drawable.ic_stat)
            .setContentTitle(title)
            .setContentText(text)
            .setCategory(NotificationCompat.CATEGORY_REMINDER)
            .setAutoCancel(true)
            .setContentIntent(openApp(ctx))
            .build()
        NotificationManagerCompat.from(ctx).notify(id, n)
    }

    fun postPartner(ctx: Context, title: String, body: String, eventId: String?) {
        if (!canPost(ctx)) return
        val n = NotificationCompat.Builder(ctx, Channels.PARTNER)
            .setSmallIcon(R.drawable.ic_stat)
            .setContentTitle(title)
            .setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setCategory(NotificationCompat.CATEGORY_SOCIAL)
            .setColor(0xFFD4587F.toInt())
            .setAutoCancel(true)
            .setGroup("partner")
            .setContentIntent(openApp(ctx))
            .build()
        // The id uses the event id when present, otherwise the title, hashed and masked to
        // 0..1023, so a second notice for the same event replaces the first. For example, a hash
        // of 0x1405 keeps 5 and the id is 2005.
        NotificationManagerCompat.from(ctx).notify(ID_PARTNER_BASE + ((eventId ?: title).hashCode() and 0x3ff), n)
    }
}
