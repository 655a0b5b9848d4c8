/*
 * Reports one event with category "Bonus" each time the bonus list is updated, sent through
 * Analytics.get().
 */
package app.analytics

import tracker.Analytics
import event.AnalyticsEvent

object BonusAnalytics {

    fun trackBonusListUpdate() {
        val event = AnalyticsEvent.EventBuilder()
            .action("Update bonuses list")
            .category("Bonus")
            .build()
        Analytics.get().track(event)
    }
}
