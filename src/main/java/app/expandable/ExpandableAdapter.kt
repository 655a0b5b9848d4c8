package app.expandable

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.CollectionUtils
import com.foodsoul.data.dto.foods.Food
import headers.HeaderViewHolder
import app.storage.AppSettings
import listeners.ExpansionListener
import listeners.ItemToggleListener
import store.ItemStore
import model.ChildItem
import model.ExpandableWrapper
import model.GrandparentItem
import model.ParentItem
import types.ItemLevel
import types.ItemPosition

/**
 * Abstract ExpandableAdapter contains methods for working with RecyclerView related to expandable sections
 *
 *
 * @param <C> Children (generic type for children)
 * @param <P> Parent (generic type for parents)
 * @param <GP> Grandparent (generic type for grandparent) that consists of parent with nested children
 * @param <PVH> a class that extends ExpandableViewHolder to show data on its parent item views
 * @param <GPVH> a class that extends ExpandableViewHolder to show data on its grandparent item views
 */
abstract class ExpandableAdapter<C : ChildItem, P : ParentItem<C>, GP : GrandparentItem<P, C>, PVH : ExpandableViewHolder, GPVH : ExpandableViewHolder> :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  /**
   * Wrapped list of [GP] ([ExpandableWrapper] for each of the [GP] item)
   */
  val items = mutableListOf<ExpandableWrapper<C, P, GP>>()

  /**
   * Read on every call, so changing the setting while rows are shown changes which holders later
   * rows get.
   */
  protected val isTreeEnabled: Boolean
    get() = !AppSettings.Features.isTreeDisabled

  val hasExpanded: Boolean get() = items.any { it.isExpanded }

  /**
   * Reference to the RecyclerView the adapter is attached to
   */
  private var recyclerView: RecyclerView? = null

  // Notified when a grandparent is expanded or collapsed by a click
  var expansionListener: ExpansionListener? = null

  /**
   * Listener to expand and collapse views of [ExpandableViewHolder]
   */
  private val toggleListener = object : ItemToggleListener {
    override fun onExpand(position: Int, type: ItemLevel) {
      // Passing true makes a grandparent expansion started by a click reach the expansion
      // listener.
      expandAt(position, type, true)
    }

    override fun onCollapse(position: Int, type: ItemLevel) {
      // The position is ignored: every expanded wrapper matching this level is collapsed, not only
      // the clicked one.
      collapseAndNotify(type, true)
    }
  }

  //********************* Render/bind ViewHolder ************************************

  /**
   * Function creating ViewHolder depending on its type
   * for each of viewHolders it sets type according [ItemLevel] and [ItemToggleListener] to control its state
   * View types: 100 - grandparent, 101 - parent, 102 - child
   */
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    // View types 100, 101 and 102 match getItemViewType. Any other value, including the 0 returned
    // for an out-of-range position, gets a child holder.
    return when (viewType) {
      100 -> {
        if (isTreeEnabled) {
          createGrandparentViewHolder(parent, viewType).apply {
            this.toggleListener = this@ExpandableAdapter.toggleListener
            this.itemType = ItemLevel.GRANDPARENT
          }
        } else {
          // Header holders get no toggle listener, so in headers mode a click cannot collapse
          // grandparents or parents.
          createHeaderViewHolder(parent, viewType)
        }
      }
      101 -> {
        if (isTreeEnabled) {
          createParentViewHolder(parent, viewType).apply {
            this.toggleListener = this@ExpandableAdapter.toggleListener
            this.itemType = ItemLevel.PARENT
          }
        } else {
          createHeaderViewHolder(parent, viewType)
        }
      }
      102 -> {
        createChildViewHolder(parent, viewType)
      }
      else -> {
        createChildViewHolder(parent, viewType)
      }

    }
  }

  /**
   * Binds ViewHolder,  depending on its type in needed order
   */
  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    // The position can be outside the list if it shrank before the bind ran. Such rows are left
    // unbound.
    if (position < 0 || position >= items.size) return

    val listItem = items[position]

    when (listItem.itemLevel) {
      ItemLevel.GRANDPARENT -> {
        // [holder] - is a holder of tree mode, or headers mode
        if (isTreeEnabled) {
          // A holder from the other mode fails this cast and is left unbound instead of crashing.
          val grandparentHolder = holder as? ExpandableViewHolder ?: return
          // Syncs the holder with the expanded state of the item
          grandparentHolder.isExpanded = listItem.isExpanded
          // This unchecked cast holds only because type 100 in tree mode always comes from
          // createGrandparentViewHolder.
          bindGrandparentViewHolder(
              holder = grandparentHolder as GPVH,
              position = position,
              item = listItem.grandparent,
              positionType = listItem.itemPosition
          )
        } else {
          val headersHolder = holder as? HeaderViewHolder ?: return

          val hasNestedChildren =
              listItem.children?.any { CollectionUtils.isNullOrEmpty(it.children).not() } == true
          // Without nested children the header stays visible, otherwise a parent has to hold an item
          val shouldHeaderBeVisible =
              hasNestedChildren.not() || listItem.children?.any { it.item != null } == true

          bindGrandparentHeader(
              headersHolder, position, listItem.grandparent, shouldHeaderBeVisible
          )
        }
      }
      ItemLevel.PARENT -> {
        // [holder] - is a holder of tree mode, or headers mode
        if (isTreeEnabled) {
          val parentHolder = holder as? ExpandableViewHolder ?: return
          // Syncs the holder with the expanded state of the item
          parentHolder.isExpanded = listItem.isExpanded
          bindParentViewHolder(
              holder = parentHolder as PVH,
              position = position,
              item = listItem.parent,
              positionType = listItem.itemPosition
          )
        } else {
          val headersHolder = holder as? HeaderViewHolder ?: return

          bindParentHeader(headersHolder, position, listItem.parent, true)
        }
      }
      ItemLevel.CHILD -> {
        bindChildViewHolder(
            holder = holder,
            position = position,
            item = listItem.item,
            positionType = listItem.itemPosition
        )
      }
    }
  }

  /**
   * ViewHolder didn't specific for our Adapter implementation so we need to override method [getItemViewType] to define view type of [ExpandableViewHolder]
   */
  override fun getItemViewType(position: Int): Int {
    if (position < 0 || position >= items.size) return 0

    return when (items[position].itemLevel) {

      ItemLevel.GRANDPARENT -> 100
      ItemLevel.PARENT -> 101
      ItemLevel.CHILD -> 102
    }
  }

  /**
   * Keeps a reference to the RecyclerView the adapter is attached to
   */
  override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
    super.onAttachedToRecyclerView(recyclerView)
    this.recyclerView = recyclerView
  }

  /**
   * Clears the reference set in [onAttachedToRecyclerView]
   */
  override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
    super.onDetachedFromRecyclerView(recyclerView)
    this.recyclerView = null
  }

  //********************* CRUD methods ************************************

  /**
   * Updates recycler relatively default data structure which included for our classes [GP] and [ExpandableWrapper]
   * @param items initial list of [GP]
   * @param isOnStart true if [items] is updated for the first or not
   */
  fun setItems(
      items: List<GP>,
      isOnStart: Boolean,
      food: Food?,
      selectorPosition: Int? = null
  ) {
    val itemsWithExpanded = wrapItems(items)
    if (isOnStart.not()) {
      // Runs only when both lists are non-empty and the same size. Each new wrapper is then
      // updated, with isRefresh set, from the current wrapper at the same index.
      validateList(this.items, itemsWithExpanded, true)
      replaceItems(itemsWithExpanded)
      notifyDataSetChanged()
    } else {
      validateList(itemsWithExpanded, this.items)
      replaceItems(itemsWithExpanded)
      notifyDataSetChanged()
      // Runs only on the first load, after the full refresh, so the highlighted row is redrawn
      // last.
      updateChosenParameter(food, selectorPosition)
    }
  }

  /**
   * Binds item view of children, depending on its type
   */
  abstract fun bindChildViewHolder(
      holder: RecyclerView.ViewHolder, position: Int, item: C?, positionType: ItemPosition
  )

  /**
   * Binds item view of parent, depending on its type
   */
  abstract fun bindParentViewHolder(
      holder: PVH, position: Int, item: P?, positionType: ItemPosition
  )

  /**
   * Create item view of parent, depending on its type
   */
  abstract fun createParentViewHolder(parent: ViewGroup, viewType: Int): PVH

  /**
   * Create item view of children, depending on its type
   */
  abstract fun createChildViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

  /**
   * Create item view of grandparent, depending on its type
   */
  abstract fun createGrandparentViewHolder(parent: ViewGroup, viewType: Int): GPVH

  /**
   * Create header item view used when the tree is disabled
   */
  abstract fun createHeaderViewHolder(parent: ViewGroup, viewType: Int): HeaderViewHolder

  /**
   * Binds item view of grandparent, depending on its type
   */
  abstract fun bindGrandparentViewHolder(
      holder: GPVH, position: Int, item: GP?, positionType: ItemPosition
  )

  /**
   * Binds the header of a grandparent when the tree is disabled
   */
  abstract fun bindGrandparentHeader(
      holder: HeaderViewHolder,
      position: Int,
      itemGP: GP?,
      isVisible: Boolean = true
  )

  abstract fun bindParentHeader(
      holder: HeaderViewHolder, position: Int, itemP: P?, isVisible: Boolean = true
  )

  override fun getItemCount(): Int = items.size

  fun expandAt(
      position: Int,
      type: ItemLevel,
      triggeredByItemClick: Boolean = false
  ) {
    if (position < 0 || position >= items.size) return

    val item = items[position]
    // An already expanded item is left as is, and the expansion listener is not told.
    if (item.isExpanded) return

    // This can remove rows above the item, so the position passed in may no longer point at it.
    collapseWrappers(items, item.itemLevel)

    // Set after the collapse so that collapseWrappers does not also collapse this item.
    item.isExpanded = true

    // Found again by identity because the collapse above may have shifted it.
    val originIndex = items.indexOf(item)

    val children = item.children
    if (children != null) {
      val insertIndex = originIndex + 1
      // Only direct children are inserted, right after the item.
      items.addAll(insertIndex, children)

      ItemStore.save(items)

      // Example: item at 3 with 4 children. Rows 4 to 7 are inserted, and rows 3 and 8 are redrawn
      // so their position types follow the new neighbours.
      notifyItemRangeInserted(insertIndex, children.size)
      notifyItemChanged(originIndex)
      val positionAfterChildren = insertIndex + children.size
      notifyItemChanged(positionAfterChildren)
    }

    if (triggeredByItemClick) {
      if (type == ItemLevel.GRANDPARENT) {
        expansionListener?.onGrandparentExpanded()
      }
    }

    // Scrolls even when there are no children to insert.
    recyclerView?.smoothScrollToPosition(originIndex)
  }

  fun collapseAll() {
    // The default GRANDPARENT level matches expanded wrappers of every level.
    collapseWrappers(items)
  }

  //********************* Helper methods ************************************

  /**
   * The safe update of adapter's list, delete all elements, and add all new elements
   */
  private fun replaceItems(newItems: List<ExpandableWrapper<C, P, GP>>) {
    // The list is changed in place, so the items property keeps the same instance.
    items.clear()
    items.addAll(newItems)

    // Must run before the save so the stored list includes the rows expanded in headers mode.
    expandGrandparents()

    ItemStore.save(items)
  }


  /**
   * Wraps list of [GP] to [ExpandableWrapper] with default state - collapsed,
   * except the groups that were expanded before when the tree is enabled
   */
  private fun wrapItems(list: List<GP>): MutableList<ExpandableWrapper<C, P, GP>> {
    return list.map { ExpandableWrapper<C, P, GP>(it) }.toMutableList().apply {
      if (isTreeEnabled) {
        // Reads the adapter's current wrappers, before they are replaced, to carry expansion over
        // by groupId.
        val expandedItems = items.filter { it.isExpanded && it.children != null }

        expandedItems.forEach { expanded ->
          val wrapper = this.firstOrNull { it.groupId == expanded.groupId } ?: return@forEach
          wrapper.isExpanded = true
          // Looked up again because earlier insertions in this loop shift indexes.
          val index = indexOf(wrapper)
          addAll(index + 1, wrapper.children!!)
        }
      }
    }
  }

  /**
   * When both lists have the same size, updates each wrapper of [oldList]
   * from the wrapper of [newList] at the same index
   */
  private fun validateList(
      newList: List<ExpandableWrapper<C, P, GP>>,
      oldList: List<ExpandableWrapper<C, P, GP>>,
      isRefresh: Boolean = false
  ) {
    // When the sizes differ, no state is carried over.
    if (newList.isNotEmpty() && oldList.isNotEmpty() && newList.size == oldList.size) {
      oldList.forEachIndexed { index: Int, expandableWrapper: ExpandableWrapper<C, P, GP> ->
        expandableWrapper.update(
            newList[index], isRefresh
        )
      }
    }
  }

  /**
   * Expand all grandparent after set of data if the tree is disabled
   */
  private fun expandGrandparents() {
    if (isTreeEnabled) return
    // filter takes a snapshot, so inserting into items inside this loop does not disturb the
    // iteration.
    items.filter { it.itemLevel == ItemLevel.GRANDPARENT }.forEachIndexed { index, grandparent ->
      if (index < 0 || index > items.size) return
      grandparent.isExpanded = true

      // Recomputed because earlier grandparents' insertions shift this index.
      val grandparentIndex = items.indexOf(grandparent)

      grandparent.children?.let { children ->

        val insertIndex = grandparentIndex + 1
        items.addAll(insertIndex, children)
        children.forEach { child ->
          child.isExpanded = true
          val grandchildren = child.children
          if (grandchildren != null && CollectionUtils.isNotEmpty(grandchildren)) {
            val childIndex = items.indexOf(child)
            val foodsInsertIndex = childIndex + 1

            // Each parent's children go right after that parent, so the order is grandparent,
            // parent, its children, then the next parent.
            items.addAll(foodsInsertIndex, grandchildren)
          }
        }

        ItemStore.save(items)

        notifyItemRangeInserted(insertIndex, children.size)
        notifyItemChanged(grandparentIndex)
        val positionAfterChildren = insertIndex + children.size
        notifyItemChanged(positionAfterChildren)
      }
    }
  }

  private fun collapseAndNotify(type: ItemLevel, triggeredByItemClick: Boolean) {
    collapseWrappers(items, type)

    if (triggeredByItemClick) {
      if (type == ItemLevel.GRANDPARENT) {
        expansionListener?.onGrandparentCollapsed()
      }
    }
  }

  /**
   * Collapses the expanded wrappers of the given level and removes their descendants from the adapter
   */
  private fun collapseWrappers(
      items: List<ExpandableWrapper<C, P, GP>>,
      type: ItemLevel = ItemLevel.GRANDPARENT
  ) {
    val childItems = mutableListOf<ExpandableWrapper<C, P, GP>>()
    // GRANDPARENT matches expanded wrappers of any level. PARENT matches only expanded parents.
    // CHILD matches nothing.
    items.filter {
      when (type) {
        ItemLevel.GRANDPARENT -> it.isExpanded
        ItemLevel.PARENT -> it.isExpanded && it.itemLevel == type
        else -> false
      }
    }.forEach { wrapper ->
      if (isTreeEnabled || wrapper.itemLevel != ItemLevel.GRANDPARENT) {
        wrapper.isExpanded = false

        // Done before removal, while the wrapper's adapter position is still valid.
        collapseHolder(wrapper)
        val listFromWrapper = collectDescendants(wrapper)
        childItems.addAll(listFromWrapper)
      }
    }

    if (childItems.isEmpty()) {
      return
    }

    // The removed rows need not be contiguous, hence the full refresh below.
    this.items.removeAll(childItems)

    ItemStore.save(this.items)

    notifyDataSetChanged()
  }

  /**
   * Covers two levels: the direct children, plus the children of those that are parents.
   */
  private fun collectDescendants(wrapper: ExpandableWrapper<C, P, GP>): List<ExpandableWrapper<C, P, GP>> {
    val part = mutableListOf<ExpandableWrapper<C, P, GP>>()
    wrapper.children?.let { children ->
      part.addAll(children)
      children.filter { it.itemLevel == ItemLevel.PARENT }.forEach { parent ->
        parent.children?.let { part.addAll(it) }
      }
    }
    return part
  }

  private fun collapseHolder(wrapper: ExpandableWrapper<C, P, GP>) {
    val position = items.indexOf(wrapper)
    if (position < 0) return

    // Only an attached holder is updated here. Others pick up isExpanded when they are next bound.
    val holder = recyclerView?.findViewHolderForAdapterPosition(position)
    if (holder is ExpandableViewHolder) {
      holder.isExpanded = false
      holder.onExpandChanged()
    }
  }

  private fun updateChosenParameter(foodToHighlight: Food?, selectorPosition: Int?) {
    if (foodToHighlight == null) return

    var updatedPosition = -1

    for ((index, wrapper) in items.withIndex()) {
      val item = wrapper.item

      selectorPosition?.let {
        // An explicit selectorPosition takes precedence over the food's own chosen position.
        if (item?.uniqueParameter == foodToHighlight.uniqueParameter && item is Food) {
          item.setChosenParameterPosition(selectorPosition)
        }
      } ?: run {
        if (item?.uniqueParameter == foodToHighlight.uniqueParameter && item is Food) {
          item.setChosenParameterPosition(foodToHighlight.chosenParameterPosition)
        }
      }

      // Stops at the first wrapper whose item shares the uniqueParameter.
      if (item?.uniqueParameter == foodToHighlight.uniqueParameter) {
        updatedPosition = index
        break
      }
    }

    notifyItemChanged(updatedPosition)
  }
}
