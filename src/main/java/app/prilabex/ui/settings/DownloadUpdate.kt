/*
 * Adapts the updater's download call into a callback that takes update info.
 */
package app.prilabex.ui.settings

import app.prilabex.update.Updater

internal class DownloadUpdate(private val updater: Updater) : (Updater.Info) -> Unit {
    override fun invoke(info: Updater.Info) {
        updater.download(info)
    }
}
