/*
 * Shows the order form's sender and recipient phone format fields. The list of formats arrives as
 * a serialized argument set by newInstance. The chosen format ids arrive through the
 * ProcessOrderView setters and are drawn by the lambdas in refreshPhoneNumberFields, keyed by
 * field name. The presenter is attached after injection in onViewCreated and detached in
 * onDestroyView. A click on a field opens a dialog of every format, and the pick goes to a
 * PhoneFormatListener for that field.
 */
package app.personalinfo

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.personalinfo.phone.PersonalInfoPresenter
import app.personalinfo.phone.PhoneFormatListener
import app.personalinfo.phone.PhoneNameFormatter
import base.HostFragment
import com.foodsoul.data.dto.locations.PhoneFormat
import com.foodsoul.data.dto.textdata.TextDataModelName
import com.foodsoul.presentation.feature.personalinfo.view.ProcessOrderView
import di.AppComponent
import injection.FragmentInjector
import ru.FoodSoul.KrasnogorskLoftCafe.R
import javax.inject.Inject

/**
 * The order form's sender and recipient phone fields. Each field shows its chosen phone format;
 * a click lists the formats the form was opened with.
 */
internal class PersonalInfoFragment : HostFragment(), ProcessOrderView {

    companion object Factory {
        private const val EXTRA_PHONE_FORMATS = "EXTRA_PHONE_FORMATS"

        fun newInstance(phoneFormats: List<PhoneFormat>): PersonalInfoFragment {
            val fragment = PersonalInfoFragment()
            // Copied into an ArrayList because putSerializable needs a Serializable, and the List
            // interface does not declare it.
            fragment.arguments = Bundle().apply { putSerializable(EXTRA_PHONE_FORMATS, ArrayList(phoneFormats)) }
            return fragment
        }
    }

    @Inject
    lateinit var presenter: PersonalInfoPresenter

    /**
     * Null until a setter is called; labelOf then finds no matching format.
     */
    private var senderPhoneFormatId: Int? = null
    private var recipientPhoneFormatId: Int? = null
    private var senderPhoneFormat: TextView? = null
    private var recipientPhoneFormat: TextView? = null

    /**
     * Read from the arguments on every access; a missing argument or one of the wrong type gives
     * an empty list.
     */
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    private val phoneFormats: List<PhoneFormat>
        get() = arguments?.getSerializable(EXTRA_PHONE_FORMATS) as? List<PhoneFormat> ?: emptyList()

    /**
     * Each lambda reads the TextView when it runs, so before onCreateView or after onDestroyView
     * it does nothing.
     */
    override val refreshPhoneNumberFields: Map<TextDataModelName, () -> Unit> = mapOf(
        TextDataModelName.SENDER_PHONE_NUMBER to { senderPhoneFormat?.text = labelOf(senderPhoneFormatId) },
        TextDataModelName.RECIPIENT_PHONE_NUMBER to { recipientPhoneFormat?.text = labelOf(recipientPhoneFormatId) }
    )

    override fun injectComponent(appComponent: AppComponent) {
        appComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_personal_info, container, false)
        senderPhoneFormat = view.findViewById(R.id.senderPhoneFormat)
        recipientPhoneFormat = view.findViewById(R.id.recipientPhoneFormat)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentInjector.inject(this)
        // Comes after injection, because presenter is lateinit and would throw before it.
        presenter.attachView(this)

        senderPhoneFormat?.setOnClickListener { choosePhoneFormat(TextDataModelName.SENDER_PHONE_NUMBER) }
        recipientPhoneFormat?.setOnClickListener { choosePhoneFormat(TextDataModelName.RECIPIENT_PHONE_NUMBER) }
        // Draws both labels once, with whatever ids are set at this point.
        refreshPhoneNumberFields.values.forEach { it() }
    }

    override fun onDestroyView() {
        presenter.detachView()
        senderPhoneFormat = null
        recipientPhoneFormat = null
        super.onDestroyView()
    }

    /**
     * Only stores the id; the field is redrawn only when its entry in refreshPhoneNumberFields
     * runs.
     */
    override fun setSenderPhoneFormatId(formatId: Int?) {
        senderPhoneFormatId = formatId
    }

    override fun setRecipientPhoneFormatId(formatId: Int?) {
        recipientPhoneFormatId = formatId
    }

    /**
     * A null id, or an id with no matching format, passes null to PhoneNameFormatter.
     */
    private fun labelOf(formatId: Int?): String =
        PhoneNameFormatter(phoneFormats.firstOrNull { it.id == formatId })

    private fun choosePhoneFormat(field: TextDataModelName) {
        // Reads the list once, so the dialog's labels and the index used on a click refer to the
        // same list.
        val formats = phoneFormats
        val listener = PhoneFormatListener(field, presenter)
        // which is the index of the clicked row, so formats[which] is the format whose label was
        // tapped.
        AlertDialog.Builder(requireContext())
            .setItems(formats.map(PhoneNameFormatter).toTypedArray()) { _, which -> listener(formats[which]) }
            .show()
    }
}
