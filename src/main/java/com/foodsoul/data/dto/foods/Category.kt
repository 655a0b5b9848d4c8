/*
 * Maps the menu onto the three-level tree model. A category is a grandparent whose parents are its
 * subcategories and whose children are the foods it holds directly; a subcategory is a parent of
 * its foods.
 */
package com.foodsoul.data.dto.foods

import model.GrandparentItem
import model.ParentItem

/** A menu category: its subcategories, then the foods it holds directly. */
class Category(
    override val id: Int = 0,
    val name: String = "",
    val subcategories: List<Subcategory> = emptyList(),
    val foods: List<Food> = emptyList()
) : GrandparentItem<Subcategory, Food> {

    /**
     * Return the constructor lists themselves; nothing is copied or filtered.
     */
    override val parents: List<Subcategory>
        get() = subcategories

    override val children: List<Food>
        get() = foods
}

class Subcategory(
    override val id: Int = 0,
    val name: String = "",
    val foods: List<Food> = emptyList()
) : ParentItem<Food> {

    override val children: List<Food>
        get() = foods
}
