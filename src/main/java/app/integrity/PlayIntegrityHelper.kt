/*
 * Obtains a Play Integrity token for the app and reports it, or an error message, through one
 * stored two-argument callback. A client sets the callback with setResultCallback, then calls
 * requestIfAvailable. That method checks Play Services before building a timestamped nonce and
 * starting the asynchronous token request. On success the token arrives as the first argument with
 * a null second; on failure handleFailure logs a status-code description and passes null plus the
 * exception message. The callback lives in a singleton, so setting a new one replaces the old one
 * for every later result, including requests already in flight.
 */
package app.integrity

import android.content.Context
import android.util.Base64
import android.util.Log
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.google.android.gms.common.api.ApiException
import com.google.android.play.core.integrity.IntegrityManagerFactory
import com.google.android.play.core.integrity.IntegrityTokenRequest
import com.google.android.play.core.integrity.IntegrityTokenResponse
import com.google.android.play.core.integrity.model.IntegrityErrorCode
import java.nio.charset.Charset

/*
 * Helper class for Play Integrity API.
 * Provides methods to obtain integrity tokens and handle responses.
 * Uses a callback to pass results back to the client.
 */
object PlayIntegrityHelper {
    // Callback to pass results back to the client
    private var resultCallback: ((String?, String?) -> Unit)? = null

    /**
     * Encodes the UTF-8 bytes as URL-safe Base64 without line breaks, the form the
     * NONCE_IS_NOT_BASE64 case in handleApiException describes for nonces.
     */
    private fun encodeBase64(input: String): String {
        val utf8Charset = Charset.forName("UTF-8")
        val byteArray = input.toByteArray(utf8Charset)
        val flags = Base64.URL_SAFE or Base64.NO_WRAP
        return Base64.encodeToString(byteArray, flags)
    }

    private fun encodeData(data: String): String {
        return encodeBase64(data)
    }
    // Request the Play Integrity token
    // Handles API response and invokes callback with the result
    private fun requestToken(context: Context) {
        // The millisecond timestamp makes nonces differ between calls made in different
        // milliseconds; two calls within the same millisecond get the same nonce.
        val data = "Play Integrity Data: " + System.currentTimeMillis()
        val integrityManager = IntegrityManagerFactory.create(context)
        //Your google cloud project number
        val projectNumber = 806370255849
        //Make a request to play integrity api to get a token
        val task = integrityManager.requestIntegrityToken(
            IntegrityTokenRequest.builder()
                .setCloudProjectNumber(projectNumber)
                .setNonce(encodeData(data))
                .build())
        // Both listeners run only when the task completes, so the callback is read at completion
        // time, not when the request starts.
        task.addOnSuccessListener(tokenResponseHandler::invoke)
            .addOnFailureListener(::handleFailure)
    }

    /**
     * The token is logged, then passed as the first callback argument with a null error, through
     * getResultCallback, which reads the same field handleFailure uses.
     */
    private val tokenResponseHandler = { response: IntegrityTokenResponse ->
        val responseToken = response.token()
        Log.d("PlayIntegrity log_: ", responseToken)
        getResultCallback()?.invoke(responseToken, null)
    }

    // Handle API failure
    private fun handleFailure(exception: Exception) {
        val message = "API Error, see Android UI for error message"
        Log.d("ContentValues", message)
        // Only an ApiException carries a statusCode to map to a description; any other exception
        // only has its message logged.
        if (exception is ApiException) {
            handleApiException(exception = exception)
            Log.e("PlayIntegrity log_: ", exception.message.toString())
        } else Log.e("PlayIntegrity log_: ", exception.message.toString())
        // Runs after logging and passes a null token; if no callback is set, nothing is reported
        // beyond the logs.
        resultCallback?.invoke(
        null,
        exception.message
        )
    }

    // Handle specific API exceptions by their status code
    private fun handleApiException(exception: ApiException) {
        // A status code not listed in this when produces no description log line.
        when (exception.statusCode) {
            IntegrityErrorCode.CANNOT_BIND_TO_SERVICE ->
                logMessage(message = "Binding to the service in the Play Store has failed.\nThis can be due to having an old Play Store version installed on the device.")
            IntegrityErrorCode.INTERNAL_ERROR -> logMessage("Unknown internal error.")
            IntegrityErrorCode.NETWORK_ERROR -> logMessage("No available network is found.\nPlease check your connection.")
            IntegrityErrorCode.NONCE_IS_NOT_BASE64 ->
                logMessage(message = "Nonce is not encoded as a base64 web-safe no-wrap string.")
            IntegrityErrorCode.NONCE_TOO_LONG -> logMessage(message = "Nonce length is too long.")
            IntegrityErrorCode.NONCE_TOO_SHORT -> logMessage(message = "Nonce length is too short.")
            IntegrityErrorCode.GOOGLE_SERVER_UNAVAILABLE -> logMessage(message = "Unknown internal Google server error.")
            IntegrityErrorCode.PLAY_SERVICES_NOT_FOUND ->
                logMessage(message = "Play Services is not available or version is too old.Try updating Google Play Services.")
            IntegrityErrorCode.API_NOT_AVAILABLE ->
                logMessage(message = "Integrity API is not available.\nThe Play Store version might be old, try updating it.")
            IntegrityErrorCode.PLAY_STORE_ACCOUNT_NOT_FOUND ->
                logMessage(message = "No Play Store account is found on device.\nTry logging into Play Store.")
            IntegrityErrorCode.TOO_MANY_REQUESTS ->
                logMessage(message = "The calling app is making too many requests to the API and hence is throttled")
            IntegrityErrorCode.APP_UID_MISMATCH ->
                logMessage(message = "The calling app UID (user id) does not match the one from Package Manager")
            IntegrityErrorCode.APP_NOT_INSTALLED -> logMessage(
                message = "The calling app is not installed.\n" +
                        "This shouldn't happen"
            )
            IntegrityErrorCode.PLAY_STORE_NOT_FOUND ->
                logMessage(message = "No Play Store app is found on device or not official version is installed.This app can't work without Play Store.")
            IntegrityErrorCode.NO_ERROR -> logMessage(message = "No error has occurred.")
        }
    }

    // Log an error description
    private fun logMessage(message: String) {
        Log.d("PlayIntegrity exc_:", message)
    }

    // Set a callback to receive the result
    fun setResultCallback(callback: ((String?, String?) -> Unit)?) {
        // Passing null clears the callback, so later results are only logged.
        resultCallback = callback
    }

    fun getResultCallback(): ((String?, String?) -> Unit)? {
        return resultCallback
    }

    // Check if Google Play Services are available and request integrity token
    fun requestIfAvailable(context: Context) {
        // Requires Play Services at or above the given minimum version; any result other than
        // SUCCESS skips the token request.
        if (GoogleApiAvailabilityLight.getInstance()
                .isGooglePlayServicesAvailable(
                    context,
                    13000000,
                )
            == ConnectionResult.SUCCESS
        ) {
            requestToken(context)
        } else if (resultCallback != null) {
            resultCallback?.invoke(null, "Google Play Services are not available")
        }
    }
}
