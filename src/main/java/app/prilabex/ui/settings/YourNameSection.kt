/*
 * Shows the user's name setting as a labelled field; a committed value is copied into the settings
 * through the view model.
 */
package app.prilabex.ui.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.prilabex.data.AppSettings
import app.prilabex.ui.components.HudLabelText

internal class YourNameSection(
    private val vm: SettingsViewModel,
    private val settingsState: State<AppSettings>,
) : @Composable (ColumnScope) -> Unit {

    @Composable
    override fun invoke(scope: ColumnScope) {
        HudLabelText("You")
        // The commit callback is remembered per view model, so Field receives the same lambda on
        // each recomposition.
        Field(
            "Your name (shown on entries you log)",
            settingsState.value.myName,
            onCommit = remember(vm) { { v: String -> vm.update { it.copy(myName = v) } } },
        )
    }
}
