package com.elsadex.fb.netprint.kantan.photo

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.elsadex.fb.netprint.kantan.R
import com.elsadex.fb.netprint.kantan.activity.AlertDialogBuilder
import com.elsadex.fb.netprint.kantan.activity.NPSLiteApp
import com.elsadex.fb.netprint.kantan.activity.WebViewActivity
import com.elsadex.fb.netprint.kantan.activity.base.SelectFileBaseActivity
import com.elsadex.fb.netprint.kantan.databinding.ActivityPrintSettingBinding
import com.elsadex.fb.netprint.kantan.entity.UploadItem
import com.elsadex.fb.netprint.kantan.http.HttpResponseHandler
import com.elsadex.fb.netprint.kantan.http.dataEntity.responseData.ResponseData
import com.elsadex.fb.netprint.kantan.listener.OnPrintAlbumWayListClickListener
import com.elsadex.fb.netprint.kantan.listener.OnSpanClickListener
import com.elsadex.fb.netprint.kantan.util.ClickSpanOpen
import com.elsadex.fb.netprint.kantan.util.NPFileUtil
import com.elsadex.fb.netprint.kantan.util.Utils
import com.elsadex.fb.netprint.kantan.weight.banner.BannerHandleListener
import com.elsadex.fb.netprint.kantan.weight.switchbutton.SwitchButton

/**
 * プリント設定画面
 */
class PrintSettingActivity : SelectFileBaseActivity(), BannerHandleListener, View.OnClickListener,
    SwitchButton.OnCheckedChangeListener, TextView.OnEditorActionListener, OnPrintAlbumWayListClickListener,
    CompoundButton.OnCheckedChangeListener {

    private var mClickSpanOpen: ClickSpanOpen? = null
    private var marginMode = 0
    private var splitList: ArrayList<ArrayList<UploadItem>> = ArrayList()
    private lateinit var printSettingBinding: ActivityPrintSettingBinding
    private var printsettingmanager: PrintSettingManager? = null
    private var dialog: AlertDialog? = null
    private var existsPhotoLSetting = 0
    private var toFinishPrintDialog: AlertDialog? = null
    private var toLoadingPrintDialog: AlertDialog? = null
    private var isUploading = false

    /**
     * Values other than 0, 1 and 2 leave the button text as it was.
     */
    private fun setColorModeViewSelect(colorMode: Int) {
        when (colorMode) {
            0 -> {
                printSettingBinding.btnColorMode.text =
                    resources.getString(R.string.selectWhenPrint)
            }

            1 -> {
                printSettingBinding.btnColorMode.text =
                    resources.getString(R.string.printMultiColor)
            }

            2 -> {
                printSettingBinding.btnColorMode.text =
                    resources.getString(R.string.printBlackWhite)
            }
        }
    }

    private fun setLSizeView() {
        // existsPhotoLSetting records which layout was applied last: 0 here, 1 in
        // setLSizeSinglePhotoView, and 2 in setNoLSizeView.
        existsPhotoLSetting = 0

        val tempStr1: String
        //ロール紙時（設定不可）のときは、ロール紙の補足説明を表示する
        if (paperSize == 4 || paperSize == 6) {
            tempStr1 = getString(R.string.print_copies_des_l)
        } else {
            tempStr1 = getString(R.string.print_copies_des)
        }

        val str = tempStr1 + getString(R.string.validity_print_method2) + "。"
        val spanContent = SpannableString(str)
        // The span covers only the validity_print_method2 text, from the end of tempStr1 up to the
        // trailing "。", so the period stays plain text. For example, with a 10-character tempStr1
        // and a 4-character link text, the span is [10, 14).
        spanContent.setSpan(
            mClickSpanOpen,
            tempStr1.length,
            tempStr1.length + getString(R.string.validity_print_method2).length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        printSettingBinding.tvNumCopiesContent.text = spanContent
        // The clickable span receives taps only when LinkMovementMethod is set; without it the
        // link text is drawn but does nothing.
        printSettingBinding.tvNumCopiesContent.movementMethod = LinkMovementMethod.getInstance()

        printSettingBinding.tvNumCopiesTitle.text = getString(R.string.print_copies_title_l)

        //プリント設定は固定なので選択中の表示にする
        printSettingBinding.btnPrintSize.background =
            ContextCompat.getDrawable(this, R.drawable.button_print_setting)
        printSettingBinding.btnPrintSize.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.color_007373
            )
        )

        // カラーモードボタンの背景変更
        printSettingBinding.btnColorMode.background =
            ContextCompat.getDrawable(this, R.drawable.unselect_bg_corner)
        printSettingBinding.btnColorMode.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.color_0A0A0A
            )
        )

        //コマセツの表示変更
        printSettingBinding.rlSmallerLabel.visibility = View.GONE

        //マージン無しON
        marginMode = 0
        // The switch is turned off so that its state matches the marginMode of 0 set just above.
        printSettingBinding.sbMargin.isChecked = false

        // Lサイズ時はカラーモード
        setColorModeViewSelect(1)
    }

    private fun setLSizeSinglePhotoView() {
        existsPhotoLSetting = 1

        val tempStr1: String
        //ロール紙時（設定不可）のときは、ロール紙の補足説明を表示する
        if (paperSize == 4 || paperSize == 6) {
            tempStr1 = getString(R.string.print_copies_des_l)
        } else {
            tempStr1 = getString(R.string.print_copies_des)
        }

        val str = tempStr1 + getString(R.string.validity_print_method2) + "。"
        val spanContent = SpannableString(str)
        spanContent.setSpan(
            mClickSpanOpen,
            tempStr1.length,
            tempStr1.length + getString(R.string.validity_print_method2).length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        printSettingBinding.tvNumCopiesContent.text = spanContent
        printSettingBinding.tvNumCopiesContent.movementMethod = LinkMovementMethod.getInstance()

        printSettingBinding.tvNumCopiesTitle.text = getString(R.string.print_copies_title_l)

        printSettingBinding.btnPrintSize.background =
            ContextCompat.getDrawable(this, R.drawable.button_print_setting)
        printSettingBinding.btnPrintSize.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.color_007373
            )
        )

        // カラーモードボタンの背景変更
        printSettingBinding.btnColorMode.background =
            ContextCompat.getDrawable(this, R.drawable.unselect_bg_corner)
        printSettingBinding.btnColorMode.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.color_0A0A0A
            )
        )

        //コマセツの表示変更
        printSettingBinding.rlSmallerLabel.visibility = View.GONE

        //マージン無しON
        marginMode = 0
        printSettingBinding.sbMargin.isChecked = false
    }

    private fun setNoLSizeView() {
        existsPhotoLSetting = 2

        val tempStr1: String
        //ロール紙時（設定不可）のときは、ロール紙の補足説明を表示する
        if (paperSize == 4 || paperSize == 6 || paperSize == 5) {
            tempStr1 = getString(R.string.print_copies_des_l)
        } else {
            tempStr1 = getString(R.string.print_copies_des)
        }

        val str = tempStr1 + getString(R.string.validity_print_method2) + "。"
        val spanContent = SpannableString(str)
        spanContent.setSpan(
            mClickSpanOpen,
            tempStr1.length,
            tempStr1.length + getString(R.string.validity_print_method2).length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        printSettingBinding.tvNumCopiesContent.text = spanContent
        printSettingBinding.tvNumCopiesContent.movementMethod = LinkMovementMethod.getInstance()

        if (paperSize == 5) {
            printSettingBinding.tvNumCopiesTitle.text = getString(R.string.print_copies_title_l)
        } else {
            printSettingBinding.tvNumCopiesTitle.text = getString(R.string.print_copies_title)
        }

        //プリント設定は選択可能なので背景と文字色を変える
        printSettingBinding.btnPrintSize.background =
            ContextCompat.getDrawable(this, R.drawable.button_print_setting)
        printSettingBinding.btnPrintSize.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.color_007373
            )
        )

        // カラーモードボタンの背景変更
        printSettingBinding.btnColorMode.background =
            ContextCompat.getDrawable(this, R.drawable.button_print_setting)
        printSettingBinding.btnColorMode.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.color_007373
            )
        )
        //コマセツの表示変更
        printSettingBinding.rlSmallerLabel.visibility = View.VISIBLE

        //マージンのモード設定
        marginMode = if (printSettingBinding.sbMargin.isChecked()) 1 else 0
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        // The keyboard is hidden before the activity goes to the background when the user leaves
        // it, for example through the home button.
        hideSoftInput()
    }

    private fun hideSoftInput() {
        val inputMethodManager =
            NPSLiteApp.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // When no view holds focus, nothing is hidden; otherwise the hide request is posted to the
        // focused view instead of being run at once.
        if (currentFocus != null) {
            currentFocus!!.post(Runnable {
                inputMethodManager.hideSoftInputFromWindow(
                    currentFocus!!.windowToken, 0
                )
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The banner is destroyed on every destroy, but the dialogs below are dismissed only when
        // the activity is finishing.
        printSettingBinding.settingBanner.onDestroy()
        if (this.isFinishing()) {
            if (toLoadingPrintDialog != null) {
                if (toLoadingPrintDialog!!.isShowing()) {
                    toLoadingPrintDialog!!.dismiss()
                }
            }
            if (toFinishPrintDialog != null) {
                if (toFinishPrintDialog!!.isShowing()) {
                    toFinishPrintDialog!!.dismiss()
                }
            }
            if (dialog != null) {
                if (dialog!!.isShowing()) {
                    dialog!!.dismiss()
                }
            }
        }
        // The span handler is cleared and dropped on every destroy, not only when the activity is
        // finishing.
        if (mClickSpanOpen != null) {
            mClickSpanOpen!!.clearData()
            mClickSpanOpen = null
        }
    }

    /**
     * This is true only for 0 to 3, so the roll-paper sizes 4 and 6 and size 5 all return false.
     */
    private fun isPlainPaperSize(paperSize: Int): Boolean {
        return paperSize == 0 || paperSize == 1 || paperSize == 2 || paperSize == 3
    }

    private inner class UploadFileHandler : HttpResponseHandler {
        override fun onError(errorCode: Int, messageStr: String) {
            // This is reset on both error and success, so a failed upload does not block a later
            // one.
            isUploading = false
            dismissLoadingDialog()
            // Error code 6 does not reach onFinishForUploadFile. After the dialog button is
            // pressed, it deletes the temporary and upload files, clears the picked images and
            // returns to the main screen.
            if (errorCode == 6) {
                AlertDialogBuilder.showDialog(
                    this@PrintSettingActivity,
                    "", messageStr, false
                ) { dialog: DialogInterface?, which: Int ->
                    NPFileUtil.deleteTemporaryFile(this@PrintSettingActivity)
                    NPFileUtil.deleteUploadFile(splitList)
                    imagePicker.clearSelectImages()
                    gotoMainActivity()
                }
            } else {
                // Code 2 is passed on as 2, and every other code is folded into 1.
                val errorType: Int
                if (errorCode == 2) {
                    errorType = 2
                } else {
                    errorType = 1
                }
                onFinishForUploadFile(errorType, messageStr)
            }
        }

        override fun onSuccess(httpStatusCode: Int, responseData: ResponseData) {
            isUploading = false
            // The finish dialog appears only while the view model's uploading flag is not true.
            // The flag is cleared below, after this check; swapping the order would make the
            // dialog show on every success.
            if (mViewModel.isUploading.getValue() != true) {
                dismissLoadingDialog()
                showUploadFinishDialog()
            }
            mViewModel.setUploading(false)
            // The bubble preference is written only once, when isPictureRes is true and the bubble
            // flag is not already saved.
            if (printsettingmanager?.isPictureRes!! && !mPreferenceManager.isDisplayBubble) {
                mPreferenceManager.saveDisplayBubble(true)
            }
        }
    }

    inner class HereOnSpanClickListener : OnSpanClickListener {
        override fun onSpanClick() {
            // Repeated quick taps are ignored, so only one WebViewActivity opens per burst.
            if (Utils.isFastClick()) {
                return
            }
            val intent = Intent(
                this@PrintSettingActivity,
                WebViewActivity::class.java
            )
            intent.putExtra("url", "https://docs.example/support/mobile/print_manual.html")
            // The noCache extra is set to true for the manual page opened in WebViewActivity.
            intent.putExtra("noCache", true)
            startActivity(intent)
        }
    }

    companion object
}
