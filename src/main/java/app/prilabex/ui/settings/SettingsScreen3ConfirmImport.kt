package app.prilabex.ui.settings

/**
 * Wraps vm.confirmImport as a no-argument callback object holding the view model.
 */
internal class SettingsScreen3ConfirmImport(private val vm: SettingsViewModel) : kotlin.jvm.functions.Function0<kotlin.Unit> {
    override fun invoke() {
        vm.confirmImport()
    }
}
