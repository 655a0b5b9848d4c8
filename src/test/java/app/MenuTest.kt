/*
 * Drives the home screen's menu list through a stub backend, checking which rows show as
 * categories, subcategories and foods open and close. Rows are read with menuRows, and clicks go
 * through the click helper, which waits for the app to settle before the next check. The shared
 * backend is closed after each test.
 */
package app

import android.view.View
import android.widget.Toast
import app.menu.MenuFragment
import app.storage.AppSettings
import com.foodsoul.data.dto.foods.Category
import com.foodsoul.data.dto.foods.Food
import com.foodsoul.data.dto.foods.FoodParameter
import com.foodsoul.data.dto.foods.Subcategory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import ru.FoodSoul.KrasnogorskLoftCafe.R
import stubs.StubBackend
import types.ItemLevel

@RunWith(RobolectricTestRunner::class)
class MenuTest {
    private val backend = StubBackend()

    @After
    fun close() = backend.close()

    /**
     * The row at that adapter position must already have a bound view holder, or the lookup fails.
     */
    private fun MainActivity.click(row: Int) {
        requireViewById<androidx.recyclerview.widget.RecyclerView>(R.id.menuList)
            .findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        // Waiting after the click lets the adapter's changes reach the list before rows are read.
        idleUntil()
    }

    @Test
    fun `the home screen shows the branch's menu as a tree that opens and closes by click`() {
        val activity = startApp(backend)
        // Creating the reporter installs it as the app's analytics, so only events from here on
        // are recorded.
        val analytics = RecordingReporter()
        val collapseAll = activity.requireViewById<View>(R.id.menuCollapseAll)
        assertEquals(listOf("Hot dishes", "Drinks"), activity.menuRows())
        // Collapse all shows only while something is open.
        assertFalse(collapseAll.isShown)

        // Row 0 opens "Hot dishes", showing its two subcategories and then its own food, whose
        // price follows the name after a space.
        activity.click(0)
        assertEquals(listOf("Hot dishes", "Soups", "Grill", "Pelmeni 320 ₽", "Drinks"), activity.menuRows())
        assertTrue(collapseAll.isShown)
        // Row 1 is now "Soups"; one click opens its foods and a second closes them.
        activity.click(1)
        assertEquals(
            listOf("Hot dishes", "Soups", "Borscht 250 ₽", "Solyanka 290.5 ₽", "Grill", "Pelmeni 320 ₽", "Drinks"),
            activity.menuRows()
        )
        activity.click(1)
        assertEquals(listOf("Hot dishes", "Soups", "Grill", "Pelmeni 320 ₽", "Drinks"), activity.menuRows())

        // Opening a category closes the one that was open
        activity.click(4)
        // After Drinks at row 4 is clicked, Hot dishes' children are gone and Drinks' two foods
        // follow it.
        assertEquals(listOf("Hot dishes", "Drinks", "Lemonade 150.75 ₽", "Tea 120 ₽"), activity.menuRows())

        // Collapse all returns to the two top rows, hides itself and reports exactly one event
        // with its action text.
        collapseAll.performClick()
        assertEquals(listOf("Hot dishes", "Drinks"), activity.menuRows())
        assertFalse(collapseAll.isShown)
        assertEquals(listOf("FoodItem" to mapOf("action" to "Click icon Collapse all")), analytics.events)

        // On the home screen back finishes the activity.
        @Suppress("DEPRECATION")
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun `header mode lists every level, hiding a category that only holds subcategories`() {
        // With the tree turned off every level is listed at once and nothing can be collapsed, so
        // collapse all stays hidden.
        AppSettings.Features.isTreeDisabled = true
        val activity = startApp(backend)
        assertEquals(
            listOf(
                "Hot dishes", "Soups", "Borscht 250 ₽", "Solyanka 290.5 ₽", "Grill", "Shashlik 480 ₽",
                "Pelmeni 320 ₽", "Drinks", "Lemonade 150.75 ₽", "Tea 120 ₽"
            ),
            activity.menuRows()
        )
        assertFalse(activity.requireViewById<View>(R.id.menuCollapseAll).isShown)

        val wine = Food(301, "Red wine", listOf(FoodParameter(price = 500.0)))
        activity.shown<MenuFragment>().adapter
            .setItems(listOf(Category(30, "Bar", listOf(Subcategory(31, "Wine", listOf(wine))))), true, null)
        // A category holding only a subcategory shows an empty row where its name would be,
        // followed by the subcategory and its food.
        assertEquals(listOf("", "Wine", "Red wine 500 ₽"), activity.menuRows())
    }

    @Test
    fun `setItems sets the chosen parameter on the matching food`() {
        val activity = startApp(backend)
        val adapter = activity.shown<MenuFragment>().adapter
        // Drinks is opened first, so the rebuilds below show that the open category stays open.
        activity.click(1)
        // The top-level categories are recovered from the adapter's items to feed back into
        // setItems.
        val menu = adapter.items.filter { it.itemLevel == ItemLevel.GRANDPARENT }.map { it.grandparent!! }

        // With selectorPosition = 1, food 201 shows the price of its second parameter, 270,
        // instead of 150.75.
        adapter.setItems(menu, true, Food(201), selectorPosition = 1)
        assertEquals(listOf("Hot dishes", "Drinks", "Lemonade 270 ₽", "Tea 120 ₽"), activity.menuRows())

        // Without a selector position the food's own chosen parameter is taken
        adapter.setItems(menu, true, Food(201))
        assertEquals("Lemonade 150.75 ₽", activity.menuRows()[2])

        // A food with the number of the subcategory that was open is not taken for it
        activity.click(0)
        // Row 0 reopens Hot dishes, and row 2 is then Grill, which this click opens.
        activity.click(2)
        // The expected rows show Kebab as a plain food with Pelmeni's price, 320, under the still
        // open category.
        adapter.setItems(listOf(Category(10, "Hot dishes", foods = listOf(Food(12, "Kebab", menu[0].foods[0].parameters)))), false, null)
        assertEquals(listOf("Hot dishes", "Kebab 320 ₽"), activity.menuRows())
    }

    @Test
    fun `a menu the backend does not have shows an error`() {
        // A temporary folder whose branch list is empty gives the stub backend no branch to
        // return.
        val empty = TemporaryFolder().apply { create() }
        empty.newFile("branches.json").writeText("[]")
        StubBackend(empty.root).use { noBranches ->
            AppSettings.saveBaseUrl(noBranches.baseUrl)
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            // The wait is for the first toast, since on failure no menu rows ever appear.
            idleUntil { ShadowToast.shownToastCount() > 0 }
            assertEquals(activity.getString(R.string.menu_load_failed), ShadowToast.getTextOfLatestToast())
            assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().duration)
            assertEquals(emptyList<String>(), activity.menuRows())
        }
        // The folder is deleted only after use has closed the backend serving it.
        empty.delete()
    }
}
