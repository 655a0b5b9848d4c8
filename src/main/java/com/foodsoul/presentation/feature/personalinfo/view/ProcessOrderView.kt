package com.foodsoul.presentation.feature.personalinfo.view

import com.foodsoul.data.dto.textdata.TextDataModelName

/** The order form's view of the sender's and the recipient's details. */
interface ProcessOrderView {

    /** Redraws each phone number field, by the field's name. */
    val refreshPhoneNumberFields: Map<TextDataModelName, () -> Unit>

    fun setSenderPhoneFormatId(formatId: Int?)

    fun setRecipientPhoneFormatId(formatId: Int?)
}
