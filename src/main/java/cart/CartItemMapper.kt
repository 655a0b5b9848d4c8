package cart

import app.ui.util.roundToDecimals
import com.foodsoul.data.dto.cart.CartItem

/**
 * The count is a Double, so a fractional count scales the price as well.
 */
object CartItemMapper {

    /** The price of the cart line for its count, rounded by the branch's rules. */
    fun calculatePrice(cartItem: CartItem): Double =
        (cartItem.chosenParameter.getCalculatedPrice() * cartItem.count).roundToDecimals()
}
