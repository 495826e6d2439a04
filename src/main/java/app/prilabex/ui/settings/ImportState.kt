/*
 * Lists every state a CSV import can be in: idle, reading, showing a preview, done with added and
 * skipped counts, or failed with a message.
 */
package app.prilabex.ui.settings

import app.prilabex.importer.CsvImporter

sealed interface ImportState {
    data object Idle : ImportState
    data object Reading : ImportState
    data class Preview(val p: CsvImporter.Preview) : ImportState
    data class Done(val added: Int, val skipped: Int) : ImportState
    data class Failed(val msg: String) : ImportState
}
