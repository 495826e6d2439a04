/*
 * Drives a Quick Settings tile from the repository's running-events flow. While the tile is
 * listening, each emission marks it active when any running event is a sleep, and inactive
 * otherwise. A tap only sends a TOGGLE_SLEEP broadcast to ActionReceiver, so the tile's look
 * changes through that flow, not in onClick.
 */
package app.prilabex.notify

import android.content.Intent
import android.service.quicksettings.Tile
import android.service.quicksettings.TileService
import app.prilabex.data.EventRepository
import app.prilabex.data.EventType
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Quick Settings tile: tap the swipe-down shade to start/stop sleep in one gesture.
 * Live-observes whether a sleep is running and styles the tile to match.
 */
@AndroidEntryPoint(TileService::class)
class SleepTileService : Hilt_SleepTileService() {
    @Inject lateinit var repo: EventRepository

    /**
     * Null while the tile is not listening; each listening period gets a fresh scope.
     */
    private var scope: CoroutineScope? = null

    override fun onStartListening() {
        val s = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        scope = s
        s.launch {
            // Collection runs on Dispatchers.IO until onStopListening cancels the scope.
            repo.running().collect { running -> render(running.any { it.type == EventType.SLEEP }) }
        }
    }

    override fun onStopListening() {
        scope?.cancel(); scope = null
    }

    override fun onClick() {
        sendBroadcast(Intent(this, ActionReceiver::class.java).setAction(ActionReceiver.TOGGLE_SLEEP))
    }

    private fun render(asleep: Boolean) {
        // With no tile available the update is dropped.
        val tile = qsTile ?: return
        tile.state = if (asleep) Tile.STATE_ACTIVE else Tile.STATE_INACTIVE
        tile.label = if (asleep) "Asleep · tap to wake" else "Start sleep"
        tile.updateTile()
    }
}
