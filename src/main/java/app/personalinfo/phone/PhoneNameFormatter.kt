package app.personalinfo.phone

import com.foodsoul.data.dto.locations.PhoneFormat

/**
 * Label of a [PhoneFormat]: its name with flag, or an empty string
 * when the format or its name is absent.
 *
 * @see PhoneFormat
 */
internal object PhoneNameFormatter : (PhoneFormat?) -> String {

    /**
     * Never returns null. A missing format or name yields "".
     */
    override fun invoke(format: PhoneFormat?): String =
        format?.nameWithFlag ?: ""
}
