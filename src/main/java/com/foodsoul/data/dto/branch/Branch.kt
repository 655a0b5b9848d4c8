package com.foodsoul.data.dto.branch

import java.math.RoundingMode

/**
 * A branch of the chain and the rules its prices follow: [currency] is the ISO code,
 * [priceFormat] a template where `p` is the number and `c` the currency symbol.
 */
class Branch(
    val id: Int = 0,
    val cityId: Int? = null,
    val currency: String = "RUB",
    val currencyName: String = "руб.",
    val currencySymbol: String = "₽",
    val priceFormat: String = "p c",
    val decimals: Int = 2,
    val roundingMode: RoundingMode = RoundingMode.HALF_UP,
    val floorRound: Int = 2
)
