/*
 * Lazily yields a view's direct children in index order; a view that is not a ViewGroup yields
 * nothing.
 */
package app.ui.util

import android.view.View
import android.view.ViewGroup
import java.util.ConcurrentModificationException

internal class ViewChildrenSequence(private val view: View) : Sequence<View> {

    override fun iterator(): Iterator<View> {
        if (view !is ViewGroup)
            return emptyList<View>().iterator()
        return ChildrenIterator(view)
    }

    private class ChildrenIterator(private val parent: ViewGroup) : Iterator<View> {
        private var index = 0
        /**
         * Captured once, so hasNext throws ConcurrentModificationException whenever children are
         * added or removed during iteration.
         */
        private val childCount = parent.childCount

        private fun checkNotModified() {
            if (childCount != parent.childCount) {
                throw ConcurrentModificationException()
            }
        }

        override fun next(): View {
            // Going through hasNext runs the modification check on every step.
            if (!hasNext()) throw NoSuchElementException()
            return parent.getChildAt(index++)
        }

        override fun hasNext(): Boolean {
            checkNotModified()
            return index < childCount
        }
    }
}
