/*
 * Provides one shared snackbar renderer with 16dp rounded corners and colours from the BB theme.
 */
package app.prilabex.ui.home

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import app.prilabex.ui.theme.BB

internal object ComposableSingletons {
  /**
   * The container takes BB.text and the content takes BB.bg, so the bar is drawn in inverted
   * colours; the action label uses BB.accent.
   */
  val snackbar: @Composable (SnackbarData) -> Unit = { data: SnackbarData ->
      Snackbar(data, shape = RoundedCornerShape(16.dp),
          containerColor = BB.text, contentColor = BB.bg, actionColor = BB.accent)
  }
}
