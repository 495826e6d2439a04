/*
 * Handles broadcasts by their action string on an IO coroutine. It can stop a timer or switch its
 * side by id, save a new nappy or formula event stamped with the user's name and uid, toggle a
 * sleep timer, or snooze the feed reminder. Settings are read once per broadcast, before the
 * action is chosen. An unknown action does nothing, but the broadcast is still finished.
 */
package app.prilabex.notify

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.prilabex.data.Event
import app.prilabex.data.EventRepository
import app.prilabex.data.EventType
import app.prilabex.data.NappyKind
import app.prilabex.data.Settings
import app.prilabex.importer.CsvImporter
import app.prilabex.sync.FamilyRepository
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@AndroidEntryPoint(BroadcastReceiver::class)
class ActionReceiver : Hilt_ActionReceiver() {
    @Inject lateinit var repo: EventRepository
    @Inject lateinit var settings: Settings
    @Inject lateinit var family: FamilyRepository
    @Inject lateinit var reminder: FeedReminder

    companion object {
        const val STOP_TIMER = "app.prilabex.STOP_TIMER"
        const val SWITCH_SIDE = "app.prilabex.SWITCH_SIDE"
        const val LOG_FEED = "app.prilabex.LOG_FEED"
        const val LOG_NAPPY = "app.prilabex.LOG_NAPPY"
        const val TOGGLE_SLEEP = "app.prilabex.TOGGLE_SLEEP"
        const val SNOOZE = "app.prilabex.SNOOZE"
    }

    override fun onReceive(ctx: Context, intent: Intent) {
        super.onReceive(ctx, intent)
        // goAsync keeps the receiver alive past onReceive. The finally block must call finish on
        // every path, including when an exception is thrown, or the pending broadcast is never
        // completed.
        val pending = goAsync()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val prefs = settings.current()
                when (intent.action) {
                    // Without an "id" extra, STOP_TIMER and SWITCH_SIDE are ignored.
                    STOP_TIMER -> intent.getStringExtra("id")?.let { repo.stopTimer(it) }
                    SWITCH_SIDE -> intent.getStringExtra("id")?.let { repo.switchSide(it) }
                    // A nappy logged this way is always recorded as WET.
                    LOG_NAPPY -> {
                        repo.save(
                            Event(
                                type = EventType.NAPPY, startAt = System.currentTimeMillis(),
                                nappy = NappyKind.WET,
                                createdBy = prefs.myName, createdByUid = family.getUid(),
                            )
                        )
                    }
                    LOG_FEED -> {
                        // A missing or non-positive ml extra reads as 0, so the feed is saved with
                        // a null amount. For example, ml=120 is stored as 120.0, while ml=0 is
                        // stored as null.
                        val ml = intent.getIntExtra("ml", 0)
                        repo.save(
                            Event(
                                type = EventType.FORMULA, startAt = System.currentTimeMillis(),
                                amountMl = if (ml > 0) ml.toDouble() else null,
                                createdBy = prefs.myName, createdByUid = family.getUid(),
                            )
                        )
                        // The feed reminder is also cleared by SNOOZE.
                        Notifier.cancel(ctx, Notifier.ID_REMINDER)
                    }
                    TOGGLE_SLEEP -> {
                        // Start a sleep timer, or stop one if already running.
                        val running = repo.running().first()
                        // Only the first running sleep event is stopped, and other running timers
                        // are left alone.
                        val s = running.firstOrNull { it.type == EventType.SLEEP }
                        if (s != null) {
                            repo.stopTimer(s.id)
                        } else {
                            // The sleep kind for the new timer comes from the current time and the
                            // configured night start and end hours.
                            val calc = CsvImporter(prefs.nightStartHour, prefs.nightEndHour)
                            repo.save(
                                Event(
                                    type = EventType.SLEEP, startAt = System.currentTimeMillis(),
                                    sleepKind = calc.sleepKindFor(System.currentTimeMillis()),
                                    createdBy = prefs.myName, createdByUid = family.getUid(),
                                )
                            )
                        }
                    }
                    SNOOZE -> {
                        Notifier.cancel(ctx, Notifier.ID_REMINDER)
                        // Cancels the shown reminder and then asks FeedReminder to snooze with the
                        // value 20.
                        reminder.snooze(20)
                    }
                }
            } finally {
                pending.finish()
            }
        }
    }
}
