/*
 * Starts the app once per process. It first stores the Application in a static field, then
 * activates the analytics SDK with the API key from resources, then gives Analytics a reporter for
 * that same key, and last builds the DI component.
 */
package app

import android.app.Application
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig
import di.AppComponent
import di.DaggerAppComponent
import ru.FoodSoul.KrasnogorskLoftCafe.R
import tracker.Analytics

/** The application: creates the app's analytics on AppMetrica and its DI component once, at start. */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        // Set first, so that any code that reads App.instance, such as AppSettings or AppInfo,
        // works from here on.
        instance = this

        val apiKey = getString(R.string.appmetrica_api_key)
        YandexMetrica.activate(this, YandexMetricaConfig.newConfigBuilder(apiKey).build())
        Analytics.init(Analytics(YandexMetrica.getReporter(this, apiKey)))

        // component is lateinit, so reading it before this line throws
        // UninitializedPropertyAccessException.
        component = DaggerAppComponent.create()
    }

    companion object {
        lateinit var instance: App
            private set

        internal lateinit var component: AppComponent
            private set
    }
}
