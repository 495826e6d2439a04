/*
 * Holds a family's id, code and member list; equality compares all three.
 */
package app.prilabex.sync

data class Family(val id: String, val code: String, val members: List<Member>)
