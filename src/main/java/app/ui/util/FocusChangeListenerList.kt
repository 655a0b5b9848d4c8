/*
 * Fans a single focus change out to several listeners in list order; with addFirst a listener runs
 * before those added earlier.
 */
package app.ui.util

import android.view.View
import java.util.ArrayList

class FocusChangeListenerList : View.OnFocusChangeListener {
    private val listeners = ArrayList<View.OnFocusChangeListener>()

    fun addListener(
        listener: View.OnFocusChangeListener,
        addFirst: Boolean
    ) {
        if (addFirst)
            listeners.add(0, listener)
        else
            listeners.add(listener)
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        listeners.forEach {
            it.onFocusChange(v, hasFocus)
        }
    }
}
