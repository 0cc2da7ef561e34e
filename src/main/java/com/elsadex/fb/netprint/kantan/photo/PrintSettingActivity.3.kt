package com.elsadex.fb.netprint.kantan.photo

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.elsadex.fb.netprint.kantan.R
import com.elsadex.fb.netprint.kantan.activity.AlertDialogBuilder
import com.elsadex.fb.netprint.kantan.activity.WebViewActivity
import com.elsadex.fb.netprint.kantan.activity.base.BaseActivity
import com.elsadex.fb.netprint.kantan.activity.base.SelectFileBaseActivity
import com.elsadex.fb.netprint.kantan.databinding.ActivityPrintSettingBinding
import com.elsadex.fb.netprint.kantan.databinding.PrintSizeBinding
import com.elsadex.fb.netprint.kantan.listener.OnPrintAlbumWayListClickListener
import com.elsadex.fb.netprint.kantan.util.AnimationUtil
import com.elsadex.fb.netprint.kantan.util.Utils
import com.elsadex.fb.netprint.kantan.weight.banner.BannerHandleListener
import com.elsadex.fb.netprint.kantan.weight.switchbutton.SwitchButton
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException

class PrintSettingActivity : SelectFileBaseActivity(),
    BannerHandleListener,
    View.OnClickListener,
    SwitchButton.OnCheckedChangeListener,
    TextView.OnEditorActionListener,
    OnPrintAlbumWayListClickListener,
    CompoundButton.OnCheckedChangeListener {

    private var mHandler: Handler? = null
    private var mRunnable: Runnable? = null
    private var dialog: AlertDialog? = null
    private var isShowRemovePasswordDialog = false
    private lateinit var printSettingBinding: ActivityPrintSettingBinding
    private var printsettingmanager: PrintSettingManager? = null

    private var colorMode = 1

    companion object

    override fun onClick(view: View?) {
        // Taps that Utils.isFastClick reports as too quick are dropped, so a double tap cannot
        // open two dialogs.
        if (Utils.isFastClick()) {
            return
        }
        when (view) {
            printSettingBinding.btnPrintSize -> {
                // isDifferenceState decides which size dialog is offered. In both cases the tip
                // bubble is dismissed once a dialog opens.
                if (isDifferenceState()) {
                    selectPrintLSizeAndPlainSizeDialog()
                } else {
                    selectPrintSizeDialog()
                }
                if (printSettingBinding.bubbleLayout.visibility == View.VISIBLE) {
                    printSettingBinding.bubbleLayout.visibility = View.GONE
                }
            }
            printSettingBinding.ivPrintSize -> {
                AlertDialogBuilder.showDialog(
                    this,
                    getString(R.string.printSize_tips_title),
                    getString(R.string.printSize_tips_detail),
                    false, null
                )
            }
            printSettingBinding.btnColorMode -> {
                // Paper sizes 4 and 6 only show the color hint instead of changing the color mode
                if (getPaperSize() == 4 || getPaperSize() == 6) {
                    showHint()
                    return
                }
                colorMode()
            }
            printSettingBinding.btnPageSpecification -> {
                firebaseAnalytics("ページ指定ボタンを押下", "主要機能の操作回数")
                // Only the first selected image is checked. If pages cannot be removed from it,
                // the owner password is asked for first. On success the page selector is shown
                // before the dialog opens.
                if (!(imagePicker.mSelectedImages[0] as PhotoImage).canRemovePage) {
                    showInputOwnerPasswordForRemove(imagePicker.mSelectedImages[0] as PhotoImage, 0, null) {
                        printSettingBinding.settingBanner.showSelectPage()
                        showPageSpecificationDialog()
                    }
                } else {
                    showPageSpecificationDialog()
                }
            }
            printSettingBinding.ivPassword -> {
                AlertDialogBuilder.showDialog(
                    this,
                    getString(R.string.password_label),
                    getString(R.string.password_tips_detail),
                    false, null
                )
            }
            printSettingBinding.ivMarginLabel -> {
                AlertDialogBuilder.showDialog(
                    this,
                    getString(R.string.margin_label),
                    getString(R.string.marginlabel_detail),
                    false, null
                )
            }
            printSettingBinding.tvPriceHint -> {
                // The keyboard is closed before leaving for the price list page.
                hideSoftInput()
                val intent = Intent(this, WebViewActivity::class.java)
                intent.putExtra("url", "https://www.app-vendor.example/support/common/pricelist.html")
                intent.putExtra("noCache", true)
                startActivity(intent)
            }
            printSettingBinding.bubbleClose -> {
                printSettingBinding.bubbleLayout.visibility = View.GONE
            }
        }
    }

    private fun showInputOwnerPasswordForRemove(
        photoImage: PhotoImage,
        count: Int,
        initialValue: String?,
        handler: () -> Unit
    ) {
        // Attempts are counted from zero, so the password dialog appears at most three times
        // (count 0, 1, 2). The fourth call shows the failure alert instead.
        if (count >= 3) {
            firebaseAnalytics("３回連続削除パスワード解除に失敗", "主要機能の操作回数")
            showAlertFailedInputPassword()
            return
        }
        // This flag stays true only while the dialog is open. The submit and cancel callbacks both
        // reset it. The view model holds the image and attempt count alongside the typed text.
        isShowRemovePasswordDialog = true
        mInputPasswordDialogViewModel.photoImage = photoImage
        mInputPasswordDialogViewModel.count = count
        AlertDialogBuilder.showDialogWithEditText(
            this,
            getString(R.string.confirm_password),
            getString(R.string.input_owner_password_for_remove) + "\n\n" + photoImage.originalNameType + "\n",
            initialValue,
            { inputPassword ->
                isShowRemovePasswordDialog = false
                // The stored text is cleared before the unlock attempt, so a retry starts empty,
                // which matches the null initial value passed on retry.
                mInputPasswordDialogViewModel.inputPassword = ""
                try {
                    saveUnlockedFile(
                        photoImage.mPath!!,
                        inputPassword
                    )
                    firebaseAnalytics("削除パスワード解除に成功", "主要機能の操作回数")
                    photoImage.canRemovePage = true
                    handler.invoke()
                } catch (e: InvalidPasswordException) {
                    firebaseAnalytics("削除パスワード解除に失敗", "主要機能の操作回数")
                    // A wrong password and a password without removal permission both reopen the
                    // dialog with the next attempt number. The handler runs only after a
                    // successful unlock.
                    showInputOwnerPasswordForRemove(
                        photoImage,
                        count + 1,
                        null,
                        handler
                    )
                } catch (e: BaseActivity.InvalidPermissionForRemoveException) {
                    firebaseAnalytics("削除パスワード解除に失敗", "主要機能の操作回数")
                    showInputOwnerPasswordForRemove(
                        photoImage,
                        count + 1,
                        null,
                        handler
                    )
                } catch (e: Exception) {
                    // Any other failure ends the prompt without a retry and without running the
                    // handler.
                    photoImage.canRemovePage = false
                }
            },
            {
                firebaseAnalytics("削除パスワード解除をキャンセル", "主要機能の操作回数")
                isShowRemovePasswordDialog = false
                mInputPasswordDialogViewModel.inputPassword = ""
            },
            {
                // The view model tracks the current text while the dialog is open.
                mInputPasswordDialogViewModel.inputPassword = it
            },
            {
                settingPasswordForm(it)
            })
    }



    /**
     * 表示舞台の吹き出し
     */
    private fun initDisplayBubble() {
        // The bubble is shown only for picture resources when isDisplayBubble() is false, and only
        // once per isShowBubble flag. The flag is cleared when the bubble is shown, so later calls
        // hide it.
        if (printsettingmanager?.isPictureRes()!! && !mPreferenceManager.isDisplayBubble()) {
            if (mViewModel.isShowBubble) {
                mViewModel.isShowBubble = false
                printSettingBinding.bubbleLayout.visibility = View.VISIBLE
            } else {
                printSettingBinding.bubbleLayout.visibility = View.GONE
            }
        } else {
            printSettingBinding.bubbleLayout.visibility = View.GONE
        }
    }


    private fun showHint() {
        printSettingBinding.tvPrintLHint.text = getString(R.string.printsize_l_color_hint)
        // The handler and the hide runnable are created once and reused, so removeCallbacks below
        // cancels the same runnable that was posted earlier.
        if (mHandler == null) {
            mHandler = Handler(Looper.getMainLooper())
            mRunnable = Runnable {
                if (printSettingBinding.tvPrintLHint.visibility == View.VISIBLE) {
                    printSettingBinding.tvPrintLHint.startAnimation(AnimationUtil.moveToViewHide())
                    printSettingBinding.tvPrintLHint.visibility = View.GONE
                }
            }
        }
        // If the hint is already visible, the pending hide is cancelled so the 3000 ms timer
        // restarts from this tap. Otherwise the hint slides in first. For example, taps at 0 s and
        // 2 s hide it at 5 s.
        if (printSettingBinding.tvPrintLHint.visibility == View.VISIBLE) {
            mHandler!!.removeCallbacks(mRunnable!!)
        } else {
            printSettingBinding.tvPrintLHint.startAnimation(AnimationUtil.moveToViewShow())
            printSettingBinding.tvPrintLHint.visibility = View.VISIBLE
        }
        mHandler!!.postDelayed(mRunnable!!, 3000)

    }

    /**
     * 出力サイズ 選択ダイアログ
     */
    private fun selectPrintSizeDialog() {
        // The size codes do not follow layout order: A4 0, A3 1, B5 2, B4 3, L 4, Postcard 5, 2L
        // 6. Codes 4 and 6 are the L and 2L sizes that block color mode changes in onClick.
        val printSizeBinding = PrintSizeBinding.inflate(layoutInflater)
        printSizeBinding.tvPrintsizeA4.setOnClickListener(View.OnClickListener {
            // The dialog is kept in a field so each option can dismiss it before the choice is
            // applied.
            dialog?.dismiss()
            selectPrintPageSize(0)
        })
        printSizeBinding.tvPrintsizeA3.setOnClickListener(View.OnClickListener {
            dialog?.dismiss()
            selectPrintPageSize(1)
        })
        printSizeBinding.tvPrintsizeB5.setOnClickListener(View.OnClickListener {
            dialog?.dismiss()
            selectPrintPageSize(2)
        })
        printSizeBinding.tvPrintsizeB4.setOnClickListener(View.OnClickListener {
            dialog?.dismiss()
            selectPrintPageSize(3)
        })
        printSizeBinding.tvPrintsizeL.setOnClickListener(View.OnClickListener {
            dialog?.dismiss()
            selectPrintPageSize(4)
        })
        printSizeBinding.tvPrintsize2L.setOnClickListener(View.OnClickListener {
            dialog?.dismiss()
            selectPrintPageSize(6)
        })
        printSizeBinding.tvPrintsizePostcard.setOnClickListener(View.OnClickListener {
            dialog?.dismiss()
            selectPrintPageSize(5)
        })
        initPageSizeViewDialog(printSizeBinding)
        val builder: androidx.appcompat.app.AlertDialog.Builder =
            androidx.appcompat.app.AlertDialog.Builder(this)
        builder.setView(printSizeBinding.root)
        dialog = builder.create()
        dialog?.show()
    }

}
