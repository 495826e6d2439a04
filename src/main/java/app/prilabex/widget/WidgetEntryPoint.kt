/*
 * Hilt entry point on the singleton component, letting the widget fetch the repository and
 * settings without injection.
 */
package app.prilabex.widget

import app.prilabex.data.EventRepository
import app.prilabex.data.Settings
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface WidgetEntryPoint {
    fun repo(): EventRepository
    fun settings(): Settings
}
