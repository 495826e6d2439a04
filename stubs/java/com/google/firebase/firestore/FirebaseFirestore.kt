// Stand-in for Cloud Firestore's FirebaseFirestore (firebase-firestore is not served here): one
// in-process document store for the app. It keeps documents by path, applies writes and batches
// all at once or not at all, and tells snapshot listeners about every change. Only what sync/
// calls.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource

class FirebaseFirestore private constructor() {
    /** Document data by full path, e.g. "families/f1/events/e1". */
    private val docs = HashMap<String, Map<String, Any?>>()
    private val watchers = LinkedHashSet<() -> Unit>()

    fun collection(path: String) = CollectionReference(this, path)

    fun batch() = WriteBatch(this)

    fun runBatch(body: (WriteBatch) -> Unit): Task<Void?> = batch().also(body).commit()

    internal fun read(path: String): Map<String, Any?>? = synchronized(this) { docs[path] }

    /** The documents directly inside the collection at [path], by id. */
    internal fun children(path: String): Map<String, Map<String, Any?>> = synchronized(this) {
        docs.filterKeys { it.substringBeforeLast('/') == path }.mapKeys { it.key.substringAfterLast('/') }
    }

    /**
     * Applies every write or none: each turns a document's data (null if missing) into its new
     * data, and a write that throws fails the task with nothing stored. Listeners then run.
     */
    internal fun commit(writes: List<Pair<String, (Map<String, Any?>?) -> Map<String, Any?>>>): Task<Void?> =
        task {
            synchronized(this) {
                val staged = LinkedHashMap<String, Map<String, Any?>>()
                for ((path, write) in writes) staged[path] = write(staged[path] ?: docs[path])
                docs.putAll(staged)
                watchers.toList().forEach { it() }
            }
            null
        }

    /** Runs [check] now and after every commit until the registration is removed. */
    internal fun watch(check: () -> Unit): ListenerRegistration = synchronized(this) {
        watchers.add(check)
        check()
        ListenerRegistration { synchronized(this) { watchers.remove(check) } }
    }

    companion object {
        private val instance = FirebaseFirestore()
        fun getInstance(): FirebaseFirestore = instance
    }
}

/** A task completed by running [work] now: its result, or its exception as the failure. */
internal fun <T> task(work: () -> T): Task<T> = TaskCompletionSource<T>().apply {
    try {
        setResult(work())
    } catch (e: Exception) {
        setException(e)
    }
}.task
