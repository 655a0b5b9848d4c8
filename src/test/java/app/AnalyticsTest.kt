/*
 * Checks that analytics calls reach AppMetrica's reporter in the shape the app builds them. Plain
 * events arrive as a category plus attributes. E-commerce events carry amounts that follow the
 * loaded branch's currency and rounding. Each test makes a RecordingReporter and compares its
 * recorded lists with expected values. The cart test sets a branch on the shared BranchState, and
 * resetBranch clears it after every test.
 */
package app

import app.analytics.CartAnalytics
import app.analytics.OrderAnalytics
import app.storage.BranchState
import com.foodsoul.data.dto.branch.Branch
import com.foodsoul.data.dto.cart.CartItem
import com.foodsoul.data.dto.foods.Food
import com.foodsoul.data.dto.foods.FoodParameter
import com.yandex.metrica.ecommerce.ECommerceEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.math.RoundingMode

@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {

    /**
     * BranchState.instance is shared by all tests, so clearing the branch puts prices back on
     * Branch's defaults (RUB, two decimals) for the next test.
     */
    @After
    fun resetBranch() {
        BranchState.instance.branch = null
    }

    @Test
    fun `events reach AppMetrica's reporter with category, action, label and params`() {
        OrderAnalytics.trackOrderFailure() // through the analytics that the app made at start on AppMetrica
        // The failure was tracked before this reporter was made, so the expected list starts with
        // the success event.
        val reporter = RecordingReporter()
        OrderAnalytics.trackOrderSuccess(990.5, "RUB")
        OrderAnalytics.trackOrderModeSelected(isPickup = true)
        OrderAnalytics.trackOrderModeSelected(isPickup = false)

        // Attributes follow AnalyticsEvent.attributes: action first, then the label when set, then
        // params; the mode events have no label.
        assertEquals(
            listOf(
                "Order" to mapOf("action" to "Finish request order", "label" to "Success", "price" to 990.5, "currency" to "RUB"),
                "Order" to mapOf("action" to "Select Pickup Mode"),
                "Order" to mapOf("action" to "Select Delivery Mode")
            ),
            reporter.events
        )
    }

    /** Each cart line of an e-commerce event, as AppMetrica describes it: sku, name, amount, currency, quantity. */
    private fun ECommerceEvent.lines() =
        Regex("sku='(.*?)', name='(.*?)'.*?amount=([\\d.]+), unit='(.*?)'.*?quantity=([\\d.]+)").findAll(toString())
            .map {
                val (sku, name, amount, unit, quantity) = it.destructured
                // Amount and quantity become Double so they compare with the expected numbers,
                // e.g. "301.5" to 301.5.
                listOf(sku, name, amount.toDouble(), unit, quantity.toDouble())
            }
            .toList()

    @Test
    fun `cart events carry amounts rounded by the branch's rules, in its currency`() {
        val reporter = RecordingReporter()
        // With one decimal and HALF_UP, 150.75 becomes 150.8 in the add event.
        BranchState.instance.branch = Branch(currency = "EUR", decimals = 1, roundingMode = RoundingMode.HALF_UP)
        val lemonade = FoodParameter(price = 150.75)

        CartAnalytics.trackAddFoodToCart(Food(201, "Lemonade", listOf(lemonade)))
        CartAnalytics.trackCheckout(
            listOf(CartItem(201, "Lemonade", lemonade, 2.0), CartItem(202, "Tea", FoodParameter(price = 120.04), 1.0)),
            "order-9"
        )

        val (added, checkout, purchase) = reporter.ecommerce
        // AppMetrica's event types: 4 adds to the cart, 6 begins the checkout, 7 is the purchase
        val types = reporter.ecommerce.map { Regex("eventType=(\\d+)").find(it.toString())!!.groupValues[1] }
        assertEquals(listOf("4", "6", "7"), types)
        assertEquals(listOf(listOf("201", "Lemonade", 150.8, "EUR", 1.0)), added.lines())
        // Each line is unit price times count, then rounded: 150.75 × 2 = 301.5 stays, while
        // 120.04 × 1 becomes 120.0.
        val lines = listOf(listOf("201", "Lemonade", 301.5, "EUR", 2.0), listOf("202", "Tea", 120.0, "EUR", 1.0))
        listOf(checkout, purchase).forEach { event ->
            assertTrue(event.toString().contains("identifier='order-9'"))
            assertEquals(lines, event.lines())
        }
    }
}
