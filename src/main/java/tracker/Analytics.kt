package tracker

import com.yandex.metrica.IReporter
import com.yandex.metrica.ecommerce.ECommerceEvent
import event.AnalyticsEvent

/**
 * The app's analytics: reports events and e-commerce events to AppMetrica through [reporter].
 * The app creates it once at start, callers reach it by [get].
 */
class Analytics(private val reporter: IReporter) {

    fun track(event: AnalyticsEvent) {
        reporter.reportEvent(event.category, event.attributes())
    }

    fun trackEcommerce(event: ECommerceEvent) {
        reporter.reportECommerce(event)
    }

    companion object {
        private lateinit var instance: Analytics

        fun init(analytics: Analytics) {
            instance = analytics
        }

        fun get(): Analytics = instance
    }
}
