package com.foodsoul.data.dto.chat

/** The body of `firm/chat/?action=message_statuses`. */
class MessageStatusBody
