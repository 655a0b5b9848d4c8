/*
 * Reports each click on a sale as an event with no label and category "Sale".
 */
package app.analytics

import tracker.Analytics
import event.AnalyticsEvent

object SaleAnalytics {

    fun trackSaleClick() {
        val event = AnalyticsEvent.EventBuilder()
            .action("Click in Sale")
            .category("Sale")
            .build()
        Analytics.get().track(event)
    }
}
