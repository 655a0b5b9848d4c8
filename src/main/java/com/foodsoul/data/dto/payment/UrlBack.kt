package com.foodsoul.data.dto.payment

import java.io.Serializable

/** The addresses a payment page goes to when the payment succeeds or fails. */
data class UrlBack(
    val success: String,
    val failure: String
) : Serializable
