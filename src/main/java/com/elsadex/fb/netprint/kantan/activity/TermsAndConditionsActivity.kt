package com.elsadex.fb.netprint.kantan.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Bundle
import android.os.Message
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.activity.OnBackPressedCallback

import com.elsadex.fb.netprint.kantan.R
import com.elsadex.fb.netprint.kantan.common.NPLocalPreferencesManager
import com.elsadex.fb.netprint.kantan.databinding.TermsAndConditionsDialogBinding
import com.elsadex.fb.netprint.kantan.listener.OnTermsAndCallBack
import com.elsadex.fb.netprint.kantan.util.Utils

import java.util.Timer
import java.util.TimerTask

@SuppressLint("SetJavaScriptEnabled")
class TermsAndConditionsActivity : WebViewActivity(), View.OnClickListener {
    private lateinit var termsAndConditionsDialogBinding: TermsAndConditionsDialogBinding
    private var isError = false
    private var isRunFinished = false
    private  var timer: Timer? = null
    private var timeOut = 30000L

    override fun initView(savedInstanceState: Bundle?) {
        hideToolBar()
        mWebView = termsAndConditionsDialogBinding.termsWebView
        isError = false
        termsAndConditionsDialogBinding.agreeBtn.setOnClickListener(this)
        // Agree stays disabled until the terms URL finishes loading with no error.
        termsAndConditionsDialogBinding.agreeBtn.isEnabled = false
        termsAndConditionsDialogBinding.disagreeBtn.setOnClickListener(this)

        // The name "java_obj" must match `window.java_obj` in the script injected in
        // `onPageFinished`.
        termsAndConditionsDialogBinding.termsWebView.addJavascriptInterface(
            InJavaScriptLocalObj(), "java_obj"
        )
        termsAndConditionsDialogBinding.termsWebView.webViewClient = object : WebViewClient() {
            /**
             * Notify the host application that an SSL error occurred while loading a resource.
             *
             * @param view    The WebView that is initiating the callback.
             * @param handler An SslErrorHandler object that will handle the user's response.
             * The default behavior is to cancel the load.
             * @param error   The SSL error object.
             */
            override fun onReceivedSslError(
                view: WebView,
                handler: SslErrorHandler,
                error: SslError,
            ) {
                // The flag is set before the load is cancelled, so the agree button stays disabled
                // when the page finishes.
                isError = true
                handler.cancel()
                termsAndConditionsDialogBinding.termsWebView.loadUrl("")
                showDialogSslError()
            }

            /**
             * Give the host application a chance to take control when a URL is about to be loaded
             * in the current WebView. If WebViewClient is not provided, by default WebView will
             * ask Activity Manager to choose the proper handler for the url. If WebViewClient is
             * provided, return true means the host application handles the url, while return false
             * means the current WebView handles the url. This method is not called for requests
             * using the POST method.
             *
             * @param view The WebView that is initiating the callback.
             * @param request Object containing the details of the request.
             * @return True if the host application wants to leave the current WebView and handle
             * the url itself, otherwise return false.
             */
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?,
            ): Boolean {
                if (request?.url.toString().startsWith("http://")) {
                    if (view != null) {
                        view.stopLoading()
                    }
                    showDialogSslError()
                    isError = true
                }

                return false
            }

            override fun shouldInterceptRequest(
                view: WebView,
                request: WebResourceRequest?,
            ): WebResourceResponse? {

                return if (request != null && request.url.toString().startsWith("http://")) {
                    // `shouldInterceptRequest` is not called on the UI thread, so the WebView
                    // calls and the dialog are posted to it.
                    runOnUiThread {
                        view.stopLoading()
                        view.loadUrl("")
                        showDialogSslError()
                    }
                    // Setting the flag makes the next `onPageFinished` for the terms URL keep
                    // agree gray and disabled.
                    isError = true
                    null
                } else {
                    super.shouldInterceptRequest(view, request)
                }
            }

            /**
             * Report an error to the host application while loading a page.
             *
             * Deprecated in Java
             *
             * @param view The WebView that is initiating the callback.
             * @param errorCode The error code.
             * @param description A String describing the error.
             * @param failingUrl The url that failed to load.
             */
            override fun onReceivedError(
                view: WebView,
                errorCode: Int,
                description: String,
                failingUrl: String,
            ) {
                isError = true
                // A load error closes the screen and shows the timeout dialog through the shared
                // callback. Clearing the callback keeps the timer or a button from notifying it a
                // second time.
                finish()
                ontermsandcallback?.closeDialog()
                ontermsandcallback?.showDialogTimeOut()
                ontermsandcallback = null
            }

            /**
             * Notify the host application that a page has finished loading. This method
             * is called only for main frame. When onPageFinished() is called, the
             * rendering picture may not be updated yet.
             *
             * @param view The WebView that is initiating the callback.
             * @param url  The url of the page.
             */
            override fun onPageFinished(
                view: WebView,
                url: String,
            ) {
                // Cancelling the timer and setting `isRunFinished` make a timer task that is
                // already running return without closing the screen.
                timer?.cancel()
                timer?.purge()
                isRunFinished = true
                val binding = termsAndConditionsDialogBinding
                val termsProgressBar = binding.termsProgressBar
                termsProgressBar?.visibility = View.GONE
                // Only the terms URL itself decides the agree button. Other pages loaded in this
                // WebView turn off the progress bar and stop the timer, but leave the button as it
                // was.
                if (url != getTermsUrl()) return
                when (isError) {
                    false -> {
                        binding.agreeBtn.setBackgroundResource(R.drawable.green_shape)
                        binding.agreeBtn.isEnabled = true
                        binding.termsWebView.loadUrl("javascript:document.body.removeChild(document.getElementsByTagName(\"h2\")[0]);")
                        // This runs after the first h2 is removed, so the HTML passed to
                        // `showDescription` no longer holds that heading. It reaches the app
                        // through the "java_obj" interface registered in `initView`.
                        binding.termsWebView.loadUrl("javascript:window.java_obj.showDescription(document.getElementsByTagName('html')[0].innerHTML);")
                    }
                    else -> {
                        binding.agreeBtn.setBackgroundResource(R.drawable.gray_shape)
                        binding.agreeBtn.isEnabled = false
                    }
                }
            }

            /**
             * Notify the host application that a page has started loading. This method
             * is called once for the main frame.
             *
             * @param view The WebView that is initiating the callback.
             * @param url  The url to be loaded.
             * @param favicon The favicon for this page if it already exists in the
             * database.
             */
            override fun onPageStarted(
                view: WebView,
                url: String,
                favicon: Bitmap?,
            ) {
                val binding = termsAndConditionsDialogBinding
                val termsProgressBar = binding.termsProgressBar
                termsProgressBar?.visibility = View.VISIBLE
                // Each page start arms a new 30000 ms (30 s) timer in place of the one before. If
                // no page finishes by then, the screen closes and the timeout dialog is shown.
                timer?.cancel()
                timer = Timer()
                val tt = object : TimerTask() {
                    override fun run() {
                        timer!!.cancel()
                        timer!!.purge()
                        if (isRunFinished) return

                        val binding = termsAndConditionsDialogBinding

                        // `TimerTask.run` runs on the Timer's background thread, so finishing and
                        // the dialogs are posted to the UI thread.
                        binding.termsWebView.post {
                            finish()
                            ontermsandcallback?.closeDialog()
                            ontermsandcallback?.showDialogTimeOut()
                            ontermsandcallback = null
                        }
                    }
                }
                timer!!.schedule(tt, timeOut)
            }
        }

        termsAndConditionsDialogBinding.termsWebView.webChromeClient = object : WebChromeClient() {

            /**
             * Request the host application to create a new window. If the host
             * application chooses, it should call WebView.WebViewTransport.setWebView(WebView)
             * and send the specified message to its target. If the host application does not
             * wish to continue loading the URL, resultMsg should be sent to its target with
             * a null WebView.
             *
             * @param   view  The WebView from which the request for a new
             * window originated.
             * @param   isDialog  true if the new window should be a
             * dialog, rather than a full-size window.
             * @param   isUserGesture  true if the window was
             * requested with user gesture
             * @param   resultMsg  The message to send when one of the
             * WebView.WebViewTransport objects has been
             * selected.
             *
             * @return true if the host application wishes to continue
             * and create the new window.
             */
            override fun onCreateWindow(
                view: WebView?,
                isDialog: Boolean,
                isUserGesture: Boolean,
                resultMsg: Message?,
            ): Boolean {
                val context = view?.context
                // The popup WebView is never shown. Its client only picks a destination for the
                // popup's URL.
                val newWebview = WebView(context!!)
                newWebview.webViewClient = object : WebViewClient() {
                    /**
                     * Give the host application a chance to take control when a URL is about to be loaded
                     * in the current WebView. If WebViewClient is not provided, by default WebView will
                     * ask Activity Manager to choose the proper handler for the url. If WebViewClient is
                     * provided, return true means the host application handles the url, while return false
                     * means the current WebView handles the url. This method is not called for requests
                     * using the POST method.
                     *
                     * @param view The WebView that is initiating the callback.
                     * @param request Object containing the details of the request.
                     * @return True if the host application wants to leave the current WebView and handle
                     * the url itself, otherwise return false.
                     */
                    @SuppressLint("ObsoleteSdkInt")
                    override fun shouldOverrideUrlLoading(
                        view: WebView?,
                        request: WebResourceRequest?,
                    ): Boolean {
                        if (request?.url != null) {
                            val host = request.url.host
                            // A URL with no host is loaded in the main terms WebView.
                            if (host == null) {
                                termsAndConditionsDialogBinding.termsWebView.loadUrl(request.url.toString())
                                return false
                            }
                            return when {
                                // Hosts containing "docs-portal.example" stay in the main terms
                                // WebView, and any other host opens in the system browser.
                                host.contains("docs-portal.example") -> {
                                    termsAndConditionsDialogBinding.termsWebView.loadUrl(request.url.toString())
                                    false
                                }

                                else -> {
                                    openSystemWeb(request.url.toString())
                                    true
                                }
                            }
                        }
                        return true
                    }

                }

                // Handing the new WebView to the transport and sending the message sends the
                // popup's navigation to `newWebview`.
                val transport = resultMsg?.obj as WebView.WebViewTransport
                transport.webView = newWebview
                resultMsg!!.sendToTarget()

                return true
            }
        }
        // Without multiple-window support, `onCreateWindow` is not called and popup links are not
        // routed as above.
        termsAndConditionsDialogBinding.termsWebView.settings.setSupportMultipleWindows(true)
        setupAndLoad(termsAndConditionsDialogBinding.termsWebView, getTermsUrl(), null, true)
        handleOnBackPressed()
    }


    override fun getContentViewBinding(): TermsAndConditionsDialogBinding {
        termsAndConditionsDialogBinding =
            TermsAndConditionsDialogBinding.inflate(layoutInflater)
        return termsAndConditionsDialogBinding
    }

    private fun getTermsUrl(): String = "https://www.docs-portal.example/support/m_kantan/eula.html"

    override fun finishWebViewActivity() {
        // This closes the dialog and clears the static callback before finishing, so the callback
        // is not used again.
        ontermsandcallback?.closeDialog()
        ontermsandcallback = null
        this@TermsAndConditionsActivity.finish()
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    override fun onClick(v: View?) {
        // Repeated taps in quick succession are ignored so the callback is not fired twice.
        if (Utils.isFastClick()) return
        // The timeout is stopped first so closing by button never also shows the timeout dialog.
        timer?.cancel()
        timer?.purge()
        isRunFinished = true
        val binding = termsAndConditionsDialogBinding
        when (v) {
            binding.agreeBtn -> {
                // The order-share dialog is requested only when the screen was opened with
                // `isDataSourceOnCreate` true, and it comes before the dialog is closed.
                if (isDataSourceOnCreate) ontermsandcallback?.showDialogOrderShare()
                // terms accepted, don't show them again
                NPLocalPreferencesManager.getInstance().saveTermsAndConditionsShow(false)
                ontermsandcallback?.closeDialog()
                this@TermsAndConditionsActivity.finish()

            }
            binding.disagreeBtn -> {
                // Disagreeing still continues through the normal order dialog before closing.
                ontermsandcallback?.showDialogOrderNormal()
                ontermsandcallback?.closeDialog()
                this@TermsAndConditionsActivity.finish()
            }
        }
        // The callback is static, so it is cleared once it has been used.
        ontermsandcallback = null
    }

    override fun handleOnBackPressed() {
        // This callback is always enabled, so back never closes the screen. It only steps back
        // through WebView history when there is history.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if ( termsAndConditionsDialogBinding.termsWebView.canGoBack()) {
                    termsAndConditionsDialogBinding.termsWebView.goBack()
                }
            }

        })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The WebView state is saved into the same bundle as the activity state.
        termsAndConditionsDialogBinding.termsWebView.saveState(outState)
    }


    class InJavaScriptLocalObj {
        @JavascriptInterface
        fun showDescription(html: String) {
            // This searches the whole page HTML from the start and takes only the first version
            // meta tag.
            val version = html.indexOf("<meta version=\"", 0)
            var versionString: String? = null
            if (version >= 0) {
                // The marker `<meta version="` is 15 characters, so the version is the 8
                // characters right after it. For example, a marker found at index 100 gives
                // `substring(115, 123)`.
                versionString = html.substring(version + "<meta version=\"".length, version + "<meta version=\"".length + 8)
            }
            // A page without the tag leaves the stored version as it was.
            versionString?.let { NPLocalPreferencesManager.getInstance().saveTermsOfUse(it) }
        }
    }

    companion object {
        private const val TAG = "NPSLite.TermsAndCond"

        const val KEY_TIMEOUT = "TIMEOUT"
        /**
         * These static fields are shared by every instance. `show` must set them before the
         * activity starts, or the handlers here find no callback.
         */
        private var ontermsandcallback: OnTermsAndCallBack? = null
        fun getOntermsandcallback(): OnTermsAndCallBack? {
            return ontermsandcallback
        }

        fun setOntermsandcallback(ontermsandcallback: OnTermsAndCallBack?) {
            this.ontermsandcallback = ontermsandcallback
        }

        private var isDataSourceOnCreate = false
        fun isDataSourceOnCreate(): Boolean {
            return isDataSourceOnCreate
        }

        fun setDataSourceOnCreate(dataSourceOnCreate: Boolean) {
            isDataSourceOnCreate = dataSourceOnCreate
        }
        /**
         * The callback and flag are stored before `startActivity`, so they are in place when
         * `initView` runs.
         */
        fun show(activity: Activity, onTermsAndCallBack: OnTermsAndCallBack, userAction: Boolean) {
            setOntermsandcallback(onTermsAndCallBack)
            setDataSourceOnCreate(userAction)
            activity.startActivity(Intent(activity, TermsAndConditionsActivity::class.java))

        }
    }
}
