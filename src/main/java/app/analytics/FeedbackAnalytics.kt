/*
 * Reports feedback screen events under category "FeedBack": the write and send clicks, the success
 * or failure of sending, and list updates. Each method builds an event with no label and its own
 * action, then hands it to the tracker from Analytics.get(); no method keeps state. The send
 * outcome is split into two actions rather than one action with a label.
 */
package app.analytics

import tracker.Analytics
import event.AnalyticsEvent

object FeedbackAnalytics {
    fun trackSendFeedbackClick() {
        val event = AnalyticsEvent.EventBuilder()
            .action("Click send feedback")
            .category("FeedBack")
            .build()
        Analytics.get().track(event)
    }

    fun trackWriteFeedbackClick() {
        val event = AnalyticsEvent.EventBuilder()
            .action("Click write feedback")
            .category("FeedBack")
            .build()
        Analytics.get().track(event)
    }

    fun trackSendFeedbackFailure() {
        val event = AnalyticsEvent.EventBuilder()
            .action("Failure send feedback")
            .category("FeedBack")
            .build()
        Analytics.get().track(event)
    }

    fun trackSendFeedbackSuccess() {
        val event = AnalyticsEvent.EventBuilder()
            .action("Success send feedback")
            .category("FeedBack")
            .build()
        Analytics.get().track(event)
    }

    fun trackFeedbackListUpdate() {
        val event = AnalyticsEvent.EventBuilder()
            .action("Update list feedback")
            .category("FeedBack")
            .build()
        Analytics.get().track(event)
    }
}
