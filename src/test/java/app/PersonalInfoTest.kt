/*
 * Opens the personal-info screen with three phone formats and checks that the sender and recipient
 * fields each keep their own choice. Each choice goes through the list dialog the field shows,
 * read and clicked through Robolectric's dialog shadow.
 */
package app

import android.app.AlertDialog
import android.widget.TextView
import app.personalinfo.PersonalInfoFragment
import com.foodsoul.data.dto.locations.PhoneFormat
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import ru.FoodSoul.KrasnogorskLoftCafe.R
import stubs.StubBackend
import util.Navigator

@RunWith(RobolectricTestRunner::class)
class PersonalInfoTest {

    /** Clicks [field], picks the format at [index] from the list it shows, and returns the list's labels. */
    private fun choose(field: TextView, index: Int): List<String> {
        field.performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        val labels = (0 until dialog.listView.adapter.count).map { dialog.listView.adapter.getItem(it).toString() }
        // The looper is run after the click so the field shows the chosen label before it is read.
        shadowOf(dialog).clickOnItem(index)
        idleUntil()
        return labels
    }

    @Test
    fun `a phone format chosen for one field shows on that field only`() {
        val activity = StubBackend().use { startApp(it) }
        // The third format has no name, and its label is expected as an empty string.
        val formats = listOf(PhoneFormat(1, "🇷🇺 +7"), PhoneFormat(2, "🇧🇾 +375"), PhoneFormat(3, null))
        Navigator.get().open(PersonalInfoFragment.newInstance(formats))
        idleUntil()
        val sender = activity.requireViewById<TextView>(R.id.senderPhoneFormat)
        val recipient = activity.requireViewById<TextView>(R.id.recipientPhoneFormat)

        assertEquals(listOf("🇷🇺 +7", "🇧🇾 +375", ""), choose(sender, 1))
        // The recipient field still shows nothing, since only the sender was chosen.
        assertEquals(listOf("🇧🇾 +375", ""), listOf(sender.text.toString(), recipient.text.toString()))

        choose(recipient, 0)
        // Choosing for the recipient leaves the sender's "+375" in place.
        assertEquals(listOf("🇧🇾 +375", "🇷🇺 +7"), listOf(sender.text.toString(), recipient.text.toString()))

        // A format without a name is labelled empty
        choose(sender, 2)
        assertEquals(listOf("", "🇷🇺 +7"), listOf(sender.text.toString(), recipient.text.toString()))
    }
}
