package com.foodsoul.data.dto.textdata

/** Names of the order form's text fields. */
enum class TextDataModelName {
    SENDER_PHONE_NUMBER,
    RECIPIENT_PHONE_NUMBER
}
