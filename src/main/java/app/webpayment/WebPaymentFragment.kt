/*
 * Runs an in-app web payment, either a card payment page or a Google Pay 3DS check, and picks the
 * flow from which arguments the factory put in the bundle. onViewCreated reads those arguments and
 * leaves the screen if neither set is complete. Otherwise it gives the web view a listener that
 * shows progress and asks before opening external apps. On success or failure the listener sends a
 * result and navigates back. Back presses walk the web view's history first, and both listener
 * references are cleared when the view is destroyed.
 */
package app.webpayment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import base.HostFragment
import backpress.BackPressHandler
import com.foodsoul.data.dto.payment.D3S
import com.foodsoul.data.dto.payment.UrlBack
import com.foodsoul.presentation.base.view.PrimaryProgressBarView
import com.foodsoul.presentation.base.view.toolbar.FSToolbar
import com.foodsoul.presentation.feature.webpayment.view.FoodSoulWebView
import app.storage.BranchState
import di.AppComponent
import dialog.negative
import dialog.positive
import injection.FragmentInjector
import results.sendResult
import ru.FoodSoul.KrasnogorskLoftCafe.R
import util.Navigator
import util.hide
import util.setVisible
import util.showDialog

/**
 * Экран прохождения 3DS верификации.
 * ID заказа для возврата получаем ч/з аргументы.
 * ID заказа и флаг успешности возвращаем в [Result] по ключу [RESULT_PAYMENT]
 */
internal class WebPaymentFragment : HostFragment(), BackPressHandler {

    companion object Factory {

        private const val EXTRA_3DS_GP = "EXTRA_3DS_GP"
        private const val EXTRA_ORDER_ID = "EXTRA_ORDER_ID"
        private const val EXTRA_URL = "EXTRA_URL"
        private const val EXTRA_URL_BACK = "EXTRA_URL_BACK"
        private const val RESULT_PAYMENT = "RESULT_PAYMENT"

        /**
         * The page URL is the branch base URL joined directly to "payments/?order_id=" with no
         * separator added, so the base URL's own ending decides the final path.
         */
        fun newInstance(orderId: String, urlBack: UrlBack): WebPaymentFragment {
            val url = BranchState.getBaseUrl() + "payments/?order_id=" + orderId
            val bundle = Bundle()
            bundle.putString(EXTRA_ORDER_ID, orderId)
            bundle.putString(EXTRA_URL, url)
            bundle.putSerializable(EXTRA_URL_BACK, urlBack)
            val fragment = WebPaymentFragment()
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Only the D3S parcelable is stored here, with no order ID, so results from this flow
         * carry a null orderId.
         */
        fun newGooglePayInstance(d3s: D3S): WebPaymentFragment {
            val bundle = Bundle()
            bundle.putParcelable(EXTRA_3DS_GP, d3s)
            val fragment = WebPaymentFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private var listener: WebPaymentListener? = null

    private var toolbar: FSToolbar? = null
    private var webView: FoodSoulWebView? = null
    private var progressBar: PrimaryProgressBarView? = null
    private var popupContainer: FrameLayout? = null

    override fun injectComponent(appComponent: AppComponent) {
        appComponent.inject(this)
    }

    /**
     * Returning true means the web view used the back press to step back in its history. Returning
     * false leaves the press to the host, which normally closes the screen.
     */
    override fun handleBackPressed(): Boolean =
        if (webView?.canGoBack() == true) {
            webView?.goBack()
            true
        } else {
            false
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_web_payment, container, false)

        popupContainer = view?.findViewById(R.id.popupContainer)
        toolbar = view?.findViewById(R.id.webPaymentToolbar)
        webView = view?.findViewById(R.id.webPaymentD3sView)
        progressBar = view?.findViewById(R.id.webPaymentProgressBar)

        webView?.setPopupContainer(popupContainer)

        return view
    }

    /**
     * Both references are dropped before the base teardown, so no payment callback reaches a
     * fragment whose views are gone.
     */
    override fun onDestroyView() {
        listener = null
        webView?.listener = null

        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The type is checked before injection, so incomplete arguments close the screen without
        // injecting or loading anything.
        val paymentType = getPaymentType()
        if (paymentType == null) {
            Navigator.get().back()
            return
        }

        FragmentInjector.inject(this)

        toolbar?.setNavigationClickListener {
            Navigator.get().back()
        }

        when (paymentType) {
            PaymentType.CARD -> openCardPayment()
            PaymentType.GOOGLE_PAY -> openGooglePayPayment()
        }
    }

    /**
     * Card wins whenever both EXTRA_URL and EXTRA_URL_BACK are present. The D3S parcelable is
     * checked only otherwise. Bundles from newInstance therefore resolve to CARD and those from
     * newGooglePayInstance to GOOGLE_PAY.
     */
    private fun getPaymentType(): PaymentType? {
        val args = arguments ?: return null
        return if (
            args.getString(EXTRA_URL) != null &&
            args.getSerializable(EXTRA_URL_BACK) != null
        ) {
            PaymentType.CARD
        } else {
            if (args.getParcelable<D3S>(EXTRA_3DS_GP) != null) {
                PaymentType.GOOGLE_PAY
            } else {
                null
            }
        }
    }

    private fun openCardPayment() {
        val args = arguments ?: return
        val url = args.getString(EXTRA_URL) ?: return
        val urlBack = arguments?.getSerializable(EXTRA_URL_BACK) as? UrlBack ?: return

        // The same listener instance is stored in the field and passed to the web view.
        val paymentListener = WebPaymentListener()
        listener = paymentListener

        webView?.loadPayment(
            url = url,
            urlBack = urlBack,
            listener = paymentListener
        )
    }

    private fun openGooglePayPayment() {
        val args = arguments ?: return
        val d3s = args.getParcelable<D3S>(EXTRA_3DS_GP) ?: return

        val paymentListener = WebPaymentListener()
        listener = paymentListener

        webView?.loadGooglePay(
            d3s = d3s,
            listener = paymentListener
        )
    }

    private inner class WebPaymentListener : FoodSoulWebView.Listener {

        /**
         * Leaving for another app needs the user's confirmation. Choosing negative only closes the
         * dialog, so the intent is dropped.
         */
        override fun openExternalAppForResult(intent: Intent, requestCode: Int) {
            showDialog(R.string.payment_open_another_app) {
                positive(R.string.about_social_open) {
                    startActivityForResult(intent, requestCode)
                }

                negative {}
            }
        }

        override fun openExternalApp(intent: Intent) {
            showDialog(R.string.payment_open_another_app) {
                positive(R.string.about_social_open) {
                    startActivity(intent)
                }

                negative {}
            }
        }

        /**
         * The result is sent before navigating back. The web view's listener is then cleared so
         * later page events cannot report a second outcome.
         */
        override fun onPaymentSuccess() {
            val orderId = arguments?.getString(EXTRA_ORDER_ID)
            sendResult(this@WebPaymentFragment, RESULT_PAYMENT, Result(true, orderId))

            Navigator.get().back()
            webView?.listener = null
        }

        override fun onPaymentFailure() {
            val orderId = arguments?.getString(EXTRA_ORDER_ID)
            sendResult(this@WebPaymentFragment, RESULT_PAYMENT, Result(false, orderId))

            Navigator.get().back()
            webView?.listener = null
        }

        override fun hideProgress() {
            progressBar?.hide()
        }

        /**
         * The bar shows only for partial progress. For example, 50 shows it, while 0 and 100 hide
         * it.
         */
        override fun setProgress(progress: Int) {
            progressBar?.setVisible(progress in 1..99)
        }
    }

    private enum class PaymentType {
        GOOGLE_PAY,
        CARD
    }

    /**
     * The value delivered under RESULT_PAYMENT. orderId is null when the fragment was created
     * without EXTRA_ORDER_ID.
     */
    data class Result(
        val success: Boolean,
        val orderId: String?
    )
}
