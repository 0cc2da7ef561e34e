/*
 * Web view screen that lets pages open new windows but never shows them. Each popup gets a blank,
 * unattached WebView whose navigations are handed to openSystemWeb. Enabling multiple windows is
 * needed for WebView to call onCreateWindow at all.
 */
package com.elsadex.fb.netprint.kantan.activity

import android.os.Message
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

open class SpecialWebViewActivity : WebViewActivity() {

    override fun initWebChromeClient() {
        webViewBinding.webView.settings.setSupportMultipleWindows(true)
        webViewBinding.webView.webChromeClient = object : WebChromeClient() {
            override fun onCreateWindow(
                view: WebView?,
                isDialog: Boolean,
                isUserGesture: Boolean,
                resultMsg: Message?
            ): Boolean {
                val context = view!!.getContext()
                val newWebView = WebView(context)
                newWebView.webViewClient = object : WebViewClient() {
                    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                        request?.url?.let { openSystemWeb(it.toString()) }
                        // Returning true stops the unattached popup view from loading the URL
                        // itself.
                        return true
                    }
                }

                // The WebViewTransport in the message is how WebView receives the new window.
                // Sending it back starts the popup's load in newWebView, which the override above
                // redirects.
                val transport = resultMsg!!.obj as WebView.WebViewTransport
                transport.webView = newWebView
                resultMsg.sendToTarget()
                return true
            }
        }
    }
}
