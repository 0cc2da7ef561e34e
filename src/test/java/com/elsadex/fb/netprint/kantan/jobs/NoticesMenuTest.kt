/*
 * Drives the main screen's side menu and the web screens it opens, under Robolectric, against a
 * StubbedService started and stopped around each test. Robolectric records started activities
 * instead of launching them. Each test therefore takes the intent with awaitStart and builds the
 * next activity from it, and settle is given the condition each step waits on. Web views are
 * checked through their shadows, which record loads, history moves and the installed clients.
 * request builds a minimal WebResourceRequest so those clients can be called directly.
 */
package com.elsadex.fb.netprint.kantan.jobs

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elsadex.fb.netprint.kantan.R
import com.elsadex.fb.netprint.kantan.activity.InformationActivity
import com.elsadex.fb.netprint.kantan.activity.InformationDetailActivity
import com.elsadex.fb.netprint.kantan.activity.MainActivity
import com.elsadex.fb.netprint.kantan.activity.SettingActivity
import com.elsadex.fb.netprint.kantan.activity.SpecialWebViewActivity
import com.elsadex.fb.netprint.kantan.activity.WebViewActivity
import com.elsadex.fb.netprint.kantan.common.NPLocalPreferencesManager
import com.elsadex.fb.netprint.kantan.jobs.StubbedService.Companion.awaitStart
import com.elsadex.fb.netprint.kantan.jobs.StubbedService.Companion.settle
import com.elsadex.fb.netprint.kantan.jobs.StubbedService.Companion.tap
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The side menu: notices with their badge, and the pages it opens. */
@RunWith(RobolectricTestRunner::class)
class NoticesMenuTest {
    private val service = StubbedService()
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun start() = service.start()

    @After
    fun stop() = service.stop()

    /**
     * Only the URL matters here; the other fields describe a user-tapped main-frame GET without
     * redirect.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun noticesBadgeCountsNewNoticesAndStaysClearedOnceTheListIsOpened() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val badge = main.findViewById<TextView>(R.id.information_num)!!
        // The count arrives from the stub after setup, so the test waits for the badge before
        // reading it; two notices are new.
        settle { badge.visibility == View.VISIBLE }
        assertEquals("2", badge.text.toString())
        tap(main.findViewById(R.id.nav_notice))
        // Tapping the notices entry hides the badge at once, before the list has loaded.
        assertEquals(View.GONE, badge.visibility)

        // awaitStart returns the intent the main screen started, so the list activity gets the
        // same extras.
        val list = Robolectric.buildActivity(InformationActivity::class.java, awaitStart(InformationActivity::class.java))
            .setup().get().findViewById<RecyclerView>(R.id.rvInformation)!!
        // Waiting for row 1 means at least two rows are bound; row 0 is a new notice, marked by
        // tvNewInfomation.
        settle { list.findViewHolderForAdapterPosition(1) != null }
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.tvNewInfomation)!!.visibility)
        tap(row.findViewById(R.id.llInformationItem))
        // The detail screen is built from its intent so its start-up work runs as it would on a
        // phone.
        Robolectric.buildActivity(InformationDetailActivity::class.java, awaitStart(InformationDetailActivity::class.java)).setup()

        // The next day's count finds no notice that was not seen.
        NPLocalPreferencesManager.getInstance().saveDownloadDate("")
        val next = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // With the download date emptied, the new main screen counts again. The test waits until
        // the date is stored again, then lets the remaining work run before it reads the badge.
        settle { NPLocalPreferencesManager.getInstance().getDownloadDate().isNotEmpty() }
        settle()
        assertEquals(View.GONE, next.findViewById<View>(R.id.information_num)!!.visibility)
    }

    @Test
    fun menuEntriesOpenTheWebScreenTheSingleModeScreenTheBrowserOrSettings() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The FAQ entry opens WebViewActivity with single mode off.
        tap(main.findViewById(R.id.rlFAQ))
        val faq = awaitStart(WebViewActivity::class.java)
        assertTrue(faq.getStringExtra("url")!!.startsWith("https://faq.print-service.example/"))
        assertFalse(faq.getBooleanExtra("KEY_SHOW_SINGLE", true))
        tap(main.findViewById(R.id.tvRecdInfo))
        // The recommendations entry opens SpecialWebViewActivity with single mode on.
        assertTrue(awaitStart(SpecialWebViewActivity::class.java).getBooleanExtra("KEY_SHOW_SINGLE", false))
        tap(main.findViewById(R.id.tvStoreSearch))
        // Store search leaves the app with an ACTION_VIEW intent for the browser.
        val browser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https://www.store-search.example/shop/", browser.dataString)
        tap(main.findViewById(R.id.tvSetting))
        awaitStart(SettingActivity::class.java)
    }

    @Test
    fun webScreenGoesBackForwardReloadsRefusesHttpAndKeepsOwnPopUps() {
        val url = "https://www.print-service.example/support/m_kantan/ad_manual.html"
        val web = Robolectric.buildActivity(WebViewActivity::class.java,
            Intent(app, WebViewActivity::class.java).putExtra("url", url).putExtra("noCache", true)).setup().get()
        val view = web.findViewById<WebView>(R.id.webView)!!
        val shadow = shadowOf(view)
        assertEquals(url, shadow.lastLoadedUrl)
        // Two history entries make both a back step and a forward step possible before the buttons
        // are tapped.
        shadow.pushEntryToHistory(url)
        shadow.pushEntryToHistory("$url#2")
        tap(web.findViewById(R.id.iv_webview_back))
        assertEquals(1, shadow.goBackInvocations)
        tap(web.findViewById(R.id.iv_webview_go))
        assertEquals(1, shadow.goForwardInvocations)
        tap(web.findViewById(R.id.iv_webview_reloading))
        assertEquals(1, shadow.reloadInvocations)

        // A pop-up of the own site stays in the app; another site's goes to the browser.
        val transport = view.WebViewTransport()
        // onCreateWindow is called as WebView would call it, with a transport message. The app
        // puts its pop-up WebView into the transport, and the test reads it back from there.
        shadow.webChromeClient.onCreateWindow(view, false, true, Message.obtain(Handler(Looper.getMainLooper()), 0, transport))
        val popUp = shadowOf(transport.webView!!).webViewClient
        popUp.shouldOverrideUrlLoading(transport.webView, request("https://www.print-service.example/support/common/pricelist.html"))
        // The own-site link is loaded into the main web view, not kept in the pop-up.
        assertEquals("https://www.print-service.example/support/common/pricelist.html", shadow.lastLoadedUrl)
        popUp.shouldOverrideUrlLoading(transport.webView, request("https://other.example/"))
        assertEquals("https://other.example/", shadowOf(app).nextStartedActivity.dataString)

        // The app takes the http link itself, so the web view does not load it.
        assertTrue(shadow.webViewClient.shouldOverrideUrlLoading(view, request("http://www.print-service.example/")))
        // The refusal of the http link appears as a dialog over the web screen.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun singleModeSendsLinksAfterTheFirstPageToTheBrowser() {
        val web = Robolectric.buildActivity(SpecialWebViewActivity::class.java, Intent(app, SpecialWebViewActivity::class.java)
            .putExtra("url", "https://www.print-service.example/support/mobile/ad_recommendations.html").putExtra("KEY_SHOW_SINGLE", true))
            .setup().get()
        val view = web.findViewById<WebView>(R.id.webView)!!
        // onPageFinished is called by hand for the first page. After it, a link in single mode is
        // handled by the app and sent to the browser.
        shadowOf(view).webViewClient.onPageFinished(view, shadowOf(view).lastLoadedUrl)
        assertTrue(shadowOf(view).webViewClient.shouldOverrideUrlLoading(view, request("https://www.print-service.example/support/next.html")))
        assertEquals("https://www.print-service.example/support/next.html", shadowOf(app).nextStartedActivity.dataString)
    }
}
