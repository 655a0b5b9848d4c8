package app.expandable

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import listeners.ItemToggleListener
import types.ItemLevel

/**
 * Abstract class [ExpandableViewHolder] it is a ViewHolder designed for adapter [ExpandableAdapter]
 * But it can be used not only in [ExpandableAdapter]
 * [itemType] is to indicate the type according to the class [ItemLevel]
 * [toggleListener] is a listener expanding and collapsing views of the same ViewHolder
 */
abstract class ExpandableViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

  /**
   * Receives the expand and collapse events of this holder
   */
  var toggleListener: ItemToggleListener? = null

  /**
   * Shows current state of the item's children (expanded or collapsed)
   */
  var isExpanded = false

  /**
   * Shows the level of the item [grandparent, parent, child]
   */
  var itemType = ItemLevel.CHILD

  /**
   * Called when [isExpanded] changes
   */
  abstract fun onExpandChanged()

  /**
   * The holder updates its own view before the adapter collapses every expanded item of this
   * level.
   */
  private fun collapse() {
    isExpanded = false
    onExpandChanged()
    toggleListener?.onCollapse(adapterPosition, itemType)
  }

  private fun expand() {
    isExpanded = true
    onExpandChanged()
    // adapterPosition can be -1 while the holder is leaving. expandAt then ignores the call,
    // though this view already shows as expanded.
    toggleListener?.onExpand(adapterPosition, itemType)
  }

  /**
   * Makes a click on the view toggle the expanded state
   * @param view is the view on which the click listener is called
   */
  protected fun setClickListener(view: View) {
    view.setOnClickListener {
      // Relies on isExpanded, which onBindViewHolder syncs from the wrapper.
      if (isExpanded) collapse() else expand()
    }
  }
}
