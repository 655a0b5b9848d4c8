package app.personalinfo.phone

import com.foodsoul.data.dto.locations.PhoneFormat
import com.foodsoul.data.dto.textdata.TextDataModelName
import com.foodsoul.presentation.feature.personalinfo.view.ProcessOrderView

/**
 * Listener for selecting a phone format, delegates to the presenter's [ProcessOrderView].
 *
 * @see ProcessOrderView
 */
internal class PhoneFormatListener(
    private val name: TextDataModelName?,
    private val presenter: PersonalInfoPresenter,
) : (PhoneFormat?) -> Unit {

    override fun invoke(format: PhoneFormat?) {
        applyPhoneFormat(format)
    }

    /**
     * Set the selected phone format on the matching field of the
     * presenter's [ProcessOrderView] ([ProcessOrderView.setSenderPhoneFormatId]
     * for [TextDataModelName.SENDER_PHONE_NUMBER], [ProcessOrderView.setRecipientPhoneFormatId]
     * for [TextDataModelName.RECIPIENT_PHONE_NUMBER]) and refresh the
     * corresponding phone-number fields via `refreshPhoneNumberFields`.
     *
     * A `null` [format] sets a `null` format id.
     *
     * @param format the format chosen by the user, or `null`
     */
    private fun applyPhoneFormat(format: PhoneFormat?) {
        val formatId = format?.id

        // Any other name leaves both format ids unchanged, but still reaches the refresh below.
        when (name) {
            TextDataModelName.SENDER_PHONE_NUMBER ->
                presenter.processOrderView()?.setSenderPhoneFormatId(formatId)
            TextDataModelName.RECIPIENT_PHONE_NUMBER ->
                presenter.processOrderView()?.setRecipientPhoneFormatId(formatId)
            else -> Unit
        }

        // Runs after the id is set, so the refreshed fields use the new format. Nothing happens if
        // there is no view or no refresh entry for this name.
        presenter.processOrderView()?.refreshPhoneNumberFields?.get(name)?.invoke()
    }
}
