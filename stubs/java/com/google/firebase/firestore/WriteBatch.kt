// Stand-in for Cloud Firestore's WriteBatch: writes gathered and then committed to the in-process
// store (FirebaseFirestore) all at once.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task

class WriteBatch internal constructor(private val db: FirebaseFirestore) {
    private val writes = ArrayList<Pair<String, (Map<String, Any?>?) -> Map<String, Any?>>>()

    /** Replaces the whole document with [data]. */
    fun set(ref: DocumentReference, data: Map<String, Any?>): WriteBatch = apply { writes += ref.path to { _: Map<String, Any?>? -> data } }

    fun commit(): Task<Void?> = db.commit(writes.toList())
}
