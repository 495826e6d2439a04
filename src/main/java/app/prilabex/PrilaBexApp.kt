/*
 * Application start-up: creates notification channels, then starts the sync, timer, reminder,
 * summary, widget and manual-reminder components. After that it launches the family refresh on the
 * IO dispatcher.
 */
package app.prilabex

import android.app.Application
import app.prilabex.notify.Channels
import app.prilabex.notify.FeedReminder
import app.prilabex.notify.ManualReminders
import app.prilabex.notify.SummaryScheduler
import app.prilabex.notify.TimerNotifier
import app.prilabex.sync.FamilyRepository
import app.prilabex.sync.SyncEngine
import app.prilabex.widget.WidgetUpdater
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** App entry: creates notification channels, starts the background services and refreshes the family token. */
@HiltAndroidApp(Application::class)
class PrilaBexApp : Hilt_PrilaBexApp() {
    @Inject lateinit var family: FamilyRepository
    @Inject lateinit var sync: SyncEngine
    @Inject lateinit var timers: TimerNotifier
    @Inject lateinit var reminder: FeedReminder
    @Inject lateinit var summary: SummaryScheduler
    @Inject lateinit var widget: WidgetUpdater
    @Inject lateinit var reminders: ManualReminders

    override fun onCreate() {
        super.onCreate()
        // Runs before the starters so the channels already exist when they run.
        Channels.create(this)
        sync.start(); timers.start(); reminder.start(); summary.start(); widget.start(this); reminders.start()
        // Fire-and-forget with no stored scope, so onCreate returns before the refresh finishes.
        CoroutineScope(Dispatchers.IO).launch { family.refreshTokenAndPrefs() }
    }
}
