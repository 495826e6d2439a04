// Stand-in for Cloud Firestore's DocumentReference: one document path in the in-process store
// (FirebaseFirestore), read, updated and watched there.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task

class DocumentReference internal constructor(private val db: FirebaseFirestore, internal val path: String) {
    val id: String get() = path.substringAfterLast('/')

    fun collection(name: String) = CollectionReference(db, "$path/$name")

    fun get(): Task<DocumentSnapshot> = task { DocumentSnapshot(id, db.read(path)) }

    /**
     * Sets the given fields; a key may be a dotted path into nested maps ("members.u1.token") and
     * FieldValue.delete() removes the field. Fails if the document does not exist.
     */
    fun update(fields: Map<String, Any?>): Task<Void?> = db.commit(
        listOf(
            path to { old: Map<String, Any?>? ->
                fields.entries.fold(old ?: throw IllegalStateException("NOT_FOUND: No document to update: $path")) { data, (key, value) ->
                    data.withField(key.split('.'), value)
                }
            },
        ),
    )

    /** Gets the document now and again each time a write changes it. */
    fun addSnapshotListener(listener: EventListener<DocumentSnapshot>): ListenerRegistration {
        var first = true
        var last: Map<String, Any?>? = null
        return db.watch {
            val now = db.read(path)
            if (first || now != last) {
                first = false
                last = now
                listener.onEvent(DocumentSnapshot(id, now), null)
            }
        }
    }
}

@Suppress("UNCHECKED_CAST")
private fun Map<String, Any?>.withField(keys: List<String>, value: Any?): Map<String, Any?> {
    val out = LinkedHashMap(this)
    val k = keys[0]
    if (keys.size > 1) out[k] = (out[k] as? Map<String, Any?> ?: emptyMap()).withField(keys.drop(1), value)
    else if (value === FieldValue.delete()) out.remove(k)
    else out[k] = value
    return out
}
