/*
 * Shows one print reservation, passed in through the launching Intent as a serialized
 * RegistrationStatusResult, and fills every bound view from it in initView. The toolbar's left
 * action closes the screen, and the right action asks for confirmation before deleting the record
 * through NpDbUtil. The copy, cost-tip and manual-link handlers all return early when
 * Utils.isFastClick reports a repeated tap. detailPreviewLauncher takes a position returned by a
 * preview screen and moves the order's pager to it.
 */
package com.elsadex.fb.netprint.kantan.activity

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.elsadex.fb.netprint.kantan.R
import com.elsadex.fb.netprint.kantan.activity.base.BaseActivity
import com.elsadex.fb.netprint.kantan.databinding.ActivityOrderDetailBinding
import com.elsadex.fb.netprint.kantan.db.NpDbUtil
import com.elsadex.fb.netprint.kantan.db.RegistrationStatusResult
import com.elsadex.fb.netprint.kantan.listener.OnSpanClickListener
import com.elsadex.fb.netprint.kantan.util.ClickSpanOpen
import com.elsadex.fb.netprint.kantan.util.NPFileSettingUtil
import com.elsadex.fb.netprint.kantan.util.Utils
import com.elsadex.fb.netprint.kantan.weight.NPSToolBar

class OrderDetailActivity : BaseActivity() {
    private val dbUtil: NpDbUtil = NpDbUtil()

    private lateinit var orderDetailBinding: ActivityOrderDetailBinding

    private lateinit var orderInfo: RegistrationStatusResult

    override fun getContentViewBinding(): ActivityOrderDetailBinding {
        // The lateinit binding is assigned only here, so any access from initView or a listener
        // before this has run would throw.
        orderDetailBinding = ActivityOrderDetailBinding.inflate(layoutInflater)
        return orderDetailBinding
    }

    override fun initView() {
        super.initView()
        Utils.setNavigationBarPadding(orderDetailBinding.svOrderDetail)
        baseBinding.npsToolbar.apply {
            setLeftTitle(R.string.home_title)
            showLeft(NPSToolBar.BACKMode.WORDICOM)
            setRightDrawable(R.mipmap.delete_icon)
            setTitle(R.string.order_title)
        }

        // API 33 and later use the typed getSerializable overload, and older versions use the
        // deprecated untyped one. Both branches cast with a non-null as, so a missing extra or a
        // null extras bundle throws instead of leaving orderInfo unset.
        orderInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            intent.extras?.getSerializable("orderInfo", RegistrationStatusResult::class.java) as RegistrationStatusResult
        } else{
            @Suppress("DEPRECATION")
            intent.extras?.getSerializable("orderInfo") as RegistrationStatusResult
        }
        orderDetailBinding.printId.text = orderInfo.printID
        orderDetailBinding.uploadTime.text = orderInfo.uploadTime
        orderDetailBinding.endTime.text = orderInfo.endDate
        if (orderInfo.fileName != null) {
            orderDetailBinding.fileName.text = orderInfo.fileName
        }

        // An empty Bool string is shown as no password; any non-empty value is shown as set.
        orderDetailBinding.secretNumberSetting.text =
            getString(if (orderInfo.Bool.isEmpty()) R.string.password_no_set else R.string.password_set)
        // paperSize and colorMode are used directly as array indexes, so a value outside
        // NPFileSettingUtil's arrays throws.
        orderDetailBinding.printType.text = getString(NPFileSettingUtil.printTypes[orderInfo.paperSize])
        orderDetailBinding.marginMode.text = getString(if (orderInfo.margin == 1) R.string.magin_set else R.string.no_setting)
        orderDetailBinding.pageNum.text = orderInfo.page.toString()
        orderDetailBinding.colorMode.text = getString(NPFileSettingUtil.colorModes[orderInfo.colorMode])
        orderDetailBinding.fileSize.text = String.format(getString(R.string.file_size), Utils.getMoneyFormat(orderInfo.fileSize))
        // With priceBW 20 and priceColor 50, both prices are formatted; with only priceColor 50,
        // the colour-only text is used. When both are 0, no branch matches and printCost keeps its
        // layout text.
        if (orderInfo.priceBW != 0 && orderInfo.priceColor != 0) {
            orderDetailBinding.printCost.text = String.format(getString(R.string.order_cost), orderInfo.priceColor, orderInfo.priceBW)
        } else if (orderInfo.priceColor != 0) {
            orderDetailBinding.printCost.text = String.format(getString(R.string.order_cost_multi), orderInfo.priceColor)
        } else if (orderInfo.priceBW != 0) {
            orderDetailBinding.printCost.text = String.format(getString(R.string.order_cost_black_white), orderInfo.priceBW)
        }
        orderDetailBinding.printCount.text = String.format(getString(R.string.print_count), orderInfo.printFinishCount)

        // The same 4, 5, 6 grouping appears in the title choice below and in
        // getDialogMessageByPaperSize, so changing one set without the others makes the texts
        // disagree.
        val printCopiesDes = when (orderInfo.paperSize) {
            4, 5, 6 -> R.string.print_copies_des_l
            else -> R.string.print_copies_des
            // L判・はがきサイズ以外 注意書き
        }
        val firstString = getString(printCopiesDes)
        val secondString = getString(R.string.validity_print_method2)
        val spannable = SpannableString(StringBuffer().append(firstString).append(secondString).append("。"))

        // 设置点击事件
        // The span covers only secondString. For a 10-char first string and 6-char second string
        // it spans 10..16, leaving the trailing "。" unclickable.
        spannable.setSpan(
            ClickSpanOpen(PrintManualOnSpanClickListener(), ContextCompat.getColor(this, R.color.color_00838D)),
            firstString.length,
            firstString.length + secondString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // 替换TextView的文本为带有点击事件的文本
        orderDetailBinding.tvNumCopiesContent.text = spannable

        // 使TextView可点击
        orderDetailBinding.tvNumCopiesContent.movementMethod = LinkMovementMethod.getInstance()

        if (orderInfo.paperSize == 4 || orderInfo.paperSize == 6 || orderInfo.paperSize == 5){
            // L判・はがきサイズの文言変更
            orderDetailBinding.tvNumCopiesTitle.text = getString(R.string.print_copies_title_l)
        }else{
            // L判・はがきサイズ以外の文言変更
            orderDetailBinding.tvNumCopiesTitle.text = getString(R.string.print_copies_title)
        }

        // The pager gets the whole order; detailPreviewLauncher later moves it by index, so a
        // returned position must fit the pages built here.
        orderDetailBinding.odViewPage.initData(this, orderInfo)
        orderDetailBinding.printIdCopy.setOnClickListener {
            if (Utils.isFastClick())
                return@setOnClickListener
            val cmb = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            // The clip has a null label and carries only the print ID as plain text.
            cmb.setPrimaryClip(ClipData.newPlainText(null, orderInfo.printID))
            AlertDialogBuilder.show(this, getString(R.string.copy_success), "", null)
            firebaseAnalytics("プリント予約番号コピー", "主要機能の操作回数")

        }
        orderDetailBinding.printCostTips.setOnClickListener {
            if (Utils.isFastClick()){
                return@setOnClickListener
            }
            AlertDialogBuilder.showDialog(this, getString(R.string.print_cost_dialog_title), getDialogMessageByPaperSize(orderInfo.paperSize), false, null)
        }
    }

    /**
     * Sizes 4 and 6 share the L-size cost text, 5 gets the postcard text, and every other value
     * falls back to the plain-paper text; for example, 6 returns print_cost_l_size.
     */
    private fun getDialogMessageByPaperSize(paperSize: Int): String{
        return when (paperSize) {
            4 -> {
                getString(R.string.print_cost_l_size)
            }
            5 -> {
                getString(R.string.print_cost_postcard)
            }
            6 -> {
                getString(R.string.print_cost_l_size)
            }
            else -> {
                getString(R.string.print_cost_plain)
            }
        }
    }

    override fun onLeftViewClick() {
        finish()
    }

    override fun onRightViewClick() {
        if (Utils.isFastClick())
            return
        val printDel = getString(R.string.order_error_print_cancel)
        // Deleting, logging and closing happen only in the confirm callback, so dismissing the
        // dialog leaves the record in place.
        AlertDialogBuilder.showDialog(this, "", printDel) { _, _ ->
            dbUtil.deleteData(orderInfo)
            firebaseAnalytics("ファイル詳細画面ファイル削除", "主要機能の操作回数")
            finish()
        }
    }

    /**
     * The launcher is created in a property initializer, during construction, which meets the
     * AndroidX rule that result launchers are registered before the activity reaches STARTED.
     */
    val detailPreviewLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            val data = result.data
            // The pager moves only on RESULT_OK with data that holds the extra. The fallback 0 is
            // never used, because hasExtra is checked first.
            if (result.resultCode == Activity.RESULT_OK && data != null) {
                if (data.hasExtra("detailPreviewPosition")) {
                    // 直接将position设置给ViewPager
                    val position = data.getIntExtra("detailPreviewPosition", 0)
                    orderDetailBinding.odViewPage.setCurrentItem(position)
                }
            }
        }

    /**
     * It is an inner class so it can build the Intent from this@OrderDetailActivity. It opens the
     * manual in WebViewActivity and sets the noCache flag.
     */
    inner class PrintManualOnSpanClickListener : OnSpanClickListener {
        override fun onSpanClick() {
            if (Utils.isFastClick())
                return
            val url = "https://docs.example/support/mobile/print_manual.html"
            startActivity(Intent(this@OrderDetailActivity, WebViewActivity::class.java).apply {
                putExtra("url", url)
                putExtra("noCache", true)
            })
        }
    }

}
