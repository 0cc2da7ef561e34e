package com.elsadex.fb.netprint.kantan.photo

import android.app.Dialog
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationCompat
import com.elsadex.fb.netprint.kantan.R
import com.elsadex.fb.netprint.kantan.activity.AlertDialogBuilder
import com.elsadex.fb.netprint.kantan.activity.NPSLiteApp
import com.elsadex.fb.netprint.kantan.activity.base.SelectFileBaseActivity
import com.elsadex.fb.netprint.kantan.common.NPLocalPreferencesManager
import com.elsadex.fb.netprint.kantan.databinding.ActivityPrintSettingBinding
import com.elsadex.fb.netprint.kantan.databinding.PageSpecificationDialogBinding
import com.elsadex.fb.netprint.kantan.databinding.PrintPromptBinding
import com.elsadex.fb.netprint.kantan.listener.OnPrintAlbumWayListClickListener
import com.elsadex.fb.netprint.kantan.util.NPFileUtil
import com.elsadex.fb.netprint.kantan.weight.banner.BannerHandleListener
import com.elsadex.fb.netprint.kantan.weight.switchbutton.SwitchButton
import io.reactivex.observers.DisposableObserver
import retrofit2.Response

class PrintSettingActivity : SelectFileBaseActivity(), BannerHandleListener,
    View.OnClickListener, SwitchButton.OnCheckedChangeListener, TextView.OnEditorActionListener,
    OnPrintAlbumWayListClickListener, CompoundButton.OnCheckedChangeListener {

    companion object

    /**
     * Index i holds whether page i + 1 is printed; null until a page choice is confirmed.
     */
    private var printPageFlags: BooleanArray? = null
    private var printPageType = "ALL_PAGE"

    private var colorMode = 1

    private var toFinishPrintDialog: AlertDialog? = null

    private lateinit var printSettingBinding: ActivityPrintSettingBinding

    private var pageSpecificationDialogBinding: PageSpecificationDialogBinding? = null
    private var pageSpecificationDialog: AlertDialog? = null

    private var disposableobserver: DisposableObserver<Response<String>>? = null

    private fun dismissFinishDialog() {
        // Disposing the pending upload observer first stops its callbacks from reaching an
        // activity that is closing.
        disposableobserver?.run {
            if (!isDisposed) {
                dispose()
            }
        }
        if (isOperationCancel(toFinishPrintDialog)) {
            toFinishPrintDialog?.dismiss()
        }
    }

    private fun showPageSpecificationDialog() {
        // A new binding is inflated on every open; all three checkboxes report to this activity's
        // onCheckedChanged.
        pageSpecificationDialogBinding = PageSpecificationDialogBinding.inflate(layoutInflater)
        pageSpecificationDialogBinding!!.run {
            cbAllPage.setOnCheckedChangeListener(this@PrintSettingActivity)
            cbCustomPage.setOnCheckedChangeListener(this@PrintSettingActivity)
            cbSelectPage.setOnCheckedChangeListener(this@PrintSettingActivity)
        }

        setupNumberPicker()
        setupCheckbox()

        pageSpecificationDialog =
            AlertDialogBuilder.showDialogWithView(this, pageSpecificationDialogBinding!!.root) {
                // Any other checkbox state, including cbCustomPage, leaves printPageType and
                // printPageFlags unchanged.
                when {
                    pageSpecificationDialogBinding!!.cbAllPage.isChecked -> {
                        printPageType = "ALL_PAGE"
                        val pageCount =
                            (imagePicker.mSelectedImages[0] as PhotoImage).numberOfPages
                        printPageFlags = BooleanArray(size = pageCount) { true }

                        printSettingBinding.settingBanner.resetPosition()
                        printSettingBinding.btnPageSpecification.text =
                            getPageNumberText()
                    }

                    pageSpecificationDialogBinding!!.cbSelectPage.isChecked -> {
                        printPageType = "SELECT_PAGE"
                        val pageCount =
                            (imagePicker.mSelectedImages[0] as PhotoImage).numberOfPages
                        // NumberPicker values are 1-based and flag indexes 0-based, so the range
                        // is inclusive at both ends: start 2, end 4 over 5 pages gives [false,
                        // true, true, true, false].
                        printPageFlags = BooleanArray(size = pageCount) { index ->
                            pageSpecificationDialogBinding!!.npStartPageIndex.value - 1 <= index
                                    && index <= pageSpecificationDialogBinding!!.npEndPageIndex.value - 1
                        }

                        printSettingBinding.settingBanner.resetPosition()
                        printSettingBinding.btnPageSpecification.text =
                            getPageNumberText()
                    }
                }
            }
    }

    private fun isCustomPage(): Boolean {
        // True only when the selected pages have a gap: pages 1, 2, 4 give true, pages 2, 3, 4
        // give false. No selected page or a single one gives false.
        val selectedIndexes = printPageFlags!!.withIndex().filter { it.value }.map { it.index }

        for (index in 0 until selectedIndexes.size) {
            // Stops before the last index so the pair lookup at index + 1 stays in bounds.
            if (index < selectedIndexes.size - 1) {
                if (selectedIndexes[index] + 1 != selectedIndexes[index + 1]) {
                    return true
                }
            }
        }

        return false
    }

    private fun getPageNumberText(): String {
        // A contiguous run prints as "start～end", or as one number when it covers a single page.
        return if (!isCustomPage()) {
            val startIndex =
                printPageFlags!!.indexOfFirst { it } + 1
            val endIndex =
                printPageFlags!!.indexOfLast { it } + 1

            return if (startIndex == endIndex) {
                "$startIndex"
            } else {
                "$startIndex～$endIndex"
            }
        } else {
            getCustomPageText()
        }
    }

    // Joins the selected pages into runs, e.g. "1～3、5、7～9"
    private fun getCustomPageText(): String {
        // Only reached when isCustomPage() is true, so at least two pages are selected and first()
        // cannot throw.
        val selectedIndexes =
            printPageFlags!!.withIndex().filter { it.value }.map { it.index + 1 }

        val stringBuilder = StringBuilder()
        var firstValue = selectedIndexes.first()

        // firstValue marks the start of the current run; each gap writes out the finished run with
        // a trailing "、" and starts a new one.
        for (index in 1 until selectedIndexes.size) {
            if (selectedIndexes[index] != selectedIndexes[index - 1] + 1) {
                if (firstValue != selectedIndexes[index - 1]) {
                    stringBuilder.append("$firstValue～${selectedIndexes[index - 1]}、")
                } else {
                    stringBuilder.append("$firstValue、")
                }
                firstValue = selectedIndexes[index]
            }
        }

        // The last run is written after the loop, with no trailing separator.
        if (firstValue != selectedIndexes.last()) {
            stringBuilder.append("$firstValue～${selectedIndexes.last()}")
        } else {
            stringBuilder.append("$firstValue")
        }
        return stringBuilder.toString()
    }

    private fun getSelectPageText(startValue: Int, endValue: Int): String {
        return getString(R.string.select_page) + startValue + "～" + endValue
    }

    private fun gotoMainActivity() {
        dismissFinishDialog()
        finish()
    }

    /**
     * True only while the activity is not finishing and the dialog exists and is showing, so
     * dismiss() is not called on a closing window.
     */
    private fun isOperationCancel(targetDialog: Dialog?): Boolean {
        return when {
            isFinishing -> false
            targetDialog == null -> false
            !targetDialog.isShowing -> false
            else -> true
        }
    }

    private fun isOperationShow(): Boolean {
        return if (isFinishing) {
            false
        } else {
            true
        }
    }

    private fun onFinishForUploadFile(
        resultCode: Int,
        resultMsg: String
    ) {

        // 1 is failure and 2 is timeout; both show resultMsg in a dialog. Any other code shows no
        // dialog and gives empty notification text.
        val contentStr = when (resultCode) {
            1 -> {
                val failedStr = getString(R.string.upload_failed_notification)
                AlertDialogBuilder.showDialog(this, "", resultMsg, false) { _, _ -> }
                failedStr
            }
            2 -> {
                val timeoutStr = getString(R.string.upload_timeout_notification)
                AlertDialogBuilder.showDialog(this, "", resultMsg, false) { _, _ -> }
                timeoutStr
            }

            else -> ""
        }

        statusBarNotification(contentStr)
    }

    private fun statusBarNotification(contentStr: String) {
        // A notification is posted only while the app is in the background; in the foreground the
        // dialog alone informs the user.
        if (NPSLiteApp.isRunInBackground()) {
            val title = getString(R.string.app_name)
            showNotification(title, contentStr, 2, null)
        }
    }

    private fun showNotification(title: String, content: String, id: Int, intentforNotice: Intent?) {
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val ntfSelftIntent: Intent
        val pendingIntent: PendingIntent
        // id doubles as the PendingIntent request code, so each id keeps its own intent. id 1
        // requires a non-null intentforNotice.
        when (id) {
            1 -> {
                intentforNotice!!.flags = (Intent.FLAG_ACTIVITY_NEW_TASK
                        or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                pendingIntent =
                    PendingIntent.getActivity(this, id, intentforNotice, PendingIntent.FLAG_UPDATE_CURRENT)
            }
            2 -> {
                ntfSelftIntent = Intent()
                pendingIntent = PendingIntent.getActivity(
                    this, id, ntfSelftIntent, PendingIntent.FLAG_IMMUTABLE
                )
            }
            else -> {
                ntfSelftIntent = Intent()
                pendingIntent = PendingIntent.getActivity(
                    this, id, ntfSelftIntent, PendingIntent.FLAG_IMMUTABLE
                )
            }
        }
        // On Android 8 and later the notification appears only if a channel with this id exists.
        val notification =
            NotificationCompat.Builder(this, "NPSLite_Upload")
                .setSmallIcon(R.drawable.ic_notice).setContentTitle(title).setContentText(content)
                .setWhen(System.currentTimeMillis()).setAutoCancel(true).setContentIntent(pendingIntent)
                .build()
        // Posting again with the same id replaces the earlier notification; cancelNotification(id)
        // removes it.
        notificationManager.notify(id, notification)
    }

    private fun cancelNotification(id: Int) {
        val mNotificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        mNotificationManager.cancel(id)
    }

    override fun sizeLimit() {
        AlertDialogBuilder.show(
            this,
            getString(R.string.photo_size_limit),
            "",
            null
        ).setCancelable(false)
    }

    private var dialog: AlertDialog? = null

    private fun showPrintPromptDialog() {
        // Shown only when the user has not opted out, the default orientation is landscape and the
        // first selection is a picture.
        if (!NPLocalPreferencesManager.instance.getPrintpromptdialog()
            && imagePicker.isDefaultLandscape()
            && NPFileUtil.isPicture((imagePicker.mSelectedImages[0] as PhotoImage).mPath)
        ) {
            val binding = PrintPromptBinding.inflate(layoutInflater).also {
                it.tvPrintPromptCancel.setOnClickListener {
                    dialog?.dismiss()
                }

                // Every toggle saves the current state, so unchecking turns the prompt back on.
                // The analytics event is logged on every toggle.
                it.cbPrintPrompt.setOnCheckedChangeListener { _, isChecked ->
                    NPLocalPreferencesManager.instance.savePrintPromptDialog(isChecked)
                    firebaseAnalytics(
                        "自動画像編集確認ダイアログのOK(次回から表示しない)",
                        "主要機能の操作回数"
                    )
                }
            }

            dialog =
                AlertDialog.Builder(this).setView(binding.root).create()

            dialog?.show()
        } else if (printPageFlags?.size ?: 0 > 99) {
            showPageLimitOverDialog()
        }
    }

    private fun showPageLimitOverDialog() {
        val title = getString(R.string.pdf_page_over_limit)
        val message = getString(R.string.pdf_page_over_limit_detail)

        AlertDialogBuilder.showDialog(
            this,
            title,
            message,
            false,
            null
        )
    }

    /**
     * An unknown eventType changes nothing.
     */
    private fun initViewState(eventType: String) = when (eventType) {
        "PAGE_COLOR" -> setColorModeViewSelect(colorMode)
        "PAGE_SIZE" -> setPriceViewSelect(paperSize)
        "NO_L_SIZE" -> setNoLSizeView()
        "L_SIZE_MORE" -> setLSizeView()
        "L_SIZE_ONLY_ONE" -> setLSizeSinglePhotoView()
        else -> {}
    }

    private fun initPageSpecificationView(isPdfFile: Boolean) {
        // Page choice is offered only for PDFs with more than one page.
        if (isPdfFile && (imagePicker.mSelectedImages[0] as PhotoImage).numberOfPages > 1) {
            printSettingBinding.rlPageSpecification.visibility = View.VISIBLE
            printSettingBinding.tvPageSpecificationLine.visibility = View.VISIBLE
        } else {
            printSettingBinding.rlPageSpecification.visibility = View.GONE
            printSettingBinding.tvPageSpecificationLine.visibility = View.GONE
        }

        // Dropping the old dialog and binding makes the next open inflate fresh views. The page
        // type returns to ALL_PAGE, but printPageFlags keeps its last value.
        if (pageSpecificationDialogBinding != null) {
            pageSpecificationDialog?.hide()

            pageSpecificationDialogBinding = null
            pageSpecificationDialog = null
        }
        printPageType = "ALL_PAGE"
    }

}
