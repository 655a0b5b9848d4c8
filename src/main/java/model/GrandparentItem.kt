package model

/** A top level of the expandable tree: it holds [parents] and [children] of its own. */
interface GrandparentItem<P : ParentItem<C>, C : ChildItem> {
    val id: Int
    val parents: List<P>
    val children: List<C>
}
