/*
 * Builds a charts screen from a ChartsViewModel state: a week card with previous/next navigation
 * and a time-of-day pattern chart, a grid of four per-day bar cards, then longest-night and weight
 * cards. ChartsScreen collects the state with lifecycle awareness and splits the per-day stats
 * into value lists for BarCard, which works out average, min and max and hands the values on to
 * BarChart. PatternChart keeps the tapped event in remembered state. Its tap handler and its
 * drawing map a day's milliseconds onto the same canvas height. GrowthChart turns weight events
 * into ages in months and draws them over the curves from Who.weightForAge. All canvas text goes
 * through the label helper.
 */
package app.prilabex.ui.charts

import android.graphics.Paint
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ChevronLeft
import androidx.compose.material.icons.rounded.ChevronRight
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.prilabex.data.Event
import app.prilabex.data.EventType
import app.prilabex.domain.Who
import app.prilabex.ui.Fmt
import app.prilabex.ui.components.GlassCard
import app.prilabex.ui.components.HeaderBand
import app.prilabex.ui.components.HudLabelText
import app.prilabex.ui.components.Screen
import app.prilabex.ui.theme.BB
import app.prilabex.ui.theme.hudNumber
import app.prilabex.ui.timeline.title
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale
import kotlin.math.abs

/**
 * Fixed to an English locale so month abbreviations do not follow the device locale, e.g. "5 Mar";
 * shared by the week header and LineChart's x labels.
 */
private val dayFmt = DateTimeFormatter.ofPattern("d MMM", Locale.ENGLISH)

// ── Main screen ─────────────────────────────────────────────────────────────
// An accent card, a 2×2 grid of per-day bar cards, then the sleep and growth
// cards.

@Composable
fun ChartsScreen(model: ChartsViewModel = hiltViewModel()) {
    // The State object is kept as well as the delegated value, because the longest-night and
    // weight cards are built from the State itself while this function reads st.
    val state = model.state.collectAsStateWithLifecycle()
    val st by state
    Screen {
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
            HeaderBand(null) { }
            Column(
                Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)) {
                // The week arrows call the model's prevWeek/nextWeek through method references;
                // the card re-renders from the new state they produce.
                GlassCard(Modifier.fillMaxWidth(), accent = BB.accent) { WeekCardContent(st, model::prevWeek, model::nextWeek) }
                // All four lists come from st.days in the same order, so index i in each list is
                // the same day; sleep is turned from minutes into hours, e.g. 450 min gives 7.5.
                val ml = st.days.map { it.ml.toFloat() }
                val feeds = st.days.map { it.feeds.toFloat() }
                val sleep = st.days.map { it.sleepMin / 60f }
                val nappies = st.days.map { it.nappies.toFloat() }
                Row(Modifier.fillMaxWidth(), Arrangement.spacedBy(8.dp), Alignment.Top) {
                    // Whole-number cards cut the value with toInt rather than rounding, e.g. 120.9
                    // ml shows as "120".
                    BarCard("Milk", "ml / day", ml, BB.feed, Modifier.weight(1f),
                        st.days) { "${it.toInt()}" }
                    BarCard("Feeds", "per day", feeds, BB.feed, Modifier.weight(1f),
                        st.days) { "${it.toInt()}" }
                }
                Row(Modifier.fillMaxWidth(), Arrangement.spacedBy(8.dp), Alignment.Top) {
                    // Sleep keeps one decimal; String.format uses the default locale, so the
                    // separator can be a comma on some devices.
                    BarCard("Sleep", "hours / day", sleep, BB.sleep, Modifier.weight(1f),
                        st.days) { "%.1f".format(it) }
                    BarCard("Nappies", "per day", nappies, BB.nappy, Modifier.weight(1f),
                        st.days) { "${it.toInt()}" }
                }
                GlassCard(Modifier.fillMaxWidth(), accent = BB.sleep) { with(ChartsLongestNightContent(state)) { Content() } }
                GlassCard(Modifier.fillMaxWidth(), accent = BB.growth) { with(ChartsWeightContent(state)) { Content() } }
                Spacer(Modifier.height(8.dp))
            }
        }
    }
}

/** The week's dates with previous / next (next stops at the current week), then its pattern. */
@Composable
private fun WeekCardContent(st: ChartsState, onPrev: () -> Unit, onNext: () -> Unit) {
    // Previous arrow, centred week title, next arrow, spread to both edges.
    Row(Modifier.fillMaxWidth(), Arrangement.SpaceBetween, Alignment.CenterVertically) {
        IconButton(onPrev) { Icon(Icons.Rounded.ChevronLeft, "Previous week", tint = BB.text) }
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // isThisWeek picks the label and also disables and dims the next arrow below, so this
            // card cannot page past the current week.
            HudLabelText(if (st.isThisWeek) "This week" else "Week")
            Text("${st.weekStart.format(dayFmt)} – ${st.weekEnd.format(dayFmt)}", color = BB.text,
                style = MaterialTheme.typography.titleMedium)
        }
        IconButton(onNext, enabled = !st.isThisWeek) {
            Icon(Icons.Rounded.ChevronRight, "Next week", tint = if (st.isThisWeek) BB.dim else BB.text)
        }
    }
    // The padding sits after the height, so the canvas draws in 252 dp and PatternChart's tap
    // coordinates are measured inside that area.
    PatternChart(st, Modifier.fillMaxWidth().height(260.dp).padding(top = 8.dp))
    Row(Modifier.padding(top = 6.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        Legend("Sleep", BB.sleep); Legend("Feed", BB.feed); Legend("Nappy", BB.nappy)
    }
}

@Composable
private fun Legend(text: String, color: Color) {
    Row(verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(4.dp)) {
        // The 8 dp dots reuse the chart colours, so each legend entry matches its blocks or ticks.
        Box(Modifier.size(8.dp).background(color, CircleShape))
        Text(text, color = BB.muted, style = MaterialTheme.typography.bodySmall)
    }
}

// ── Shared canvas text helper (nativeCanvas — Compose Canvas has no drawText) ──

private fun DrawScope.label(
    text: String, x: Float, y: Float, color: Color,
    sizePx: Float, align: Paint.Align = Paint.Align.CENTER,
) {
    // A new Paint is made per call; with the default CENTER alignment x is the text's midpoint,
    // with RIGHT it is the text's end, and y is the baseline given to drawText.
    val p = Paint().apply {
        this.color = color.toArgbInt()
        textSize = sizePx
        textAlign = align
        isAntiAlias = true
    }
    drawContext.canvas.nativeCanvas.drawText(text, x, y, p)
}

private fun Color.toArgbInt(): Int = toArgb()

// ── Pattern: a week as time-of-day blocks ───────────────────────────────────
//
// One column per day with time of day running down a fixed 24 h axis: the
// night hours (7 pm–7 am) are shaded at the top and bottom, sleep sessions are
// blocks (open sleeps run to now), feeds are ticks, nappies are stubby ticks.
// Tapping selects the entry under the finger.
@Composable
fun PatternChart(st: ChartsState, modifier: Modifier) {
    // Text size and paddings are turned into pixels once here, so the tap handler and the draw
    // block use identical metrics and a hit lands on what was drawn.
    val d = LocalDensity.current
    val lblPx = with(d) { 10.sp.toPx() }
    // Column index i is weekStart plus i days; both hit-testing and drawing index this list.
    val days = (0..6).map { st.weekStart.plusDays(it.toLong()) }
    // Read at composition: it picks the washed column, the columns left blank as future days, and
    // the column that gets the now line.
    val today = LocalDate.now()
    // Holds the event chosen by the last tap; a tap that matches nothing sets it back to null.
    var tapped by remember { mutableStateOf<Event?>(null) }
    // Pixel metrics from the same px values the canvas uses.
    val padL = with(d) { 40.dp.toPx() }
    val padTop = with(d) { 6.dp.toPx() }
    val padBot = with(d) { 20.dp.toPx() }
    Column {
        Canvas(
            Modifier.then(modifier).pointerInput(st.week) {
            detectTapGestures { off ->
                val chartW = size.width - padL
                val rowH = size.height - padBot - padTop
                // Column from x: e.g. width 740 px, padL 40 gives chartW 700 and a 100 px column;
                // a tap at x 355 gives 315/100 = 3.15, so column 3. Taps in the left label gutter
                // clamp to 0.
                val dayIdx = ((off.x - padL) / (chartW / 7f)).toInt().coerceIn(0, 6)
                val day = days[dayIdx]
                val dayStart = Fmt.startOfDay(day)
                // Tapped time from y over a fixed 24 h axis: halfway down rowH gives dayStart +
                // 43,200,000 ms, i.e. noon. Taps in the top or bottom padding are not clamped, so
                // t can fall just outside the day.
                val t = dayStart +
                    (((off.y - padTop) / rowH) * 86_400_000f).toLong()
                // Keeps events that overlap the tapped day. An open sleep runs to now, as drawn; any
                // other open event counts as ending at its own start.
                val now = System.currentTimeMillis()
                val dayEvents = st.week.filter {
                    it.startAt < dayStart + 86_400_000L &&
                        (it.endAt ?: if (it.type == EventType.SLEEP) now else it.startAt) >= dayStart
                }
                // A sleep that contains t wins, taking the first such sleep in list order.
                // Otherwise the non-sleep event starting nearest t is chosen, but only if it is
                // less than 40 min away. E.g. a feed at 14:10 is picked by a tap at 14:40 (30 min)
                // but not by one at 15:00 (50 min).
                tapped = dayEvents.firstOrNull {
                    it.type == EventType.SLEEP &&
                        t >= it.startAt && t <= (it.endAt ?: now)
                } ?: dayEvents.filter { it.type != EventType.SLEEP }
                    .minByOrNull { abs(it.startAt - t) }
                    ?.takeIf { abs(it.startAt - t) < 40 * 60 * 1000L }
            }
        }) {
            // Recomputed exactly as in the tap handler; if one changes without the other, taps
            // stop matching what is drawn.
            val chartW = size.width - padL
            val rowH = size.height - padBot - padTop
            // Clamped to 0..1, so a sleep crossing midnight is cut at the column's top or bottom
            // edge. E.g. rowH 600, 06:00 gives 0.25, so padTop + 150.
            fun yOf(dayStart: Long, t: Long): Float =
                padTop + ((t - dayStart).toFloat() / 86_400_000f).coerceIn(0f, 1f) * rowH

            // Night band 19:00→07:00, shaded at both ends of the day.
            val nightCol = (if (BB.isDark()) Color.White else Color.Black)
                .copy(alpha = 0.035f)
            // The top rectangle covers 00:00–07:00 and the bottom one 19:00–24:00, giving the 7
            // pm–7 am night split across both ends of the column.
            val y19 = padTop + rowH * (19f / 24f)
            val y7 = padTop + rowH * (7f / 24f)
            drawRect(nightCol, Offset(padL, padTop), Size(chartW, y7 - padTop))
            drawRect(nightCol, Offset(padL, y19), Size(chartW, padTop + rowH - y19))
            // Hour guides: every 2 h, stronger every 6.
            for (h in 0..24 step 2) {
                val y = padTop + rowH * (h / 24f)
                val strong = h % 6 == 0
                drawLine(BB.line.copy(alpha = if (strong) 1f else 0.45f),
                    Offset(padL, y), Offset(size.width, y), strokeWidth = 1f)
                if (strong) {
                    val t = when (h) {
                        0, 24 -> "12am"
                        12 -> "12pm"
                        else -> if (h < 12) "${h}am" else "${h - 12}pm"
                    }
                    // Right-aligned 6 px left of the chart area; shifting the baseline down by a
                    // third of the text size roughly centres the label on its line.
                    label(t, padL - 6f, y + lblPx / 3, BB.dim, lblPx,
                        Paint.Align.RIGHT)
                }
            }
            // One slice per day; centers are just slice centers.
            val slot = chartW / 7f
            // Each column draws from x0 to x1, so neighbouring days are separated by a gap of two
            // insets.
            val bar = 2.5.dp.toPx() // inset on each side of a day's slice
            days.forEachIndexed { i, day ->
                val cx = padL + slot * i + slot / 2f
                val x0 = padL + slot * i + bar
                val x1 = padL + slot * (i + 1) - bar
                val bw = x1 - x0
                val dayStart = Fmt.startOfDay(day)
                // The day ends at the next date's start as given by Fmt.startOfDay, not at
                // dayStart plus a fixed 24 h; sleeps and ticks are clipped to this range.
                val nextStart = Fmt.startOfDay(day.plusDays(1))
                val isToday = day == today
                // Today gets a quiet column wash so the eye lands on it.
                if (isToday) drawRect(BB.accent.copy(alpha = 0.06f),
                    Offset(x0 - bar, padTop), Size(bw + bar * 2f, rowH))
                // Enum name to short label, e.g. "MONDAY" becomes "Mon"; drawn before the
                // future-day return, so future columns still get their label.
                label(day.dayOfWeek.name.take(3).lowercase().replaceFirstChar { it.uppercase() },
                    cx, size.height - 5f, if (isToday) BB.accent else BB.muted, lblPx)
                // Future days stay blank — a column, not "nothing happened".
                if (day.isAfter(today)) return@forEachIndexed
                // Sleep: a block per session segment on this day.
                st.week.filter { it.type == EventType.SLEEP }.forEach { s ->
                    val end = s.endAt ?: System.currentTimeMillis()
                    // Skips sleeps that end before this day starts or begin at or after the next
                    // day.
                    if (end <= dayStart || s.startAt >= nextStart) return@forEach
                    val top = yOf(dayStart, maxOf(s.startAt, dayStart))
                    val bot = yOf(dayStart, minOf(end, nextStart))
                    // Selection is compared by id, so the highlight still matches after the state
                    // delivers a fresh list holding the same entries.
                    val sel = tapped?.id == s.id
                    drawRoundRect(
                        BB.sleep.copy(alpha = if (sel) 1f else 0.8f),
                        topLeft = Offset(x0, top),
                        size = Size(bw, (bot - top).coerceAtLeast(2f)),
                        cornerRadius = CornerRadius(3f, 3f))
                }
                // Feeds: short ticks. Nappies: stubby ticks in another colour.
                st.week.filter { it.startAt >= dayStart && it.startAt < nextStart }
                    .forEach { e ->
                        val y = yOf(dayStart, e.startAt)
                        val sel = tapped?.id == e.id
                        when {
                            // The wider background stroke drawn first cuts a gap around the tick
                            // where it crosses a sleep block.
                            e.type.isFeed -> {
                                // A wider background-coloured stroke underneath,
                                // then the feed tick; the selected one is thicker.
                                drawLine(BB.bg, Offset(x0, y), Offset(x1, y),
                                    strokeWidth = 5.dp.toPx(), cap = StrokeCap.Round)
                                drawLine(BB.feed, Offset(x0, y), Offset(x1, y),
                                    strokeWidth = (if (sel) 4.5f else 3f).dp.toPx(),
                                    cap = StrokeCap.Round)
                            }
                            e.type == EventType.NAPPY -> {
                                // Nappy ticks cover only the right half of the column, so a feed
                                // and a nappy at the same time stay tellable apart.
                                val x2 = x0 + bw * 0.5f
                                drawLine(BB.bg, Offset(x2, y), Offset(x1, y),
                                    strokeWidth = 3.5.dp.toPx(), cap = StrokeCap.Round)
                                drawLine(BB.nappy, Offset(x2, y), Offset(x1, y),
                                    strokeWidth = (if (sel) 3f else 2f).dp.toPx(),
                                    cap = StrokeCap.Round)
                            }
                        }
                    }
                // Now line across today so "this moment" is findable by eye.
                if (isToday) {
                    // Drawn last so it sits on top of the column's blocks and ticks.
                    val y = yOf(dayStart, System.currentTimeMillis())
                    drawLine(BB.danger, Offset(x0 - bar, y), Offset(x1 + bar, y),
                        strokeWidth = 2.dp.toPx(), cap = StrokeCap.Round)
                }
            }
        }
        // A local copy of the delegated state lets the null check smart-cast t0 in the text
        // builder.
        val t0 = tapped
        val info = if (t0 == null) "Tap a bar to see the entry" else buildString {
            append(t0.title())
            append(" · ")
            append(Fmt.dayShort(Fmt.date(t0.startAt)))
            append(" ")
            append(Fmt.time(t0.startAt))
            // An end time is shown only for a sleep that has one; an open sleep shows just its
            // start.
            t0.endAt?.takeIf { t0.type == EventType.SLEEP }
                ?.let { append(" – ").append(Fmt.time(it)) }
            t0.note?.let { append(" · ").append(it) }
        }
        Text(info, modifier = Modifier.padding(top = 6.dp),
            color = if (t0 == null) BB.dim else BB.text,
            style = MaterialTheme.typography.bodySmall)
    }
}

// ── Bar card with "tile" header ─────────────────────────────────────────────
// Title, then avg/min/max, the unit, and a bar chart underneath with the avg
// as a dashed line, value labels on the latest and highest bars, and day
// letters below.

@Composable
private fun BarCard(
    title: String, unit: String, values: List<Float>, color: Color,
    modifier: Modifier, days: List<DayStat>, fmt: (Float) -> String,
) {
    // The average leaves out zero days, while min and max use all values, so a week [0, 600, 700,
    // 0, …] shows avg 650 and min 0.
    val valid = values.filter { it > 0f }
    val avg = if (valid.isEmpty()) 0f else valid.average().toFloat()
    GlassCard(modifier, accent = color) {
        HudLabelText(title)
        Row(verticalAlignment = Alignment.Bottom, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            Column { Text(fmt(avg), style = hudNumber.copy(color = color))
                Text("avg", color = BB.muted,
                    style = MaterialTheme.typography.bodySmall.copy(fontSize = 11.sp)) }
            Column { Text(fmt(values.minOrNull() ?: 0f),
                    style = hudNumber.copy(color = BB.muted, fontSize = 15.sp))
                Text("min", color = BB.muted,
                    style = MaterialTheme.typography.bodySmall.copy(fontSize = 11.sp)) }
            Column { Text(fmt(values.maxOrNull() ?: 0f),
                    style = hudNumber.copy(color = BB.muted, fontSize = 15.sp))
                Text("max", color = BB.muted,
                    style = MaterialTheme.typography.bodySmall.copy(fontSize = 11.sp)) }
        }
        Text(unit, color = BB.dim,
            style = MaterialTheme.typography.bodySmall.copy(fontSize = 11.sp))
        // The dates come from the same days list the values were built from, so bar i and its day
        // letter stay aligned.
        BarChart(values, days.map { it.date }, color, avg,
            Modifier.fillMaxWidth().height(90.dp).padding(top = 6.dp), fmt)
    }
}

// ── Bar chart (day-of-week) ─────────────────────────────────────────────────

@Composable
private fun BarChart(
    values: List<Float>, dates: List<LocalDate>, color: Color,
    avg: Float, modifier: Modifier, fmt: (Float) -> String,
) {
    val d = LocalDensity.current
    val lblPx = with(d) { 9.sp.toPx() }
    val today = LocalDate.now()
    Canvas(modifier) {
        val padB = 14.dp.toPx(); val padT = 12.dp.toPx()
        val chartH = size.height - padB; val chartT = padT
        // Floored at 1 so an all-zero week gives zero-height bars instead of dividing by zero.
        val max = (values.maxOrNull() ?: 0f).coerceAtLeast(1f)
        // Each value gets an equal slot; the bar takes 62% of it and is centred.
        val w = size.width / values.size
        val barW = w * 0.62f
        values.forEachIndexed { i, v ->
            val x = i * w + (w - barW) / 2f
            // The bar fills the span from chartH up to chartT in proportion to v/max. E.g.
            // size.height 200, padB 28, padT 24 gives chartH 172 and a span of 148, so the max bar
            // runs from 172 up to 24.
            val h = (chartH - chartT) * (v / max)
            val yTop = chartH - h
            // Only today's bar is drawn at full opacity.
            val isToday = dates.getOrNull(i) == today
            drawRoundRect(
                color = color.copy(alpha = if (isToday) 1f else 0.55f),
                topLeft = Offset(x, yTop), size = Size(barW, h),
                cornerRadius = CornerRadius(4.dp.toPx()))
            // Labels the last bar and every bar equal to the max, ties included, but never a zero
            // bar.
            if (v > 0f && (i == values.size - 1 || v == max)) {
                label(fmt(v), x + barW / 2f, yTop - 4f, BB.text, lblPx)
            }
            // Day letter under each bar.
            val ld = dates.getOrNull(i)?.let { it.dayOfWeek.name.take(1) } ?: ""
            label(ld, x + barW / 2f, size.height - 2f, BB.dim, lblPx)
        }
        // Dashed avg line.
        if (avg > 0f) {
            // Uses the same mapping as the bar tops, so a bar whose value equals avg has its top
            // on the dashed line.
            val y = chartH - (chartH - chartT) * (avg / max)
            drawLine(BB.text.copy(alpha = 0.5f), Offset(0f, y), Offset(size.width, y),
                strokeWidth = 1f, pathEffect = PathEffect.dashPathEffect(floatArrayOf(4f, 4f)))
        }
    }
}

// ── Line chart ──────────────────────────────────────────────────────────────

@Composable
internal fun LineChart(
    values: List<Float>, dates: List<LocalDate>, color: Color,
    modifier: Modifier, fmt: (Float) -> String,
) {
    val d = LocalDensity.current
    val lblPx = with(d) { 9.sp.toPx() }
    Canvas(modifier) {
        val padB = 14.dp.toPx(); val padT = 12.dp.toPx()
        val h = size.height - padB; val top = padT
        // Floored at 1 for the same reason as in BarChart: zero values must not divide by zero.
        val max = (values.maxOrNull() ?: 0f).coerceAtLeast(1f)
        val n = values.size
        // The point spacing divides by n - 1, so fewer than two values draws nothing at all.
        if (n < 2) return@Canvas
        val step = size.width / (n - 1)
        // Points are evenly spaced, the first at x 0 and the last at the full width.
        val pts = values.mapIndexed { i, v -> Offset(i * step, h - (h - top) * (v / max)) }
        val line = Path()
        pts.forEachIndexed { i, p -> if (i == 0) line.moveTo(p.x, p.y) else line.lineTo(p.x, p.y) }
        // Fill under the line.
        val fill = Path().also {
            // The line path is closed down to the baseline h at both ends to form the filled area
            // under the curve.
            it.addPath(line); it.lineTo(pts.last().x, h); it.lineTo(pts.first().x, h); it.close()
        }
        drawPath(fill, color.copy(alpha = 0.12f))
        drawPath(line, color, style = Stroke(
            width = 2.dp.toPx(), cap = StrokeCap.Round))
        // Dots on non-zero points + label the latest.
        values.forEachIndexed { i, v -> if (v > 0f) drawCircle(color, 3.dp.toPx(), pts[i]) }
        // Latest point emphasized with bg ring.
        drawCircle(BB.bg, 5.dp.toPx(), pts.last()); drawCircle(color, 4.dp.toPx(), pts.last())
        if (values.last() > 0f) {
            label(fmt(values.last()), pts.last().x - 4f, pts.last().y - 8f, BB.text, lblPx,
                Paint.Align.RIGHT)
        }
        // X labels every third entry, plus the last one.
        val margin = lblPx * 1.5f // clamp first/last day labels so they don't clip
        // dates must not be longer than values, since each label's position is read from pts[i].
        dates.forEachIndexed { i, date ->
            if (i % 3 == 0 || i == n - 1) {
                val x = pts[i].x.coerceIn(margin, size.width - margin)
                label(date.format(dayFmt), x, size.height - 2f, BB.dim, lblPx)
            }
        }
    }
}

// ── Growth chart ────────────────────────────────────────────────────────────
//
// Weight entries by age in months, drawn over faint WHO weight-for-age
// percentile curves.

@Composable
fun GrowthChart(st: ChartsState, modifier: Modifier) {
    val d = LocalDensity.current
    val labelPx = with(d) { 9.sp.toPx() }
    // Convert growth events into (age months, weight kg).
    val curves = Who.weightForAge(st.settings.babySex)
    val bornAt = Fmt.date(st.settings.babyBornAt)
    // Events without weightKg are dropped. Age in months is days divided by 30.4375, e.g. 61 days
    // gives about 2.0 months.
    val entries = st.growth.mapNotNull { e ->
        val w = e.weightKg ?: return@mapNotNull null
        val days = ChronoUnit.DAYS.between(bornAt, Fmt.date(e.startAt))
        (days / 30.4375f) to w.toFloat()
    }.sortedBy { it.first }
    val maxMonth = entries.maxOfOrNull { it.first }
    // Always show from birth, but stop shortly after the last entry (this is a
    // snapshot chart, not a 0–24 m reference). Floor 3 m gives somewhere to
    // spot the curve even with one entry; ceiling 12 m so it doesn't run forever.
    val shownMax = ((maxMonth ?: 2f) + 1.5f).coerceIn(3f, 12f)
    // Y axis: 2 kg up to the 97th percentile at shownMax, plus half a kg of headroom.
    val yMin = 2f
    // The top of the axis is the 97th-percentile value at shownMax plus 0.5 kg.
    val yMax = Who.at(curves[97]!!, shownMax) + 0.5f

    Canvas(modifier) {
        val padB = 14.dp.toPx(); val padT = 8.dp.toPx(); val padL = 30.dp.toPx()
        val h = size.height - padB; val top = padT
        val w = size.width - padL
        fun xAt(month: Float) = padL + w * (month / shownMax)
        // Maps yMin to the baseline h and yMax to the top padding.
        fun yAt(kg: Float) = h - (h - top) * ((kg - yMin) / (yMax - yMin))

        // Horizontal grid + Y labels every whole kg.
        for (m in 2..yMax.toInt()) {
            val y = yAt(m.toFloat())
            drawLine(BB.line, Offset(padL, y), Offset(size.width, y), strokeWidth = 1f)
            label(m.toString(), padL - 6f, y + labelPx / 3, BB.dim, labelPx, Paint.Align.RIGHT)
        }
        // Month ticks every whole month — small range needs the labels.
        for (m in 0..shownMax.toInt()) {
            label("${m}m", xAt(m.toFloat()), size.height - 2f, BB.dim, labelPx)
        }

        // Faint WHO reference curves — only drawn 0 → shownMax (not the whole 0–24 m).
        for ((pct, coeffs) in curves) {
            val path = Path(); var first = true
            // Curves are sampled every quarter month from 0 up to shownMax; when shownMax is not a
            // multiple of 0.25 the curve stops at the last sample below it.
            var t = 0f; while (t <= shownMax) {
                val x = xAt(t); val y = yAt(Who.at(coeffs, t))
                if (first) { path.moveTo(x, y); first = false } else path.lineTo(x, y); t += 0.25f
            }
            // The 50th percentile is solid and stronger; the other curves are faint and dashed.
            drawPath(path, BB.growth.copy(alpha = if (pct == 50) 0.6f else 0.25f),
                style = Stroke(
                    width = if (pct == 50) 2f else 1f,
                    pathEffect = if (pct != 50) PathEffect.dashPathEffect(floatArrayOf(4f, 4f)) else null))
            // Each curve's percentile number is placed right-aligned at its value at shownMax.
            label(pct.toString(), xAt(shownMax) - 4f, yAt(Who.at(coeffs, shownMax)) - 3f,
                BB.growth.copy(alpha = 0.7f), labelPx * 0.9f, Paint.Align.RIGHT)
        }

        // Solid line + dots through entries.
        if (entries.isNotEmpty()) {
            val path = Path()
            entries.forEachIndexed { i, (mo, kg) ->
                val x = xAt(mo); val y = yAt(kg)
                if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
            }
            drawPath(path, BB.growth, style = Stroke(
                width = 2.dp.toPx(), cap = StrokeCap.Round))
            entries.forEach { (mo, kg) ->
                val x = xAt(mo); val y = yAt(kg)
                drawCircle(BB.bg, 5.dp.toPx(), Offset(x, y))
                drawCircle(BB.growth, 4.dp.toPx(), Offset(x, y))
            }
            // Latest weight label.
            val last = entries.last()
            // Prints the latest weight as the Float is stored, above its point.
            label("${last.second} kg", xAt(last.first), yAt(last.second) - 9.dp.toPx(),
                BB.text, labelPx)
        }
    }
}
