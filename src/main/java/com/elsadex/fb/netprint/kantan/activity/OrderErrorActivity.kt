/*
 * Shows why an order failed and offers links to the inquiry page and the FAQ, plus a toolbar
 * action that deletes the failed order. initView reads the order record passed under "orderInfo"
 * and picks an error message from its code. It then builds two texts whose middle parts are
 * clickable spans that open WebViewActivity with caching turned off. The right toolbar button asks
 * for confirmation, then deletes the record with NpDbUtil, logs an analytics event and closes the
 * screen. The left button only closes it.
 */
package com.elsadex.fb.netprint.kantan.activity

import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import androidx.core.content.ContextCompat
import com.elsadex.fb.netprint.kantan.R
import com.elsadex.fb.netprint.kantan.activity.base.BaseActivity
import com.elsadex.fb.netprint.kantan.databinding.ActivityOrderErrorBinding
import com.elsadex.fb.netprint.kantan.db.NpDbUtil
import com.elsadex.fb.netprint.kantan.db.RegistrationStatusResult
import com.elsadex.fb.netprint.kantan.listener.OnSpanClickListener
import com.elsadex.fb.netprint.kantan.util.ClickSpanOpen
import com.elsadex.fb.netprint.kantan.util.Utils
import com.elsadex.fb.netprint.kantan.weight.NPSToolBar

class OrderErrorActivity : BaseActivity() {
    private val dbUtil = NpDbUtil()

    companion object {
        const val TAG = "OrderErrorActivity"
    }

    private lateinit var orderErrorBinding: ActivityOrderErrorBinding
    /**
     * Set once in initView, from the intent extras when they exist and otherwise as a fresh
     * default record.
     */
    private lateinit var orderInfo: RegistrationStatusResult

    override fun getContentViewBinding(): ActivityOrderErrorBinding {
        orderErrorBinding = ActivityOrderErrorBinding.inflate(layoutInflater)
        return orderErrorBinding
    }

    override fun initView() {
        baseBinding.npsToolbar.setLeftTitle(R.string.home_title)
        baseBinding.npsToolbar.showLeft(NPSToolBar.BACKMode.WORDICOM)
        baseBinding.npsToolbar.setRightDrawable(R.mipmap.delete_icon)
        baseBinding.npsToolbar.setTitle(R.string.error_page_title)
        val bundle = intent?.extras
        if (bundle != null) {
            orderInfo =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    bundle.getSerializable(
                        "orderInfo",
                        RegistrationStatusResult::class.java
                    )
                } else {
                    bundle.getSerializable("orderInfo") as RegistrationStatusResult?
                }!!
        } else {
            orderInfo = RegistrationStatusResult()
        }
        // 503 and 999 map to fixed local texts, with 999 giving the network-timeout message. Any
        // other code, including the one in a default record, shows the record's own message.
        when (orderInfo.code) {
            503 -> {
                orderErrorBinding.errorMessage.text = getString(R.string.register_status_failed_503)
            }
            999 -> {
                orderErrorBinding.errorMessage.text = getString(R.string.netWorkTimeOut)
            }
            else -> {
                orderErrorBinding.errorMessage.text = orderInfo.message
            }
        }
        // お問い合わせページ
        val inquiryPage = getString(R.string.inquiry_page)
        val seeDirections = getString(R.string.validity_print_method2)
        // The linked words sit between the inquiry label and a trailing space. That is why the
        // span starts at inquiryPage.length and covers exactly seeDirections.
        val inquiryText = StringBuffer()
            .append(inquiryPage)
            .append(seeDirections)
            .append(" ")
            .toString()
        val inquirySpannable = SpannableString(inquiryText)

        if (orderInfo.inquiryURL == null) {
            orderInfo.inquiryURL = ""
        } else if (orderInfo.inquiryURL != null && !orderInfo.inquiryURL.contains("http://", true)
            && !orderInfo.inquiryURL.contains("https://", true)
        ) {
            orderInfo.inquiryURL = "https://portal.example/${orderInfo.inquiryURL}"
        }
        inquirySpannable.setSpan(
            ClickSpanOpen(InquiryOnSpanClickListener(orderInfo.inquiryURL),ContextCompat.getColor(this, R.color.color_404040)),
            inquiryPage.length,
            inquiryPage.length + seeDirections.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        orderErrorBinding.inquiryPage.text = inquirySpannable
        // Without LinkMovementMethod the clickable span would not receive taps.
        orderErrorBinding.inquiryPage.movementMethod = LinkMovementMethod.getInstance()


        val faqPage = getString(R.string.faq_first_half)
        val faqPage2 = getString(R.string.faq_after_half)
        val url = "https://help.example/?kinds=かんたんnetprint&utm_source=app&utm_medium=referral&utm_campaign=app-menu#ErrorCode"
        val faqText = StringBuffer()
            .append(faqPage)
            .append(faqPage2)
            .append(" ")
            .toString()
        val faqSpannable = SpannableString(faqText)
        // Only the three characters right after faqPage are linked. faqPage2 plus the trailing
        // space must therefore be at least three characters long, or setSpan throws.
        faqSpannable.setSpan(
            ClickSpanOpen(FaqOnSpanClickListener(url),ContextCompat.getColor(this, R.color.color_404040)),
            faqPage.length,
            faqPage.length + 3,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        orderErrorBinding.faqPage.setText(faqSpannable)
        orderErrorBinding.faqPage.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Both listener classes work the same way and differ only in the URL they receive. isFastClick
     * drops a quick repeated tap, so one tap cannot open two WebView screens.
     */
    inner class FaqOnSpanClickListener(private val url: String) : OnSpanClickListener {
        override fun onSpanClick() {
            if (Utils.isFastClick()) {
                return
            }
            val intent = Intent(this@OrderErrorActivity, WebViewActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("noCache", true)
            startActivity(intent)
        }
    }

    inner class InquiryOnSpanClickListener(private val url: String) : OnSpanClickListener {
        override fun onSpanClick() {
            if (Utils.isFastClick()) {
                return
            }
            val intent = Intent(this@OrderErrorActivity, WebViewActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("noCache", true)
            startActivity(intent)
        }
    }
    override fun onLeftViewClick() {
        finish()
    }

    override fun onRightViewClick() {
        if (Utils.isFastClick()) {
            return
        }
        // The deletion, the analytics event and the finish all happen only inside the callback
        // passed to the dialog, so nothing is removed unless that callback runs.
        AlertDialogBuilder.showDialog(this, "", getString(R.string.print_cancel),
            { _: DialogInterface?, _: Int ->
                dbUtil.deleteData(orderInfo)
                firebaseAnalytics("エラー詳細画面ファイル削除", "主要機能の操作回数")
                finish()
            })
    }
}
