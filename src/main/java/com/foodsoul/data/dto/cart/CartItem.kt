package com.foodsoul.data.dto.cart

import com.foodsoul.data.dto.foods.FoodParameter

/** A line of the cart: [count] of the food [foodId] in its chosen parameter. */
class CartItem(
    val foodId: Int,
    val name: String,
    val chosenParameter: FoodParameter,
    val count: Double
)
