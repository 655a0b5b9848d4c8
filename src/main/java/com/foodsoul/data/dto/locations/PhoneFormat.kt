package com.foodsoul.data.dto.locations

import java.io.Serializable

/** A phone number format of a country, labelled by its name with the country's flag. */
data class PhoneFormat(
    val id: Int,
    val nameWithFlag: String?
) : Serializable
