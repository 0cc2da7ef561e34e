/*
 * Shows an emergency notice page in a centred, dialog-like window that the Back key cannot
 * dismiss. show stores the caller's callbacks in companion fields before starting the activity,
 * and onClick runs them and then clears them. Loading races a three-second timer. If
 * onPageFinished comes first, it cancels the timer and reveals the page. Otherwise the timer sets
 * isError and swaps in the error text, and a late page finish then leaves the page hidden.
 */
package com.elsadex.fb.netprint.kantan.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.Gravity
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import com.elsadex.fb.netprint.kantan.databinding.UrgentNoticeDialogBinding
import com.elsadex.fb.netprint.kantan.listener.OnUrgentNoticeCallBack
import com.elsadex.fb.netprint.kantan.util.DisplayUtils
import com.elsadex.fb.netprint.kantan.util.Utils
import java.util.Timer
import java.util.TimerTask

class UrgentNoticeActivity : WebViewActivity(), View.OnClickListener {
    private lateinit var urgentNoticeDialogBinding: UrgentNoticeDialogBinding
    private var timer: Timer? = null
    override fun getContentViewBinding(): UrgentNoticeDialogBinding {
        urgentNoticeDialogBinding = UrgentNoticeDialogBinding.inflate(layoutInflater)
        return urgentNoticeDialogBinding
    }

    /**
     * Set only by the timeout path. Once it is true, onPageFinished no longer reveals the WebView.
     */
    private var isError = false // Webページの読み込みに問題ないどうかは

    companion object {
        fun show(
            activity: Activity,
            urgentNoticeCallBack: OnUrgentNoticeCallBack, onComplete: (() -> Unit)? = null,
        ) {
            // A lambda and a callback object cannot go into intent extras, so they are kept here.
            // A second show before close overwrites the first caller's pair.
            this.urgentNoticeCallBack = urgentNoticeCallBack
            this.onComplete = onComplete
            activity.startActivity(Intent(activity, UrgentNoticeActivity::class.java)
            )
        }

        private var onComplete: (() -> Unit)? = null
        private var urgentNoticeCallBack: OnUrgentNoticeCallBack? = null
    }

    override fun initView(savedInstanceState: Bundle?) {
        //部分画面にしたい
        val params = window.attributes
        // Both sides come from the screen width, giving a square window. For example, a 1080 px
        // wide screen gives 864 × 864.
        params.height = (DisplayUtils.getScreenWidth(this) * 0.8).toInt()
        params.width = (DisplayUtils.getScreenWidth(this) * 0.8).toInt()
        params.gravity = Gravity.CENTER
        window.attributes = params

        hideToolBar()
        mWebView = urgentNoticeDialogBinding.urgentNoticeWebView
        isError = false
        urgentNoticeDialogBinding.also {
            it.closeTV.setOnClickListener(this)
        }
        timer = Timer() // 3秒以上かかる場合、エラー処理
        val tt: TimerTask = object : TimerTask() {
            override fun run() {
                timer?.cancel()
                timer?.purge()
                // TimerTask runs on the Timer's background thread, so the view changes are posted
                // to the UI thread.
                urgentNoticeDialogBinding.urgentNoticeWebView.post {
                    showWebpageLoadFailMessage()
                }
            }
        }
        timer?.schedule(tt, 3000)
        // 遷移後の画面を独自で生成したいので下記実装
        urgentNoticeDialogBinding.urgentNoticeWebView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                // Cancelling here keeps the timeout from firing after a successful load, and purge
                // drops the cancelled task.
                timer?.cancel()
                timer?.purge()
                if (!isError) {// 表示に問題ない時のみに設定
                    showWebView()
                }
            }
        }

            urgentNoticeDialogBinding.urgentNoticeWebView.webChromeClient = object : WebChromeClient() {
                override fun onCreateWindow(  // ポップアップで表示したいURLはこのメソッドに入る
                    view: WebView?,
                    isDialog: Boolean,
                    isUserGesture: Boolean,
                    resultMsg: Message?,
                ): Boolean {
                    val context = view!!.context
                    val newWebView = WebView(context)
                    newWebView.webViewClient = object : WebViewClient() {
                        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                            // Every link the popup tries to load is sent to openSystemWeb, and
                            // returning true keeps it out of the unattached popup view.
                            openSystemWeb(request?.url.toString())
                            return true
                        }
                    }

                    val transport = resultMsg!!.obj as WebView.WebViewTransport
                    transport.webView = newWebView
                    resultMsg.sendToTarget()
                    return true
                }
            }
            // Without multiple-window support, the WebView never calls onCreateWindow above.
            urgentNoticeDialogBinding.urgentNoticeWebView.settings.setSupportMultipleWindows(true)
            setupAndLoad(urgentNoticeDialogBinding.urgentNoticeWebView, urgentNoticeUrl, null, true)

            // Installs the empty Back callback defined at the end of the class.
            handleOnBackPressed()
            firebaseAnalytics(
                "緊急のお知らせダイアログ表示",
                "主要機能の操作回数"
            )
        }

        override fun onClick(v: View?) {
            // Rapid repeat taps, as judged by Utils.isFastClick, are dropped before anything runs.
            if (Utils.isFastClick()) {
                return
            }
            // The timer is stopped before closing so its task cannot post to the views of a
            // finishing activity.
            timer?.cancel()
            timer?.purge()
            if (v == urgentNoticeDialogBinding.closeTV) {
                onComplete?.let { it() }
                urgentNoticeCallBack?.onUrgentNoticeClose()
            }
            // The callbacks are static, so they are let go once the dialog closes.
            onComplete = null
            urgentNoticeCallBack = null
            finish()
        }

        override fun onRestart() {
            super.onRestart()
            // The notice is reloaded each time the activity returns from being stopped.
            urgentNoticeDialogBinding.urgentNoticeWebView.reload();
        }

        /**
         * 失敗の時にページ表示
         */
        fun showWebpageLoadFailMessage() {
            // The error is marked first so that any later onPageFinished keeps the page hidden.
            isError = true
            urgentNoticeDialogBinding.errorTV.visibility = View.VISIBLE
            urgentNoticeDialogBinding.urgentNoticeWebView.visibility = View.GONE
            urgentNoticeDialogBinding.urgentNoticeProgressBar.visibility = View.GONE
        }

        fun showWebView() {
            urgentNoticeDialogBinding.urgentNoticeProgressBar.visibility = View.GONE
            urgentNoticeDialogBinding.urgentNoticeWebView.visibility = View.VISIBLE
        }
    // 緊急のお知らせ.url
    private val urgentNoticeUrl: String
        get() =
            "https://www.service.example/support/m_kantan/emergency_information.html"

    /**
     * ユーザー戻るキーの制御をします
     */
    override fun handleOnBackPressed() {
        // The always-enabled empty callback swallows Back, so the window closes only through the
        // closeTV click listener.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {}
        })
    }
}
