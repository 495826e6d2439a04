/*
 * Wraps the view model's update check as a plain no-argument callback.
 */
package app.prilabex.ui.settings

internal class CheckUpdatesAction(private val vm: SettingsViewModel) : () -> Unit {
    override fun invoke() {
        vm.checkUpdates()
    }
}
