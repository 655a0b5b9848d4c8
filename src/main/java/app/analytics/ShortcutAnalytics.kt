/*
 * Reports a shortcut click with category "ShortCut", using the shortcut name passed in as the
 * label.
 */
package app.analytics

import tracker.Analytics
import event.AnalyticsEvent

object ShortcutAnalytics {

    fun trackShortcutClick(name: String) {
        val event = AnalyticsEvent.EventBuilder()
            .action("Click shortCut")
            .category("ShortCut")
            .label(name)
            .build()
        Analytics.get().track(event)
    }
}
