package com.foodsoul.presentation.feature.webpayment.view

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Message
import android.util.AttributeSet
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import com.foodsoul.data.dto.payment.D3S
import com.foodsoul.data.dto.payment.UrlBack
import java.net.URLEncoder

/**
 * The web view of a payment page. It tells its [listener] when the page reaches the success or the
 * failure address, hands on the links that only another app can open, reports the loading progress,
 * and opens the windows that the page opens in the popup container.
 */
class FoodSoulWebView(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {

    interface Listener {
        fun openExternalAppForResult(intent: Intent, requestCode: Int)
        fun openExternalApp(intent: Intent)
        fun onPaymentSuccess()
        fun onPaymentFailure()
        fun hideProgress()
        fun setProgress(progress: Int)
    }

    var listener: Listener? = null

    private var urlBack: UrlBack? = null
    private var popupContainer: FrameLayout? = null
    private val paymentClient = PaymentClient()

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        // Both window settings are needed for the page's window.open to reach onCreateWindow
        // instead of loading in this view.
        settings.setSupportMultipleWindows(true)
        settings.javaScriptCanOpenWindowsAutomatically = true
        // This one client is also given to every popup, so a result address reached in a popup is
        // reported too.
        webViewClient = paymentClient
        webChromeClient = PaymentChromeClient()
    }

    fun setPopupContainer(container: FrameLayout?) {
        popupContainer = container
    }

    /** Opens the card payment page [url]. */
    fun loadPayment(url: String, urlBack: UrlBack, listener: Listener) {
        // The return addresses and listener are set before loading, so the first callbacks of the
        // new page already see them.
        this.urlBack = urlBack
        this.listener = listener
        loadUrl(url)
    }

    /** Posts the 3-D Secure form of a Google Pay payment to the bank. */
    fun loadGooglePay(d3s: D3S, listener: Listener) {
        this.urlBack = d3s.urlBack
        this.listener = listener
        // Each field is URL-encoded because the body is sent as a form, where '+', '/' and '=' in
        // the values would otherwise be misread.
        val form = "PaReq=${encode(d3s.paReq)}&MD=${encode(d3s.md)}&TermUrl=${encode(d3s.termUrl)}"
        postUrl(d3s.url, form.toByteArray())
    }

    private fun encode(value: String): String = URLEncoder.encode(value, "UTF-8")

    /** Tells the listener when [url] is the success or the failure address; true when it is one of them. */
    private fun reportPaymentResult(url: String): Boolean {
        // Before loadPayment or loadGooglePay has run, no address counts as a result.
        val back = urlBack ?: return false
        when {
            // Prefix match, so a return address with a query string added still counts.
            url.startsWith(back.success) -> listener?.onPaymentSuccess()
            url.startsWith(back.failure) -> listener?.onPaymentFailure()
            else -> return false
        }
        return true
    }

    /** True when the web view does not open [url] itself. */
    private fun handleUrl(url: String): Boolean {
        when {
            // A result address is reported and never loaded.
            reportPaymentResult(url) -> Unit
            url.startsWith("http://") || url.startsWith("https://") -> return false
            // A browsable category and cleared component and selector leave the intent to apps
            // that accept browsable links; an unparsable intent is dropped, and the URL is still
            // not loaded.
            url.startsWith("intent:") -> runCatching { Intent.parseUri(url, Intent.URI_INTENT_SCHEME) }
                .getOrNull()
                ?.apply { addCategory(Intent.CATEGORY_BROWSABLE); component = null; selector = null }
                ?.let { listener?.openExternalAppForResult(it, REQUEST_EXTERNAL_APP) }
            else -> listener?.openExternalApp(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
        return true
    }

    private inner class PaymentClient : WebViewClient() {

        /**
         * The default request-based overload calls this String one, so both paths end in
         * handleUrl.
         */
        @Deprecated("Deprecated in Java")
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean = handleUrl(url)

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            // A page start can reach a return address without shouldOverrideUrlLoading, so it is
            // checked here and loading stops.
            if (reportPaymentResult(url)) view.stopLoading()
        }

        override fun onPageFinished(view: WebView, url: String) {
            listener?.hideProgress()
        }
    }

    private inner class PaymentChromeClient : WebChromeClient() {

        override fun onProgressChanged(view: WebView, newProgress: Int) {
            listener?.setProgress(newProgress)
        }

        override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
            // Without a container the page's new window is refused.
            val container = popupContainer ?: return false
            val popup = WebView(context)
            popup.settings.javaScriptEnabled = true
            popup.webViewClient = paymentClient
            // The popup shares this chrome client, so its own windows and its closing are handled
            // here too.
            popup.webChromeClient = this
            container.addView(popup)
            container.visibility = View.VISIBLE
            (resultMsg.obj as WebViewTransport).webView = popup
            resultMsg.sendToTarget()
            return true
        }

        override fun onCloseWindow(window: WebView) {
            val container = popupContainer ?: return
            container.removeView(window)
            window.destroy()
            // The container is hidden once its last popup closes.
            if (container.childCount == 0) container.visibility = View.GONE
        }
    }

    companion object {
        const val REQUEST_EXTERNAL_APP = 3001
    }
}
