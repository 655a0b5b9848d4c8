/*
 * Reports food item interactions under category "FoodItem": adding or removing an item, changing
 * parameters and modifiers, favorites, the full image and collapse-all. Each method builds one
 * event and sends it through Analytics.get(). The menu and basket variants of add and remove share
 * an action and differ only by label.
 */
package app.analytics

import tracker.Analytics
import event.AnalyticsEvent

object FoodItemAnalytics {

    /**
     * Price and currency go in as event params rather than the label, which leaves the label free
     * to say where the click happened. Both values are passed on exactly as the caller supplies
     * them.
     */
    fun trackAddItemToMenu(price: Double, currency: String) {
        val event = AnalyticsEvent.EventBuilder()
            .category("FoodItem")
            .action("Click add Item Food")
            .label("Menu")
            .addParam("price", price)
            .addParam("currency", currency)
            .build()
        Analytics.get().track(event)
    }

    fun trackAddItemToBasket(price: Double, currency: String) {
        val event = AnalyticsEvent.EventBuilder()
            .category("FoodItem")
            .action("Click add Item Food")
            .label("Basket")
            .addParam("price", price)
            .addParam("currency", currency)
            .build()
        Analytics.get().track(event)
    }

    /**
     * Unlike the add events, remove events carry no price or currency params.
     */
    fun trackRemoveItemFromMenu() {
        val event = AnalyticsEvent.EventBuilder()
            .category("FoodItem")
            .action("Click remove Item Food")
            .label("Menu")
            .build()
        Analytics.get().track(event)
    }

    fun trackRemoveItemFromBasket() {
        val event = AnalyticsEvent.EventBuilder()
            .category("FoodItem")
            .action("Click remove Item Food")
            .label("Basket")
            .build()
        Analytics.get().track(event)
    }

    /**
     * The parameter and modifier events carry neither label nor params, so they record only that
     * the click happened.
     */
    fun trackChangeParameters() {
        val event = AnalyticsEvent.EventBuilder()
            .category("FoodItem")
            .action("Click Change parameters Food")
            .build()
        Analytics.get().track(event)
    }

    fun trackAddModifiers() {
        val event = AnalyticsEvent.EventBuilder()
            .category("FoodItem")
            .action("Click add Modifiers")
            .build()
        Analytics.get().track(event)
    }

    fun trackRemoveModifiers() {
        val event = AnalyticsEvent.EventBuilder()
            .category("FoodItem")
            .action("Click remove Modifiers")
            .build()
        Analytics.get().track(event)
    }

    /**
     * Only the price is attached here, with no currency param, unlike the add item events.
     */
    fun trackAddToFavorite(price: Double) {
        val event = AnalyticsEvent.EventBuilder()
            .category("FoodItem")
            .action("Add to Favorite")
            .addParam("price", price)
            .build()
        Analytics.get().track(event)
    }

    fun trackRemoveFromFavorite() {
        val event = AnalyticsEvent.EventBuilder()
            .category("FoodItem")
            .action("Remove from Favorite")
            .build()
        Analytics.get().track(event)
    }

    fun trackShowFullImage() {
        val event = AnalyticsEvent.EventBuilder()
            .category("FoodItem")
            .action("Show Full Image Food")
            .build()
        Analytics.get().track(event)
    }

    fun trackCollapseAll() {
        val event = AnalyticsEvent.EventBuilder()
            .category("FoodItem")
            .action("Click icon Collapse all")
            .build()
        Analytics.get().track(event)
    }
}
