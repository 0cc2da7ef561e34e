/*
 * Shows one switch that mirrors the stored Firebase analytics preference in
 * NPLocalPreferencesManager. initView sets the switch from the saved value, and onCheckedChanged
 * writes every change back, so the preference always follows the last switch state.
 */
package com.elsadex.fb.netprint.kantan.activity

import com.elsadex.fb.netprint.kantan.R
import com.elsadex.fb.netprint.kantan.activity.base.BaseActivity
import com.elsadex.fb.netprint.kantan.common.NPLocalPreferencesManager
import com.elsadex.fb.netprint.kantan.databinding.ActivityDetailSettingBinding
import com.elsadex.fb.netprint.kantan.util.Utils
import com.elsadex.fb.netprint.kantan.weight.NPSToolBar
import com.elsadex.fb.netprint.kantan.weight.switchbutton.SwitchButton

class SettingDetailActivity : BaseActivity(), SwitchButton.OnCheckedChangeListener {

    private lateinit var detailSettingBinding: ActivityDetailSettingBinding

    override fun getContentViewBinding(): ActivityDetailSettingBinding {
        detailSettingBinding = ActivityDetailSettingBinding.inflate(layoutInflater)
        return detailSettingBinding
    }

    override fun initView() {

        Utils.setNavigationBarPadding(detailSettingBinding.llDetailSetting)

        baseBinding.npsToolbar.setLeftTitle(R.string.setting)
        baseBinding.npsToolbar.showLeft(NPSToolBar.BACKMode.WORDICOM)
        baseBinding.npsToolbar.setTitle(R.string.setting_info_collection_txt)

        detailSettingBinding.switchButton.setOnCheckedChangeListener(this)

        // The switch starts from the stored value, so the screen shows the current preference on
        // each visit.
        detailSettingBinding.switchButton.setChecked(NPLocalPreferencesManager.getInstance().getOpenFirebaseanalytics())
    }

    override fun onLeftViewClick() {
        finish()
    }

    override fun onCheckedChanged(view: SwitchButton, isChecked: Boolean) {
        // Both branches store isChecked, so turning the switch on saves true and turning it off
        // saves false.
        if (isChecked) {
            NPLocalPreferencesManager.getInstance().saveFirebaseanalytics(isChecked)
        } else {
            NPLocalPreferencesManager.getInstance().saveFirebaseanalytics(isChecked)
        }
    }
}
