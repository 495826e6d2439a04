// Stand-in for Firebase Authentication's FirebaseAuth, FirebaseUser and AuthResult (firebase-auth
// is not served here). Not a sign-in service: it gives this install one anonymous uid, kept in
// memory, which is all that sync/ asks of it.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseAuth private constructor() {
    /** Null until signInAnonymously() has run. */
    @Volatile
    var currentUser: FirebaseUser? = null
        private set

    /** Signs in once; later calls return the same user. */
    fun signInAnonymously(): Task<AuthResult> {
        val user = synchronized(this) {
            currentUser ?: FirebaseUser(UUID.randomUUID().toString()).also { currentUser = it }
        }
        return Tasks.forResult(AuthResult(user))
    }

    companion object {
        private val instance = FirebaseAuth()
        fun getInstance(): FirebaseAuth = instance
    }
}

class FirebaseUser internal constructor(val uid: String)

class AuthResult internal constructor(val user: FirebaseUser?)
