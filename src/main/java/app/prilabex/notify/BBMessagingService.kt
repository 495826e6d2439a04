/*
 * Receives push messaging callbacks. New tokens are passed to FamilyRepository, and incoming
 * messages become partner notifications through Notifier. A data message whose kind is "partner"
 * is used in place of any notification payload.
 */
package app.prilabex.notify

import app.prilabex.sync.FamilyRepository
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@AndroidEntryPoint(FirebaseMessagingService::class)
class BBMessagingService : Hilt_BBMessagingService() {

    @Inject lateinit var family: FamilyRepository

    override fun onNewToken(token: String) {
        // Token saving runs on an IO coroutine, so the callback returns without waiting for the
        // save.
        CoroutineScope(Dispatchers.IO).launch { family.saveToken(token) }
    }

    override fun onMessageReceived(msg: RemoteMessage) {
        val data = msg.data
        // Partner data messages carry an optional eventId; the title falls back to "PrilaBex" and
        // the body to empty.
        if (data["kind"] == "partner") {
            Notifier.postPartner(
                this,
                title = data["title"] ?: "PrilaBex",
                body = data["body"] ?: "",
                eventId = data["eventId"],
            )
        } else {
            // Any other message is shown only if it has a notification payload, and then without
            // an event id. Messages with neither are dropped.
            msg.notification?.let {
                Notifier.postPartner(this, it.title ?: "PrilaBex", it.body ?: "", null)
            }
        }
    }
}
