package listeners

/** Told when a grandparent of the tree is expanded or collapsed by a click. */
interface ExpansionListener {
    fun onGrandparentExpanded()
    fun onGrandparentCollapsed()
}
