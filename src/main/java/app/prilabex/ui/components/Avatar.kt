package app.prilabex.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.prilabex.ui.theme.BB

/** Round initial, standing in where there is no photo; the letter scales with the circle. */
@Composable
fun Avatar(letter: String, sizeDp: Int) {
    Box(Modifier.size(sizeDp.dp).background(BB.accentSoft, CircleShape), contentAlignment = Alignment.Center) {
        Text(letter, color = BB.accentDeep, fontSize = (sizeDp * 0.45f).sp, fontWeight = FontWeight.SemiBold)
    }
}
