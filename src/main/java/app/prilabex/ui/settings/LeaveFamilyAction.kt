/*
 * Wraps the view model's leaveFamily call as a no-argument callback.
 */
package app.prilabex.ui.settings

internal class LeaveFamilyAction(private val vm: SettingsViewModel) : () -> Unit {
    override fun invoke() {
        vm.leaveFamily()
    }
}
