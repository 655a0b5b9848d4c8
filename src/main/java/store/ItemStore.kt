package store

import model.ExpandableWrapper

/** Keeps the rows the expandable list shows now. */
object ItemStore {

    var items: List<ExpandableWrapper<*, *, *>> = emptyList()
        private set

    fun save(items: List<ExpandableWrapper<*, *, *>>) {
        this.items = items.toList()
    }
}
