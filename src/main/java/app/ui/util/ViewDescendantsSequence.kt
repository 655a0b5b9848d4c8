/*
 * Walks all descendants without recursion: the current group's children are returned in order, and
 * each child group that has children is pushed on a stack. When the current group runs out, the
 * most recently pushed group resumes, so siblings come before their children and later siblings'
 * subtrees are walked before earlier ones.
 */
package app.ui.util

import android.view.View
import android.view.ViewGroup

internal class ViewDescendantsSequence(private val view: View) : Sequence<View> {

    override fun iterator(): Iterator<View> {
        if (view !is ViewGroup) return emptyList<View>().iterator()
        return DescendantsIterator(view)
    }

    private class DescendantsIterator(view: View) : Iterator<View> {
        private val stack: ArrayList<Sequence<View>>
        private var iterator: Iterator<View>

        init {
            // The walk starts from the root's children, so the root itself is never returned.
            stack = arrayListOf(view.childrenOf())
            if (stack.isEmpty()) throw NoSuchElementException()
            iterator = stack.removeAt(stack.size - 1).iterator()
        }

        override fun next(): View {
            if (!hasNext()) throw NoSuchElementException()
            val theNext = iterator.next()
            if (theNext is ViewGroup && theNext.childCount > 0)
                stack.add(theNext.childrenOf())
            return theNext
        }

        override fun hasNext(): Boolean {
            if (!iterator.hasNext()) {
                if (!CollectionUtils.hasItems(stack)) return false
                if (stack.isEmpty()) throw NoSuchElementException()
                iterator = stack.removeAt(stack.size - 1).iterator()
            }
            return iterator.hasNext()
        }
    }
}
