/*
 * Names the two sides, left and right, as a closed set.
 */
package app.prilabex.data

enum class Side { LEFT, RIGHT }
