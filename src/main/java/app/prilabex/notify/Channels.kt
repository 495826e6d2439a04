/*
 * Registers three notification channels: running timers, partner activity and reminders, each with
 * its own importance. Importance decides how prominently the system presents their notifications,
 * from low for timers up to high for reminders.
 */
package app.prilabex.notify

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context

object Channels {
    const val TIMER = "timer"          // low importance
    const val PARTNER = "partner"      // default importance
    const val REMINDER = "reminder"    // high importance

    fun create(ctx: Context) {
        // Creating a channel whose id already exists does not add a duplicate, so create can run
        // again without piling up channels.
        val nm = ctx.getSystemService(NotificationManager::class.java)
        nm.createNotificationChannel(
            NotificationChannel(TIMER, "Running timers", NotificationManager.IMPORTANCE_LOW).apply {
                description = "Sleep, nursing and pumping timers while they run"
                // No launcher badge is shown for ongoing timers.
                setShowBadge(false)
            }
        )
        nm.createNotificationChannel(
            NotificationChannel(PARTNER, "Partner logged something", NotificationManager.IMPORTANCE_DEFAULT).apply {
                description = "When the other phone logs a feed, nappy or sleep"
            }
        )
        nm.createNotificationChannel(
            NotificationChannel(REMINDER, "Reminders", NotificationManager.IMPORTANCE_HIGH).apply {
                description = "Feed likely due"
            }
        )
    }
}
