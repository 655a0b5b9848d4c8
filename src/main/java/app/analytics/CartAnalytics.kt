/*
 * Reports basket changes and checkout as Yandex Metrica e-commerce events rather than plain
 * AnalyticsEvents. Add and remove calls turn a Food or CartItem into an ECommerceCartItem of count
 * 1 through createCartItem. That method builds one ECommercePrice in the branch currency from
 * BranchState and uses it as both the product's actual price and the item price. Checkout converts
 * the whole list with toECommerce, which keeps each item's count, and reports begin-checkout
 * before purchase under the same order id.
 */
package app.analytics

import cart.CartItemMapper
import com.foodsoul.data.dto.cart.CartItem
import com.foodsoul.data.dto.foods.Food
import com.yandex.metrica.ecommerce.ECommerceAmount
import com.yandex.metrica.ecommerce.ECommerceCartItem
import com.yandex.metrica.ecommerce.ECommerceEvent
import com.yandex.metrica.ecommerce.ECommerceOrder
import com.yandex.metrica.ecommerce.ECommercePrice
import com.yandex.metrica.ecommerce.ECommerceProduct
import tracker.Analytics
import app.ui.util.roundToDecimals
import app.storage.BranchState

object CartAnalytics {

    /**
     * The price is the chosen parameter's calculated price for a single unit, rounded by
     * roundToDecimals; the product id is the food id as text.
     */
    fun trackAddFoodToCart(food: Food) {
        Analytics.get().trackEcommerce(
            ECommerceEvent.addCartItemEvent(
                createCartItem(
                    food.chosenParameter.getCalculatedPrice().roundToDecimals(),
                    BranchState.getCurrency(),
                    food.name,
                    food.id.toString()
                )
            )
        )
    }

    fun trackAddCartItem(cartItem: CartItem) {
        Analytics.get().trackEcommerce(
            ECommerceEvent.addCartItemEvent(
                createCartItem(
                    cartItem.chosenParameter.getCalculatedPrice().roundToDecimals(),
                    BranchState.getCurrency(),
                    cartItem.name,
                    cartItem.foodId.toString()
                )
            )
        )
    }

    /**
     * count defaults to 1.0, so single add and remove events report one unit; only toECommerce
     * passes the cart's own count.
     */
    private fun createCartItem(
        currentPrice: Double,
        currency: String,
        name: String,
        id: String,
        count: Double = 1.0
    ): ECommerceCartItem {
        val price = createPrice(currentPrice, currency)
        return ECommerceCartItem(createProduct(name, price, id), price, count)
    }

    private fun createProduct(name: String, price: ECommercePrice, id: String): ECommerceProduct {
        return ECommerceProduct(id).apply {
            setActualPrice(price)
            setName(name)
        }
    }

    private fun createPrice(currentPrice: Double, currency: String): ECommercePrice {
        return ECommercePrice(ECommerceAmount(currentPrice, currency))
    }

    /**
     * Both events are built from the same list and order id, with begin-checkout first. Calling
     * this twice for one order reports the purchase twice.
     */
    fun trackCheckout(items: List<CartItem>, orderId: String) {
        trackBeginCheckout(items, orderId)
        trackPurchase(items, orderId)
    }

    fun trackRemoveCartItem(cartItem: CartItem) {
        Analytics.get().trackEcommerce(
            ECommerceEvent.removeCartItemEvent(
                createCartItem(
                    cartItem.chosenParameter.getCalculatedPrice().roundToDecimals(),
                    BranchState.getCurrency(),
                    cartItem.name,
                    cartItem.foodId.toString()
                )
            )
        )
    }

    fun trackRemoveFoodFromCart(food: Food) {
        Analytics.get().trackEcommerce(
            ECommerceEvent.removeCartItemEvent(
                createCartItem(
                    food.chosenParameter.getCalculatedPrice().roundToDecimals(),
                    BranchState.getCurrency(),
                    food.name,
                    food.id.toString()
                )
            )
        )
    }

    private fun trackPurchase(cartList: List<CartItem>, orderId: String) {
        Analytics.get().trackEcommerce(
            ECommerceEvent.purchaseEvent(ECommerceOrder(orderId, cartList.toECommerce()))
        )
    }

    private fun trackBeginCheckout(cartList: List<CartItem>, orderId: String) {
        Analytics.get().trackEcommerce(
            ECommerceEvent.beginCheckoutEvent(
                ECommerceOrder(orderId, cartList.toECommerce())
            )
        )
    }

    /**
     * Unlike the single-item methods, the price here comes from CartItemMapper.calculatePrice
     * rather than chosenParameter, and the currency is read from BranchState once per item. An
     * empty list yields an order with no items.
     */
    private fun List<CartItem>.toECommerce(): MutableList<ECommerceCartItem> {
        val newList = mutableListOf<ECommerceCartItem>()

        forEach { cartItem ->
            newList.add(
                createCartItem(
                    CartItemMapper.calculatePrice(cartItem),
                    BranchState.getCurrency(),
                    cartItem.name,
                    cartItem.foodId.toString(),
                    cartItem.count
                )
            )
        }

        return newList
    }
}
