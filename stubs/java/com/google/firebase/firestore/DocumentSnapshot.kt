// Stand-in for Cloud Firestore's DocumentSnapshot and QueryDocumentSnapshot: a document's data as
// read from the in-process store (FirebaseFirestore); null data means it does not exist.
package com.google.firebase.firestore

open class DocumentSnapshot internal constructor(val id: String, open val data: Map<String, Any?>?) {
    fun exists() = data != null

    fun get(field: String): Any? = data?.get(field)

    fun getString(field: String) = get(field) as? String
}

class QueryDocumentSnapshot internal constructor(id: String, override val data: Map<String, Any?>) :
    DocumentSnapshot(id, data)
