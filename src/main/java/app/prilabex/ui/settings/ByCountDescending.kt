package app.prilabex.ui.settings

import java.util.Comparator

// Orders map entries by their count, largest first.
class ByCountDescending<T> : Comparator<Map.Entry<T, Int>> {
    /**
     * Passing b before a reverses natural order. Equal counts compare as zero.
     */
    override fun compare(a: Map.Entry<T, Int>, b: Map.Entry<T, Int>): Int = compareValues(b.value, a.value)
}
