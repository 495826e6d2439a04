// Stand-in for Cloud Firestore's FieldValue: the delete() marker that DocumentReference.update
// reads as "remove this field".
package com.google.firebase.firestore

class FieldValue private constructor() {
    companion object {
        private val DELETE = FieldValue()
        fun delete(): FieldValue = DELETE
    }
}
