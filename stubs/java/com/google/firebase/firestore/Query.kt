// Stand-in for Cloud Firestore's Query: the documents of one collection in the in-process store
// (FirebaseFirestore), filtered by whereGreaterThan and sorted by orderBy, watched live.
package com.google.firebase.firestore

open class Query internal constructor(
    internal val db: FirebaseFirestore,
    internal val path: String,
    private val filters: List<Pair<String, Any>> = emptyList(),
    private val order: Pair<String, Direction>? = null,
) {
    enum class Direction { ASCENDING, DESCENDING }

    fun whereGreaterThan(field: String, value: Any) = Query(db, path, filters + (field to value), order)

    fun orderBy(field: String, direction: Direction) = Query(db, path, filters, field to direction)

    /** Matching documents by id, in query order. */
    private fun result(): Map<String, Map<String, Any?>> {
        val docs = db.children(path).filterValues { data -> filters.all { (f, v) -> (compare(data[f], v) ?: 0) > 0 } }
        val (field, direction) = order ?: return docs
        val sorted = docs.entries.sortedWith { a, b -> compare(a.value[field], b.value[field]) ?: 0 }
        return (if (direction == Direction.DESCENDING) sorted.reversed() else sorted).associate { it.key to it.value }
    }

    /**
     * Gets the result now (every document ADDED) and again each time a write changes it, with the
     * documents that were added, modified or removed since the last snapshot.
     */
    fun addSnapshotListener(listener: EventListener<QuerySnapshot>): ListenerRegistration {
        var last: Map<String, Map<String, Any?>>? = null
        return db.watch {
            val now = result()
            val before = last
            if (before == null || now != before) {
                val old = before.orEmpty()
                val changes = now.filter { old[it.key] != it.value }.map { (id, data) ->
                    DocumentChange(if (id in old) DocumentChange.Type.MODIFIED else DocumentChange.Type.ADDED, QueryDocumentSnapshot(id, data))
                } + old.filterKeys { it !in now }.map { (id, data) ->
                    DocumentChange(DocumentChange.Type.REMOVED, QueryDocumentSnapshot(id, data))
                }
                last = now
                listener.onEvent(QuerySnapshot(changes), null)
            }
        }
    }
}

/** Numbers by value, strings alphabetically; null when the two don't compare. */
private fun compare(a: Any?, b: Any?): Int? = when {
    a is Number && b is Number -> a.toDouble().compareTo(b.toDouble())
    a is String && b is String -> a.compareTo(b)
    else -> null
}
