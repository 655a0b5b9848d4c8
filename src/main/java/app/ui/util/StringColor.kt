/*
 * Parses a hex color given without its "#", falling back to ColorResolver.resolveColorAttr when
 * the string is empty or does not parse.
 */
package app.ui.util

import android.content.Context
import android.graphics.Color
import androidx.annotation.AttrRes

fun String?.parseColorOrDefault(
    context: Context,
    @AttrRes defaultColor: Int
): Int {
    if (isNullOrEmpty())
        return ColorResolver.resolveColorAttr(context, defaultColor)
    return try {
        Color.parseColor("#$this")
    } catch (e: Exception) {
        ColorResolver.resolveColorAttr(context, defaultColor)
    }
}
