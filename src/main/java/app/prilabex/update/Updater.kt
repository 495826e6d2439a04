package app.prilabex.update

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Environment

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import dagger.hilt.android.qualifiers.ApplicationContext

import java.io.File
import java.net.HttpURLConnection
import java.net.URL

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow

import org.json.JSONObject

/** Updater: checks latest.json at most every 6h (unless forced), downloads the APK
 *  through DownloadManager and triggers the install prompt. */
@Singleton
class Updater @Inject constructor(@ApplicationContext private val ctx: Context) {

    /**
     * Parsed form of latest.json. versionCode, versionName and url are required. Missing notes
     * become "" and a missing size becomes 0, which download treats as "size unknown".
     */
    data class Info(val versionCode: Long, val versionName: String, val url: String, val notes: String, val size: Long)

    /**
     * check moves the state through Checking to UpToDate, Available or Error. download then moves
     * it to Downloading and on to Ready or Error.
     */
    sealed interface State {
        data object Idle : State
        data object Checking : State
        data object UpToDate : State
        data class Available(val info: Info) : State
        data class Downloading(val info: Info) : State
        data class Ready(val info: Info, val file: File) : State
        data class Error(val msg: String) : State
    }

    /**
     * Written both from the IO coroutine in check and from the broadcast receiver in download.
     */
    val state = MutableStateFlow<State>(State.Idle)
    val installedVersionCode: Long
        get() = ctx.packageManager.getPackageInfo(ctx.packageName, 0).let {
            // On API 28 and later this reads the full long code. Older releases only have the int
            // versionCode, which is widened to Long.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) it.longVersionCode else @Suppress("DEPRECATION") it.versionCode.toLong()
        }
    val installedVersionName: String
        get() = ctx.packageManager.getPackageInfo(ctx.packageName, 0).versionName ?: "?"

    /** BASE unless the system property "prilabex.update.base" points elsewhere (e.g. the stub server). */
    private val base get() = System.getProperty("prilabex.update.base") ?: BASE

    /**
     * Millis when the last check started. Starting at 0 means the first checkIfDue always gets
     * through the time gate.
     */
    private var lastCheck = 0L
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun checkIfDue(force: Boolean = false) {
        // The gate is 6 * 3,600,000 = 21,600,000 ms. A check at t followed by a call at t + 5h
        // returns early, while a call at t + 7h runs.
        if (!force && System.currentTimeMillis() - lastCheck < 6 * 3600_000L) return
        // Skipping here keeps a pending or finished download from being overwritten by Checking.
        if (state.value is State.Downloading || state.value is State.Ready) return
        scope.launch { check() }
    }

    suspend fun check() {
        state.value = State.Checking
        // Set before the request, so a failed check also starts the 6h wait.
        lastCheck = System.currentTimeMillis()
        try {
            val txt = withContext(Dispatchers.IO) {
                (URL("$base/updates/latest.json?t=${System.currentTimeMillis()}").openConnection() as HttpURLConnection).run {
                    connectTimeout = 8000; readTimeout = 8000
                    inputStream.bufferedReader().use { it.readText() }
                }
            }
            val o = JSONObject(txt)
            val info = Info(o.getLong("versionCode"), o.getString("versionName"), o.getString("url"),
                o.optString("notes"), o.optLong("size"))
            // Only a strictly higher versionCode counts, so an equal code reports UpToDate.
            state.value = if (info.versionCode > installedVersionCode) State.Available(info) else State.UpToDate
        } catch (e: Exception) {
            state.value = State.Error("Couldn't reach the update server")
        }
    }

    /**
     * Holds -1 until enqueue returns. The receiver compares each completion against it.
     */
    private var downloadId = -1L

    fun download(info: Info) {
        if (state.value is State.Downloading) return
        // If external storage is unavailable, this returns without changing state.
        val dir = ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: return
        val file = File(dir, "PrilaBex-${info.versionName}.apk")
        // versionName comes from the server and goes into the file name. Separators like "../"
        // would resolve the file outside dir, so it is rejected.
        if (file.canonicalFile.parentFile != dir.canonicalFile) { state.value = State.Error("Download failed"); return }
        // With size 0, any existing file is reused. With size 5,000,000 and a 4,200,000-byte file
        // on disk, the file is deleted below and fetched again.
        if (file.exists() && (info.size == 0L || file.length() == info.size)) { state.value = State.Ready(info, file); return }
        file.delete()
        val dm = ctx.getSystemService(DownloadManager::class.java)
        val req = DownloadManager.Request(Uri.parse(info.url))
            .setTitle("PrilaBex ${info.versionName}").setDescription("Downloading update")
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
            .setDestinationUri(Uri.fromFile(file))
        state.value = State.Downloading(info)
        // The receiver is registered before enqueue. It ignores completions for other ids and
        // unregisters itself on the first match.
        ContextCompat.registerReceiver(ctx, object : BroadcastReceiver() {
            override fun onReceive(c: Context, i: Intent) {
                if (i.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == downloadId) {
                    runCatching { ctx.unregisterReceiver(this) }
                    // Success is judged only by a non-empty file, and then the install prompt
                    // opens right away.
                    if (file.exists() && file.length() > 0) { state.value = State.Ready(info, file); install(file) }
                    else state.value = State.Error("Download failed")
                }
            }
        }, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), ContextCompat.RECEIVER_EXPORTED)
        downloadId = dm.enqueue(req)
    }

    fun install(file: File) {
        // The authority must match a FileProvider configured for this package, otherwise
        // getUriForFile throws.
        val uri = FileProvider.getUriForFile(ctx, "${ctx.packageName}.files", file)
        val i = Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        ctx.startActivity(i)
    }

    companion object { const val BASE = "https://app-updates.example" }
}
