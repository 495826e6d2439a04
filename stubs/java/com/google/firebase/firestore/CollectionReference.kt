// Stand-in for Cloud Firestore's CollectionReference: a collection path in the in-process store
// (FirebaseFirestore), queried as a whole.
package com.google.firebase.firestore

private const val ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"

class CollectionReference internal constructor(db: FirebaseFirestore, path: String) : Query(db, path) {
    /** A new document with a random 20-character id. */
    fun document(): DocumentReference = document((1..20).map { ID_CHARS.random() }.joinToString(""))

    fun document(id: String) = DocumentReference(db, "$path/$id")
}
