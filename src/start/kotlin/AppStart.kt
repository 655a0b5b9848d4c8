// The app's start command (see README): Robolectric, the app's host here, launches MainActivity against
// the stand-in backend of stubs/ and prints what the home screen shows, then what it shows once the first
// category and its first subcategory are opened by click.
//   mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.MainActivity
import app.storage.AppSettings
import app.ui.util.childrenOf
import app.ui.util.descendantsOf
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.FoodSoul.KrasnogorskLoftCafe.R
import stubs.StubBackend

@RunWith(RobolectricTestRunner::class)
class AppStart {

    @Test
    fun start() {
        StubBackend().use { backend ->
            AppSettings.saveBaseUrl(backend.baseUrl)
            Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
                val list = controller.get().requireViewById<RecyclerView>(R.id.menuList)
                val deadline = System.currentTimeMillis() + 10_000
                while (list.childCount == 0 && System.currentTimeMillis() < deadline) {
                    Thread.sleep(20)
                    shadowOf(Looper.getMainLooper()).idle()
                }
                print("The home screen shows the menu of the stand-in backend at ${backend.baseUrl}", list)
                list.getChildAt(0).performClick()
                shadowOf(Looper.getMainLooper()).idle()
                list.getChildAt(1).performClick()
                shadowOf(Looper.getMainLooper()).idle()
                print("After a click on the first category, then on its first subcategory", list)
            }
        }
    }

    private fun print(title: String, list: RecyclerView) {
        list.measure(0, 0)
        list.layout(0, 0, 1080, 10_000)
        println("\n$title:")
        list.childrenOf().forEach { row ->
            val texts = row.descendantsOf().filterIsInstance<TextView>().filter { it.isShown }.map { it.text }
            println("  " + texts.joinToString("    "))
        }
    }
}
