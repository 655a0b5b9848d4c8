package listeners

import types.ItemLevel

/** Receives the expand and collapse clicks of a view holder at [position]. */
interface ItemToggleListener {
    fun onExpand(position: Int, type: ItemLevel)
    fun onCollapse(position: Int, type: ItemLevel)
}
