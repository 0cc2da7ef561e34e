/*
 * Settings screen with three tappable entries: one opens the detail screen holding the analytics
 * switch, one opens the open-source license page in the in-app web view, and the version line
 * opens a dialog with the version name and a zero-padded version code. All three taps go through
 * the single onClick, which drops rapid repeats with Utils.isFastClick.
 */
package com.elsadex.fb.netprint.kantan.activity

import android.content.Intent
import android.view.View
import com.elsadex.fb.netprint.kantan.R
import com.elsadex.fb.netprint.kantan.activity.base.BaseActivity
import com.elsadex.fb.netprint.kantan.databinding.ActivitySettingBinding
import com.elsadex.fb.netprint.kantan.util.Utils
import com.elsadex.fb.netprint.kantan.weight.NPSToolBar

class SettingActivity : BaseActivity(), View.OnClickListener {

    private lateinit var settingBinding: ActivitySettingBinding

    override fun getContentViewBinding(): ActivitySettingBinding {
        settingBinding = ActivitySettingBinding.inflate(layoutInflater)
        return settingBinding
    }

    override fun initView() {
        super.initView()

        Utils.setNavigationBarPadding(settingBinding.tvSettingOffNetwork)

        baseBinding.npsToolbar.showLeft(NPSToolBar.BACKMode.WORDICOM)
        baseBinding.npsToolbar.setTitle(R.string.setting)
        settingBinding.llInfoSetting.setOnClickListener(this)
        settingBinding.tvVersionId.setOnClickListener(this)
        settingBinding.llOpenSourcesSetting.setOnClickListener(this)

        // The version string resource is used as a format pattern with the version name as its
        // only argument.
        settingBinding.tvVersionId.text = String.format(
            getString(R.string.version),
            Utils.getVersionName(this)
        )
    }

    override fun onLeftViewClick() {
        if (Utils.isFastClick()) return
        finish()
    }

    override fun onClick(v: View) {
        if (Utils.isFastClick()) return
        // when compares the clicked view against each bound view, so only these three views
        // registered in initView are handled.
        when (v) {
            settingBinding.llInfoSetting -> {
                this.startActivity(Intent(this, SettingDetailActivity::class.java))
            }

            settingBinding.llOpenSourcesSetting -> {
                openWeb("https://www.support-site.example/support/oss_license.html")
            }

            settingBinding.tvVersionId -> {
                val stringBuffer = StringBuffer()
                // The dialog title reads, for example, "Version 1.2.3 (0007)" for version name
                // 1.2.3 and version code 7.
                stringBuffer.append("Version ").append(Utils.getVersionName(this)).append(" (${getVersionCode()})")
                AlertDialogBuilder.show(
                    this,
                    stringBuffer.toString(),
                    "",
                    null
                )
            }
        }
    }

    /**
     * get app version code, left-padded with zeros to at least 4 digits
     */
    private fun getVersionCode(): String {
        var versionCode = Utils.getVersionCode(this)
        // Zeros are prepended one at a time until the length reaches 4, so "7" becomes "0007",
        // while "12345" is returned unchanged.
        while (versionCode!!.length < 4) {
            versionCode = "0$versionCode"
        }
        return versionCode
    }

    /**
     * open web
     *
     * @param url
     */
    private fun openWeb(url: String) {
        val intent = Intent(this, SettingWebViewActivity::class.java)
        intent.putExtra("url", url)
        // Passes the target URL together with a noCache flag to SettingWebViewActivity.
        intent.putExtra("noCache", true)
        startActivity(intent)
    }
}
