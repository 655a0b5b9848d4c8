package types

/** Level of an item in the expandable tree. */
enum class ItemLevel {
    GRANDPARENT,
    PARENT,
    CHILD
}
