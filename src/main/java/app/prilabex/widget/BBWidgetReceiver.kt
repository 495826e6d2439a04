/*
 * Registers BBWidget as the widget content this Glance receiver hosts.
 */
package app.prilabex.widget

import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver

class BBWidgetReceiver : GlanceAppWidgetReceiver() {
    override val glanceAppWidget: GlanceAppWidget = BBWidget()
}
