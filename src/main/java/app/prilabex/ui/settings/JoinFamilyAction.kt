/*
 * Forwards a code string to the view model's joinFamily as a callback.
 */
package app.prilabex.ui.settings

internal class JoinFamilyAction(private val vm: SettingsViewModel) : (String) -> Unit {
    override fun invoke(code: String) {
        vm.joinFamily(code)
    }
}
