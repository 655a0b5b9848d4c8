/*
 * Drives the web payment screen opened over the menu: which page it loads, how reaching the
 * success or failure address becomes a result for the menu, and how back, external links, progress
 * and popup windows are handled. Navigation is simulated by calling the shadow WebView's client
 * callbacks directly, then idleUntil so the fragment finishes reacting. result holds what the
 * menu's listener last received and stays null when the screen closes without one.
 */
package app

import android.app.AlertDialog
import android.content.DialogInterface
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.FrameLayout
import app.menu.MenuFragment
import app.webpayment.WebPaymentFragment
import com.foodsoul.data.dto.payment.D3S
import com.foodsoul.data.dto.payment.UrlBack
import com.foodsoul.presentation.feature.webpayment.view.FoodSoulWebView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import results.listenResult
import ru.FoodSoul.KrasnogorskLoftCafe.R
import stubs.StubBackend
import util.Navigator

@RunWith(RobolectricTestRunner::class)
@Suppress("DEPRECATION")
class WebPaymentTest {
    /**
     * Each test starts the app against this backend, and close shuts it afterwards.
     */
    private val backend = StubBackend()
    /**
     * The success and failure addresses each navigation is compared against.
     */
    private val urlBack = UrlBack("https://pay.example/success", "https://pay.example/failure")
    private lateinit var activity: MainActivity
    private var result: WebPaymentFragment.Result? = null

    @After
    fun close() = backend.close()

    /** Opens the screen over the menu, as the order flow does; the menu listens for its result. */
    private fun open(screen: () -> WebPaymentFragment): FoodSoulWebView {
        activity = startApp(backend)
        // The listener must be registered before the screen opens so that a result sent on closing
        // is caught.
        listenResult<WebPaymentFragment.Result>(activity.shown<MenuFragment>(), "RESULT_PAYMENT") { result = it }
        Navigator.get().open(screen())
        idleUntil()
        return activity.requireViewById(R.id.webPaymentD3sView)
    }

    private fun FoodSoulWebView.go(url: String) {
        // Calls the client as the WebView would for a new address, without loading anything.
        shadowOf(this).webViewClient.shouldOverrideUrlLoading(this, url)
        idleUntil()
    }

    /**
     * Card payment for order "77".
     */
    private fun card() = open { WebPaymentFragment.newInstance("77", urlBack) }

    private fun confirm() {
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil()
    }

    @Test
    fun `card payment opens the order's page and reports success to the opener`() {
        val web = card()
        // The card page is the backend's payments path with the order id as a query parameter.
        assertEquals(backend.baseUrl + "payments/?order_id=77", shadowOf(web).lastLoadedUrl)

        // The success address with a query string still counts as success, and the screen then
        // closes, leaving the menu shown.
        web.go("https://pay.example/success?status=ok")
        assertEquals(WebPaymentFragment.Result(true, "77"), result)
        assertTrue(activity.shown<Any>() is MenuFragment)
    }

    @Test
    fun `the failure address reports failure`() {
        card().go("https://pay.example/failure")
        assertEquals(WebPaymentFragment.Result(false, "77"), result)
        assertTrue(activity.shown<Any>() is MenuFragment)
    }

    @Test
    fun `Google Pay arguments open the 3-D Secure form of Google Pay`() {
        // This screen gets its 3-D Secure data from D3S rather than an order id, so its success
        // result carries null where the card result has "77".
        val d3s = D3S("https://bank.example/acs", "pa-req", "md-1", "https://pay.example/term", urlBack)
        val web = open { WebPaymentFragment.newGooglePayInstance(d3s) }
        assertTrue(activity.shown<Any>() is WebPaymentFragment)

        web.go("https://pay.example/success")
        assertEquals(WebPaymentFragment.Result(true, null), result)
    }

    @Test
    fun `back goes back in the page's history first, then closes the screen`() {
        val web = card()
        // While the page has history, back steps back once and the screen stays; without history,
        // back closes it and no result is sent.
        shadowOf(web).setCanGoBack(true)
        activity.onBackPressed()
        assertEquals(1, shadowOf(web).goBackInvocations)
        idleUntil()
        assertTrue(activity.shown<Any>() is WebPaymentFragment)

        shadowOf(web).setCanGoBack(false)
        activity.onBackPressed()
        idleUntil()
        assertTrue(activity.shown<Any>() is MenuFragment)
        assertNull(result)
    }

    @Test
    fun `a link only another app opens asks first, then starts that app`() {
        val web = card()
        // An address with an unhandled scheme brings up a confirmation dialog, and confirming
        // starts an activity for that same Uri.
        web.go("bank://pay?id=77")
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals(activity.getString(R.string.payment_open_another_app), shadowOf(dialog).message)
        confirm()
        assertEquals(Uri.parse("bank://pay?id=77"), shadowOf(activity).nextStartedActivity.data)

        web.go("intent://pay#Intent;scheme=bank;package=com.bank.app;component=com.bank.app/.Inner;end")
        confirm()
        val intent = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals("com.bank.app", intent.`package`)
        assertNull(intent.component)
    }

    @Test
    fun `progress shows while the page loads and new windows open in the popup container`() {
        val web = card()
        val progress = activity.requireViewById<View>(R.id.webPaymentProgressBar)
        val chrome = shadowOf(web).webChromeClient
        // Progress below completion shows the bar, and a finished page hides it.
        chrome.onProgressChanged(web, 40)
        assertEquals(View.VISIBLE, progress.visibility)
        shadowOf(web).webViewClient.onPageFinished(web, "https://pay.example/page")
        assertEquals(View.GONE, progress.visibility)

        val popups = activity.requireViewById<FrameLayout>(R.id.popupContainer)
        // onCreateWindow expects a Message whose obj is a WebViewTransport, through which the new
        // window's WebView is handed back.
        val message = Message.obtain(Handler(Looper.getMainLooper())).apply { obj = web.WebViewTransport() }
        // Returning true accepts the window: one child is added to the popup container, which
        // becomes visible; closing it removes the child and hides the container.
        assertTrue(chrome.onCreateWindow(web, false, true, message))
        assertEquals(listOf(View.VISIBLE, 1), listOf(popups.visibility, popups.childCount))
        chrome.onCloseWindow(popups.getChildAt(0) as android.webkit.WebView)
        assertEquals(listOf(View.GONE, 0), listOf(popups.visibility, popups.childCount))
    }

    @Test
    fun `a screen opened with neither payment closes`() {
        activity = startApp(backend)
        // With neither an order nor Google Pay data in its arguments, the screen closes at once
        // and the menu shows again.
        Navigator.get().open(WebPaymentFragment())
        idleUntil()
        assertTrue(activity.shown<Any>() is MenuFragment)
    }
}
