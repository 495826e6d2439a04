/*
 * Holds a label, title, subtitle and due flag for one hero item.
 */
package app.prilabex.ui.home

internal data class Hero(val label: String, val title: String, val sub: String, val due: Boolean)
