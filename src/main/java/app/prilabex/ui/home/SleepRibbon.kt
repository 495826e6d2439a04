/*
 * Draws the current calendar day as a horizontal timeline on a Compose Canvas, mapping millisecond
 * timestamps linearly across the full width. Recorded sleeps become solid blocks. An open sleep is
 * extended by translucent bands up to the Prediction's expected wake time and the end of its wake
 * range. The predicted next nap is a striped outline, and feeds are dots on a row below the
 * ribbon. Layers are painted in order, so later ones (the now marker, then labels) sit on top; the
 * compact flag shrinks the canvas and ribbon and drops the now dot and time label.
 */
package app.prilabex.ui.home

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.prilabex.data.Event
import app.prilabex.data.EventType
import app.prilabex.domain.Prediction
import app.prilabex.ui.Fmt
import app.prilabex.ui.theme.BB
import java.time.LocalDate

/**
 * Visual 24h ribbon showing today's sleep blocks, feed dots, predicted next
 * feed/nap, and a "now" marker. Two sizes: full and compact.
 */
@Composable
fun SleepRibbon(
    events: List<Event>,
    p: Prediction,
    now: Long,
    modifier: Modifier = Modifier,
    compact: Boolean = false
) {
    // Density serves twice: it converts the 10sp label size to pixels, and it scales the dp-style
    // float constants inside the Canvas, whose size is in pixels.
    val density = LocalDensity.current
    val textPx = with(density) { 10.sp.toPx() }

    // The day window comes from LocalDate.now(), not from the `now` argument, and always spans
    // exactly 86,400,000 ms.
    val today = LocalDate.now()
    val startOfDay = Fmt.startOfDay(today)
    val endOfDay = startOfDay + 86_400_000L

    val sleepColor = BB.sleep
    val sleepSoft = BB.sleepSoft
    val feedColor = BB.feed
    val nowColor = BB.accent
    val gridColor = BB.dim
    val labelColor = BB.text
    // A 5% overlay that darkens on light themes and lightens on dark ones.
    val faint = if (BB.isDark()) Color.White.copy(alpha = 0.05f) else Color.Black.copy(alpha = 0.05f)

    Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // The ribbon sits at the top of the canvas, the feed dots sit beneath it, and the hour
        // labels sit on the bottom edge.
        Canvas(modifier = Modifier.fillMaxWidth().height(if (compact) 44.dp else 74.dp)) {
            val w = size.width
            val top = 4f * density.density
            // The ribbon height is in dp units and is multiplied by density.density wherever it is
            // drawn, so 30 at density 2.5 gives 75 px.
            val ribbonH = if (compact) 10f else 30f
            val ribbonY = top
            val ribbonBot = ribbonY + ribbonH * density.density
            // This y is the row for feed dots and predicted-feed rings, and the anchor for the
            // current-time text.
            val timeLabelY = ribbonBot + (if (compact) 6f else 9f) * density.density

            // The timestamp is mapped as a fraction of the day times the width, so noon
            // (43,200,000 ms in) lands at w/2. Clamping pins times outside today to the edges.
            fun timeToX(t: Long): Float {
                val frac = ((t - startOfDay).toFloat() / 86_400_000f) * w
                return frac.coerceIn(0f, w)
            }

            // ribbon base track
            drawRoundRect(
                color = if (compact) nowColor.copy(alpha = 0.18f) else sleepSoft.copy(alpha = if (BB.isDark()) 0.35f else 0.6f),
                topLeft = Offset(0f, ribbonY),
                size = androidx.compose.ui.geometry.Size(w, ribbonH * density.density),
                cornerRadius = CornerRadius(6f * density.density)
            )

            // night shading overlays (visual cue for ~19:00–7:00)
            val morningEnd = startOfDay + 25_200_000L
            // This shades the morning from x=0 up to 07:00, which is 25,200,000 ms after the start
            // of the day.
            drawRect(faint,
                topLeft = Offset(0f, ribbonY),
                size = androidx.compose.ui.geometry.Size(timeToX(morningEnd), ribbonH * density.density))
            // 68,400,000 ms is 19:00; the evening shading runs from there to the right edge.
            val evening = startOfDay + 68_400_000L
            drawRect(faint,
                topLeft = Offset(timeToX(evening), ribbonY),
                size = androidx.compose.ui.geometry.Size(w - timeToX(evening), ribbonH * density.density))

            // sleep blocks
            events.filter { it.type == EventType.SLEEP && !it.deleted }.forEach { s ->
                val sEnd = s.endAt ?: now
                // An open sleep (endAt null) counts as lasting until now. Sleeps wholly outside
                // today are skipped, and ones that cross midnight are cut to the day bounds on the
                // next two lines.
                if (sEnd <= startOfDay || s.startAt >= endOfDay) return@forEach
                val left = timeToX(maxOf(s.startAt, startOfDay))
                val right = timeToX(minOf(sEnd, endOfDay))
                // The width is floored at 3 px so a very short sleep stays visible.
                drawRoundRect(
                    color = sleepColor,
                    topLeft = Offset(left, ribbonY),
                    size = androidx.compose.ui.geometry.Size((right - left).coerceAtLeast(3f), ribbonH * density.density),
                    cornerRadius = CornerRadius(6f * density.density)
                )
                // surrounding "expected" extension if open and predicted wake exists
                if (s.endAt == null && p.expectedWakeAt != null) {
                    // The extension is drawn only when the expected wake lies right of the drawn
                    // block, so a wake time that has already passed adds nothing.
                    val expRight = timeToX(p.expectedWakeAt)
                    if (expRight > right) {
                        drawRoundRect(
                            color = sleepColor.copy(alpha = 0.45f),
                            topLeft = Offset(right, ribbonY),
                            size = androidx.compose.ui.geometry.Size(expRight - right, ribbonH * density.density),
                            cornerRadius = CornerRadius(6f * density.density)
                        )
                    }
                    // The second element of the wake range is the later bound; a fainter band
                    // fills from the expected wake to it.
                    val expWake = p.expectedWakeRange
                    if (expWake != null) {
                        val rX = timeToX(expWake.second)
                        if (rX > expRight) {
                            drawRoundRect(
                                color = sleepColor.copy(alpha = 0.2f),
                                topLeft = Offset(expRight, ribbonY),
                                size = androidx.compose.ui.geometry.Size(rX - expRight, ribbonH * density.density),
                                cornerRadius = CornerRadius(6f * density.density)
                            )
                        }
                    }
                }
            }

            // predicted next sleep
            val nxSleep = p.nextSleepAt
            // A predicted nap needs both a start and a length in minutes; the length becomes
            // milliseconds via 60,000.
            val nxLen = p.nextNapLenMin
            if (nxSleep != null && nxLen != null && nxSleep < endOfDay) {
                // The left edge is max(start, now), so the elapsed part is trimmed. For example, a
                // 90-minute nap due at 14:00 with now at 14:30 spans 14:30–15:30.
                val accentRect = androidx.compose.ui.geometry.Rect(
                    timeToX(maxOf(nxSleep, now)),
                    ribbonY,
                    timeToX(minOf(nxSleep + nxLen * 60_000L, endOfDay)),
                    ribbonY + ribbonH * density.density
                )
                // Zero or negative width, as when the whole predicted nap is already past, skips
                // the drawing.
                if (accentRect.right > accentRect.left) {
                    val path = Path()
                    path.addRoundRect(RoundRect(accentRect.left, accentRect.top, accentRect.right, accentRect.bottom, CornerRadius(6f * density.density)))
                    drawPath(path, color = sleepColor.copy(alpha = 0.18f))
                    // diagonal stripes mark the nap as predicted
                    clipPath(path) {
                        // Each stripe rises one rect height over one height of x. Starting one
                        // height left of the rect lets the first stripe cover the left corner, and
                        // clipPath trims every stripe to the rounded shape.
                        var x = accentRect.left - accentRect.height
                        val step = 7f * density.density
                        while (x < accentRect.right) {
                            drawLine(
                                sleepColor.copy(alpha = 0.55f),
                                start = Offset(x, accentRect.bottom),
                                end = Offset(x + accentRect.height, accentRect.top),
                                strokeWidth = 2f,
                                cap = StrokeCap.Round
                            )
                            x += step
                        }
                    }
                    // The border is drawn after the stripes so it stays on top of them.
                    drawPath(path, color = sleepColor.copy(alpha = 0.6f), style = Stroke(width = 1.5f))
                }
            }

            // feed dots
            events.filter { it.type.isFeed && !it.deleted && it.startAt in startOfDay until endOfDay }
                .forEach { f ->
                    drawCircle(
                        color = feedColor,
                        radius = (if (compact) 2.2f else 3f) * density.density,
                        center = Offset(timeToX(f.startAt), timeLabelY)
                    )
                }

            // The next feed is a hollow ring, shown only when it is later than now and before
            // midnight.
            p.nextFeedAt?.let { t ->
                if (t > now && t < endOfDay) {
                    drawCircle(
                        color = feedColor,
                        radius = 3f * density.density,
                        center = Offset(timeToX(t), timeLabelY),
                        style = Stroke(width = 1.5f * density.density)
                    )
                }
            }

            // "now" marker
            val nowX = timeToX(now)
            // The now line overshoots the ribbon by 3 px above and below.
            drawLine(
                color = if (compact) BB.accentDeep else nowColor,
                start = Offset(nowX, ribbonY - 3f),
                end = Offset(nowX, ribbonBot + 3f),
                strokeWidth = 2.5f * density.density,
                cap = StrokeCap.Round
            )
            // Only the full size caps the now line with a dot.
            if (!compact) {
                drawCircle(
                    color = nowColor,
                    radius = 4f * density.density,
                    center = Offset(nowX, ribbonY - 3f)
                )
            }

            // labels
            val labelPaint = android.graphics.Paint().apply {
                // Hour labels use the dimmed grid color rather than the text color.
                color = gridColor.toArgb()
                textSize = textPx
                isAntiAlias = true
                textAlign = android.graphics.Paint.Align.CENTER
            }
            // Hours 0 and 24 both read 12am, marking the left and right edges of the day.
            val labels = listOf(0 to "12am", 6 to "6am", 12 to "12pm", 18 to "6pm", 24 to "12am")
            labels.forEach { (h, lbl) ->
                val x = timeToX(startOfDay + h.toLong() * 3_600_000L)
                // Each x is pulled inward by 1.2 text sizes so the edge labels are not cut off.
                // The baseline sits 2 px above the canvas bottom.
                drawContext.canvas.nativeCanvas.drawText(lbl, x.coerceIn(textPx * 1.2f, w - textPx * 1.2f), size.height - 2f, labelPaint)
            }

            // current time label
            val nowLblPaint = android.graphics.Paint().apply {
                color = labelColor.toArgb()
                textSize = textPx
                isAntiAlias = true
                textAlign = android.graphics.Paint.Align.CENTER
                // Bolding sets the current time apart from the hour labels, which share its size.
                isFakeBoldText = true
            }
            // The current time is centred under the now marker, clamped 2 text sizes from each
            // edge, one text height below the feed row.
            if (!compact) {
                drawContext.canvas.nativeCanvas.drawText(
                    Fmt.time(now), nowX.coerceIn(textPx * 2f, w - textPx * 2f), (timeLabelY + textPx + 2f), nowLblPaint
                )
            }
        }
    }
}
