// Stand-in for Cloud Firestore's ListenerRegistration: remove() stops a snapshot listener of the
// in-process store (FirebaseFirestore).
package com.google.firebase.firestore

fun interface ListenerRegistration {
    fun remove()
}
