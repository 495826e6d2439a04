/*
 * Builds the app's root screen: a Scaffold whose bottom tab bar drives a navigation host and whose
 * centre button opens a logging sheet over everything. Navigation state lives in one controller,
 * which both the NavHost and TabBar read. The sheet is driven by two remembered values, a kind and
 * an optional entry id, which screens set through callbacks and LogSheet clears on close. A small
 * Placeholder composable shows centred text.
 */
package app.prilabex.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController

import app.prilabex.ui.home.HomeScreen
import app.prilabex.ui.log.LogKind
import app.prilabex.ui.log.LogSheet
import app.prilabex.ui.theme.BB
import app.prilabex.ui.timeline.TimelineScreen

@Composable
fun PrilaBexRoot() {
    // One controller is shared by the NavHost and TabBar, so the bar's highlight follows every
    // navigation, including ones started from HomeScreen.
    val nav = rememberNavController()
    var sheet by remember { mutableStateOf<LogKind?>(null) }   // null = no sheet
    // Id of the entry being edited; it only matters while sheet is LogKind.Edit and is cleared
    // whenever a sheet opens fresh or closes.
    var editId by remember { mutableStateOf<String?>(null) }
    // Resetting editId here keeps an id left from an earlier edit from leaking into a new log.
    val open: (LogKind) -> Unit = { k -> sheet = k; editId = null }
    Scaffold(bottomBar = { TabBar(nav) { open(LogKind.Chooser) } }, containerColor = BB.bg) { padding ->
        Box(Modifier.fillMaxSize().padding(bottom = padding.calculateBottomPadding())) {
            // The Box applies only the Scaffold's bottom padding, so screens stop above the tab
            // bar but still reach the top edge.
            NavHost(nav, startDestination = Tab.Home.route) {
                composable(Tab.Home.route) {
                    HomeScreen(
                        onFabLog = open,
                        onEdit = { id -> editId = id; sheet = LogKind.Edit },
                        onOpenTimeline = { nav.navigate(Tab.Timeline.route) { launchSingleTop = true } },
                    )
                }
                composable(Tab.Timeline.route) {
                    // The id is set before the sheet kind, so LogSheet sees both in the same
                    // recomposition.
                    TimelineScreen(onEdit = { id -> editId = id; sheet = LogKind.Edit })
                }
                // Charts and Settings take stored content lambdas rather than inline blocks.
                composable(Tab.Charts.route, content = ComposableSingletonsPrilaBexRootKt.chartsContent)
                composable(Tab.Settings.route, content = ComposableSingletonsPrilaBexRootKt.settingsContent)
            }
        }
    }
    // Drawn after the Scaffold so the sheet layers over it; onSwitch changes the kind but keeps
    // editId, while onClose clears both.
    sheet?.let { k ->
        LogSheet(
            initial = k,
            editId = editId,
            onSwitch = { sheet = it },
            onClose = { sheet = null; editId = null },
        )
    }
}

@Composable
private fun TabBar(nav: NavHostController, onAdd: () -> Unit) {
    // Collected as state, so the bar recomposes on each back stack change; it is null before the
    // graph has an entry.
    val backStack by nav.currentBackStackEntryAsState()
    val route = backStack?.destination
    Column(Modifier.fillMaxWidth().background(BB.surface)) {
        // Single 1dp border colour, full width.
        HorizontalDivider(color = BB.line)
        // Fixed-height row; the centre add button is a 58dp circle shifted up by 18dp so it pokes above the bar.
        Row(
            Modifier.fillMaxWidth().navigationBarsPadding().height(64.dp).padding(horizontal = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Tab.entries.forEachIndexed { index, tab ->
                // Centre add button after the second tab.
                if (index == 2) {
                    // weight(1f) gives the add button the same width share as each tab, keeping it
                    // centred only when the tabs split evenly around it.
                    Box(Modifier.weight(1f), contentAlignment = Alignment.Center) {
                        Box(
                            Modifier
                                // Negative offset lifts the button above the row.
                                .offset(y = (-18).dp)
                                .size(58.dp)
                                .shadow(10.dp, CircleShape, ambientColor = BB.accent, spotColor = BB.accent)
                                .clip(CircleShape)
                                .background(BB.accent)
                                .clickable(onClick = onAdd),
                            contentAlignment = Alignment.Center,
                        ) { Icon(Icons.Rounded.Add, "Log something", tint = BB.onAccent, modifier = Modifier.size(28.dp)) }
                    }
                }
                // Only the icon + label are accented for the active tab.
                val selected = route?.hierarchy?.any { it.route == tab.route } == true
                Column(
                    Modifier.weight(1f).fillMaxSize().clickable {
                        nav.navigate(tab.route) {
                            // Popping to the start destination keeps the stack flat: Home, then
                            // Timeline, then Charts leaves only Home and Charts, with Timeline's
                            // state saved.
                            popUpTo(nav.graph.startDestinationId) { saveState = true }
                            // restoreState brings back a tab's saved stack when it is reopened,
                            // and launchSingleTop ignores taps on the current tab.
                            launchSingleTop = true; restoreState = true
                        }
                    },
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Icon(tab.icon, tab.label, tint = if (selected) BB.accent else BB.dim, modifier = Modifier.size(24.dp))
                    Text(tab.label, color = if (selected) BB.accent else BB.dim, style = MaterialTheme.typography.labelMedium.copy(fontSize = 11.sp))
                }
            }
        }
    }
}

@Composable
fun Placeholder(text: String) {
    // Fills whatever space it is given and centres the text in the muted colour.
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { Text(text, color = BB.muted) }
}
