/*
 * Builds the timeline screen, where events are grouped by day, rows are deleted by swiping and a
 * deletion can be undone from a snackbar. TimelineScreen collects the day groups and the active
 * filter from TimelineViewModel and hands them, with the snackbar state, to TimelineScreenContent.
 * It also feeds the view model's undo stream to a collector that uses the same snackbar. The Event
 * extensions pick the colour, soft tint, icon and title for each EventType. EventRow combines them
 * into a list row, SwipeRow wraps a row so it can be swiped away, and DayHeader shows the totals
 * for one day.
 */
package app.prilabex.ui.timeline

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.BabyChangingStation
import androidx.compose.material.icons.rounded.Bedtime
import androidx.compose.material.icons.rounded.ChildCare
import androidx.compose.material.icons.rounded.LocalDrink
import androidx.compose.material.icons.rounded.Medication
import androidx.compose.material.icons.rounded.MonitorWeight
import androidx.compose.material.icons.rounded.Notes
import androidx.compose.material.icons.rounded.Star
import androidx.compose.material.icons.rounded.Thermostat
import androidx.compose.material.icons.rounded.WaterDrop
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.Text
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.prilabex.data.Event
import app.prilabex.data.EventType
import app.prilabex.data.SleepKind
import app.prilabex.ui.Fmt
import app.prilabex.ui.components.HudLabelText
import app.prilabex.ui.components.Screen
import app.prilabex.ui.components.TrackerDot
import app.prilabex.ui.theme.BB
import app.prilabex.ui.theme.hudNumber
import java.time.LocalDate

/**
 * days and filter are passed on as State holders, not as read values, so the composable that reads
 * them recomposes on new emissions. The snackbar state is remembered so the snackbar survives
 * recomposition.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun TimelineScreen(onEdit: (String) -> Unit, vm: TimelineViewModel = hiltViewModel()) {
    val days = vm.days.collectAsStateWithLifecycle()
    val filter = vm.filter.collectAsStateWithLifecycle()
    val snack = remember { SnackbarHostState() }
    // Keyed on Unit, this effect starts once when the screen enters composition and keeps
    // collecting undo events until it leaves. It is cancelled on leaving and restarts if the
    // screen comes back.
    LaunchedEffect(Unit) { vm.undo.collect(TimelineUndoCollector(snack, vm)) }
    Screen { TimelineScreenContent(snack, days, vm, onEdit, filter) }
}

/** Swipe a row left to delete it (undo via snackbar). Dismissing past the halfway
 *  threshold deletes the event. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun SwipeRow(event: Event, onDismiss: () -> Unit, content: @Composable () -> Unit) {
    // onDismiss runs inside the confirmation. Only an end-to-start swipe returns true and lets the
    // row settle as dismissed; any other target is refused, so the row snaps back.
    // The list keeps a removed row's saved state under its id; keyed on updatedAt, a row brought
    // back by Undo (saved anew) starts unswiped instead of still swiped away.
    val state = key(event.updatedAt) { rememberSwipeToDismissBoxState(
        confirmValueChange = { v ->
            if (v == SwipeToDismissBoxValue.EndToStart) { onDismiss(); true } else false
        },
        positionalThreshold = { it * 0.5f }
    ) }
    // Turning off start-to-end dismissal blocks the other direction in the UI, and the
    // confirmValueChange check above refuses it as well.
    SwipeToDismissBox(
        state = state,
        enableDismissFromStartToEnd = false,
        backgroundContent = ComposableSingletonsTimelineScreenKt.swipeDeleteBackground
    ) {
        // Opaque backing so the delete background doesn't show through the row.
        Column(Modifier.background(BB.bg)) { content() }
    }
}

@Composable
internal fun DayHeader(group: DayGroup) {
    // The date is read on every composition and is not remembered, so the Today and Yesterday
    // labels only change after midnight once the header recomposes.
    val today = LocalDate.now()
    Column(Modifier.fillMaxWidth().padding(top = 18.dp, bottom = 4.dp)) {
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Bottom
        ) {
            Text(
                when (group.date) {
                    today -> "Today"
                    today.minusDays(1) -> "Yesterday"
                    else -> Fmt.dayShort(group.date)
                },
                color = BB.text, style = MaterialTheme.typography.titleLarge
            )
            // The count covers every event in the group, whatever its type.
            HudLabelText("${group.events.size} entries", BB.dim)
        }
        // Daily receipt: the fast day-level read.
        Row(
            Modifier.fillMaxWidth().padding(top = 8.dp).clip(RoundedCornerShape(14.dp))
                .background(BB.card).padding(horizontal = 14.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top
        ) {
            // All four figures come already totalled from DayGroup; only the sleep minutes are
            // formatted here, by Fmt.dur.
            Stat("${group.ml} ml", "${group.feeds} feeds", BB.feed)
            Stat("${group.nappies}", "nappies", BB.nappy)
            Stat(Fmt.dur(group.sleepMin), "sleep", BB.sleep)
            Stat("${group.pumps}", "pumps", BB.pump)
        }
    }
}

/**
 * Shows a figure in the HUD number style in its category colour, with a muted caption below it.
 */
@Composable
private fun Stat(v: String, l: String, c: Color) {
    Column {
        Text(v, style = hudNumber.copy(color = c, fontSize = 16.sp))
        Text(l, color = BB.muted, style = MaterialTheme.typography.bodySmall)
    }
}

/**
 * This when is an expression with no else branch, so it must cover every EventType. A new type
 * will not compile until it is mapped here and in soft, icon and title. All four feed types share
 * the feed colour, and medication and temperature share the health colour.
 */
internal fun Event.color(): Color = when (type) {
    EventType.FORMULA, EventType.EXPRESSED, EventType.NURSING, EventType.SUPPLEMENT -> BB.feed
    EventType.NAPPY -> BB.nappy
    EventType.SLEEP -> BB.sleep
    EventType.PUMP -> BB.pump
    EventType.GROWTH -> BB.growth
    EventType.MEDICATION, EventType.TEMPERATURE -> BB.health
    EventType.MILESTONE -> BB.accent
    EventType.NOTE -> BB.muted
}

/**
 * Follows the same grouping as color, but NOTE gets the plain card colour because it has no soft
 * variant.
 */
internal fun Event.soft(): Color = when (type) {
    EventType.FORMULA, EventType.EXPRESSED, EventType.NURSING, EventType.SUPPLEMENT -> BB.feedSoft
    EventType.NAPPY -> BB.nappySoft
    EventType.SLEEP -> BB.sleepSoft
    EventType.PUMP -> BB.pumpSoft
    EventType.GROWTH -> BB.growthSoft
    EventType.MEDICATION, EventType.TEMPERATURE -> BB.healthSoft
    EventType.MILESTONE -> BB.accentSoft
    EventType.NOTE -> BB.card
}

/**
 * Unlike color, NURSING gets its own icon here instead of the drink icon the other feed types use.
 */
internal fun Event.icon(): ImageVector = when (type) {
    EventType.FORMULA, EventType.EXPRESSED, EventType.SUPPLEMENT -> Icons.Rounded.LocalDrink
    EventType.NURSING -> Icons.Rounded.ChildCare
    EventType.NAPPY -> Icons.Rounded.BabyChangingStation
    EventType.SLEEP -> Icons.Rounded.Bedtime
    EventType.PUMP -> Icons.Rounded.WaterDrop
    EventType.GROWTH -> Icons.Rounded.MonitorWeight
    EventType.MEDICATION -> Icons.Rounded.Medication
    EventType.TEMPERATURE -> Icons.Rounded.Thermostat
    EventType.MILESTONE -> Icons.Rounded.Star
    EventType.NOTE -> Icons.Rounded.Notes
}

internal fun Event.title(): String = when (type) {
    EventType.FORMULA -> "Formula " + Fmt.ml(amountMl)
    EventType.EXPRESSED -> "Expressed " + Fmt.ml(amountMl)
    // Only the sides that were recorded are listed. For example, leftMin 10 and rightMin 7 give
    // "Nursed L 10 m · R 7 m".
    EventType.NURSING -> "Nursed " + listOfNotNull(
        leftMin?.let { "L $it m" }, rightMin?.let { "R $it m" }
    ).joinToString(" · ")
    EventType.SUPPLEMENT -> "Supplement " + Fmt.ml(amountMl)
    // The name is lowercased and then its first letter is capitalised, so a value named WET
    // becomes "Wet nappy".
    EventType.NAPPY -> (nappy?.name?.lowercase()
        ?.replaceFirstChar { it.uppercase() } ?: "Nappy") + " nappy"
    EventType.SLEEP -> when {
        // A null endAt marks a sleep that is still running. Otherwise endAt is smart-cast to
        // non-null, and the difference in milliseconds goes to Fmt.durMs.
        endAt == null -> "Sleeping…"
        else -> (if (sleepKind == SleepKind.NIGHT) "Night sleep " else "Nap ") +
            Fmt.durMs(endAt - startAt)
    }
    EventType.PUMP -> "Pumped " + Fmt.ml(amountMl)
    // Only the measurements that are present are joined. Weight 3.4 and head 35.0 give "3.4 kg ·
    // head 35.0 cm"; with none of them the title falls back to "Growth".
    EventType.GROWTH -> listOfNotNull(
        weightKg?.let { "$it kg" }, lengthCm?.let { "$it cm" }, headCm?.let { "head $it cm" }
    ).joinToString(" · ").ifEmpty { "Growth" }
    EventType.MEDICATION -> label ?: "Medication"
    // A missing reading shows as "? °C".
    EventType.TEMPERATURE -> "${tempC ?: "?"} °C"
    EventType.MILESTONE -> label ?: "Milestone"
    // A label takes priority over the note text, and "Note" is used only when both are null.
    EventType.NOTE -> label ?: note ?: "Note"
}

/**
 * Emits two siblings, the row and a divider, so the caller stacks them; inside SwipeRow they sit
 * in its Column.
 */
@Composable
internal fun EventRow(e: Event, onClick: () -> Unit) {
    // clickable comes before padding, so the padded area also takes taps.
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 11.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        TrackerDot(e.icon(), e.color(), e.soft())
        Column(Modifier.weight(1f)) {
            Text(e.title(), color = BB.text, style = MaterialTheme.typography.bodyLarge)
            Text(
                buildString {
                    append(Fmt.time(e.startAt))
                    // An end time is added only for a sleep that has finished; other types show
                    // just the start time and any note.
                    if (e.type == EventType.SLEEP && e.endAt != null)
                        append(" – " + Fmt.time(e.endAt))
                    e.note?.let { append(" · $it") }
                },
                color = BB.muted, style = MaterialTheme.typography.bodySmall, maxLines = 2
            )
        }
        // Who logged it (provenance) + import marker.
        val who = if (e.source == "import") "old app" else e.createdBy
        if (who != null) Box(
            Modifier.clip(RoundedCornerShape(50)).background(BB.card)
                .padding(horizontal = 9.dp, vertical = 4.dp)
        ) { Text(who, color = BB.muted, style = MaterialTheme.typography.labelMedium.copy(fontSize = 11.sp)) }
    }
    HorizontalDivider(color = BB.line)
}
