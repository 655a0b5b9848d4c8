package model

import types.ItemLevel
import types.ItemPosition

/**
 * One row of the expandable tree: a grandparent, a parent or a child, with its expanded state.
 * A grandparent's [children] are the wrappers of its parents, then of its own children;
 * a parent's are the wrappers of its children; a child has none.
 * [groupId] is the row's path in the tree, which stays the same when the data is loaded again;
 * a child's step is marked with `c`, so that it never matches a parent's.
 */
class ExpandableWrapper<C : ChildItem, P : ParentItem<C>, GP : GrandparentItem<P, C>> private constructor(
    val itemLevel: ItemLevel,
    val groupId: String,
    val itemPosition: ItemPosition,
    var grandparent: GP?,
    var parent: P?,
    var item: C?
) {

    /**
     * Only a grandparent row can be built from outside; the rows below it come from it.
     */
    constructor(grandparent: GP) : this(
        ItemLevel.GRANDPARENT, grandparent.id.toString(), ItemPosition.SINGLE, grandparent, null, null
    )

    var isExpanded = false

    /**
     * Built once from the data at construction; update replaces the data fields but never rebuilds
     * these children.
     */
    val children: MutableList<ExpandableWrapper<C, P, GP>>? = when (itemLevel) {
        ItemLevel.GRANDPARENT -> grandparent?.let { gp ->
            val count = gp.parents.size + gp.children.size
            val parents = gp.parents.mapIndexed { index, parent ->
                ExpandableWrapper(
                    ItemLevel.PARENT, "$groupId/${parent.id}", ItemPosition.of(index, count), gp, parent, null
                )
            }
            (parents + gp.children.mapIndexed { index, child ->
                childOf(gp, null, child, ItemPosition.of(gp.parents.size + index, count))
            }).toMutableList()
        }
        // A parent with no children list gets an empty list rather than null.
        ItemLevel.PARENT -> parent?.children.orEmpty().let { children ->
            children.mapIndexed { index, child -> childOf(grandparent, parent, child, ItemPosition.of(index, children.size)) }
        }.toMutableList()
        ItemLevel.CHILD -> null
    }

    private fun childOf(gp: GP?, parent: P?, child: C, position: ItemPosition) =
        ExpandableWrapper(ItemLevel.CHILD, "$groupId/c${child.uniqueParameter}", position, gp, parent, child)

    /**
     * Takes over [other], the wrapper of the same row in another list: on a refresh its expanded state,
     * otherwise its data.
     */
    fun update(other: ExpandableWrapper<C, P, GP>, isRefresh: Boolean) {
        // A wrapper of another row is ignored.
        if (other.groupId != groupId) return
        if (isRefresh) {
            isExpanded = other.isExpanded
        } else {
            grandparent = other.grandparent
            parent = other.parent
            item = other.item
        }
    }
}
