/*
 * Reports push notification events under category "Push". Received pushes carry the PushType name
 * as the label. Swipe and click interactions put the type name into the action and use "Swipe" or
 * "Click" as the label.
 */
package app.analytics

import com.foodsoul.data.dto.push.PushType
import tracker.Analytics
import event.AnalyticsEvent

object PushAnalytics {

    fun trackPushSwipe(type: PushType) {
        val event = AnalyticsEvent.EventBuilder()
            .action("Action Push ${type.name}")
            .category("Push")
            .label("Swipe")
            .build()
        Analytics.get().track(event)
    }

    fun trackPushAction(type: PushType) {
        val event = AnalyticsEvent.EventBuilder()
            .action("Action Push ${type.name}")
            .category("Push")
            .label("Click")
            .build()
        Analytics.get().track(event)
    }

    fun trackPushReceived(type: PushType) {
        val event = AnalyticsEvent.EventBuilder()
            .action("Received Push")
            .category("Push")
            .label(type.name)
            .build()
        Analytics.get().track(event)
    }
}
