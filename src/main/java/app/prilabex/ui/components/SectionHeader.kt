package app.prilabex.ui.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.prilabex.ui.theme.BB

@Composable
fun SectionHeader(text: String, modifier: Modifier = Modifier) {
    Text(text, modifier, color = BB.text, style = MaterialTheme.typography.titleLarge)
}
