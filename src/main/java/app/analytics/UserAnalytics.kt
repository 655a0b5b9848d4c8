/*
 * Reports user registration as one event with no label and category "User".
 */
package app.analytics

import tracker.Analytics
import event.AnalyticsEvent

object UserAnalytics {

    fun trackUserRegistered() {
        val event = AnalyticsEvent.EventBuilder()
            .action("Registered")
            .category("User")
            .build()
        Analytics.get().track(event)
    }
}
