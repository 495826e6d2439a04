/*
 * Keeps every placed BBWidget current by watching recent events and re-rendering all instances
 * once changes settle. WidgetUpdater is a Hilt singleton with its own IO scope, and start must be
 * called before any watching happens.
 */
package app.prilabex.widget

import android.content.Context
import androidx.glance.appwidget.updateAll
import app.prilabex.data.EventRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch

@Singleton
class WidgetUpdater @Inject constructor(
    private val repo: EventRepository
) {
    /**
     * SupervisorJob keeps one failed child from cancelling the scope; nothing in this class
     * cancels it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun start(ctx: Context) {
        // Each call launches a separate collector. The two-day cutoff is computed once at that
        // moment, and debounce(500) turns a burst of changes into one refresh after 500 ms of
        // quiet.
        scope.launch {
            // Refresh all widgets whenever events from the last two days change; update failures are ignored
            repo.since(System.currentTimeMillis() - 2 * 86_400_000L)
                .debounce(500)
                .collect { runCatching { BBWidget().updateAll(ctx) } }
        }
    }
}
