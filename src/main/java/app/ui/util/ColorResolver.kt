package app.ui.util

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt

object ColorResolver {

    /** The colour that the theme of [context] gives the attribute [colorAttr]. */
    @ColorInt
    fun resolveColorAttr(context: Context, @AttrRes colorAttr: Int): Int {
        val value = TypedValue()
        context.theme.resolveAttribute(colorAttr, value, true)
        return if (value.resourceId != 0) context.getColor(value.resourceId) else value.data
    }
}
