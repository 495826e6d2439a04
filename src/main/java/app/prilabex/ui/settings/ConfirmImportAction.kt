/*
 * Forwards a call made with no arguments to the view model's confirmImport.
 */
package app.prilabex.ui.settings

internal class ConfirmImportAction(private val vm: SettingsViewModel) : () -> Unit {
    override fun invoke() {
        vm.confirmImport()
    }
}
