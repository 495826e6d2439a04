/*
 * Wraps the view model's family creation as a no-argument callback.
 */
package app.prilabex.ui.settings

internal class CreateFamilyAction(private val vm: SettingsViewModel) : () -> Unit {
    override fun invoke() {
        vm.createFamily()
    }
}
