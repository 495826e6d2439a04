// Stand-in for Cloud Firestore's QuerySnapshot, DocumentChange and SnapshotMetadata: what a query
// listener gets from the in-process store (FirebaseFirestore), which has no cache.
package com.google.firebase.firestore

class QuerySnapshot internal constructor(val documentChanges: List<DocumentChange>) {
    val metadata = SnapshotMetadata(isFromCache = false)
}

class DocumentChange internal constructor(val type: Type, val document: QueryDocumentSnapshot) {
    enum class Type { ADDED, MODIFIED, REMOVED }
}

class SnapshotMetadata internal constructor(val isFromCache: Boolean)
