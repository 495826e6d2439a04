/*
 * Timeline filter choices, each paired with its display label string.
 */
package app.prilabex.ui.timeline

enum class Filter(val label: String) {
  ALL("All"),
  FEEDS("Feeds"),
  NAPPIES("Nappies"),
  SLEEP("Sleep"),
  OTHER("Other")
}
