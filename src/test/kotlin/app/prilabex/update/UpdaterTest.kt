/*
 * Tests Updater built straight on the application context: checks against the stub server, the
 * due-check interval, an unreachable server, and a download through DownloadManager ending in an
 * install intent. serve starts the stub and points the prilabex.update.base property at it, latest
 * writes the manifest the stub serves and returns the matching Info, and stop kills the stub and
 * restores the property after each test.
 */
package app.prilabex.update

import android.app.Application
import android.app.DownloadManager
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Updater from the app's context against stubs/update-server started here on a free loopback port. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class UpdaterTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private val updater = Updater(ctx)
    private val folder = Files.createTempDirectory("updates").toFile()
    private val oldBase = System.getProperty("prilabex.update.base")
    /**
     * Set only by serve; the download test never starts one.
     */
    private var server: Process? = null

    /** Starts the stub server on the folder and points the updater at it; returns its address. */
    private fun serve(): String {
        val java = File(System.getProperty("java.home"), "bin/java").path
        val p = ProcessBuilder(java, "stubs/update-server/UpdateServer.java", folder.path, "0").redirectErrorStream(true).start()
        server = p
        return p.inputStream.bufferedReader().readLine().also { System.setProperty("prilabex.update.base", it) }
    }

    /**
     * The returned Info is built from the same values as the JSON, so it can be compared with
     * State.Available.
     */
    private fun latest(code: Long, base: String, size: Long) = Updater.Info(code, "9.$code", "$base/PrilaBex-9.$code.apk", "Faster", size).also {
        File(folder, "updates").apply { mkdirs() }.resolve("latest.json").writeText(
            """{"versionCode":${it.versionCode},"versionName":"${it.versionName}","url":"${it.url}","notes":"${it.notes}","size":${it.size}}""",
        )
    }

    @After
    fun stop() {
        server?.destroy()
        // Falls back to the port 9 address when none was set before, since System.setProperty
        // rejects null.
        System.setProperty("prilabex.update.base", oldBase ?: "http://127.0.0.1:9")
    }

    @Test
    fun checkComparesLatestJsonWithTheInstalledVersion() = runBlocking {
        val installed = updater.installedVersionCode
        val base = serve()
        val newer = latest(installed + 1, base, 3)
        updater.check()
        assertEquals(Updater.State.Available(newer), updater.state.value)

        latest(installed, base, 3)
        updater.check()
        assertEquals(Updater.State.UpToDate, updater.state.value)

        // Checked a moment ago: not due again for 6 h unless forced.
        latest(installed + 1, base, 3)
        updater.checkIfDue()
        // checkIfDue returns before any check it starts would end; 300 ms gives such a check time
        // to change the state before the assertion.
        delay(300)
        assertEquals(Updater.State.UpToDate, updater.state.value)
        updater.checkIfDue(force = true)
        // The forced check finishes after checkIfDue returns, so the state is polled every 20 ms
        // for up to 10 s.
        withTimeout(10_000) { while (updater.state.value != Updater.State.Available(newer)) delay(20) }

        server!!.destroy()
        // waitFor makes sure the stub has exited, so the next check cannot reach it.
        server!!.waitFor()
        updater.check()
        assertEquals(Updater.State.Error("Couldn't reach the update server"), updater.state.value)
    }

    @Test
    fun downloadCompletesThenInstalls() {
        // Port 9 is never contacted: the shadow DownloadManager only records the request.
        val info = Updater.Info(99, "9.9", "http://127.0.0.1:9/PrilaBex-9.9.apk", "", 3)
        val file = File(ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "PrilaBex-9.9.apk")
        val dm = shadowOf(ctx.getSystemService(DownloadManager::class.java))
        updater.download(info)
        assertEquals(Updater.State.Downloading(info), updater.state.value)
        // The first enqueued request has id 0, which the completion broadcast below repeats.
        val req = shadowOf(dm.getRequest(0))
        assertEquals(listOf(Uri.parse(info.url), Uri.fromFile(file)), listOf(req.uri, req.destination))

        // Three bytes, matching info.size of 3, are written where the download would land.
        file.writeBytes(byteArrayOf(1, 2, 3))
        ctx.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L))
        // Running the main looper delivers the broadcast to the updater's receiver.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Updater.State.Ready(info, file), updater.state.value)
        val install = shadowOf(ctx).nextStartedActivity
        // The install view carries a content URI whose authority is the package name plus .files,
        // and the package-archive type.
        assertEquals(
            listOf(Intent.ACTION_VIEW, "content", "${ctx.packageName}.files", "application/vnd.android.package-archive"),
            listOf(install.action, install.data?.scheme, install.data?.authority, install.type),
        )

        // Already downloaded with the right size: ready at once, nothing enqueued.
        val again = Updater(ctx)
        again.download(info)
        // requestCount stays 1: only the first updater enqueued a download.
        assertEquals(listOf(Updater.State.Ready(info, file), 1), listOf(again.state.value, dm.requestCount))
    }
}
