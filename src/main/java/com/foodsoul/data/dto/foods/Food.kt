package com.foodsoul.data.dto.foods

import model.ChildItem

/** A dish of the menu, sold in one of its [parameters] (size, weight…), the chosen one by default the first. */
class Food(
    val id: Int = 0,
    val name: String = "",
    val parameters: List<FoodParameter> = emptyList()
) : ChildItem {

    var chosenParameterPosition: Int = 0
        private set

    val chosenParameter: FoodParameter
        get() = parameters[chosenParameterPosition]

    override val uniqueParameter: Int
        get() = id

    fun setChosenParameterPosition(position: Int) {
        chosenParameterPosition = position
    }
}

/** A parameter a food is sold in, and its price. */
class FoodParameter(private val price: Double = 0.0) {
    fun getCalculatedPrice(): Double = price
}
