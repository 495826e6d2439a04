/*
 * Wraps a DayGroup as a lazy-list item lambda that draws only its DayHeader and ignores the scope.
 */
package app.prilabex.ui.timeline

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class DayItemContent(private val day: DayGroup) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        DayHeader(day)
    }
}
