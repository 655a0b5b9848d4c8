/*
 * Covers small Android helpers: walking a view tree, ordering focus listeners, sparse-array and
 * Parcel round trips, colour parsing with a theme fallback, toasts, the storage directory and the
 * Play Integrity callback. Each test builds its own views, parcel or backend from the application
 * context.
 */
package app

import android.graphics.Color
import android.os.Parcel
import android.util.SparseArray
import android.util.SparseIntArray
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import app.integrity.PlayIntegrityHelper
import app.storage.StorageDirs
import app.ui.util.ColorResolver
import app.ui.util.FocusChangeListenerList
import app.ui.util.childrenOf
import app.ui.util.descendantsOf
import app.ui.util.isSparseArrayEmpty
import app.ui.util.parseColorOrDefault
import app.ui.util.readDate
import app.ui.util.removeKeys
import app.ui.util.showToast
import app.ui.util.writeDate
import app.ui.util.writeEnum
import app.menu.MenuFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import ru.FoodSoul.KrasnogorskLoftCafe.R
import stubs.StubBackend
import types.ItemLevel
import java.util.Date
// Android's own Parcel has hidden members of these names, which would win over the app's extensions
import app.ui.util.readSparseIntArray as readSparseInts
import app.ui.util.writeSparseIntArray as writeSparseInts

@RunWith(RobolectricTestRunner::class)
class HelpersTest {
    /**
     * Robolectric's application context, used to build every view and read storage paths here.
     */
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun `children and descendants of a view, and a group changed while iterated`() {
        val innerText = TextView(context)
        val inner = FrameLayout(context).apply { addView(innerText) }
        val text = TextView(context)
        val root = LinearLayout(context).apply { addView(inner); addView(text) }

        // childrenOf yields direct children in layout order; descendantsOf lists both children
        // before the grandchild, so innerText comes last.
        assertEquals(listOf(inner, text), root.childrenOf().toList())
        assertEquals(listOf(inner, text, innerText), root.descendantsOf().toList())
        // A view with no children yields an empty sequence rather than failing.
        assertEquals(emptyList<View>(), text.descendantsOf().toList())

        // Adding a child after iteration has begun makes the next hasNext call throw instead of
        // giving a stale answer.
        val children = root.childrenOf().iterator()
        children.next()
        root.addView(View(context))
        assertThrows(ConcurrentModificationException::class.java) { children.hasNext() }
    }

    @Test
    fun `focus listeners are told in order, the ones added first before the others`() {
        val told = mutableListOf<String>()
        val listeners = FocusChangeListenerList()
        // Listeners added with addFirst = true are told before the others, which keep the order
        // they were added in; hasFocus is passed through, as "last true" shows.
        listeners.addListener({ _, _ -> told += "second" }, addFirst = false)
        listeners.addListener({ _, _ -> told += "first" }, addFirst = true)
        listeners.addListener({ _, hasFocus -> told += "last $hasFocus" }, addFirst = false)
        listeners.onFocusChange(null, true)
        assertEquals(listOf("first", "second", "last true"), told)
    }

    @Test
    fun `sparse arrays and parcels keep dates, sparse arrays and enums`() {
        val array = SparseArray<String>().apply { put(1, "a"); put(2, "b"); put(3, "c") }
        // Removing keys 1 and 3 leaves only 2 mapped to "b"; removing 2 as well empties the array.
        array.removeKeys(listOf(1, 3))
        assertEquals(listOf(1, "b"), listOf(array.size(), array[2]))
        array.removeKeys(listOf(2))
        assertTrue(array.isSparseArrayEmpty())

        // Values are read back in the order they were written, after rewinding with
        // setDataPosition(0); another order would mix the fields.
        val parcel = Parcel.obtain()
        val date = Date(1_700_000_000_000)
        parcel.writeDate(date)
        // A null date is written too, and reading it back gives null.
        parcel.writeDate(null)
        parcel.writeSparseInts(SparseIntArray().apply { put(4, 40); put(5, 50) })
        // The enum is written as its name, so a plain readString returns "PARENT".
        parcel.writeEnum(ItemLevel.PARENT)
        parcel.setDataPosition(0)

        assertEquals(date, parcel.readDate())
        assertNull(parcel.readDate())
        val sparse = parcel.readSparseInts()
        assertEquals(listOf(4 to 40, 5 to 50), (0 until sparse.size()).map { sparse.keyAt(it) to sparse.valueAt(it) })
        assertEquals("PARENT", parcel.readString())
        // recycle returns the Parcel to the pool obtain took it from.
        parcel.recycle()
    }

    @Test
    fun `a colour string is parsed, or the theme's colour taken`() {
        val themed = ContextThemeWrapper(context, android.R.style.Theme_Material_Light)
        // The theme's background is resolved first so the fallback cases below can compare against
        // it.
        val background = ColorResolver.resolveColorAttr(themed, android.R.attr.colorBackground)
        assertEquals(0xFFFAFAFA.toInt(), background)

        // A hex string without '#' is parsed, "FF0000" giving Color.RED; null, empty and
        // unparsable strings all fall back to the theme colour.
        assertEquals(Color.RED, "FF0000".parseColorOrDefault(themed, android.R.attr.colorBackground))
        listOf(null, "", "not a colour").forEach {
            assertEquals(background, it.parseColorOrDefault(themed, android.R.attr.colorBackground))
        }
    }

    @Test
    fun `a screen shows a toast, storage is not backed up, Play Integrity tells it is not available`() {
        // The backend is only needed while the app starts; the activity stays usable after use
        // closes it.
        val activity = StubBackend().use { startApp(it) }
        activity.shown<MenuFragment>().showToast(R.string.menu_collapse_all, Toast.LENGTH_SHORT)
        assertEquals(activity.getString(R.string.menu_collapse_all), ShadowToast.getTextOfLatestToast())

        // Storage is expected in the no-backup files directory, which the platform leaves out of
        // backups.
        assertEquals(context.noBackupFilesDir, StorageDirs.getStorageDir(context))

        val answers = mutableListOf<Pair<String?, String?>>()
        // With a callback set, the request reports a null token and an error text; after the
        // callback is cleared a second request reports nothing, so exactly one answer is recorded.
        PlayIntegrityHelper.setResultCallback { token, error -> answers += token to error }
        PlayIntegrityHelper.requestIfAvailable(context)
        PlayIntegrityHelper.setResultCallback(null)
        PlayIntegrityHelper.requestIfAvailable(context)
        assertEquals(listOf(null to "Google Play Services are not available"), answers)
    }
}
