/*
 * Pairs an id string with a message text.
 */
package app.prilabex.ui.home

data class Undoable(val id: String, val message: String)
