package app.ui.util

import android.widget.Toast
import q2.HostFragment

fun HostFragment.showToast(resId: Int, duration: Int) {
    Toast.makeText(requireContext(), resId, duration).show()
}
