/*
 * Holds the fixed composable lambdas for the timeline screen: a muted empty-list message, a
 * rounded snackbar coloured from the BB palette, and a danger-coloured "Delete" backdrop for
 * swiped rows. Each one is a val, so every caller gets the same lambda instance.
 */
package app.prilabex.ui.timeline

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.prilabex.ui.theme.BB

/** Static composable lambdas hoisted so they aren't recreated each recomposition. */
internal object ComposableSingletonsTimelineScreenKt {
  /**
   * The receiver is LazyItemScope, so this can be passed straight in as a lazy list item body. The
   * 90-day wording is a fixed literal and does not read any range value.
   */
  val emptyListMessage: @Composable LazyItemScope.() -> Unit = {
    Text(
      text = "Nothing here in the last 90 days.",
      modifier = Modifier.padding(vertical = 16.dp),
      color = BB.muted,
    )
  }

  /**
   * The colours are inverted from the screen: the container takes the text colour, the content
   * takes the background colour, and the action uses the accent.
   */
  val snackbar: @Composable (SnackbarData) -> Unit = { snackbarData ->
    Snackbar(
      snackbarData = snackbarData,
      shape = RoundedCornerShape(16.dp),
      containerColor = BB.text,
      contentColor = BB.bg,
      actionColor = BB.accent,
    )
  }

  /** Background shown behind a row while it is swiped away. */
  val swipeDeleteBackground: @Composable RowScope.() -> Unit = {
    Box(
      modifier = Modifier
          .fillMaxSize()
          .clip(RoundedCornerShape(12.dp))
          .background(BB.dangerSoft)
          .padding(end = 18.dp),
      contentAlignment = Alignment.CenterEnd,
    ) {
      // CenterEnd alignment plus the 18dp end padding put this label 18dp in from the end edge of
      // the clipped box.
      Text("Delete", color = BB.danger, style = MaterialTheme.typography.labelLarge)
    }
  }
}
