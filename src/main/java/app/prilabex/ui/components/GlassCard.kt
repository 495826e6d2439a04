package app.prilabex.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.unit.dp
import app.prilabex.ui.theme.BB

/** Rounded card whose top is washed with [accent] and whose edge carries a hint of it. */
@Composable
fun GlassCard(modifier: Modifier = Modifier, accent: Color = BB.accent, content: @Composable ColumnScope.() -> Unit) {
    val shape = RoundedCornerShape(20.dp)
    Column(
        modifier.clip(shape)
            .background(Brush.verticalGradient(listOf(accent.copy(alpha = 0.08f).compositeOver(BB.card), BB.card)))
            .border(1.dp, accent.copy(alpha = 0.22f), shape)
            .padding(16.dp),
        content = content,
    )
}
