/*
 * Connects the app to Firebase for family sharing: anonymous sign-in, creating or joining a family
 * document in Firestore, leaving it, and writing this member's push token, alert prefs and name
 * into that document. Membership lives in a "members" map keyed by auth uid, and an "invites"
 * document keyed by the six-character code points to the family id. Settings.familyId links the
 * device to a family, and the token, prefs and rename writers return early while it is empty, so
 * createFamily or joinFamily must run first. Both of those reset sync state and then call
 * refreshTokenAndPrefs, while family() streams the document live as a Flow.
 */
package app.prilabex.sync

import app.prilabex.data.EventDao
import app.prilabex.data.Settings
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.messaging.FirebaseMessaging
import java.security.SecureRandom
import java.util.TimeZone
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.tasks.await

/**
 * Firebase plumbing for family sharing: membership, push tokens and alert prefs.
 */
@Singleton
class FamilyRepository @Inject constructor(
    private val settings: Settings,
    private val dao: EventDao,
) {
    /**
     * Getters rather than stored fields, so each use calls getInstance() again.
     */
    private val auth get() = FirebaseAuth.getInstance()
    private val db get() = FirebaseFirestore.getInstance()

    fun getUid(): String? = auth.currentUser?.uid

    /** Signs in anonymously if not already signed in. */
    suspend fun ensureSignedIn(): String {
        auth.currentUser?.let { return it.uid }
        // Reached only when no user is signed in; waits for the anonymous sign-in task and returns
        // the new uid.
        return auth.signInAnonymously().await().user!!.uid
    }

    suspend fun createFamily(myName: String): Family {
        val uid = ensureSignedIn()
        val code = newCode()
        val ref = db.collection("families").document()
        val now = System.currentTimeMillis()
        // A batch commits the family and invite documents together, so either both exist or
        // neither does.
        db.runBatch { b ->
            b.set(
                ref,
                mapOf(
                    "code" to code,
                    "createdAt" to now,
                    "members" to mapOf(
                        uid to mapOf("name" to myName, "joinedAt" to now),
                    ),
                ),
            )
            // joinFamily looks up this invite by code to find the family id.
            b.set(
                db.collection("invites").document(code),
                mapOf("familyId" to ref.id, "createdAt" to now),
            )
        }.await()
        // Resetting lastPull and marking every event unsynced makes the next sync send all local
        // history to the new family.
        settings.update { it.copy(familyId = ref.id, familyCode = code, lastPull = 0L) }
        dao.markAllUnsynced()
        refreshTokenAndPrefs()
        return Family(ref.id, code, listOf(Member(uid, myName, now)))
    }

    suspend fun joinFamily(rawCode: String, myName: String): Family {
        val uid = ensureSignedIn()
        // Normalises typed input, e.g. " ab c12 3" becomes "ABC123"; only spaces are removed, not
        // tabs or other whitespace.
        val code = rawCode.trim().uppercase().replace(" ", "")
        val familyId = db.collection("invites").document(code).get().await()
            .getString("familyId")
            ?: throw IllegalArgumentException("No family has the code $code")
        val now = System.currentTimeMillis()
        // The dotted field path replaces only this uid's entry in the members map and leaves other
        // members untouched.
        db.collection("families").document(familyId)
            .update(mapOf("members.$uid" to mapOf("name" to myName, "joinedAt" to now)))
            .await()
        settings.update { it.copy(familyId = familyId, familyCode = code, lastPull = 0L) }
        dao.markAllUnsynced()
        refreshTokenAndPrefs()
        // Members are left empty here; the live list comes from family().
        return Family(familyId, code, emptyList())
    }

    suspend fun leaveFamily() {
        val uid = getUid()
        val fid = settings.current().familyId
        if (uid != null && fid.isNotEmpty()) {
            // A failed remote removal is swallowed, so the local settings below are cleared
            // whatever happens.
            runCatching {
                db.collection("families").document(fid)
                    .update(mapOf("members.$uid" to FieldValue.delete())).await()
            }
        }
        settings.update { it.copy(familyId = "", familyCode = "", lastPull = 0L) }
    }

    suspend fun saveToken(token: String) {
        val uid = getUid() ?: return
        val fid = settings.current().familyId
        if (fid.isEmpty()) return
        runCatching {
            db.collection("families").document(fid)
                .update(mapOf("members.$uid.token" to token)).await()
        }
    }

    /** Pushes my alert prefs and time zone to the family doc. */
    suspend fun savePrefs() {
        val uid = getUid() ?: return
        val s = settings.current()
        if (s.familyId.isEmpty()) return
        // Stored under members.<uid>.prefs together with the device time zone id.
        val prefs = mapOf(
            "feeds" to s.alertFeeds,
            "nappies" to s.alertNappies,
            "sleep" to s.alertSleep,
            "other" to s.alertOther,
            "quietStart" to s.quietStart,
            "quietEnd" to s.quietEnd,
            "tz" to TimeZone.getDefault().id,
        )
        runCatching {
            db.collection("families").document(s.familyId)
                .update(mapOf("members.$uid.prefs" to prefs)).await()
        }
    }

    /** Re-registers this device's FCM token and current prefs. */
    suspend fun refreshTokenAndPrefs() {
        val s = settings.current()
        if (s.familyId.isEmpty()) return
        // If sign-in fails, nothing is written.
        runCatching { ensureSignedIn() }.getOrNull() ?: return
        // A failed token fetch skips saveToken, but prefs are still saved.
        runCatching { FirebaseMessaging.getInstance().token.await() }.getOrNull()
            ?.let { saveToken(it) }
        savePrefs()
    }

    suspend fun renameMe(name: String) {
        val uid = getUid() ?: return
        val fid = settings.current().familyId
        if (fid.isEmpty()) return
        runCatching {
            db.collection("families").document(fid)
                .update(mapOf("members.$uid.name" to name)).await()
        }
    }

    /** Realtime member list for the family doc; emits null if the doc is gone or unreadable. */
    fun family(fid: String): Flow<Family?> = callbackFlow {
        // With no id, a single null is emitted and the flow stays open until the collector
        // cancels.
        if (fid.isEmpty()) {
            trySend(null)
            awaitClose()
            return@callbackFlow
        }
        val reg = db.collection("families").document(fid).addSnapshotListener { snap, err ->
            if (err != null || snap == null || !snap.exists()) {
                trySend(null)
                return@addSnapshotListener
            }
            @Suppress("UNCHECKED_CAST")
            val membersMap = snap.get("members") as? Map<String, Map<String, Any?>> ?: emptyMap()
            val members = membersMap.map { (uid, m) ->
                Member(uid, m["name"] as? String ?: "?", (m["joinedAt"] as? Number)?.toLong() ?: 0L)
            }.sortedBy { it.joinedAt }
            val code = snap.getString("code") ?: ""
            trySend(Family(snap.id, code, members))
        }
        // The Firestore listener is removed when the collector cancels.
        awaitClose { reg.remove() }
    }

    private fun newCode(): String {
        val alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"
        val rng = SecureRandom()
        // Each of the six characters is drawn uniformly from a 32-symbol alphabet, giving 32^6 =
        // 1,073,741,824 possible codes.
        return (1..6).map { alphabet[rng.nextInt(alphabet.length)] }.joinToString("")
    }
}
