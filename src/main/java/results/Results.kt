package results

import android.os.Bundle
import androidx.fragment.app.Fragment

// Results that a screen sends to the screen that opened it, through the Fragment Result API:
// the value waits here until the listener of its key is started again.
private val pending = HashMap<String, Any?>()

/** [listener] receives each result sent under [key] while [owner] is started. */
@Suppress("UNCHECKED_CAST")
fun <T> listenResult(owner: Fragment, key: String, listener: (T) -> Unit) {
    owner.parentFragmentManager.setFragmentResultListener(key, owner) { resultKey, _ ->
        listener(pending.remove(resultKey) as T)
    }
}

/** Sends [value] from [fragment] to the listener of [key] in the same fragment manager. */
fun sendResult(fragment: Fragment, key: String, value: Any?) {
    pending[key] = value
    fragment.parentFragmentManager.setFragmentResult(key, Bundle())
}
