package app.prilabex.ui.settings

/**
 * Wraps vm.dismissImport as a no-argument callback object holding the view model.
 */
internal class SettingsScreen8DismissImport(private val vm: SettingsViewModel) : kotlin.jvm.functions.Function0<kotlin.Unit> {
    override fun invoke() {
        vm.dismissImport()
    }
}
