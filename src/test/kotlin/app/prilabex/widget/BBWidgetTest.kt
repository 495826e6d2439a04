/*
 * Checks, under Robolectric, that the home-screen widget shows the latest saved events and that
 * its buttons log new ones. The test registers the widget receiver with the shadow
 * AppWidgetManager, binds widget id 7 and sends the placement broadcast. It then saves events
 * through the repository from the Hilt entry point and waits for the rendered view to show them.
 * Finally it clicks "+ Nappy" and "Sleep" and waits for each click's effect.
 */
package app.prilabex.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Intent
import android.os.Process
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import app.prilabex.PrilaBexApp
import app.prilabex.data.Event
import app.prilabex.data.EventType
import app.prilabex.data.NappyKind
import app.prilabex.notify.waitFor
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BBWidgetTest {
    private val app: PrilaBexApp = ApplicationProvider.getApplicationContext()
    private val repo = EntryPointAccessors.fromApplication(app, WidgetEntryPoint::class.java).repo()

    /**
     * Flattens the view tree depth-first into its non-group views, so find can search every nested
     * label.
     */
    private fun View.leaves(): List<View> =
        if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).leaves() } else listOf(this)

    private fun View.find(text: String) = leaves().firstOrNull { (it as? TextView)?.text?.toString() == text }

    @Test fun showsLastEventsAndButtonsLog() {
        // Robolectric does not run the manifest's androidx.startup provider: WorkManager, which runs
        // Glance's sessions, starts here (once a JVM).
        runCatching { WorkManager.initialize(app, Configuration.Builder().build()) }
        val awm = shadowOf(AppWidgetManager.getInstance(app))
        val info = AppWidgetProviderInfo().apply { provider = ComponentName(app, BBWidgetReceiver::class.java) }
        awm.addInstalledProvidersForProfile(Process.myUserHandle(), info)
        // Id 7 is the bound widget; the broadcast and every getViewFor call use the same id.
        awm.addBoundWidget(7, info)
        // What the system sends when the widget is placed.
        app.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, BBWidgetReceiver::class.java)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(7)))
        // The formula event is 3,600,000 ms (one hour) old, so it should read "1h ago"; the nappy
        // event is 600,000 ms (ten minutes) old.
        val now = System.currentTimeMillis()
        runBlocking {
            repo.save(Event(type = EventType.FORMULA, startAt = now - 3_600_000, amountMl = 120.0))
            repo.save(Event(type = EventType.NAPPY, startAt = now - 600_000, nappy = NappyKind.WET))
        }
        // WidgetUpdater refreshes the widget when the events change.
        waitFor { awm.getViewFor(7)?.takeIf { it.find("120 ml") != null && it.find("wet") != null && it.find("1h ago") != null } }

        // The label itself may have no click listener, so this walks up through its parents to the
        // first view that has one.
        generateSequence(awm.getViewFor(7).find("+ Nappy")) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        // startAt > now tells the clicked nappy apart from the seeded one at now - 600,000.
        waitFor { runBlocking { repo.latestOf(EventType.NAPPY).first() }?.takeIf { it.startAt > now } }

        // After this click, the widget should show the label "Asleep".
        generateSequence(awm.getViewFor(7).find("Sleep")) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        waitFor { awm.getViewFor(7)?.find("Asleep") }
    }
}
