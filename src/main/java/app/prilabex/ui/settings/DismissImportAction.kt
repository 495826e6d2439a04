/*
 * Forwards a call made with no arguments to the view model's dismissImport.
 */
package app.prilabex.ui.settings

internal class DismissImportAction(private val vm: SettingsViewModel) : () -> Unit {
    override fun invoke() {
        vm.dismissImport()
    }
}
