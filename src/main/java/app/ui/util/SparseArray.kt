/*
 * Bulk key removal and an emptiness check for SparseArray; absent keys are skipped.
 */
package app.ui.util

import android.util.SparseArray

fun <T : Any?> SparseArray<T>.removeKeys(keys: List<Int>) {
    keys.forEach { key -> delete(key) }
}

fun <T : Any?> SparseArray<T>.isSparseArrayEmpty(): Boolean =
    size() == 0
