/*
 * Shows one notice received in the intent under "information_detail". DateManager formats its
 * date, Utils.deleteFixedStrInformationTitle trims its title, and its content is rendered from
 * HTML with tappable links. The toolbar's left button finishes the screen.
 */
package com.elsadex.fb.netprint.kantan.activity

import android.os.Build
import android.text.Html
import android.text.method.LinkMovementMethod
import com.elsadex.fb.netprint.kantan.R
import com.elsadex.fb.netprint.kantan.activity.base.BaseActivity
import com.elsadex.fb.netprint.kantan.databinding.ActivityInformationDetailBinding
import com.elsadex.fb.netprint.kantan.http.dataEntity.responseData.InfoResult
import com.elsadex.fb.netprint.kantan.util.DateManager
import com.elsadex.fb.netprint.kantan.util.Utils
import com.elsadex.fb.netprint.kantan.weight.NPSToolBar

/**
 * InformationDetailActivity
 *
 * 案内詳細画面Class
 */
class InformationDetailActivity : BaseActivity() {
    // ViewBinding
    private lateinit var informationDetailBinding: ActivityInformationDetailBinding

    override fun getContentViewBinding(): ActivityInformationDetailBinding {
            informationDetailBinding = ActivityInformationDetailBinding.inflate(layoutInflater)
            return informationDetailBinding
    }

    /**
     * Viewの初期化
     */
    override fun initView() {
        super.initView()
        Utils.setNavigationBarPadding(informationDetailBinding.informationDetailFooter)

        baseBinding.npsToolbar.showLeft(NPSToolBar.BACKMode.WORDICOM)
        baseBinding.npsToolbar.setTitle(R.string.menu_notice)

        if (intent != null) {
            // From API 33 (TIRAMISU), the typed getSerializableExtra overload is used because the
            // untyped one is deprecated there. Older versions use the untyped call with a cast.
            val item = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra("information_detail", InfoResult::class.java)
            } else {
                intent
                    .getSerializableExtra("information_detail") as InfoResult
            }
            informationDetailBinding.tvBeginningDate.text =
                DateManager.getBeginningDate(item!!.beginningDate)
            informationDetailBinding.tvInformationTitle.text =
                Utils.deleteFixedStrInformationTitle(item.informationTitle)
            informationDetailBinding.tvInformationContent.text =
                Html.fromHtml(item.informationContent, Html.FROM_HTML_MODE_LEGACY)
            // LinkMovementMethod makes the URL spans produced by Html.fromHtml respond to taps.
            // Without it, links render but do nothing.
            informationDetailBinding.tvInformationContent.movementMethod =
                LinkMovementMethod.getInstance()
            informationDetailBinding.tvInformationContent.linksClickable = true
        }
    }

    /**
     * 左側ボタンクリック
     */
    override fun onLeftViewClick() {
        // Repeated taps that Utils.isFastClick reports as too rapid are ignored before finishing.
        if (Utils.isFastClick()) return
        finish()
    }
}
