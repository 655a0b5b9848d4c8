package app.storage

import com.foodsoul.data.dto.branch.Branch
import java.math.RoundingMode

/**
 * The branch the client orders from, whether the order goes to a delivery district or is picked up,
 * and the currency rules that prices follow (the defaults of [Branch] until a branch is loaded).
 */
class BranchState {

    var branch: Branch? = null
    var district = false

    private val rules: Branch
        get() = branch ?: DEFAULT_RULES

    fun floorRound(): Int = rules.floorRound

    fun currencyName(): String = rules.currencyName

    fun currencySymbol(): String = rules.currencySymbol

    /** A template where `p` is the number and `c` the currency symbol. */
    fun priceFormat(): String = rules.priceFormat

    fun decimalCount(): Int = rules.decimals

    fun roundingMode(): RoundingMode = rules.roundingMode

    companion object {
        private val DEFAULT_RULES = Branch()

        val instance = BranchState()

        fun branch(): Branch? = instance.branch

        fun isDistrict(): Boolean = instance.district

        /** ISO code of the branch's currency. */
        fun getCurrency(): String = instance.rules.currency

        fun getBaseUrl(): String = AppSettings.baseUrl() ?: AppSettings.DEFAULT_BASE_URL
    }
}
