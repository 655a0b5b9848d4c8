/*
 * Reports order flow events under category "Order": choosing pickup or delivery, starting an order
 * with a payment method, the order request's result, history, repeat, resend, cancel, pay and
 * feedback clicks. Every method builds one event and sends it through Analytics.get(), with no
 * shared state. Events that share an action, such as "Click ordering" and "Finish request order",
 * are told apart by label.
 */
package app.analytics

import tracker.Analytics
import event.AnalyticsEvent

object OrderAnalytics {

    fun trackOrderModeSelected(isPickup: Boolean) {
        // The mode is recorded in the action, not the label: true gives "Select Pickup Mode" and
        // false gives "Select Delivery Mode". build() runs once, after the branch.
        val eventBuilder = AnalyticsEvent.EventBuilder()
            .category("Order")

        if (isPickup) {
            eventBuilder
                .action("Select Pickup Mode")
        } else {
            eventBuilder
                .action("Select Delivery Mode")
        }

        Analytics.get().track(eventBuilder.build())
    }

    /**
     * The three ordering methods send the same action and differ only by the label naming the
     * payment route: Online, Cash or Google Pay.
     */
    fun trackOrderingOnline() {
        val event = AnalyticsEvent.EventBuilder()
            .category("Order")
            .action("Click ordering")
            .label("Online")
            .build()
        Analytics.get().track(event)
    }

    fun trackOrderingCash() {
        val event = AnalyticsEvent.EventBuilder()
            .category("Order")
            .action("Click ordering")
            .label("Cash")
            .build()
        Analytics.get().track(event)
    }

    fun trackOrderingGooglePay() {
        val event = AnalyticsEvent.EventBuilder()
            .category("Order")
            .action("Click ordering")
            .label("Google Pay")
            .build()
        Analytics.get().track(event)
    }

    fun trackOrderHistoryUpdate() {
        val event = AnalyticsEvent.EventBuilder()
            .category("Order")
            .action("Update history")
            .build()
        Analytics.get().track(event)
    }

    fun trackOrderFeedbackWrite() {
        val event = AnalyticsEvent.EventBuilder()
            .category("Order")
            .action("Click write feedback")
            .build()
        Analytics.get().track(event)
    }

    fun trackRepeatOrder() {
        val event = AnalyticsEvent.EventBuilder()
            .category("Order")
            .action("Click in repeat order")
            .build()
        Analytics.get().track(event)
    }

    fun trackResendOrder() {
        val event = AnalyticsEvent.EventBuilder()
            .category("Order")
            .action("Click in re-send")
            .build()
        Analytics.get().track(event)
    }

    fun trackOrderFailure() {
        val event = AnalyticsEvent.EventBuilder()
            .category("Order")
            .action("Finish request order")
            .label("Failure")
            .build()
        Analytics.get().track(event)
    }

    /**
     * Only the success result carries price and currency params; the failure event has the label
     * alone.
     */
    fun trackOrderSuccess(price: Double, currency: String) {
        val event = AnalyticsEvent.EventBuilder()
            .category("Order")
            .action("Finish request order")
            .label("Success")
            .addParam("price", price)
            .addParam("currency", currency)
            .build()
        Analytics.get().track(event)
    }

    fun trackCancelOrder() {
        val event = AnalyticsEvent.EventBuilder()
            .category("Order")
            .action("Click cancel order")
            .build()
        Analytics.get().track(event)
    }

    fun trackPayOrder() {
        val event = AnalyticsEvent.EventBuilder()
            .category("Order")
            .action("Pay order")
            .build()
        Analytics.get().track(event)
    }

    /**
     * The label is whatever payment name the caller passes, so events for this action are grouped
     * by that string as given.
     */
    fun trackPaymentChosen(namePayment: String) {
        val event = AnalyticsEvent.EventBuilder()
            .category("Order")
            .action("Chosen Payment")
            .label(namePayment)
            .build()
        Analytics.get().track(event)
    }
}
