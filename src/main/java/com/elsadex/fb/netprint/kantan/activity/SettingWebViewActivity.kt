/*
 * Settings web view screen that, after the base setup, switches the toolbar's left control to the
 * WORDICOM back mode.
 */
package com.elsadex.fb.netprint.kantan.activity

import android.view.View
import com.elsadex.fb.netprint.kantan.setting.ApplicationSettingInfo
import com.elsadex.fb.netprint.kantan.weight.NPSToolBar

open class SettingWebViewActivity : WebViewActivity(), ApplicationSettingInfo,
    View.OnClickListener {
    override fun initView() {
        super.initView()
        baseBinding.npsToolbar.showLeft(NPSToolBar.BACKMode.WORDICOM)
    }
}
