/*
 * Binds the menu's three levels to RecyclerView rows through the create and bind hooks of
 * ExpandableAdapter; the expansion state lives in that base class. Categories and subcategories
 * share one group layout and holder, with subcategories indented. Foods get a name-and-price row.
 * When the menu is shown as headers, both group levels are bound to header rows instead. The group
 * holder reads isExpanded to turn its arrow.
 */
package app.menu

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import app.expandable.ExpandableAdapter
import app.expandable.ExpandableViewHolder
import app.ui.util.formatTemplateWithDecimals
import com.foodsoul.data.dto.foods.Category
import com.foodsoul.data.dto.foods.Food
import com.foodsoul.data.dto.foods.Subcategory
import headers.HeaderViewHolder
import ru.FoodSoul.KrasnogorskLoftCafe.R
import types.ItemPosition

/** The branch's menu: categories, their subcategories and foods, as a tree or as headers. */
internal class MenuAdapter :
    ExpandableAdapter<Food, Subcategory, Category, MenuAdapter.GroupViewHolder, MenuAdapter.GroupViewHolder>() {

    /** A category or a subcategory: its name and an arrow that turns when it is expanded. */
    class GroupViewHolder(itemView: View) : ExpandableViewHolder(itemView) {
        /**
         * requireViewById throws if the layout lacks the id, so a wrong layout fails when the
         * holder is made, not later when it is bound.
         */
        private val title: TextView = itemView.requireViewById(R.id.groupTitle)
        private val arrow: ImageView = itemView.requireViewById(R.id.groupArrow)

        init {
            // Hands the whole row to the base holder's click handling, not just the arrow.
            setClickListener(itemView)
        }

        fun bind(name: String?) {
            title.text = name
            // Sets the arrow at once, because a recycled holder may still show the previous item's
            // rotation.
            onExpandChanged()
        }

        override fun onExpandChanged() {
            // At 180° the arrow points the other way while the group is open; at 0° it shows the
            // closed state.
            arrow.rotation = if (isExpanded) 180f else 0f
        }
    }

    /** A food: its name and the price of its chosen parameter. */
    class FoodViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val name: TextView = itemView.requireViewById(R.id.foodName)
        private val price: TextView = itemView.requireViewById(R.id.foodPrice)

        fun bind(food: Food?) {
            name.text = food?.name
            // With a null food, both chains give null and both texts are left empty.
            price.text = food?.chosenParameter?.getCalculatedPrice()?.formatTemplateWithDecimals()
        }
    }

    private fun inflate(parent: ViewGroup, @LayoutRes layout: Int): View =
        LayoutInflater.from(parent.context).inflate(layout, parent, false)

    override fun createGrandparentViewHolder(parent: ViewGroup, viewType: Int) =
        GroupViewHolder(inflate(parent, R.layout.item_menu_group))

    /**
     * Uses the category layout but doubles the start padding: for example, 16px becomes 32px. Top,
     * end and bottom padding stay as they are.
     */
    override fun createParentViewHolder(parent: ViewGroup, viewType: Int) =
        GroupViewHolder(inflate(parent, R.layout.item_menu_group).apply {
            // A subcategory stands under its category
            setPaddingRelative(paddingStart * 2, paddingTop, paddingEnd, paddingBottom)
        })

    /**
     * Declared as a plain ViewHolder, so bindChildViewHolder has to cast back to FoodViewHolder.
     */
    override fun createChildViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        FoodViewHolder(inflate(parent, R.layout.item_menu_food))

    override fun createHeaderViewHolder(parent: ViewGroup, viewType: Int) =
        HeaderViewHolder(inflate(parent, R.layout.item_menu_header))

    override fun bindGrandparentViewHolder(
        holder: GroupViewHolder, position: Int, item: Category?, positionType: ItemPosition
    ) = holder.bind(item?.name)

    override fun bindParentViewHolder(
        holder: GroupViewHolder, position: Int, item: Subcategory?, positionType: ItemPosition
    ) = holder.bind(item?.name)

    /**
     * The safe cast leaves untouched any holder that is not a FoodViewHolder.
     */
    override fun bindChildViewHolder(
        holder: RecyclerView.ViewHolder, position: Int, item: Food?, positionType: ItemPosition
    ) {
        (holder as? FoodViewHolder)?.bind(item)
    }

    /**
     * Header rows get the group's name and the visibility flag that the base adapter computes.
     */
    override fun bindGrandparentHeader(holder: HeaderViewHolder, position: Int, itemGP: Category?, isVisible: Boolean) =
        holder.bind(itemGP?.name, isVisible)

    override fun bindParentHeader(holder: HeaderViewHolder, position: Int, itemP: Subcategory?, isVisible: Boolean) =
        holder.bind(itemP?.name, isVisible)
}
