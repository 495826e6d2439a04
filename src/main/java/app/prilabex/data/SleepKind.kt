/*
 * Sorts a sleep into one of two kinds: nap or night.
 */
package app.prilabex.data

enum class SleepKind { NAP, NIGHT }
