/*
 * Checks the price and number helpers against a branch put into the shared BranchState, whose
 * decimal count and rounding mode become the helpers' defaults. Each test installs a branch
 * through the branch helper before calling the formatters, and resetBranch clears it afterwards.
 */
package app

import app.storage.BranchState
import app.ui.util.dpToPixels
import app.ui.util.floatToLocalString
import app.ui.util.floorToDecimals
import app.ui.util.formatFloatTemplate
import app.ui.util.formatIntegerTemplate
import app.ui.util.formatNumberTemplate
import app.ui.util.formatTemplateRaw
import app.ui.util.formatTemplateWithDecimals
import app.ui.util.formatWithUnit
import app.ui.util.isEqualWithinTolerance
import app.ui.util.isFloatEqual
import app.ui.util.isNearZero
import app.ui.util.isWholeNumber
import app.ui.util.roundToCents
import app.ui.util.roundToCentsFloat
import app.ui.util.roundToDecimals
import app.ui.util.roundToDoubleWithMode
import app.ui.util.toHexColorString
import app.ui.util.toLocalNumberString
import com.foodsoul.data.dto.branch.Branch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.math.RoundingMode

@RunWith(RobolectricTestRunner::class)
class FormattingTest {

    @After
    fun resetBranch() {
        // BranchState is shared by every test in the process, so a branch left here would change
        // the defaults later tests see.
        BranchState.instance.branch = null
    }

    /**
     * The template "c p" puts the symbol before the amount, as the expected "€ 12.5" texts show;
     * only decimals and mode vary between tests.
     */
    private fun branch(decimals: Int = 2, mode: RoundingMode = RoundingMode.HALF_UP) {
        BranchState.instance.branch = Branch(
            currencyName = "euro", currencySymbol = "€", priceFormat = "c p",
            decimals = decimals, roundingMode = mode, floorRound = 1
        )
    }

    @Test
    fun `prices follow the branch's template, decimal count and rounding mode`() {
        branch()
        // Trailing zeros are trimmed by default, so 12.5 keeps one digit and 12.0 none, while trim
        // = false pads to the branch's two decimals.
        assertEquals("€ 12.5", 12.5.formatTemplateWithDecimals())
        assertEquals("€ 12", 12.0.formatTemplateWithDecimals())
        assertEquals("€ 12.50", 12.5.formatTemplateWithDecimals(trim = false))
        // At two decimals under HALF_UP the third digit of 2.3451 is 5, so it rounds up to 2.35.
        assertEquals("€ 2.35", 2.3451.formatTemplateWithDecimals())
        // With an explicit count of zero the expected text is "€ 12", so 12.99 loses its fraction
        // rather than becoming 13.
        assertEquals("€ 12", 12.99.formatTemplateWithDecimals(decimals = 0))
        assertEquals("€ 7", 7.formatIntegerTemplate())
        // The raw form keeps all three decimals of 12.125 instead of rounding to the branch's two.
        assertEquals("€ 12.125", 12.125.formatTemplateRaw())
        // The unit form puts the currency name after the amount, and 12.999 is expected as 12.99,
        // cut rather than rounded to 13.00.
        assertEquals("12.99 euro", 12.999.formatWithUnit())

        branch(decimals = 0, mode = RoundingMode.CEILING)
        // CEILING with no decimals lifts any fraction, so 12.01 becomes 13.
        assertEquals("€ 13", 12.01.formatTemplateWithDecimals())
    }

    @Test
    fun `rounding takes the branch's rules, at most two decimals`() {
        // The branch allows one decimal here, so 2.34 falls to 2.3 and UP lifts 2.31 to 2.4.
        branch(decimals = 1)
        assertEquals(2.3, 2.34.roundToDecimals(), 0.0)
        assertEquals(2.4, 2.31.roundToDecimals(mode = RoundingMode.UP), 0.0)
        // An explicit zero count turns 2.9 into 2.0, while CEILING takes 2.1 up to 3.0.
        assertEquals(2.0, 2.9.roundToDecimals(decimals = 0), 0.0)
        assertEquals(3.0, 2.1.roundToDecimals(decimals = 0, mode = RoundingMode.CEILING), 0.0)
        // The branch's HALF_UP sends the exact half 2.5 up to 3.0.
        assertEquals(3.0, 2.5.roundToDoubleWithMode(decimals = 0), 0.0)
        // A request for five decimals is capped at two, so 1.2351 gives 1.24.
        assertEquals(1.24, 1.2351.roundToDecimals(decimals = 5, mode = RoundingMode.HALF_UP), 0.0)

        // Flooring without a count uses the branch's one decimal, so 1.29 drops to 1.2.
        assertEquals(1.2, 1.29.floorToDecimals(), 0.0)
        assertEquals(1.23, 1.239.floorToDecimals(2), 0.0)
        // The cents helpers keep two places even though this branch allows one.
        assertEquals(1.24, 1.236.roundToCents(), 0.0)
        assertEquals(1.24f, 1.236f.roundToCentsFloat())
    }

    @Test
    fun `numbers take a comma, and whole numbers and equality allow a tolerance`() {
        branch()
        // These formatters write a comma as decimal separator and drop a zero fraction, so 12.5
        // shows as "12,5" and 3f as "3".
        assertEquals("€ 12,5", 12.5.formatNumberTemplate())
        assertEquals("€ 12", 12.0.formatNumberTemplate())
        assertEquals("€ 2,5", 2.5f.formatFloatTemplate())
        assertEquals("€ 3", 3f.formatFloatTemplate())
        assertEquals("3,25", 3.25.toLocalNumberString())
        assertEquals("1,5", 1.5f.floatToLocalString())

        assertTrue(2.000001.isWholeNumber())
        assertFalse(2.5.isWholeNumber())
        // The tolerance lies between the tested gaps: 0.000009 counts as equal, 0.00002 does not.
        assertTrue(1.0.isEqualWithinTolerance(1.000009))
        assertFalse(1.0.isEqualWithinTolerance(1.00002))
        assertTrue(0.000001.isNearZero())
        assertTrue(1f.isFloatEqual(1.000001f))
        assertFalse(1f.isFloatEqual(1.0001f))

        val resources = RuntimeEnvironment.getApplication().resources
        // The expected pixel count is 10 dp times the display density, truncated to Int.
        assertEquals((10 * resources.displayMetrics.density).toInt(), 10f.dpToPixels(resources))
        // The alpha byte is dropped, leaving six hex digits after '#'.
        assertEquals("#336699", 0xFF336699.toInt().toHexColorString())
    }
}
