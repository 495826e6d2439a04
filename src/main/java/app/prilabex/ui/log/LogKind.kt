/*
 * Lists ten log kinds, from Chooser through Edit.
 */
package app.prilabex.ui.log

enum class LogKind { Chooser, Feed, Nappy, Sleep, Pump, Growth, Health, Milestone, Note, Edit }
