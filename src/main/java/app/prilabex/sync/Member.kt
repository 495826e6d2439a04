/*
 * Holds a member's uid, name and joinedAt; equality compares all three.
 */
package app.prilabex.sync

data class Member(val uid: String, val name: String, val joinedAt: Long)
