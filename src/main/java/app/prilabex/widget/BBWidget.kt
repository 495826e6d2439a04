/*
 * Renders a home-screen widget showing how long ago the latest feed, nappy change and sleep
 * happened, with three buttons that broadcast quick-log actions. provideGlance gets the event
 * repository and settings through the Hilt entry point, opens a flow of the last 15 days of events
 * and collects both flows as Compose state, so the layout recomposes whenever either emits. Each
 * composition picks the newest event of each kind, asks Pattern for the usual feed amount, and
 * lays out three Cell columns above three Btn buttons. Button taps send intents to ActionReceiver,
 * and taps elsewhere on the card start MainActivity.
 */
package app.prilabex.widget

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.action.actionStartActivity
import androidx.glance.action.clickable
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.action.actionSendBroadcast
import androidx.glance.appwidget.cornerRadius
import androidx.glance.appwidget.provideContent
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.padding
import androidx.glance.layout.width
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import app.prilabex.MainActivity
import app.prilabex.data.AppSettings
import app.prilabex.data.EventType
import app.prilabex.domain.Pattern
import app.prilabex.notify.ActionReceiver
import app.prilabex.ui.Fmt
import dagger.hilt.android.EntryPointAccessors

/**
 * All colors are opaque ARGB (alpha FF).
 */
private val White     = Color(0xFFFFFFFF)
/**
 * Ink is the main text color and Muted the detail line in Cell; White is the card background and
 * the button text.
 */
private val Ink       = Color(0xFF22202A)
private val Muted     = Color(0xFF7D7887)
private val Gold      = Color(0xFFB8690A)
private val Cyan      = Color(0xFF1B7FC9)
private val Mint      = Color(0xFF1E8E5E)

/** Last feed, nappy and sleep with quick buttons; a tap elsewhere opens the app. */
class BBWidget : GlanceAppWidget() {
    override suspend fun provideGlance(context: Context, id: GlanceId) {
        val ep = EntryPointAccessors.fromApplication(context.applicationContext, WidgetEntryPoint::class.java)
        // 15 × 86,400,000 ms = 1,296,000,000 ms back from when provideGlance runs; this cutoff
        // stays fixed while the content is composed.
        val recent = ep.repo().since(System.currentTimeMillis() - 15L * 86_400_000)
        provideContent {
            // Both flows start from defaults (no events, default settings), so the first frame
            // shows dashes until data arrives.
            val events by recent.collectAsState(emptyList())
            val s by ep.settings().flow.collectAsState(AppSettings())
            // Ages are measured from this time at each recomposition, so they only advance when
            // state changes or the widget is updated again.
            val now = System.currentTimeMillis()
            // since() is newest first.
            val feed = events.firstOrNull { it.type.isFeed }
            val nappy = events.firstOrNull { it.type == EventType.NAPPY }
            val sleep = events.firstOrNull { it.type == EventType.SLEEP }
            // False when there is no sleep event at all, so the button then reads Sleep.
            val asleep = sleep?.isRunning == true
            // Falls back to 120 ml when the prediction has no usual amount; the same value is the
            // button label and the ml extra.
            val ml = Pattern.predict(events, now).usualAmountMl ?: 120
            // Builds a broadcast to ActionReceiver with the given action; extras runs on the
            // Intent to add a payload, as the feed button does.
            fun send(what: String, extras: Intent.() -> Unit = {}) =
                actionSendBroadcast(Intent(context, ActionReceiver::class.java).setAction(what).apply(extras))
            // The whole card opens MainActivity, while each button below carries its own click
            // action.
            Column(
                modifier = GlanceModifier.fillMaxSize().background(White).cornerRadius(20.dp).padding(10.dp)
                    .clickable(actionStartActivity<MainActivity>())
            ) {
                Text(s.babyName, style = TextStyle(color = ColorProvider(Ink), fontSize = 13.sp, fontWeight = FontWeight.Bold))
                Row(modifier = GlanceModifier.fillMaxWidth().padding(vertical = 6.dp)) {
                    // The detail line prefers the amount, then the duration: amountMl 90 gives
                    // Fmt.ml(90), only durationMin 12 gives Fmt.dur(12), neither gives an empty
                    // line.
                    Cell("FEED", feed?.let { Fmt.ago(it.startAt, now) } ?: "—",
                        feed?.amountMl?.let { Fmt.ml(it) } ?: feed?.durationMin?.let { Fmt.dur(it.toLong()) } ?: "",
                        Gold, GlanceModifier.defaultWeight())
                    // The detail line is the nappy value's name in lowercase, or empty if there is
                    // none.
                    Cell("NAPPY", nappy?.let { Fmt.ago(it.startAt, now) } ?: "—",
                        nappy?.nappy?.name?.lowercase() ?: "", Cyan, GlanceModifier.defaultWeight())
                    // A running sleep shows its start clock time; a finished one shows the time
                    // since endAt, or since startAt when endAt is null.
                    val (big, small) = when {
                        sleep == null -> "—" to ""
                        asleep -> "Asleep" to "since ${Fmt.time(sleep.startAt)}"
                        else -> Fmt.ago(sleep.endAt ?: sleep.startAt, now) to "last woke"
                    }
                    Cell("SLEEP", big, small, Mint, GlanceModifier.defaultWeight())
                }
                Row(modifier = GlanceModifier.fillMaxWidth()) {
                    // The ml extra carries the same amount shown on the label, so the logged feed
                    // matches what was tapped.
                    Btn("+ $ml ml", Gold, GlanceModifier.defaultWeight().clickable(send(ActionReceiver.LOG_FEED) { putExtra("ml", ml) }))
                    Spacer(GlanceModifier.width(6.dp))
                    Btn("+ Nappy", Cyan, GlanceModifier.defaultWeight().clickable(send(ActionReceiver.LOG_NAPPY)))
                    Spacer(GlanceModifier.width(6.dp))
                    // The label follows asleep, but both states send the same TOGGLE_SLEEP action.
                    Btn(if (asleep) "Wake up" else "Sleep", Mint,
                        GlanceModifier.defaultWeight().clickable(send(ActionReceiver.TOGGLE_SLEEP)))
                }
            }
        }
    }
}

/**
 * Stacks a small colored label, a bold main value and a muted detail line, centered in its
 * weight-shared column.
 */
@Composable
private fun Cell(label: String, big: String, small: String, color: Color, modifier: GlanceModifier) {
    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        Text(label, style = TextStyle(color = ColorProvider(color), fontSize = 9.sp, fontWeight = FontWeight.Bold))
        Text(big,   style = TextStyle(color = ColorProvider(Ink),   fontSize = 15.sp, fontWeight = FontWeight.Bold))
        Text(small, style = TextStyle(color = ColorProvider(Muted), fontSize = 11.sp))
    }
}

/**
 * Draws a rounded colored pill with bold white text; the click action comes in through modifier.
 */
@Composable
private fun Btn(text: String, color: Color, modifier: GlanceModifier) {
    Column(
        modifier = modifier
            .background(color).cornerRadius(14.dp)
            .padding(vertical = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(text, style = TextStyle(color = ColorProvider(White), fontSize = 11.sp, fontWeight = FontWeight.Bold))
    }
}
