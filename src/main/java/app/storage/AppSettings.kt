package app.storage

import android.content.Context
import android.content.SharedPreferences
import app.App

/** The app's saved settings: the installation UUID, the backend address and the feature switches. */
object AppSettings {

    /** The backend the app talks to when no other address is saved. */
    const val DEFAULT_BASE_URL = "https://backend.example/api/"

    private const val KEY_UUID = "uuid"
    private const val KEY_BASE_URL = "base_url"
    private const val KEY_CHAIN = "chain"
    private const val KEY_DEVICE_TOKEN = "device_token"
    private const val KEY_TREE_DISABLED = "tree_disabled"

    private val preferences: SharedPreferences
        get() = App.instance.getSharedPreferences("settings", Context.MODE_PRIVATE)

    fun savedUuid(): String? = preferences.getString(KEY_UUID, null)

    fun saveUuid(uuid: String) = preferences.edit().putString(KEY_UUID, uuid).apply()

    /** The backend address saved in the settings, or null for the app's own. */
    fun baseUrl(): String? = preferences.getString(KEY_BASE_URL, null)

    /** The chain served at the saved backend address. */
    fun chain(): String? = preferences.getString(KEY_CHAIN, null)

    /** Points the app at another backend, serving [chain]; read when the API client is first made. */
    fun saveBaseUrl(baseUrl: String, chain: String? = null) =
        preferences.edit().putString(KEY_BASE_URL, baseUrl).putString(KEY_CHAIN, chain).apply()

    /** The push token of this device, once the push service gave one. */
    fun deviceToken(): String? = preferences.getString(KEY_DEVICE_TOKEN, null)

    fun saveDeviceToken(token: String) = preferences.edit().putString(KEY_DEVICE_TOKEN, token).apply()

    object Features {
        /** Shows the menu as headers with every level open, instead of an expandable tree. */
        var isTreeDisabled: Boolean
            get() = preferences.getBoolean(KEY_TREE_DISABLED, false)
            set(value) = preferences.edit().putBoolean(KEY_TREE_DISABLED, value).apply()
    }
}
