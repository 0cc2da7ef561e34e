package com.elsadex.fb.netprint.kantan.photo

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.elsadex.fb.netprint.kantan.R
import com.elsadex.fb.netprint.kantan.activity.WebViewActivity
import com.elsadex.fb.netprint.kantan.activity.base.SelectFileBaseActivity
import com.elsadex.fb.netprint.kantan.databinding.ActivityPrintSettingBinding
import com.elsadex.fb.netprint.kantan.listener.OnPrintAlbumWayListClickListener
import com.elsadex.fb.netprint.kantan.listener.OnSpanClickListener
import com.elsadex.fb.netprint.kantan.util.ClickSpanOpen
import com.elsadex.fb.netprint.kantan.util.DateManager
import com.elsadex.fb.netprint.kantan.util.NPFileUtil
import com.elsadex.fb.netprint.kantan.util.Utils
import com.elsadex.fb.netprint.kantan.weight.banner.BannerHandleListener
import com.elsadex.fb.netprint.kantan.weight.switchbutton.SwitchButton
import com.tom_roush.pdfbox.pdmodel.PDDocument
import java.io.File

class PrintSettingActivity : SelectFileBaseActivity(), BannerHandleListener, View.OnClickListener,
    SwitchButton.OnCheckedChangeListener, TextView.OnEditorActionListener,
    OnPrintAlbumWayListClickListener, CompoundButton.OnCheckedChangeListener {

    private lateinit var printSettingBinding: ActivityPrintSettingBinding
    private var toFinishPrintDialog: AlertDialog? = null
    private var toLoadingPrintDialog: AlertDialog? = null
    private var colorMode = 1 // color(1), BW(0)
    private var marginMode = 0 // non margin(0), margin(1)
    private var existsPhotoLSetting = 0 // have L size(0), have L size but only one image(1), no L size(2)
    private var isUploading = false
    private var isShowRemovePasswordDialog = false
    private var isNeedDismissFinishPrintDialog = false
    private var mClickSpanOpen: ClickSpanOpen? = null
    private var printPageType = "ALL_PAGE"
    private var printPageFlags: BooleanArray? = null

    companion object

    inner class HereOnSpanClickListener : OnSpanClickListener {
        override fun onSpanClick() {
            // Repeated taps within the fast-click window open no extra pages.
            if (Utils.isFastClick()) return
            val faqIntent = Intent(this@PrintSettingActivity, WebViewActivity::class.java)
            faqIntent.putExtra("url", "https://manual.example/support/mobile/print_manual.html")
            faqIntent.putExtra("noCache", true)
            startActivity(faqIntent)
        }
    }

    private fun initData() {
        mClickSpanOpen = ClickSpanOpen(HereOnSpanClickListener(), R.color.color_404040)
        printSettingBinding.settingBanner.setBannerHandleListener(this)
        // At least one selected item is required. Several items or a single picture default to L
        // size and colour. A single non-picture item defaults to A4 and black and white.
        if (imagePicker.mSelectedImages.size > 1 || NPFileUtil.isPicture(
                (imagePicker.mSelectedImages[0] as PhotoImage).mPath
            )
        ) {
            paperSize = 4 //默认L判

            colorMode = 1 // default color
            if (imagePicker.mSelectedImages.size > 1) {
                initViewState("L_SIZE_MORE")
            } else {
                initViewState("L_SIZE_ONLY_ONE")
            }

            initViewState("PAGE_SIZE")
            initViewState("PAGE_COLOR")
            printSettingBinding.ivPrintSize.visibility = View.VISIBLE
        } else {
            paperSize = 0 //默认更新为A4
            colorMode = 0 // black and white
            initViewState("PAGE_SIZE")
            initViewState("PAGE_COLOR")
            initViewState("NO_L_SIZE")
            printSettingBinding.ivPrintSize.visibility = View.GONE
        }

        // Only the first selected item decides whether PDF page selection is offered.
        if (NPFileUtil.isPdfFile((imagePicker.mSelectedImages[0] as PhotoImage).mPath)) {
            initPdfIndex((imagePicker.mSelectedImages[0] as PhotoImage).copiedToTempPath)
            initPageSpecificationView(true)
        } else {
            initPageSpecificationView(false)
        }

        // The banner reads paperSize, so it must be initialised after paperSize is chosen above.
        printSettingBinding.settingBanner.initData(imagePicker.mSelectedImages, paperSize)

        // expiration date defaults to tomorrow
        printSettingBinding.expirationDate.text = DateManager.getTomorrowDate()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        isNeedDismissFinishPrintDialog = true
    }

    override fun onResume() {
        super.onResume()

        isOldImageData()
    }

    override fun onRestart() {
        super.onRestart()

        // The loading dialog reappears only while both the ViewModel and this instance still
        // report an upload.
        if (mViewModel.isUploading().value == true && isUploading) {
            showUploadLoadingDialog()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("paperSize", paperSize)
        outState.putInt("colorMode", colorMode)
        outState.putInt("existsPhotoLSetting", existsPhotoLSetting)
        outState.putInt("marginMode", marginMode)
        outState.putBoolean("passwordMode", printSettingBinding.sbPassword.isChecked)
        outState.putString("password", printSettingBinding.secretNumberInput.text.toString())
        outState.putBooleanArray("printPageFlags", printPageFlags)
        outState.putString("printPageType", printPageType)
        outState.putBoolean("isShowRemovePasswordDialog", isShowRemovePasswordDialog)
        outState.putBoolean("isShowLoadingDialog", isUploading)
        // The upload flag is handed to the ViewModel, which outlives this instance. The loading
        // dialog is closed here and shown again by onRestoreInstanceState.
        if (isUploading) {
            // maintain state through ViewModel
            mViewModel.setUploading(isUploading)
            toLoadingPrintDialog?.dismiss()
            // If the upload ends before this instance goes away, the loading dialog is replaced by
            // the finish dialog.
            mViewModel.isUploading().observe(this, {
                if (!it) {
                    toLoadingPrintDialog?.dismiss()
                    showUploadFinishDialog()
                }
            })
        }
        val isShowUploadFinishDialog = toFinishPrintDialog != null && toFinishPrintDialog!!.isShowing
        outState.putBoolean("isShowFinishDialog", isShowUploadFinishDialog)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        // Dialogs are restored first. Each setting field is then assigned before the initViewState
        // call that shows it.
        isUploading = savedInstanceState.getBoolean("isShowLoadingDialog")
        if (isUploading) {
            showUploadLoadingDialog()
            mViewModel.isUploading().observe(this, {
                if (!it) {
                    isUploading = false
                    toLoadingPrintDialog?.dismiss()
                    showUploadFinishDialog()
                }
            })
        } else if (savedInstanceState.getBoolean("isShowFinishDialog")) {
            showUploadFinishDialog()
        }

        paperSize = savedInstanceState.getInt("paperSize")
        val isPicture = NPFileUtil.isPicture((imagePicker.mSelectedImages[0] as PhotoImage).mPath)
        if (isPicture) {
            // Only picture selections rebuild the banner with the restored paper size.
            printSettingBinding.settingBanner.resetData(imagePicker.mSelectedImages, paperSize, false)
        }
        initViewState("PAGE_SIZE")
        colorMode = savedInstanceState.getInt("colorMode")
        initViewState("PAGE_COLOR")
        existsPhotoLSetting = savedInstanceState.getInt("existsPhotoLSetting")
        // A missing key reads as 0, so it restores as L_SIZE_MORE.
        when (existsPhotoLSetting) {
            0 -> initViewState("L_SIZE_MORE")
            1 -> initViewState("L_SIZE_ONLY_ONE")
            else -> initViewState("NO_L_SIZE")
        }

        marginMode = savedInstanceState.getInt("marginMode")
        printSettingBinding.sbMargin.isChecked = marginMode == 1
        printSettingBinding.sbPassword.isChecked = savedInstanceState.getBoolean("passwordMode")
        if (printSettingBinding.sbPassword.isChecked) {
            printSettingBinding.rlSecretNumberInput.visibility = View.VISIBLE
            printSettingBinding.secretNumberInput.setText(savedInstanceState.getString("password"))
        }
        printPageFlags = savedInstanceState.getBooleanArray("printPageFlags")
        // Falls back to printing all pages when no type was saved.
        printPageType = savedInstanceState.getString("printPageType") ?: "ALL_PAGE"

        // Flags exist only after a PDF was indexed, so the page button label is refreshed only
        // then.
        if (printPageFlags != null) {
            printSettingBinding.btnPageSpecification.text = getPageNumberText()
        }

        // The password prompt is reopened with the photo, count and typed text kept in
        // mInputPasswordDialogViewModel. On success it moves on to page selection.
        if (savedInstanceState.getBoolean("isShowRemovePasswordDialog")) {
            showInputOwnerPasswordForRemove(photoImage = mInputPasswordDialogViewModel.photoImage!!,
                count = mInputPasswordDialogViewModel.count,
                initialValue = mInputPasswordDialogViewModel.inputPassword) {
                printSettingBinding.settingBanner.showSelectPage()
                showPageSpecificationDialog()
            }
        }
    }

    private fun initPdfIndex(filePath: String) {
        try {
            val file = File(filePath)
            // The PDF is opened with the read password stored on the first selected item, and the
            // page count is written back to that item.
            PDDocument.load(file, (imagePicker.mSelectedImages[0] as PhotoImage).readPassword).use { pdDocument ->
                (imagePicker.mSelectedImages[0] as PhotoImage).numberOfPages = pdDocument.numberOfPages
                if ((imagePicker.mSelectedImages[0] as PhotoImage).readPassword.isNotEmpty()) {
                    // When a read password was supplied, the file is saved back to the same path
                    // without encryption, so later reads of this copy need no password.
                    pdDocument.setAllSecurityToBeRemoved(true)
                    pdDocument.save(file)
                }
                // One flag per page, all true, so every page is selected by default; a 5-page PDF
                // gives five true entries.
                printPageFlags =
                    BooleanArray((imagePicker.mSelectedImages[0] as PhotoImage).numberOfPages) { true }
                pdDocument.close()
                printSettingBinding.btnPageSpecification.text = getPageNumberText()
            }
        } catch (e: Exception) {
            (imagePicker.mSelectedImages[0] as PhotoImage).numberOfPages = 0
        }
    }

    /**
     * True only when more than one item is selected.
     */
    private fun isDifferenceState(): Boolean {
        return imagePicker.mSelectedImages.size > 1
    }

    override fun onEditorAction(textView: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // hide the keyboard and consume every editor action
        hideSoftInput()
        return true
    }
}
