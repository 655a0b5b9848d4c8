/*
 * Float versions of the cents rounding, template formatting and tolerance check, plus dp-to-pixel
 * conversion; the template reads symbol and pattern from BranchState.instance.
 */
package app.ui.util

import android.content.res.Resources
import android.util.TypedValue
import kotlin.math.abs
import kotlin.math.roundToInt
import app.storage.BranchState

/**
 * Multiplies in Double before narrowing back to Float.
 */
fun Float.roundToCentsFloat(): Float =
    ((this * 100.0).roundToInt() / 100.0).toFloat()

fun Float.formatFloatTemplate(): String =
    BranchState.instance.let { currency ->
        val unit = currency.currencySymbol()
        val template = currency.priceFormat()
        template
            .replace("p", if (toInt().toFloat() == this) toInt().toString() else floatToLocalString())
            .replace("c", unit)
    }

/**
 * applyDimension scales by display density and toInt truncates, e.g. 10dp at density 1.5 gives 15.
 */
fun Float.dpToPixels(resources: Resources): Int =
    TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, this, resources.displayMetrics).toInt()

// Uses a comma as the decimal separator.
fun Float.floatToLocalString(): String =
    if (toInt().toFloat() == this) toInt().toString() else toString().replace('.', ',')

fun Float.isFloatEqual(other: Float): Boolean =
    abs(this - other) < 1e-5f
