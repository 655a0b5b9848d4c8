/*
 * Shared helpers for the Robolectric tests: start the app against a stub backend, wait on the main
 * looper and background calls, find the shown fragment, read the menu rows and record analytics.
 * startApp builds on idleUntil and shown, and most tests read state only after one of these has
 * waited.
 */
package app

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.menu.MenuFragment
import app.storage.AppSettings
import app.ui.util.childrenOf
import app.ui.util.descendantsOf
import com.yandex.metrica.IReporter
import com.yandex.metrica.ecommerce.ECommerceEvent
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import ru.FoodSoul.KrasnogorskLoftCafe.R
import stubs.StubBackend
import tracker.Analytics
import java.lang.reflect.Proxy

/** Runs the main looper until [done], giving the app's network calls time meanwhile. */
fun idleUntil(done: () -> Boolean = { true }) {
    // Ten seconds bounds the wait; after that the test fails with "timed out".
    val deadline = System.currentTimeMillis() + 10_000
    do {
        // Each round runs every queued main-looper task, then checks, then sleeps 10 ms so
        // background threads can post results; with the default condition one round is enough.
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(10)
    } while (System.currentTimeMillis() < deadline)
    error("timed out")
}

/** Starts the app against [backend] and waits until the home screen shows the menu. */
fun startApp(backend: StubBackend): MainActivity {
    // The base URL must be saved before the activity is built, or its first requests would not
    // reach the stub.
    AppSettings.saveBaseUrl(backend.baseUrl)
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    idleUntil { activity.shown<MenuFragment>().adapter.itemCount > 0 }
    return activity
}

/**
 * The cast is checked against the reified type; shown<Any>() lets a test inspect whichever
 * fragment is in the container.
 */
inline fun <reified T> FragmentActivity.shown(): T =
    supportFragmentManager.findFragmentById(R.id.container) as T

/** The texts each row of the menu shows. */
fun FragmentActivity.menuRows(): List<String> {
    val list = requireViewById<RecyclerView>(R.id.menuList)
    // Measuring and laying out at a fixed 1080 by 10,000 pixels makes the list bind rows for its
    // current items, tall enough for every menu here.
    list.measure(0, 0)
    list.layout(0, 0, 1080, 10_000)
    // Hidden TextViews are left out and the shown ones joined by a space, giving texts like
    // "Pelmeni 320 ₽".
    return list.childrenOf().map { row ->
        row.descendantsOf().filterIsInstance<TextView>().filter { it.isShown }.joinToString(" ") { it.text }
    }.toList()
}

/** Records what the app reports through AppMetrica's reporting interface. */
class RecordingReporter {
    val events = mutableListOf<Pair<String, Map<*, *>>>()
    val ecommerce = mutableListOf<ECommerceEvent>()

    init {
        // A dynamic proxy implements the reporter interface, recording reportEvent and
        // reportECommerce calls and returning null for every call.
        val reporter = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IReporter::class.java)) { _, method, args ->
            when (method.name) {
                "reportEvent" -> events += args[0] as String to args[1] as Map<*, *>
                "reportECommerce" -> ecommerce += args[0] as ECommerceEvent
            }
            null
        }
        // Creating a RecordingReporter replaces the app's Analytics instance.
        Analytics.init(Analytics(reporter as IReporter))
    }
}
