package util

import android.app.AlertDialog
import android.view.View
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

fun View.hide() {
    visibility = View.GONE
}

fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/** Shows a dialog with the message [messageRes] and the buttons that [buttons] adds. */
fun Fragment.showDialog(@StringRes messageRes: Int, buttons: AlertDialog.Builder.() -> Unit): AlertDialog =
    AlertDialog.Builder(requireContext())
        .setMessage(messageRes)
        .apply(buttons)
        .show()
