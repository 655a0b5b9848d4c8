/*
 * Reports "Click go to Menu" presses from the empty Basket and empty History screens under
 * category "EmptyScreen"; the two events differ only by their label.
 */
package app.analytics

import tracker.Analytics
import event.AnalyticsEvent

object EmptyScreenAnalytics {

    fun trackEmptyBasketMenuClick() {
        val event = AnalyticsEvent.EventBuilder()
            .category("EmptyScreen")
            .action("Click go to Menu")
            .label("Basket")
            .build()
        Analytics.get().track(event)
    }

    fun trackEmptyHistoryMenuClick() {
        val event = AnalyticsEvent.EventBuilder()
            .category("EmptyScreen")
            .action("Click go to Menu")
            .label("History")
            .build()
        Analytics.get().track(event)
    }
}
