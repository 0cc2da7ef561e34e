/*
 * Shows a centered square dialog that loads a remote promotional page into a WebView and reports
 * its outcome through a callback set by show(). A 3-second timer switches the dialog to an error
 * message unless onPageFinished cancels it first. On a successful finish, the "see more" button
 * turns green and is enabled, and a javascript: call passes the page's HTML to
 * InJavaScriptLocalObj, which saves a date string parsed from it. Pop-up windows the page opens
 * are handed to openSystemWeb, and the back button is swallowed, so only the two buttons can close
 * the dialog.
 */
package com.elsadex.fb.netprint.kantan.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.Gravity
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.activity.OnBackPressedCallback

import com.elsadex.fb.netprint.kantan.R
import com.elsadex.fb.netprint.kantan.common.NPLocalPreferencesManager
import com.elsadex.fb.netprint.kantan.databinding.BulletinDialogBinding
import com.elsadex.fb.netprint.kantan.listener.OnBulletinCallBack
import com.elsadex.fb.netprint.kantan.util.DateManager
import com.elsadex.fb.netprint.kantan.util.DisplayUtils
import com.elsadex.fb.netprint.kantan.util.Utils

import java.util.Timer
import java.util.TimerTask

class  BulletinActivity: WebViewActivity(), View.OnClickListener {
    /**
     * Set only by the timeout path; once true, a later onPageFinished keeps "see more" gray and
     * disabled instead of revealing the page.
     */
    private var isError: Boolean = false
    lateinit var bulletinDialogBinding: BulletinDialogBinding

    /**
     * Cancelled by its own task, by onPageFinished and by onClick, so the timeout fires at most
     * once and not after the page loads or the dialog closes.
     */
    var timer: Timer? = null;

    companion object {
        private const val INTERFACENAME = "java_obj"
        /**
         * Companion state is shared by every instance, so each show() call overwrites the previous
         * callback and flag before the activity starts.
         */
        private var onBulletincallback: OnBulletinCallBack? = null
        private var isComplete: Boolean = false

        fun show(activity: Activity, onBulletincallback: OnBulletinCallBack, isComplete: Boolean) {
            Companion.onBulletincallback = onBulletincallback
            Companion.isComplete = isComplete

            activity.startActivity(Intent(activity, BulletinActivity::class.java))
        }
    }

    override fun getContentViewBinding(): BulletinDialogBinding {
        bulletinDialogBinding = BulletinDialogBinding.inflate(layoutInflater)
        return bulletinDialogBinding
    }

    override fun initView(savedInstanceState: Bundle?) {
        val screenWidth = DisplayUtils.getScreenWidth(this)
        val layoutParams = window.attributes
        // The dialog is sized from the width only, e.g. a 1080-pixel screen gives 0.80 * 1080 =
        // 864 for both sides.
        layoutParams.height = (0.80 * screenWidth).toInt()
        layoutParams.width = (0.80 * screenWidth).toInt()
        layoutParams.gravity = Gravity.CENTER
        window.attributes = layoutParams
        hideToolBar()
        // Assigned before setupAndLoad so the base class works on this layout's WebView.
        mWebView = bulletinDialogBinding.bulletinWebView
        isError = false

        bulletinDialogBinding.seeMoreTV.setOnClickListener(this)
        // Kept disabled until the page finishes loading without error.
        bulletinDialogBinding.seeMoreTV.setEnabled(false)
        bulletinDialogBinding.closeTV.setOnClickListener(this)
        timer = Timer()
        // Shows the load failure message if the page has not finished loading in time
        val tt: TimerTask = object : TimerTask() {
            override fun run() {
                // TimerTask runs on the timer's background thread, so the UI change is posted to
                // the WebView's main thread.
                timer?.cancel();
                timer?.purge();
                bulletinDialogBinding.bulletinWebView.post {
                    showWebpageLoadFailMessage()
                }
            }
        }
        // 3 * 1000 ms, so the error appears three seconds after initView if no onPageFinished has
        // cancelled the timer.
        timer?.schedule(tt, 3 * 1000);

        // Registered before the page loads so the javascript: URL in onPageFinished can reach
        // showDescription under INTERFACENAME.
        bulletinDialogBinding.bulletinWebView.addJavascriptInterface(InJavaScriptLocalObj(), INTERFACENAME)
        bulletinDialogBinding.bulletinWebView.setWebViewClient(object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                timer?.cancel();
                timer?.purge();
                if (isError) {
                    bulletinDialogBinding.seeMoreTV.setBackgroundResource(R.drawable.gray_shape)
                    bulletinDialogBinding.seeMoreTV.setEnabled(false)
                    return
                }
                showWebView()
                bulletinDialogBinding.seeMoreTV.setBackgroundResource(R.drawable.green_shape)
                bulletinDialogBinding.seeMoreTV.setEnabled(true)
                // Passes the root element's innerHTML to InJavaScriptLocalObj.showDescription;
                // this runs on every successful page finish.
                bulletinDialogBinding.bulletinWebView.loadUrl("javascript:window." + INTERFACENAME + ".showDescription(document.getElementsByTagName('html')[0].innerHTML);")
            }
        })

        bulletinDialogBinding.bulletinWebView.setWebChromeClient(object : WebChromeClient() {
            override fun onCreateWindow(
                view: WebView?,
                isDialog: Boolean,
                isUserGesture: Boolean,
                resultMsg: Message?
            ): Boolean {
                // Called for new-window requests only because multiple windows are enabled below.
                // A throwaway WebView takes the window, and its first navigation is sent to
                // openSystemWeb instead of loading; returning true accepts the window.
                val context = view?.context!!
                val newWebView = WebView(context)
                newWebView.setWebViewClient(object : WebViewClient() {
                    override fun shouldOverrideUrlLoading(
                        view: WebView?,
                        request: WebResourceRequest?
                    ): Boolean {
                        openSystemWeb(request?.url.toString())
                        return true
                    }
                })

                // The transport is how WebView receives the new window; sendToTarget completes the
                // hand-off.
                var transport = resultMsg?.obj as WebView.WebViewTransport
                transport.webView = newWebView
                resultMsg?.sendToTarget()
                return true
            }
        })

        // Without this, onCreateWindow is never called.
        bulletinDialogBinding.bulletinWebView.settings.setSupportMultipleWindows(true)

        setupAndLoad(bulletinDialogBinding.bulletinWebView, getBulletinUrl(), null, true)
        handleOnBackPressed()
    }

    override fun onClick(v: View?) {
        // Taps that arrive too quickly are ignored, so the analytics event and callback are not
        // sent twice.
        if (Utils.isFastClick())
            return

        // Stops the pending timeout so it cannot touch views after finish().
        timer?.cancel();
        timer?.purge();
        if (v == bulletinDialogBinding.seeMoreTV) {
            firebaseAnalytics("アプリ内宣伝ダイアログで\"詳しく見る\"ボタンを押下", "主要機能の操作回数")
            openWeb("https://www.app-vendor.example/support/m_kantan/advertise.html")
        } else if (v == bulletinDialogBinding.closeTV) {
            firebaseAnalytics("アプリ内宣伝ダイアログで\"閉じる\"ボタンを押下", "主要機能の操作回数")
        }
        // The callback fires at most once per show(), from either button, and only when
        // isComplete is false, so startup goes on after "see more" too. It is let go either way.
        if (!isComplete && onBulletincallback != null) {
            onBulletincallback?.onBulletinClose()
        }
        onBulletincallback = null
        finish()
    }

    /**
     * Marks the load as failed, replaces the WebView and progress bar with the error text, and
     * leaves "see more" disabled.
     */
    fun showWebpageLoadFailMessage() {
        isError = true
        bulletinDialogBinding.seeMoreTV.setBackgroundResource(R.drawable.gray_shape)
        bulletinDialogBinding.seeMoreTV.setEnabled(false)
        bulletinDialogBinding.errorTV.setVisibility(View.VISIBLE)
        bulletinDialogBinding.bulletinWebView.setVisibility(View.GONE)
        bulletinDialogBinding.noticeProgressBar.setVisibility(View.GONE)
    }

    fun showWebView() {
        bulletinDialogBinding.noticeProgressBar.setVisibility(View.GONE)
        bulletinDialogBinding.bulletinWebView.setVisibility(View.VISIBLE)
    }

    /**
     * Opens the link in a separate WebViewActivity, passing extras that its own code reads.
     */
    private fun openWeb(url: String) {
        val intent = Intent(this, WebViewActivity::class.java)
        intent.putExtra("url", url)
        intent.putExtra("noCache", true)
        intent.putExtra("KEY_SHOW_SINGLE", false)
        startActivity(intent)
    }

    /**
     * The callback is enabled and does nothing, so every back press is consumed while this
     * activity is active.
     */
    override fun handleOnBackPressed() {
        onBackPressedDispatcher.addCallback(this,object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // disable click Android Native Backpress buttom
            }
        })
    }

    class InJavaScriptLocalObj {
        @JavascriptInterface
        fun showDescription(html: String) {
            var timeZone: String = Utils.getTimeZone(html)
            // A date is saved only when the extracted string is non-empty and DateManager parses
            // it with the information format; it stores the raw string, not the parsed value.
            if (timeZone.length > 0) {

                var calendarTimeZone = DateManager.getDate(
                    timeZone,
                    DateManager.TIME_ZONE_FORMAT_OF_INFORMATION
                )
                if (calendarTimeZone != null) {
                    NPLocalPreferencesManager.getInstance()
                        .saveBulletinDateTime(timeZone)
                }

            }
        }
    }

    /**
     * The same page is loaded every time the dialog opens.
     */
    private fun getBulletinUrl(): String {
        return "https://www.app-vendor.example/support/m_kantan/advertise_dialogbox.html"
    }
}
