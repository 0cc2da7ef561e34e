package com.elsadex.fb.netprint.kantan.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.os.Message
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.viewbinding.ViewBinding
import com.elsadex.fb.netprint.kantan.R
import com.elsadex.fb.netprint.kantan.activity.base.BaseActivity
import com.elsadex.fb.netprint.kantan.databinding.WebviewBinding
import com.elsadex.fb.netprint.kantan.setting.ApplicationSettingInfo
import com.elsadex.fb.netprint.kantan.util.Utils
import com.elsadex.fb.netprint.kantan.weight.NPSToolBar
import java.lang.reflect.Method

open class WebViewActivity : BaseActivity(), ApplicationSettingInfo, View.OnClickListener {

    lateinit var mWebView : WebView

    /**
     * Shared helpers live here so other screens can configure and load a WebView the same way
     * without this activity.
     */
    companion object{
        /**
         * 送信TIMEOUT:20sec
         */
        const val TIME_OUT : Long = 20 * 1000L
        /**
         * url
         */
        const val KEY_URL = "url"
        /**
         * 印刷設定URL
         */
        const val SIGN_PRINTSETTING = 1

        /**
         * 由什麼頁面跳轉
         */
        const val KEY_SOURCE_SIGN = 0
        /**
         * シングル表示KEY
         */
        const val KEY_SHOW_SINGLE = "KEY_SHOW_SINGLE"
        const val KEY_DATA = "data"

        const val KEY_NOCACHE = "noCache"

        /**
         * 設定
         */
        fun setupAndLoad(webView: WebView, baseUrl: String, htmlData: String?, noCache: Boolean) {
            setup(webView, noCache)
            load(webView, baseUrl, htmlData)
        }

        /**
         * Wide viewport together with overview mode makes the page start zoomed out to fit the
         * screen width; noCache chooses between always fetching from the network and normal cache
         * use.
         */
        fun setup(webView: WebView, noCache: Boolean) {
            webView.settings.javaScriptEnabled = true
            webView.settings.useWideViewPort = true
            webView.settings.loadWithOverviewMode = true
            webView.settings.cacheMode = if (noCache) WebSettings.LOAD_NO_CACHE else WebSettings.LOAD_DEFAULT
        }

        fun load(webView: WebView, baseUrl: String?, htmlData: String?) {
            if (htmlData != null) {
                if (baseUrl != null) {
                    webView.loadDataWithBaseURL(baseUrl, htmlData, "text/html", null, null)
                } else {
                    webView.loadData(htmlData, "text/html", null)
                }
            } else {
                webView.loadUrl(baseUrl!!)
            }
        }

        /**
         * Looks up a public no-argument WebView method by name through reflection and calls it; a
         * null WebView does nothing, and any lookup or invocation exception is swallowed, so a
         * missing method is silently skipped.
         */
        fun invokeWebViewMethodIfExists(webView: WebView?, methodName: String) {
            try {
                if (webView != null) {
                    val method: Method =
                        WebView::class.java.getMethod(methodName)
                    method.invoke(webView)
                }
            } catch (ignored: java.lang.Exception) {}
        }
    }

    /**
     * Read by shouldOverrideUrlLoading; set in onPageFinished and never reset, so it stays true
     * for the life of the activity.
     */
    var isFirstPageLoaded = false // 初回ページ読み込み完了後 true

    /**
     * Holds the currently shown SSL error dialog so showDialogSslError can avoid stacking a second
     * one.
     */
    private var dialog: AlertDialog? = null

    /**
     * Open so subclasses can supply the URL some other way; load passes this value as the base
     * URL, or as the page URL when no HTML data is given.
     */
    protected open fun getUrl(): String? {
        return intent.getStringExtra(KEY_URL)
    }

    protected fun getData(): String? {
        return intent.getStringExtra(KEY_DATA)
    }

    protected val singleShow: Boolean
        get() = intent.getBooleanExtra(KEY_SHOW_SINGLE, false)


    protected lateinit var webViewBinding: WebviewBinding
    /**
     * Inflates and keeps the binding before the base class uses it, so webViewBinding is
     * initialised by the time initView runs.
     */
    override fun getContentViewBinding(): ViewBinding {
        webViewBinding = WebviewBinding.inflate(layoutInflater)
        return webViewBinding
    }

    /**
     * Registers a back callback tied to this activity's lifecycle: system back walks the WebView
     * history first and only closes the screen once there is nothing left to go back to.
     */
    open fun handleOnBackPressed() {
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (webViewBinding.webView.canGoBack()) {
                    webViewBinding.webView.goBack()
                } else {
                    this@WebViewActivity.finish()
                }
            }
        })
    }

    /**
     * Writes the WebView's history into the bundle; initView reads it back with restoreState
     * instead of reloading.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mWebView.saveState(outState)
    }

    /**
     * Resume and pause are forwarded to the WebView through the reflective helper, so a lookup
     * failure does not break the lifecycle call.
     */
    override fun onResume() {
        super.onResume()
        invokeWebViewMethodIfExists(mWebView, "onResume")
    }

    override fun onPause() {
        super.onPause()
        invokeWebViewMethodIfExists(mWebView, "onPause")
    }

    /**
     * Order matters: the WebView clients and settings are installed before any content is loaded
     * or restored, and mWebView is assigned before restoreState uses it.
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView()
        Utils.setNavigationBarPadding(webViewBinding.rlWebViewBtn)
        baseBinding.npsToolbar.showLeft(NPSToolBar.BACKMode.WORDICOM)

        // The no-cache extra defaults to true, so the cache is bypassed unless the caller passes
        // false.
        setup(intent.getBooleanExtra(KEY_NOCACHE, true))
        webViewBinding.ivWebviewBack.setOnClickListener(this)
        webViewBinding.ivWebviewGo.setOnClickListener(this)
        webViewBinding.ivWebviewReloading.setOnClickListener(this)
        mWebView = webViewBinding.webView

        // A saved state means the activity is being recreated, so the previous history is restored
        // instead of loading the intent URL again.
        if (savedInstanceState != null) {
            mWebView.restoreState(savedInstanceState)
        } else {
            load()
        }
        handleOnBackPressed()

        baseBinding.npsToolbar.setLeftListener(object : NPSToolBar.OnLeftViewClickListener{
            override fun onLeftClick() {
                onLeftViewClick()
            }
        })
    }

    /**
     * 按鈕點擊
     */
    override fun onClick(v: View?) {
        // The back branch inspects the history entry at the current index and the one two steps
        // back, treating "about:blank" and empty URLs as entries to skip.
        when {
            (v == webViewBinding.ivWebviewBack) -> {
                //バックボタンをクリックする、前のインターフェースに戻る
                if (webViewBinding.webView.canGoBack()) {
                    val currentIndex = webViewBinding.webView.copyBackForwardList().currentIndex //現在index獲取
                    // Entry checks run only when the current index is above 1, which keeps
                    // currentIndex - 2 at zero or more; for index 0 or 1 only the plain goBack
                    // below runs.
                    if (currentIndex >1) {
                        if (webViewBinding.webView.copyBackForwardList().getItemAtIndex(currentIndex).url != "about:blank") {
                            if (webViewBinding.webView.copyBackForwardList().getItemAtIndex(currentIndex).url.isNotEmpty()) {
                                webViewBinding.webView.goBack() //前のインターフェースに戻る
                                return
                            } else {
                                // Example: at index 4 with an empty current URL, entry 2 is
                                // examined; a real URL there steps back by 1, a blank or empty one
                                // steps back by 2.
                                if (webViewBinding.webView.copyBackForwardList().getItemAtIndex(currentIndex - 2) != null) {
                                    if (webViewBinding.webView.copyBackForwardList().getItemAtIndex(currentIndex - 2).url != "about:blank") {
                                        if (webViewBinding.webView.copyBackForwardList().getItemAtIndex(currentIndex - 2).url.isNotEmpty()) {
                                            webViewBinding.webView.goBackOrForward(-1)
                                        } else {
                                            webViewBinding.webView.goBackOrForward(-2)
                                        }
                                    } else {
                                        webViewBinding.webView.goBackOrForward(-2)
                                    }
                                }
                            }
                        } else {
                            if (webViewBinding.webView.copyBackForwardList().getItemAtIndex(currentIndex - 2) != null) {
                                if (webViewBinding.webView.copyBackForwardList().getItemAtIndex(currentIndex - 2).url != "about:blank") {
                                    if (webViewBinding.webView.copyBackForwardList().getItemAtIndex(currentIndex - 2).url.isNotEmpty()) {
                                        webViewBinding.webView.goBackOrForward(-1)
                                    } else {
                                        webViewBinding.webView.goBackOrForward(-2)
                                    }
                                } else {
                                    webViewBinding.webView.goBackOrForward(-2)
                                }
                            }
                        }
                    }
                    webViewBinding.webView.goBack() //前のインターフェースに戻る
                }
            }
            (v == webViewBinding.ivWebviewGo) -> {
                // 次に移動
                if (webViewBinding.webView.canGoForward()) {
                    // Forward moves only when the next entry has a real URL, so blank or empty
                    // entries are never navigated to by this button.
                    val currentIndex = webViewBinding.webView.copyBackForwardList().currentIndex
                    if (webViewBinding.webView.copyBackForwardList().getItemAtIndex(currentIndex + 1).url != "about:blank") {
                        if (webViewBinding.webView.copyBackForwardList().getItemAtIndex(currentIndex + 1).url.isNotEmpty()) {
                            webViewBinding.webView.goForward() //次に行く
                        }
                    }
                }
            }
            (v == webViewBinding.ivWebviewReloading) -> {
                //更新
                webViewBinding.webView.reload()
            }
        }
    }

    /**
     * The toolbar's left button closes the screen outright, unlike system back, which walks the
     * history first.
     */
    override fun onLeftViewClick() {
        super.onLeftViewClick()
        this@WebViewActivity.finish() // 閉じるボタンをクリック
    }

    /**
     * 設定
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Suppress("DEPRECATION")
    private fun setup(noCache: Boolean) {
        //加载不安全页面失败时回调(APP 無法显示回调)
        webViewBinding.webView.webViewClient = object : WebViewClient() {
            /**
             * ＜URL動作処理＞
             * 　APPでブラウザのURLを制御する
             */
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // After the first page has finished and single display is requested, every later
                // navigation opens in the system browser. Returning true keeps the WebView from
                // loading it as well.
                if (isFirstPageLoaded && singleShow) {
                    openSystemWeb(request?.url.toString())
                    view?.stopLoading() //停止加载
                    return true
                } else {
                    // http://の場合はWebViewでは表示しない
                    if (request?.url.toString().startsWith("http://")) {
                        view?.stopLoading() //停止加载
                        showDialogSslError()
                        return true
                    }
                }
                // Returning false lets the WebView handle any other URL itself.
                return false
            }

            // This runs on a background thread, so stopping the page and showing the dialog are
            // posted to the UI thread; returning null leaves the request itself to the WebView's
            // default handling.
            override fun shouldInterceptRequest(
                view: WebView,
                request: WebResourceRequest?
            ): WebResourceResponse? {
                if (request?.url.toString().startsWith("http://")) {
                    runOnUiThread(Runnable {
                        view.stopLoading()
                        view.loadUrl("")
                        showDialogSslError()
                    })
                    return null
                }
                return super.shouldInterceptRequest(view, request)
            }

            // Cancelling the handler refuses the connection for every certificate error, then the
            // page is cleared and the error dialog shown.
            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                handler.cancel()
                webViewBinding.webView.loadUrl("")
                showDialogSslError()
            }

            // While a page is loading, the reload, forward and back buttons are all disabled and
            // the reload icon is swapped, so the user cannot navigate mid-load.
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                baseBinding.npsToolbar.setTitle(getString(R.string.webview_title)) // タイトル
                webViewBinding.progressBar.visibility = View.VISIBLE //表示
                // 更新ボタン
                webViewBinding.ivWebviewReloading.setImageResource(R.mipmap.loading_web_icon_n)
                webViewBinding.ivWebviewReloading.isEnabled = false
                // 次に移動 のボタン
                webViewBinding.ivWebviewGo.isEnabled = false
                // バックボタン
                webViewBinding.ivWebviewBack.isEnabled = false

                // 料金表ページでは更新ボタンを表示しない
                if (url == "https://www.print-service.example/support/common/pricelist.html") {
                    webViewBinding.ivWebviewReloading.visibility = View.GONE
                } else {
                    webViewBinding.ivWebviewReloading.visibility = View.VISIBLE
                }
            }

            override fun onPageFinished(view: WebView, url: String) {
                // isFirstPageLoaded is set on the first finished page and is never reset, so single
                // display only applies after the first load.
                isFirstPageLoaded = true
                webViewBinding.progressBar.visibility = View.GONE //非表示
                // 更新ボタン
                webViewBinding.ivWebviewReloading.setImageResource(R.mipmap.loading_web_icon_s)
                webViewBinding.ivWebviewReloading.isEnabled = true
                // 次に移動 のボタン
                webViewBinding.ivWebviewGo.isEnabled = true
                // バックボタン
                webViewBinding.ivWebviewBack.isEnabled = true
                // Back and forward icons are chosen from the history as it stands once the page is
                // finished, so each button shows one image when a move is possible and the other
                // image otherwise.
                if (webViewBinding.webView.canGoBack()) {
                    webViewBinding.ivWebviewBack.setImageResource(R.mipmap.back_web_left_icon_s)
                } else {
                    webViewBinding.ivWebviewBack.setImageResource(R.mipmap.back_web_left_icon_n)
                }
                if (webViewBinding.webView.canGoForward()) {
                    webViewBinding.ivWebviewGo.setImageResource(R.mipmap.go_web_right_icon_s)
                } else {
                    webViewBinding.ivWebviewGo.setImageResource(R.mipmap.go_web_right_icon_n)
                }
            }


            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
            }
        }

        setup(webViewBinding.webView, noCache)
        initWebChromeClient()
    }

    /**
     * Open so subclasses can replace pop-up handling; enabling multiple windows is what makes the
     * WebView call onCreateWindow for target=_blank links and window.open.
     */
    open fun initWebChromeClient() {
        //重写 WebChromeClient 通过intent打开新页面
        webViewBinding.webView.settings.setSupportMultipleWindows(true)
        webViewBinding.webView.webChromeClient = object : WebChromeClient() {
            override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
                // The new WebView is never added to the layout; it exists only to catch the
                // pop-up's first navigation through its own client.
                val newWebView = WebView(view?.context!!)
                newWebView.webViewClient = object : WebViewClient() {
                    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                        // Addresses with no host, or with a host containing the expected domain
                        // string, are loaded in the main WebView; any other host opens in the
                        // system browser. A null URL just returns true.
                        if (request?.url != null) {
                            if (request.url.host == null) {
                                //予測しないエラー対応
                                webViewBinding.webView.loadUrl(request.url.toString())
                                return false
                            } else {
                                if (request.url.host!!.contains("print-service.example")) {
                                    webViewBinding.webView.loadUrl(request.url.toString())
                                    return false
                                } else {
                                    openSystemWeb(request.url.toString())
                                }
                            }
                        }
                        return true // 外部ブラウザで開いた場合はWebViewで読み込まない
                    }
                }
                // The WebView supplies a WebViewTransport in the message; setting its webView and
                // sending the message hands the hidden WebView over as the pop-up target.
                val transport = resultMsg?.obj as WebView.WebViewTransport
                transport.webView = newWebView
                resultMsg.sendToTarget()
                return true
            }
        }
    }

    /**
     * Empty by default; the dialog's button calls it, so subclasses decide whether closing the
     * dialog also closes the screen.
     */
    open fun finishWebViewActivity() {}

    /**
     * Sends the URL to whatever app handles ACTION_VIEW for it, normally the system browser.
     */
    fun openSystemWeb(url: String){
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        startActivity(intent)
    }

    /**
     * Several blocked requests for one page can each call this, so the check keeps only one dialog
     * on screen until its button clears the field.
     */
    fun showDialogSslError(){
        if (dialog != null && dialog!!.isShowing) {
            return
        }
        dialog = AlertDialogBuilder.show(
            this@WebViewActivity,
            getString(R.string.terms_and_conditions_ssl_error),
            ""
        ) { _, _ ->
            finishWebViewActivity() // 閉じるボタンをクリック、アブリ閉じる
            dialog = null
        }
        // Made non-cancelable so the dialog can only be dismissed through its button, which runs
        // finishWebViewActivity.
        dialog?.setCancelable(false)
        return
    }

    /**
     * 読み込み
     */
    protected fun load() {
        // Uses the intent's URL and HTML data, so the rules of the companion load apply: HTML wins
        // when present, otherwise the URL is required.
        load(webViewBinding.webView, getUrl(), getData())
    }
}
