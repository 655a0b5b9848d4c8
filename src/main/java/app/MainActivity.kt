/*
 * Holds every screen in one container. On create it attaches a Navigator to that container, and on
 * a first start only it opens the menu without a back-stack entry. A back press goes to the shown
 * screen first, then to the Navigator. The Navigator is detached on destroy.
 */
package app

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.menu.MenuFragment
import backpress.BackPressHandler
import ru.FoodSoul.KrasnogorskLoftCafe.R
import util.Navigator

/** The launcher: holds the screens' container and opens the menu, the home screen. */
class MainActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        Navigator.attach(Navigator(this, R.id.container))

        // After a recreation the fragment manager restores the shown screen itself, so opening the
        // menu here again would add a second one.
        if (savedInstanceState == null) {
            Navigator.get().open(MenuFragment(), addToBackStack = false)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val shown = supportFragmentManager.findFragmentById(R.id.container)
        // The != true check treats a screen that isn't a BackPressHandler, an empty container and
        // a false answer the same way.
        if ((shown as? BackPressHandler)?.handleBackPressed() != true) {
            Navigator.get().back()
        }
    }

    override fun onDestroy() {
        Navigator.detach(this)
        super.onDestroy()
    }
}
