/*
 * Keeps the client's session id, access token and account id in a private preferences file. start
 * writes all three in one edit. Each getter returns null for a value that was never written.
 */
package app.storage

import android.content.Context
import android.content.SharedPreferences
import app.App

/** The signed-in client's session; empty until the client signs in. */
object SessionState {

    private const val KEY_SESSION = "session"
    private const val KEY_TOKEN_ACCESS = "token_access"
    private const val KEY_ACCOUNT = "account"

    private val preferences: SharedPreferences
        get() = App.instance.getSharedPreferences("session", Context.MODE_PRIVATE)

    fun sessionId(): String? = preferences.getString(KEY_SESSION, null)

    fun tokenAccess(): String? = preferences.getString(KEY_TOKEN_ACCESS, null)

    /**
     * getLong cannot return null, so the contains check is what turns "never started" into null
     * rather than 0.
     */
    fun accountId(): Long? =
        if (preferences.contains(KEY_ACCOUNT)) preferences.getLong(KEY_ACCOUNT, 0L) else null

    /**
     * A single edit, so the three values are applied together; apply updates memory at once and
     * writes to disk later.
     */
    fun start(sessionId: String, tokenAccess: String, accountId: Long) =
        preferences.edit()
            .putString(KEY_SESSION, sessionId)
            .putString(KEY_TOKEN_ACCESS, tokenAccess)
            .putLong(KEY_ACCOUNT, accountId)
            .apply()
}
