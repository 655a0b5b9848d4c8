package app.info

import android.os.Build
import app.App
import app.storage.AppSettings
import app.storage.BranchState
import app.storage.SessionState
import ru.FoodSoul.KrasnogorskLoftCafe.R
import java.security.MessageDigest
import java.util.UUID

/** What the app tells the backend about itself, this device, the branch and the signed-in client. */
object AppInfo {

    private val app: App
        get() = App.instance

    fun generateUuid(): String = UUID.randomUUID().toString()

    /** The values the request signature vouches for: this installation, the chain and the app. */
    fun rawSignature(isSettingsSignature: Boolean, uuid: String): String =
        "$uuid:${chain(isSettingsSignature)}:${app.packageName}"

    /** SHA-256 of [raw], in hex. */
    fun signatureOf(raw: String): String =
        MessageDigest.getInstance("SHA-256").digest(raw.toByteArray())
            .joinToString("") { "%02x".format(it) }

    fun userAgent(): String {
        val version = app.packageManager.getPackageInfo(app.packageName, 0).versionName
        return "${app.packageName}/$version (Android ${Build.VERSION.RELEASE}; ${Build.MODEL})"
    }

    fun tokenAuthorization(): String = app.getString(R.string.api_token)

    fun manufacturer(): String = Build.MANUFACTURER

    fun tokenDevice(): String? = AppSettings.deviceToken()

    fun platform(): String = "android"

    /** The app's chain, or the one saved with the backend address when that address is used. */
    fun chain(fromSettings: Boolean): String {
        val ownChain = app.getString(R.string.chain_id)
        return if (fromSettings) AppSettings.chain() ?: ownChain else ownChain
    }

    fun branchId(): String? = BranchState.branch()?.id?.toString()

    fun city(): String? = BranchState.branch()?.cityId?.toString()

    fun project(): String = app.getString(R.string.project_name)

    fun tokenAccess(): String? = SessionState.tokenAccess()

    fun accountId(): Long? = SessionState.accountId()
}
