/*
 * Provides the OkHttp client and the Retrofit ApiService as singletons. Both read AppSettings only
 * when they are first built, so a backend address saved later has no effect on this component.
 */
package di

import android.os.Handler
import android.os.Looper
import app.network.ApiService
import app.network.HeaderInterceptor
import app.network.UrlFallbackInterceptor
import app.storage.AppSettings
import app.storage.BranchState
import dagger.Module
import dagger.Provides
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import javax.inject.Singleton

/** The app's one backend client; the base URL is read when the client is first made. */
@Module
class NetworkModule {

    @Provides
    @Singleton
    fun okHttpClient(): OkHttpClient =
        OkHttpClient.Builder()
            .addInterceptor(UrlFallbackInterceptor())
            .addInterceptor(HeaderInterceptor(baseUrlFromSettings = AppSettings.baseUrl() != null))
            .build()

    /**
     * The base URL is the saved address if there is one, otherwise DEFAULT_BASE_URL.
     */
    @Provides
    @Singleton
    fun apiService(client: OkHttpClient): ApiService {
        // Callbacks are posted to the main thread, so a fragment's onResponse can touch its views
        // directly.
        val mainThread = Handler(Looper.getMainLooper())
        return Retrofit.Builder()
            .baseUrl(BranchState.getBaseUrl())
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .callbackExecutor { mainThread.post(it) }
            .build()
            .create(ApiService::class.java)
    }
}
