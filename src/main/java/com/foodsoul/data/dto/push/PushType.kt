package com.foodsoul.data.dto.push

/** Kinds of push notification the app receives. */
enum class PushType {
    /**
     * The order here sets each constant's ordinal, so reordering changes anything that relies on
     * ordinals.
     */
    ORDER,
    CHAT,
    NOTIFICATION
}
