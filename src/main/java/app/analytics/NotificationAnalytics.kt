/*
 * Reports each notification list update as a single event with no label and category
 * "Notification".
 */
package app.analytics

import tracker.Analytics
import event.AnalyticsEvent

object NotificationAnalytics {

    fun trackNotificationListUpdate() {
        val event = AnalyticsEvent.EventBuilder()
            .category("Notification")
            .action("Update notification list")
            .build()
        Analytics.get().track(event)
    }
}
