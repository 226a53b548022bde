/*
 * Binds the Android widget receiver to PodciniWidget, the Glance widget it delegates to.
 */
package ac.mdiq.podcini.receiver

import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver

class WidgetReceiver: GlanceAppWidgetReceiver() {
    override val glanceAppWidget: GlanceAppWidget = PodciniWidget()
}
