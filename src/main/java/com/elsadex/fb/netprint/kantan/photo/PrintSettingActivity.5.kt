package com.elsadex.fb.netprint.kantan.photo

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.CompoundButton
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.elsadex.fb.netprint.kantan.R
import com.elsadex.fb.netprint.kantan.activity.AlertDialogBuilder
import com.elsadex.fb.netprint.kantan.activity.base.SelectFileBaseActivity
import com.elsadex.fb.netprint.kantan.databinding.ActivityPrintSettingBinding
import com.elsadex.fb.netprint.kantan.databinding.PageSpecificationDialogBinding
import com.elsadex.fb.netprint.kantan.listener.OnPrintAlbumWayListClickListener
import com.elsadex.fb.netprint.kantan.util.NPFileUtil
import com.elsadex.fb.netprint.kantan.util.Utils
import com.elsadex.fb.netprint.kantan.weight.banner.BannerHandleListener
import com.elsadex.fb.netprint.kantan.weight.switchbutton.SwitchButton

class PrintSettingActivity : SelectFileBaseActivity(), BannerHandleListener,
    View.OnClickListener,
    SwitchButton.OnCheckedChangeListener, TextView.OnEditorActionListener,
    OnPrintAlbumWayListClickListener, CompoundButton.OnCheckedChangeListener {
    private var dialog: AlertDialog? = null
    private var isUploading = false

    //1 with margin 0 without margin
    private var marginMode: Int = 0

    //0 black and white 1 color
    private var colorMode: Int = 1
    private var isNeedDismissFinishPrintDialog = false
    private var toFinishPrintDialog: AlertDialog? = null
    private var upDataDialog: AlertDialog? = null

    /**
     * Flag for recording L size to Plain
     */
    private var firstTimeLSizetoPlain = true

    private lateinit var printSettingBinding: ActivityPrintSettingBinding

    private var pageSpecificationDialogBinding: PageSpecificationDialogBinding? = null

    /**
     * If true, the page at this index is to be printed,
     * else this page should be skipped.
     */
    private var printPageFlags: BooleanArray? = null

    companion object

    override fun onCheckedChanged(view: SwitchButton, isChecked: Boolean) {
        when (view) {
            printSettingBinding.sbMargin -> {
                marginMode = if (isChecked) {
                    1
                } else {
                    0
                }
            }

            printSettingBinding.sbPassword -> {
                if (isChecked) {
                    //Open the soft keyboard
                    printSettingBinding.rlSecretNumberInput.visibility = View.VISIBLE
                    printSettingBinding.secretNumberInput.isFocusable = true
                    printSettingBinding.secretNumberInput.isFocusableInTouchMode = true
                    printSettingBinding.secretNumberInput.requestFocus()
                    printSettingBinding.secretNumberInput.findFocus()
                    val imm = getSystemService(
                        Context.INPUT_METHOD_SERVICE
                    ) as InputMethodManager
                    imm.showSoftInput(printSettingBinding.secretNumberInput, 0)
                } else {
                    //Hide soft keyboard
                    val imm = getSystemService(
                        Context.INPUT_METHOD_SERVICE
                    ) as InputMethodManager
                    imm.hideSoftInputFromWindow(
                        printSettingBinding.secretNumberInput.windowToken, 0
                    )
                    printSettingBinding.rlSecretNumberInput.visibility = View.GONE
                    // The secret number is cleared when the switch is turned off, so no old number
                    // stays behind.
                    printSettingBinding.secretNumberInput.setText("")
                }
            }
        }
    }

    override fun onCheckedChanged(view: CompoundButton, isChecked: Boolean) {
        // The three checkboxes act as one choice: checking one unchecks the other two, whose own
        // callbacks then clear their marks. Unchecking the checked box leaves none chosen. The
        // dialog binding must exist before any of them fire, or the !! throws.
        if (view == pageSpecificationDialogBinding!!.cbAllPage) {
            if (isChecked) {
                pageSpecificationDialogBinding!!.cbCustomPage.isChecked = false
                pageSpecificationDialogBinding!!.cbSelectPage.isChecked = false
                pageSpecificationDialogBinding!!.cbAllPage.setCompoundDrawablesWithIntrinsicBounds(
                    null, null,
                    ContextCompat.getDrawable(this, R.mipmap.select_dialog_sign), null
                )
                // The page range always comes from the first selected file, so at least one
                // selected file must exist and it must be a PhotoImage.
                updateNumberPicker(1, (imagePicker.mSelectedImages[0] as PhotoImage).numberOfPages)
            } else {
                pageSpecificationDialogBinding!!.cbAllPage.setCompoundDrawablesWithIntrinsicBounds(
                    null, null,
                    null, null
                )
            }
        } else if (view == pageSpecificationDialogBinding!!.cbCustomPage) {
            if (isChecked) {
                pageSpecificationDialogBinding!!.cbAllPage.isChecked = false
                pageSpecificationDialogBinding!!.cbSelectPage.isChecked = false
                pageSpecificationDialogBinding!!.cbCustomPage.setCompoundDrawablesWithIntrinsicBounds(
                    null, null,
                    ContextCompat.getDrawable(this, R.mipmap.select_dialog_sign), null
                )
                updateNumberPicker(1, (imagePicker.mSelectedImages[0] as PhotoImage).numberOfPages)
            } else {
                pageSpecificationDialogBinding!!.cbCustomPage.setCompoundDrawablesWithIntrinsicBounds(
                    null, null,
                    null, null
                )
            }
        } else if (view == pageSpecificationDialogBinding!!.cbSelectPage) {
            if (isChecked) {
                pageSpecificationDialogBinding!!.cbAllPage.isChecked = false
                pageSpecificationDialogBinding!!.cbCustomPage.isChecked = false
                pageSpecificationDialogBinding!!.cbSelectPage.setCompoundDrawablesWithIntrinsicBounds(
                    null, null,
                    ContextCompat.getDrawable(this, R.mipmap.select_dialog_sign), null
                )
            } else {
                pageSpecificationDialogBinding!!.cbSelectPage.setCompoundDrawablesWithIntrinsicBounds(
                    null, null,
                    null, null
                )
            }
        }
    }

    private fun initInputState() {
        // This runs on every layout pass, including the one caused by the soft keyboard opening,
        // but only scrolls while the secret number input has focus.
        printSettingBinding.settingLayout.viewTreeObserver.addOnGlobalLayoutListener {
            if (printSettingBinding.secretNumberInput.hasFocus()) {
                showEditText(printSettingBinding.secretNumberInput)
            }
        }
    }

    /**
     * Scrolls the settings so that the secret number input stays above the navigation bar
     *
     * @param v View
     */
    private fun showEditText(v: View) {
        val location = IntArray(2)
        when (v.id) {
            R.id.secretNumberInput -> {
                printSettingBinding.rlSecretNumberInput.getLocationOnScreen(location)
                val bottomY = location[1] + printSettingBinding.rlSecretNumberInput.height
                val bottomHeight = window.decorView.rootView.height - bottomY
                // Scrolls only by how far the input's bottom sits inside the navigation bar area.
                // Example: root height 2000, input bottom at 1900 gives bottomHeight 100; with a
                // 150 navigation bar it scrolls 50, and a zero or negative result means no scroll.
                val scrollDistance = getNavigationBarHeight() - bottomHeight
                if (scrollDistance > 0) {
                    printSettingBinding.svPrintSetting.smoothScrollBy(0, scrollDistance)
                }
            }

        }
    }

    private fun isOldImageData() {
        //While the finish print dialog is showing
        if (toFinishPrintDialog != null && toFinishPrintDialog!!.isShowing) {
            //If there are new files in the upload, delete the old files and use the new files
            if (imagePicker.mNewSelectedImages.size > 0) {
                deleteLastData()
            }
            if (isNeedDismissFinishPrintDialog) {
                isNeedDismissFinishPrintDialog = false
                dismissFinishDialog()
            }
            resetData()
            return
        }

        isNeedDismissFinishPrintDialog = false

        if (imagePicker.mNewSelectedImages.size > 0) {
            // Prevents a second confirmation dialog from stacking on one already showing.
            if (upDataDialog != null && upDataDialog!!.isShowing) {
                return
            }
            upDataDialog = AlertDialogBuilder.showDialog(
                this,
                "",
                if (isUploading) getString(R.string.print_share_upload_hint) else getString(R.string.delete_cancel_confirm),
                { _, _ ->
                    firebaseAnalytics(
                        "印刷設定画面で別のファイルを共有し、前の印刷設定をキャンセル",
                        "主要機能の操作回数"
                    )
                    // Pending subscriptions are disposed before the selection is replaced, so
                    // their results don't land on the new data.
                    mCompositeDisposable.clear()
                    deleteLastData()
                    resetData()
                    if (isUploading) {
                        dismissLoadingDialog()
                    }
                    if ((dialog != null) && dialog!!.isShowing) {
                        dialog?.dismiss()
                    }
                    isUploading = false
                    // Lets the first L size to Plain change be recorded again for the new files.
                    firstTimeLSizetoPlain = true
                    showPrintPromptDialog()
                },
                { _, _ ->
                    imagePicker.clearNewSelectImages()
                }
            )
        }
    }

    private fun resetData() {
        // Everything below reads index 0, so an empty selection has to return here.
        if (imagePicker.mSelectedImages.size == 0) return
        // Given the check above, this means exactly one file that is not a picture: paper size 0
        // and black and white. Otherwise paper size 4 and color.
        if (imagePicker.mSelectedImages.size <= 1 && !NPFileUtil.isPicture(
                (imagePicker.mSelectedImages[0] as PhotoImage).mPath
            )
        ) {
            setPaperSize(0)
            colorMode = 0
            initViewState("PAGE_SIZE")
            initViewState("PAGE_COLOR")
            initViewState("NO_L_SIZE")
        } else {
            setPaperSize(4)
            colorMode = 1
            if (imagePicker.mSelectedImages.size > 1) {
                initViewState("L_SIZE_MORE")
            } else {
                initViewState("L_SIZE_ONLY_ONE")
            }
            initViewState("PAGE_SIZE")
            initViewState("PAGE_COLOR")
        }

        // Only the first file decides whether PDF page handling applies.
        val isPdfFile =
            NPFileUtil.isPdfFile((imagePicker.mSelectedImages[0] as PhotoImage).mPath)

        if (!isPdfFile) {
            // Non-PDF files have no page selection, so any earlier page flags are dropped.
            printPageFlags = null
            initPageSpecificationView(false)
            printSettingBinding.settingBanner.resetData(
                imagePicker.mSelectedImages,
                getPaperSize(),
                true
            )
            return
        }

        // The PDF is indexed and the banner refreshed only when no new files are still waiting.
        if (imagePicker.mNewSelectedImages.isEmpty()) {
            initPdfIndex((imagePicker.mSelectedImages[0] as PhotoImage).copiedToTempPath)
            initPageSpecificationView(true)
            printSettingBinding.settingBanner.resetData(
                imagePicker.mSelectedImages,
                getPaperSize()
            )
            printSettingBinding.settingBanner.scrollPosition(0)
        }
    }


    private fun deleteLastData() {
        // The old selection is cleared before the new files are copied in, and the pending list is
        // emptied afterwards, so no file ends up in both lists.
        imagePicker.mSelectedImages.clear()
        for (image in imagePicker.mNewSelectedImages) {
            imagePicker.addSelectImageFinal(image)
        }
        imagePicker.clearNewSelectImages()
    }

    override fun onItemDelete(position: Int) {
        hideSoftInput()
        // Closes the screen once the last file is deleted.
        if (imagePicker.mSelectedImages.size == 0) finish()
    }

    private fun handleOnBackPressed() {
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Back is ignored while the progress layout is visible.
                if (baseBinding.progressLayout.visibility == View.GONE) {
                    onLeftViewClick()
                }
            }
        })
    }

    override fun onLeftViewClick() {
        // Guards against a double tap opening two cancel dialogs.
        if (Utils.isFastClick()) return
        AlertDialogBuilder.showDialog(this, R.string.cancel_sign, R.string.ok_sign,
            R.string.select_cancel_confirm,
            { _, _ ->
                NPFileUtil.deleteTemporaryFile(this)
                imagePicker.clearSelectImages()
                finish()
            }
        )
        // The keyboard is hidden as soon as the dialog opens, whatever the user chooses.
        hideSoftInput()
    }
}
