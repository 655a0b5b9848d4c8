/*
 * Shows a toast from a string resource; requireContext throws when the fragment is detached.
 */
package app.ui.util

import android.widget.Toast
import base.HostFragment

fun HostFragment.showToast(resId: Int, duration: Int) {
    Toast.makeText(requireContext(), resId, duration).show()
}
