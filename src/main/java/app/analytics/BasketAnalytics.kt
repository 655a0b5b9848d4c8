/*
 * Reports basket dialog and navigation events. Each method builds an AnalyticsEvent with category
 * "Basket" and a fixed action, adds a label in most cases, and hands the event straight to the
 * shared tracker from Analytics.get(). The methods keep no state and can be called in any order.
 * Events that share an action string are told apart only by their label.
 */
package app.analytics

import tracker.Analytics
import event.AnalyticsEvent

object BasketAnalytics {

    fun trackMinSumDialogView() {
        // The View, Close and Go to Menu events share this action. The unlabeled one marks the
        // dialog being shown, and the labeled ones mark which button was pressed.
        val event = AnalyticsEvent.EventBuilder()
            .action("Showing dialog min sum")
            .category("Basket")
            .build()
        Analytics.get().track(event)
    }

    fun trackMinSumDialogClose() {
        val event = AnalyticsEvent.EventBuilder()
            .action("Showing dialog min sum")
            .category("Basket")
            .label("Close")
            .build()
        Analytics.get().track(event)
    }

    fun trackMinSumGoToMenu() {
        val event = AnalyticsEvent.EventBuilder()
            .action("Showing dialog min sum")
            .category("Basket")
            .label("Go to Menu")
            .build()
        Analytics.get().track(event)
    }

    fun trackClearBasketDialogShown() {
        val event = AnalyticsEvent.EventBuilder()
            .action("Showing dialog clear Basket")
            .category("Basket")
            .build()
        Analytics.get().track(event)
    }

    fun trackClearBasketSuccess() {
        val event = AnalyticsEvent.EventBuilder()
            .action("Dialog clear Basket")
            .label("Success")
            .category("Basket")
            .build()
        Analytics.get().track(event)
    }

    fun trackClearBasketFailure() {
        val event = AnalyticsEvent.EventBuilder()
            .action("Dialog clear Basket")
            .label("Failure")
            .category("Basket")
            .build()
        Analytics.get().track(event)
    }

    fun trackGoToBasketFromMenu() {
        val event = AnalyticsEvent.EventBuilder()
            .action("Click go to Basket")
            .label("LeftMenu")
            .category("Basket")
            .build()
        Analytics.get().track(event)
    }
}
