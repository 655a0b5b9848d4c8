/*
 * Builder extensions that connect a dialog button to a lambda with no arguments, dropping the
 * dialog and which arguments. The default labels are the platform's OK and Cancel.
 */
package dialog

import android.app.AlertDialog
import androidx.annotation.StringRes

fun AlertDialog.Builder.positive(@StringRes textRes: Int = android.R.string.ok, action: () -> Unit) {
    setPositiveButton(textRes) { _, _ -> action() }
}

fun AlertDialog.Builder.negative(@StringRes textRes: Int = android.R.string.cancel, action: () -> Unit) {
    setNegativeButton(textRes) { _, _ -> action() }
}
