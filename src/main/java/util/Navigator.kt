package util

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/** Shows the app's screens in the container [containerId] of the [activity], and goes back. */
class Navigator(private val activity: FragmentActivity, @param:IdRes private val containerId: Int) {

    private val fragmentManager
        get() = activity.supportFragmentManager

    fun open(fragment: Fragment, addToBackStack: Boolean = true) {
        val transaction = fragmentManager.beginTransaction().replace(containerId, fragment)
        if (addToBackStack) transaction.addToBackStack(null)
        transaction.commit()
    }

    /** Closes the shown screen: back to the one before it, or out of the activity from the first. */
    fun back() {
        if (fragmentManager.backStackEntryCount > 0) {
            fragmentManager.popBackStack()
        } else {
            activity.finish()
        }
    }

    companion object {
        private var current: Navigator? = null

        fun attach(navigator: Navigator) {
            current = navigator
        }

        fun detach(activity: FragmentActivity) {
            if (current?.activity === activity) current = null
        }

        fun get(): Navigator = checkNotNull(current) { "No activity shows the screens" }
    }
}
