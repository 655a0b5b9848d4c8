/*
 * Reports a click in the location search view as one event with category "Locations" and label
 * "Search".
 */
package app.analytics

import tracker.Analytics
import event.AnalyticsEvent

object LocationsAnalytics {

    fun trackLocationSearch() {
        val event = AnalyticsEvent.EventBuilder()
            .category("Locations")
            .action("Click in search view")
            .label("Search")
            .build()
        Analytics.get().track(event)
    }
}
