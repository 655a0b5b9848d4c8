package model

/** A leaf of the expandable tree; [uniqueParameter] tells it from the other children. */
interface ChildItem {
    val uniqueParameter: Int
}
