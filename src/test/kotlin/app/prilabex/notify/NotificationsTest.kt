/*
 * Drives the app's notification paths under Robolectric. Each test saves events through the Hilt
 * repository or changes settings, then waits for the posted notification or scheduled alarm. It
 * then sends the notification's action PendingIntents or fires the alarm, and waits for the stored
 * result. The app's work runs off the main thread, so checks go through waitFor, which keeps
 * idling the main looper until a lookup returns non-null. Boolean conditions become non-null
 * values through takeIf, so false keeps the loop going. The shadow NotificationManager and
 * AlarmManager are read through shown and alarmFor, which match by title and by receiver class.
 */
package app.prilabex.notify

import android.Manifest
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.service.quicksettings.Tile
import androidx.test.core.app.ApplicationProvider
import app.prilabex.PrilaBexApp
import app.prilabex.data.Event
import app.prilabex.data.EventType
import app.prilabex.data.NappyKind
import app.prilabex.data.Side
import app.prilabex.data.SleepKind
import app.prilabex.widget.WidgetEntryPoint
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.messaging.RemoteMessage
import dagger.hilt.android.EntryPointAccessors
import java.time.Duration
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.util.TimeZone
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Runs the main looper in steps until [get] gives a value; the app's work runs on IO threads. */
fun <T : Any> waitFor(timeoutMs: Long = 20_000, get: () -> T?): T {
    // The deadline is checked after get(), so a value that appears in the last round still counts.
    // Past it, check throws IllegalStateException with "timed out".
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        // Advances the shadow main looper by 50 ms before each lookup, running any broadcasts and
        // posts that fall due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        get()?.let { return it }
        check(System.currentTimeMillis() < end) { "timed out" }
        // Gives the IO threads real time to finish between rounds.
        Thread.sleep(20)
    }
}

/** Lets broadcasts and the IO work they start run when there is nothing to wait for. */
fun settle() = repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(30) }

@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    private val app: PrilaBexApp = ApplicationProvider.getApplicationContext()
    /**
     * The Hilt entry point supplies the repository and settings without injecting into the test
     * class.
     */
    private val ep = EntryPointAccessors.fromApplication(app, WidgetEntryPoint::class.java)
    private val repo = ep.repo()
    private val settings = ep.settings()
    /**
     * The shadows expose posted notifications and scheduled alarms.
     */
    private val nm = shadowOf(app.getSystemService(NotificationManager::class.java))
    private val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
    /**
     * Captured once per test instance. Event times are set relative to it, so durations in texts
     * come out as whole minutes: a nursing start 300_000 ms back gives 5 m.
     */
    private val now = System.currentTimeMillis()

    /**
     * Granted before each test so that posting notifications is allowed on SDK levels that require
     * this permission.
     */
    @Before fun grant() = shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)

    /**
     * Null when no notification has exactly that title, which the waits for a notification to go
     * away rely on.
     */
    private fun shown(title: String) =
        nm.allNotifications.firstOrNull { it.extras.getCharSequence(Notification.EXTRA_TITLE)?.toString() == title }

    private fun Notification.text() = extras.getCharSequence(Notification.EXTRA_TEXT).toString()

    /**
     * Picks the first action with that title and sends its PendingIntent. If the notification
     * lacks the action, first throws NoSuchElementException.
     */
    private fun Notification.send(action: String) = actions.first { it.title == action }.actionIntent.send()

    /**
     * Matches on the receiver class in the alarm's saved intent, and is null when no alarm for
     * that class is scheduled.
     */
    private fun alarmFor(receiver: Class<*>) =
        alarms.scheduledAlarms.firstOrNull { shadowOf(it.operation).savedIntent.component?.className == receiver.name }

    private fun byId(id: String) = runBlocking { repo.byId(id) }

    /**
     * Returns the saved event so the test can keep its id.
     */
    private fun save(e: Event) = e.also { runBlocking { repo.save(it) } }

    /**
     * Builds an explicit intent to ActionReceiver. The extras lambda is applied to the intent, for
     * example to put an "ml" value.
     */
    private fun broadcast(action: String, extras: Intent.() -> Unit = {}) =
        app.sendBroadcast(Intent(app, ActionReceiver::class.java).setAction(action).apply(extras))

    @Test fun sleepTimerNotificationWakesAndLogsNappy() {
        // The nap started 10 minutes ago (600_000 ms), and its notification must be ongoing with
        // exactly two actions in this order.
        val sleep = save(Event(type = EventType.SLEEP, startAt = now - 600_000, sleepKind = SleepKind.NAP))
        val n = waitFor { shown("Nova is asleep · nap") }
        assertEquals(listOf("Wake up", "+ Wet nappy"), n.actions.map { it.title.toString() })
        assertTrue(n.flags and Notification.FLAG_ONGOING_EVENT != 0)
        n.send("+ Wet nappy")
        // Waits until the latest nappy event is a wet one.
        waitFor { runBlocking { repo.latestOf(EventType.NAPPY).first() }?.takeIf { it.nappy == NappyKind.WET } }
        n.send("Wake up")
        // Wake up ends the sleep by setting endAt, after which the notification must be removed.
        waitFor { byId(sleep.id)?.endAt }
        waitFor { (shown("Nova is asleep · nap") == null).takeIf { it } }
    }

    @Test fun nursingSwitchSideAndActionsWithoutId() {
        val nurse = save(Event(type = EventType.NURSING, startAt = now - 300_000, startSide = Side.LEFT, curSide = Side.LEFT))
        val n = waitFor { shown("Nursing") }
        // Before any switch, no minutes are counted yet for the starting side.
        assertEquals("Left 0 m · Right 0 m · now left", n.text())
        n.send("Switch side")
        // The switch moves the current side to right and adds the 5 minutes since the start to
        // leftMin.
        val switched = waitFor { byId(nurse.id)?.takeIf { it.curSide == Side.RIGHT } }
        assertEquals(5, switched.leftMin)
        waitFor { shown("Nursing")?.takeIf { it.text() == "Left 5 m · Right 0 m · now right" } }
        // Without an "id" extra, stop and switch leave the timer alone.
        broadcast(ActionReceiver.STOP_TIMER)
        broadcast(ActionReceiver.SWITCH_SIDE)
        // An "ml" of 0 logs a formula feed with no amount rather than a 0 ml one.
        broadcast(ActionReceiver.LOG_FEED) { putExtra("ml", 0) }
        val feed = waitFor { runBlocking { repo.latestOf(EventType.FORMULA).first() } }
        assertNull(feed.amountMl)
        // There is no result to wait for here, so settle gives the three broadcasts time to run
        // before the row is compared with its state after the switch.
        settle()
        assertEquals(switched, byId(nurse.id))
    }

    @Test fun toggleSleepAndTile() {
        // The service is built and created directly, and its qsTile is polled for state and label.
        val tile = Robolectric.buildService(SleepTileService::class.java).create().get()
        tile.onStartListening()
        waitFor { tile.qsTile.takeIf { it.state == Tile.STATE_INACTIVE && it.label == "Start sleep" } }
        // The click starts a sleep, which is then found among the running events.
        tile.onClick()
        val sleep = waitFor { runBlocking { repo.running().first() }.firstOrNull { it.type == EventType.SLEEP } }
        waitFor { tile.qsTile.takeIf { it.state == Tile.STATE_ACTIVE && it.label == "Asleep · tap to wake" } }
        // The broadcast ends the running sleep, and the tile must go back to inactive.
        broadcast(ActionReceiver.TOGGLE_SLEEP)
        waitFor { byId(sleep.id)?.endAt }
        waitFor { tile.qsTile.takeIf { it.state == Tile.STATE_INACTIVE } }
    }

    private fun feedAlarm(id: String) = waitFor {
        // The feed's id is carried as the scheme-specific part of a "feed" URI, like the one built
        // by hand in the test below.
        alarmFor(FeedReminder.Receiver::class.java)?.takeIf { shadowOf(it.operation).savedIntent.data?.schemeSpecificPart == id }
    }

    @Test fun feedReminderFiresLogsAndSnoozes() {
        runBlocking { settings.update { it.copy(feedReminder = true) } }
        // Bottles of 120 ml every 3 h, the last 2 h ago: the next is due in an hour.
        val feeds = (5 downTo 0).map { save(Event(type = EventType.FORMULA, startAt = now - 7_200_000 - it * 10_800_000L, amountMl = 120.0)) }
        val alarm = feedAlarm(feeds.last().id)
        // The due time is the last feed plus the 3 h gap, last + 10_800_000 ms, which is an hour
        // from now.
        assertEquals(feeds.last().startAt + 10_800_000, alarm.triggerAtMs)
        alarms.fireAlarm(alarm)
        val n = waitFor { shown("Feed likely due") }
        assertEquals("Last feed was 2 h ago; usual gap is 3 h", n.text())
        assertEquals(listOf("Log 120 ml", "Snooze 20 min"), n.actions.map { it.title.toString() })
        // Logging from the notification saves a new 120 ml feed and must clear the notification.
        n.send("Log 120 ml")
        val logged = waitFor { runBlocking { repo.latestOf(EventType.FORMULA).first() }?.takeIf { it.id != feeds.last().id } }
        assertEquals(120.0, logged.amountMl)
        waitFor { (shown("Feed likely due") == null).takeIf { it } }
        // An alarm for a feed that is no longer the last posts nothing.
        app.sendBroadcast(Intent(app, FeedReminder.Receiver::class.java).setData(Uri.fromParts("feed", feeds.last().id, null)))
        settle()
        assertNull(shown("Feed likely due"))
        // The logged feed has its own alarm. Firing it posts the reminder again so that snooze can
        // be tried.
        alarms.fireAlarm(feedAlarm(logged.id))
        waitFor { shown("Feed likely due") }.send("Snooze 20 min")
        waitFor { (shown("Feed likely due") == null).takeIf { it } }
        // The snoozed alarm is told apart by a trigger later than one minute after the logged
        // feed.
        val snoozed = waitFor { alarmFor(FeedReminder.Receiver::class.java)?.takeIf { it.triggerAtMs > logged.startAt + 60_000 } }
        // Snooze arms the alarm 20 minutes ahead. The range 1_140_000..1_200_000 ms allows up to a
        // minute to pass after the snooze.
        assertTrue(snoozed.triggerAtMs - System.currentTimeMillis() in 1_140_000..1_200_000)
        runBlocking { settings.update { it.copy(feedReminder = false) } }
        // Turning the setting off must cancel the pending alarm.
        waitFor { (alarmFor(FeedReminder.Receiver::class.java) == null).takeIf { it } }
    }

    @Test fun nightlySummary() {
        // The default zone is replaced for this test and restored in the finally block.
        val saved = TimeZone.getDefault()
        // A zone where it is now 21:xx, so the day's events below fall today and 20:00 has passed.
        val offset = Math.floorMod(21 - LocalTime.now(ZoneOffset.UTC).hour, 24).let { if (it > 14) it - 24 else it }
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset)))
        try {
            // Epoch millis of that whole hour on that day, in the zone just made default.
            fun at(day: LocalDate, hour: Int) = day.atTime(hour, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
            fun summaryAlarm() = alarmFor(SummaryScheduler.Receiver::class.java)
            val today = LocalDate.now()
            // An hour of -1 turns the summary off, so no alarm may remain.
            runBlocking { settings.update { it.copy(summaryHour = -1) } }
            waitFor { (summaryAlarm() == null).takeIf { it } }
            runBlocking { settings.update { it.copy(summaryHour = 22) } }
            // 22:00 is still ahead at 21:xx, so the alarm falls today.
            waitFor { summaryAlarm()?.takeIf { it.triggerAtMs == at(today, 22) } }
            runBlocking { settings.update { it.copy(summaryHour = 20) } }
            // 20:00 has already passed, so the alarm moves to tomorrow.
            val alarm = waitFor { summaryAlarm()?.takeIf { it.triggerAtMs == at(today.plusDays(1), 20) } }
            // All five events start at most 90 minutes back, so they fall after 19:30 today.
            // Formula plus nursing give 2 feeds, with 120 ml from the formula alone. There are 2
            // nappies and a 30-minute sleep (90 to 60 minutes ago).
            save(Event(type = EventType.FORMULA, startAt = now - 3_600_000, amountMl = 120.0))
            save(Event(type = EventType.NURSING, startAt = now - 1_800_000, endAt = now - 1_200_000))
            save(Event(type = EventType.NAPPY, startAt = now - 120_000, nappy = NappyKind.WET))
            save(Event(type = EventType.NAPPY, startAt = now - 60_000, nappy = NappyKind.DIRTY))
            save(Event(type = EventType.SLEEP, startAt = now - 5_400_000, endAt = now - 3_600_000))
            alarms.fireAlarm(alarm)
            val n = waitFor { shown("Nova's day") }
            assertEquals("2 feeds · 120 ml · 2 nappies · 30 m sleep", n.text())
            // Once fired, the summary is armed again for tomorrow's 20:00.
            waitFor { summaryAlarm()?.takeIf { it.triggerAtMs == at(today.plusDays(1), 20) } }
        } finally {
            TimeZone.setDefault(saved)
        }
    }

    @Test fun manualRemindersFireCancelAndSurviveRestart() {
        val reminders = app.reminders
        fun list() = runBlocking { reminders.list.first() }
        // Starts from an empty stored list.
        runBlocking { settings.update { it.copy(remindersJson = "[]") } }
        reminders.add(EventType.FORMULA, 30, "Bottle")
        val r = waitFor { list().singleOrNull() }
        // 30 minutes is 1_800_000 ms, and the 10 s window covers the time passed since now was
        // taken.
        assertTrue(r.at - now in 1_800_000..1_810_000)
        val alarm = waitFor { alarmFor(ManualReminders.Receiver::class.java) }
        assertEquals(r.at, alarm.triggerAtMs)
        alarms.fireAlarm(alarm)
        waitFor { shown("Bottle") }
        // A fired reminder is dropped from the stored list.
        waitFor { list().isEmpty().takeIf { it } }

        reminders.add(EventType.NAPPY, 10, "Change")
        // Cancelling by id must remove both the stored reminder and its alarm.
        reminders.cancel(waitFor { list().singleOrNull() }.id)
        waitFor { (list().isEmpty() && alarmFor(ManualReminders.Receiver::class.java) == null).takeIf { it } }

        // A restart loses the alarms: start() arms the stored ones again and drops any long past.
        reminders.add(EventType.PUMP, 60, "Pump")
        // -2 * 24 * 60 minutes puts this reminder two days in the past, yet add still stores it,
        // as the size check shows.
        reminders.add(EventType.NOTE, -2 * 24 * 60, "Old")
        waitFor { list().takeIf { it.size == 2 } }
        // Clears every scheduled alarm, as a restart would.
        app.getSystemService(AlarmManager::class.java)!!.cancelAll()
        reminders.start()
        // start() keeps only the reminder that is still ahead.
        assertEquals(listOf("Pump"), waitFor { list().map { it.label }.takeIf { it.size == 1 } })
        waitFor { alarmFor(ManualReminders.Receiver::class.java) }
    }

    @Test fun partnerPushAndToken() {
        // Messages are fed to the service directly. The test reads the notification without
        // waiting, so it expects posting to finish before onMessageReceived returns.
        val svc = Robolectric.buildService(BBMessagingService::class.java).create().get()
        // A data message of kind "partner" is shown with its title and body.
        svc.onMessageReceived(
            RemoteMessage.Builder("x").setData(mapOf("kind" to "partner", "title" to "Sam logged a feed", "body" to "120 ml")).build()
        )
        assertEquals("120 ml", shown("Sam logged a feed")!!.text())
        // The gcm.n.* keys, with gcm.n.e set, form a notification-style message, whose title and
        // body are shown as well.
        svc.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("gcm.n.e", "1"); putString("gcm.n.title", "Hello"); putString("gcm.n.body", "From Sam")
        }))
        assertEquals("From Sam", shown("Hello")!!.text())
        // A family must exist so that the new token has a member entry to go into.
        val fam = runBlocking { app.family.createFamily("Me") }
        // The token lands under members[uid].token in the family's Firestore document, which is
        // read again each round until it matches.
        svc.onNewToken("tok-1")
        waitFor {
            val doc = runBlocking { FirebaseFirestore.getInstance().collection("families").document(fam.id).get().await() }
            ((doc.get("members") as Map<*, *>)[app.family.getUid()] as Map<*, *>)["token"]?.takeIf { it == "tok-1" }
        }
    }
}
