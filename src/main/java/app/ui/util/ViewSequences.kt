/*
 * Entry points that wrap a view in its children or descendants sequence.
 */
package app.ui.util

import android.view.View

fun View.descendantsOf(): Sequence<View> =
    ViewDescendantsSequence(this)

fun View.childrenOf(): Sequence<View> =
    ViewChildrenSequence(this)
