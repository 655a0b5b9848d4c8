package model

/** A middle level of the expandable tree, holding [children]. */
interface ParentItem<C : ChildItem> {
    val id: Int
    val children: List<C>
}
