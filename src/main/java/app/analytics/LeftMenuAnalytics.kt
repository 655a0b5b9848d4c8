/*
 * Reports two left menu clicks, Change Location and Call Us, each as an event with no label,
 * category "LeftMenu", sent through Analytics.get().
 */
package app.analytics

import tracker.Analytics
import event.AnalyticsEvent

object LeftMenuAnalytics {

    fun trackChangeLocation() {
        val event = AnalyticsEvent.EventBuilder()
            .category("LeftMenu")
            .action("Click Change Location")
            .build()
        Analytics.get().track(event)
    }

    fun trackCallUs() {
        val event = AnalyticsEvent.EventBuilder()
            .category("LeftMenu")
            .action("Click Call Us")
            .build()
        Analytics.get().track(event)
    }
}
