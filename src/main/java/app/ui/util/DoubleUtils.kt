/*
 * Rounds and formats Double amounts, mostly through BigDecimal, with the decimal count and
 * rounding mode taken from BranchState.instance by default. Every path through toScaledBigDecimal
 * ends with at most two decimals. The template formatters read priceFormat and put the amount in
 * place of "p" and the currency symbol in place of "c". The tolerance helpers treat values closer
 * than 1e-5 as equal.
 */
package app.ui.util

import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.roundToInt
import app.storage.BranchState

/**
 * Rounds half up through Int, e.g. 3.14159 → 314.159 → 314 → 3.14; roundToInt clamps at the Int
 * range, which caps results near 21474836.47.
 */
fun Double.roundToCents(): Double =
    (this * 100.0).roundToInt() / 100.0

fun Double.floorToDecimals(numDecimals: Int = BranchState.instance.floorRound()): Double {
    // Fast-path: if we already rounded (2dp) keep behaviour
    if (numDecimals == 2 && this == roundToCents()) return this
    // For example, 3.789 at two decimals floors to 3.78.
    return roundToDecimals(numDecimals, RoundingMode.FLOOR)
}

fun Double.formatWithUnit(): String =
    "${toPlainDecimalString(mode = RoundingMode.FLOOR)} ${BranchState.instance.currencyName()}"

/**
 * Whole values print without decimals and others print every Double digit with a comma, e.g. 4.0 →
 * "4" and 4.25 → "4,25"; nothing is rounded.
 */
fun Double.formatNumberTemplate(): String =
    BranchState.instance.let { currency ->
        val unit = currency.currencySymbol()
        val template = currency.priceFormat()
        template
            .replace("p", if (toInt().toDouble() == this) toInt().toString() else toLocalNumberString())
            .replace("c", unit)
    }

/**
 * When trim is false, zeros stay, e.g. 2.5 at two decimals gives "2.50".
 */
fun Double.formatTemplateWithDecimals(
    decimals: Int = BranchState.instance.decimalCount(),
    trim: Boolean = true
): String {
    val currency = BranchState.instance
    val unit = currency.currencySymbol()
    val template = currency.priceFormat()
    return template
        .replace("p", toPlainDecimalString(round = decimals, trimTrailingZeros = trim))
        .replace("c", unit)
}

fun Int.formatIntegerTemplate(): String {
    val value = "%d".format(this)
    val currency = BranchState.instance
    val unit = currency.currencySymbol()
    val template = currency.priceFormat()
    return template
        .replace("p", value)
        .replace("c", unit)
}

/**
 * Prints the Double's exact text rather than rounding to the decimal count; "c" is replaced before
 * "p" here.
 */
fun Double.formatTemplateRaw(): String {
    val currency = BranchState.instance
    val unit = currency.currencySymbol()
    val value = toPlainStringFromValue()
    return currency.priceFormat().replace("c", unit).replace("p", value)
}

fun Double.roundToDecimals(
    decimals: Int = BranchState.instance.decimalCount(),
    mode: RoundingMode = BranchState.instance.roundingMode()
): Double {
    // Zero decimals floor under any mode except CEILING, so HALF_UP still turns 2.7 into 2.0.
    if (decimals == 0 && mode != RoundingMode.CEILING) return floor(this)
    return toScaledBigDecimal(decimals, mode).toDouble()
}

/**
 * There is no zero-decimal shortcut here, so 2.7 at zero decimals with HALF_UP gives 3.0.
 */
fun Double.roundToDoubleWithMode(
    decimals: Int = BranchState.instance.decimalCount(),
    mode: RoundingMode = BranchState.instance.roundingMode()
): Double =
    toScaledBigDecimal(decimals, mode).toDouble()

fun Double.toScaledBigDecimal(decimals: Int, mode: RoundingMode): BigDecimal {
    // Scales above 2 are capped, so asking for 4 decimals on 1.23456 with HALF_UP gives 1.23.
    val safeDecimals = if (decimals > 2) 2 else decimals
    // valueOf goes through Double.toString, so 0.1 is exactly 0.1 and not its binary expansion.
    var value = BigDecimal.valueOf(this)
    // The result of this call is not used.
    value.setScale(2, RoundingMode.CEILING)
    value = value.setScale(safeDecimals, mode)
    return value
}

fun Double.toPlainDecimalString(
    round: Int = BranchState.instance.decimalCount(),
    trimTrailingZeros: Boolean = true,
    mode: RoundingMode = BranchState.instance.roundingMode(),
): String {
    if (round == 0 && mode != RoundingMode.CEILING) return toInt().toString()
    var bigDecimal = toScaledBigDecimal(round, mode)
    if (trimTrailingZeros)
        // Strips 2.50 to 2.5; toPlainString makes a stripped 100 (1E+2) print as "100".
        bigDecimal = bigDecimal.stripTrailingZeros()
    return bigDecimal.toPlainString()
}

fun Double.toPlainStringFromValue(
    round: Int = BranchState.instance.decimalCount(),
    trimTrailingZeros: Boolean = true,
    mode: RoundingMode = BranchState.instance.roundingMode(),
): String {
    if (round == 0 && mode != RoundingMode.CEILING) return toInt().toString()
    // Keeps every digit of the Double's text, e.g. 1.0E-5 prints as "0.00001".
    var bigDecimal = BigDecimal(this.toString())
    if (trimTrailingZeros)
        bigDecimal = bigDecimal.stripTrailingZeros()
    return bigDecimal.toPlainString()
}

// Uses a comma as the decimal separator.
fun Double.toLocalNumberString(): String =
    if (toInt().toDouble() == this) toInt().toString() else toString().replace('.', ',')

/**
 * Both the floor and the nearest Int must fall within tolerance: 3.000001 passes, but 2.9999999
 * fails because its floor is 2.
 */
fun Double.isWholeNumber(): Boolean =
    floor(this).isEqualWithinTolerance(this) &&
            this.roundToInt().toDouble().isEqualWithinTolerance(this)

fun Double.isEqualWithinTolerance(other: Double): Boolean =
    abs(this - other) < 1e-5f

fun Double.isNearZero(): Boolean =
    this.isEqualWithinTolerance(0.0)
