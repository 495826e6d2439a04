package app.prilabex.notify

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.prilabex.data.EventType
import app.prilabex.data.Settings
import app.prilabex.ui.Fmt
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/** Reminders set by hand, kept in Settings.remindersJson, each with an alarm at its time. */
@Singleton
class ManualReminders @Inject constructor(
    @ApplicationContext private val ctx: Context,
    private val settings: Settings,
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    val list: Flow<List<Reminder>> = settings.flow.map { parse(it.remindersJson) }

    /** Re-arms the stored reminders after a restart; ones more than a day past are dropped. */
    fun start() = scope.launch {
        val cutoff = System.currentTimeMillis() - 86_400_000L
        edit { all -> all.filter { it.at > cutoff } }.forEach { arm(it) }
    }

    fun add(type: EventType, minutes: Int, label: String) = scope.launch {
        val r = Reminder(UUID.randomUUID().toString(), type, System.currentTimeMillis() + minutes * 60_000L, label)
        edit { it + r }
        arm(r)
    }

    fun cancel(id: String) = scope.launch {
        edit { all -> all.filter { it.id != id } }
        ctx.getSystemService(AlarmManager::class.java).cancel(alarm(id))
    }

    private fun arm(r: Reminder) =
        ctx.getSystemService(AlarmManager::class.java).setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, r.at, alarm(r.id))

    /** The reminder's id as request code keeps each reminder's alarm apart. */
    private fun alarm(id: String) = PendingIntent.getBroadcast(
        ctx, id.hashCode(),
        Intent(ctx, Receiver::class.java).putExtra("id", id),
        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
    )

    /** Applies [block] to the stored list inside one settings update and returns the new list. */
    private suspend fun edit(block: (List<Reminder>) -> List<Reminder>): List<Reminder> {
        var out = emptyList<Reminder>()
        settings.update { s -> out = block(parse(s.remindersJson)); s.copy(remindersJson = json(out)) }
        return out
    }

    private fun parse(json: String): List<Reminder> = JSONArray(json).let { a ->
        (0 until a.length()).map { i ->
            a.getJSONObject(i).run { Reminder(getString("id"), EventType.valueOf(getString("type")), getLong("at"), getString("label")) }
        }
    }

    private fun json(list: List<Reminder>) = JSONArray(
        list.map { JSONObject().put("id", it.id).put("type", it.type.name).put("at", it.at).put("label", it.label) },
    ).toString()

    @AndroidEntryPoint(BroadcastReceiver::class)
    class Receiver : Hilt_ManualReminders_Receiver() {
        @Inject lateinit var reminders: ManualReminders

        override fun onReceive(ctx: Context, intent: Intent) {
            super.onReceive(ctx, intent)
            val pending = goAsync()
            val id = intent.getStringExtra("id")
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    reminders.list.first().firstOrNull { it.id == id }?.let { r ->
                        Notifier.postNotice(ctx, r.id.hashCode(), r.label, "Reminder for ${Fmt.time(r.at)}")
                        reminders.edit { all -> all.filter { it.id != r.id } }
                    }
                } finally {
                    pending.finish()
                }
            }
        }
    }
}
