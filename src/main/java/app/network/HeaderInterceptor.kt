/*
 * Rewrites outgoing requests in OkHttp's interceptor chain: intercept copies the request into a
 * builder, addHeaders fills it, and the built request is passed to the next link. The headers
 * describe the device, the app, the session and the selected branch, and most of their values come
 * from AppInfo, SessionState and BranchState; a header whose source returns null is left out. The
 * signature is recomputed for each backend request from the UUID and the settings flag given at
 * construction.
 */
package app.network

import app.info.AppInfo
import app.storage.AppSettings
import app.storage.BranchState
import app.storage.SessionState
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.util.Locale

/**
 * Adds the auth / locale / app-info headers to every OkHttp request
 * whose host belongs to the backend. Other hosts pass through untouched.
 *
 * The UUID and the language are resolved once; the other header values
 * are read again on every request.
 */
class HeaderInterceptor(
    private val baseUrlFromSettings: Boolean,
) : Interceptor {

    private var signature: String = ""

    /**
     * Runs during construction. A null or empty saved UUID is replaced by a new one, which is
     * persisted so that later instances reuse it.
     */
    private val uuid: String = run {
        val saved = AppSettings.savedUuid()
        if (saved.isNullOrEmpty()) {
            val generated = AppInfo.generateUuid()
            AppSettings.saveUuid(generated)
            generated
        } else {
            saved
        }
    }

    private val language: String by lazy { Locale.getDefault().language }

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().addHeaders()
        return chain.proceed(builder.build())
    }

    private fun Request.addHeaders(): Request.Builder {
        val builder = newBuilder()

        // Uses a substring test, so any host that contains either text counts as the backend.
        val isBackendHost = url().host().contains("backend.example") || url().host().contains("staging.example")
        if (!isBackendHost) return builder

        signature = AppInfo.signatureOf(
            AppInfo.rawSignature(
                isSettingsSignature = baseUrlFromSettings,
                uuid = uuid,
            )
        )

        builder.header("User-Agent", AppInfo.userAgent())
        builder.header("Charset", "UTF-8")
        builder.header("Token-Authorization", AppInfo.tokenAuthorization())
        builder.header("Manufacturer", AppInfo.manufacturer())
        builder.header("UUID", uuid)
        builder.header("Signature", signature)

        AppInfo.tokenDevice()?.let { builder.header("Token-Device", it) }

        builder.header("Platform", AppInfo.platform())
        builder.header("Chain", AppInfo.chain(baseUrlFromSettings))
        builder.header("Branch", AppInfo.branchId() ?: "0")

        AppInfo.city()?.let { builder.header("City", it) }

        builder.header("Language", language)
        builder.header("Project", AppInfo.project())

        SessionState.sessionId()?.let { builder.header("Session", it) }

        // Only one of District and Pickup is ever sent. For example, with isDistrict() true and
        // branch id 12 the header is "District: 12", and a null or zero id sends neither header.
        val (headerKey, headerValue) = when {
            BranchState.isDistrict() -> "District" to BranchState.branch()?.id
            else -> "Pickup" to BranchState.branch()?.id
        }
        if (headerValue != null && headerValue != 0) {
            builder.header(headerKey, headerValue.toString())
        }

        AppInfo.tokenAccess()?.let { builder.header("Token-Access", it) }
        AppInfo.accountId()?.let { builder.header("Account", it.toInt().toString()) }

        return builder
    }
}
