package app.network

import app.storage.AppSettings
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * When proceeding with the original request throws an
 * [IllegalArgumentException], proceeds instead with a plain request to the
 * saved base URL, or to a fallback URL when none is saved.
 */
class UrlFallbackInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        return try {
            // Only IllegalArgumentException is caught. The retry is a bare GET that carries none
            // of the original method, headers or body.
            chain.proceed(chain.request())
        } catch (e: IllegalArgumentException) {
            chain.proceed(
                Request.Builder()
                    .url(AppSettings.baseUrl() ?: "https://google.com")
                    .build()
            )
        }
    }
}
