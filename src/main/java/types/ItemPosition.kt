package types

/** Place of an item among the items of its group. */
enum class ItemPosition {
    SINGLE,
    FIRST,
    MIDDLE,
    LAST;

    companion object {
        fun of(index: Int, count: Int): ItemPosition = when {
            count == 1 -> SINGLE
            index == 0 -> FIRST
            index == count - 1 -> LAST
            else -> MIDDLE
        }
    }
}
