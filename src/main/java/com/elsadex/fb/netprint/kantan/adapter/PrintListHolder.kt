/*
 * Binds one registration result into a row of the print list and wires the row's taps back to two
 * listener objects. The adapter calls bindData, which picks a layout by resultCode, loads a
 * thumbnail, sets the file name, and then replaces every click and check listener so a recycled
 * row acts only for its current item. Delete mode, QR-code mode, the count of finished items and
 * upload progress are passed in on each bind rather than stored here. The adapter's
 * isFirstFinishedDataDisplay flag is shared across rows so the first-time guide bubble is
 * requested once.
 */
package com.elsadex.fb.netprint.kantan.adapter

import android.app.Activity
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.elsadex.fb.netprint.kantan.R
import com.elsadex.fb.netprint.kantan.activity.NPSLiteApp
import com.elsadex.fb.netprint.kantan.common.NPLocalPreferencesManager
import com.elsadex.fb.netprint.kantan.databinding.PrintListItemBinding
import com.elsadex.fb.netprint.kantan.db.RegistrationStatusResult
import com.elsadex.fb.netprint.kantan.listener.OnPrintListClickListener
import com.elsadex.fb.netprint.kantan.listener.OnPrintListSelectListener
import com.elsadex.fb.netprint.kantan.util.NPFileSettingUtil
import com.elsadex.fb.netprint.kantan.util.NPFileUtil
import com.elsadex.fb.netprint.kantan.util.Utils
import com.elsadex.fb.netprint.kantan.util.ViewCheckUtils
import java.util.Locale

/**
 * Holds the binding's views as fields so each bind reuses them without looking them up again.
 */
class PrintListHolder(
    printListItemBinding: PrintListItemBinding,
    mActivity: Activity,
    mItemClickListener: OnPrintListClickListener,
    mSelectListener: OnPrintListSelectListener
) : RecyclerView.ViewHolder(printListItemBinding.root) {
    private val mActivity = mActivity
    private val printIdText = printListItemBinding.printId;
    private val printImageView = printListItemBinding.printImage;
    private val printAttributeText = printListItemBinding.printAttribute;
    private val printPeriodText = printListItemBinding.printPeriod;
    private val itemLayout = printListItemBinding.itemLayout;
    private val checkBox = printListItemBinding.checkbox;
    private val printFileName = printListItemBinding.printFileName;
    private val ivPrintState = printListItemBinding.iVPrintState
    private val tvPrintHint = printListItemBinding.tvPrintHint
    private val llQRCode = printListItemBinding.llQRCode;
    private val tvShowQRCode = printListItemBinding.tvShowQRCode;
    private val tvMergeQRCode = printListItemBinding.tvMergeQRCode;

    private val mItemClickListener = mItemClickListener
    private val mSelectListener = mSelectListener

    /**
     * Every call must set each view's state for all cases, because RecyclerView reuses this holder
     * for other items and any state left unset would carry over from the previous row.
     */
    fun bindData(
        printListAdapter: PrintListAdapter,
        position: Int,
        indexList: Int,
        result: RegistrationStatusResult,
        listFinishSize: Int,
        isDeleteMode: Boolean,
        isQRCodeMode: Boolean, isUploadProcessing: Boolean
    ) {

        // Code 0 shows the print ID, attributes, period and QR buttons; code 1 shows the
        // progressing text with the loading icon; any other value, including negatives, shows the
        // error text with the error icon.
        when (result.resultCode) {
            0 -> {
                printIdText.text = result.printID
                printIdText.setTextColor(ContextCompat.getColor(mActivity, R.color.banner_bg_color))
                printAttributeText.text =
                    NPFileSettingUtil.convertAttribute(mActivity, result)
                itemLayout.setBackgroundResource(R.drawable.print_item_bg)
                printPeriodText.text = result.endDate

                ivPrintState.visibility = View.GONE
                tvPrintHint.visibility = View.VISIBLE
                printAttributeText.visibility = View.VISIBLE
                printPeriodText.visibility = View.VISIBLE
                llQRCode.visibility = View.VISIBLE;

                // Both buttons are first reset to enabled and fully opaque so a recycled row does
                // not keep an earlier disabled state; the checks below can only switch them off.
                tvShowQRCode.isEnabled = true;
                tvShowQRCode.alpha = 1f
                tvMergeQRCode.isEnabled = true;
                tvMergeQRCode.alpha = 1f

                // Any one condition is enough to disable a button: with QR mode on, delete mode
                // off and listFinishSize 3, only the show button is dimmed; with listFinishSize 1
                // the merge button is dimmed as well.
                if (isQRCodeMode) {
                    tvShowQRCode.isEnabled = false;
                    tvShowQRCode.alpha = 0.3f
                }
                if (listFinishSize <= 1) {
                    tvMergeQRCode.isEnabled = false;
                    tvMergeQRCode.alpha = 0.3f
                }
                if (isDeleteMode) {
                    tvShowQRCode.isEnabled = false;
                    tvShowQRCode.alpha = 0.3f

                    tvMergeQRCode.isEnabled = false;
                    tvMergeQRCode.alpha = 0.3f
                }
                // The merge button shows its cancel label only while QR mode is on and this item
                // is among the selected ones; otherwise it returns to the normal label and
                // colours.
                if (result.isSelectedQRCode && isQRCodeMode) {
                    tvMergeQRCode.text =
                        mActivity.getString(R.string.merge_qrcode_btn_Cancel)
                    tvMergeQRCode.setBackgroundResource(R.drawable.print_list_btn_corner_cancel)
                    tvMergeQRCode.setTextColor(ContextCompat.getColor(mActivity, R.color.white))
                } else {
                    tvMergeQRCode.text = mActivity.getString(R.string.merge_qrcode_btn)
                    tvMergeQRCode.setBackgroundResource(R.drawable.print_list_btn_corner_click)
                    tvMergeQRCode.setTextColor(ContextCompat.getColor(mActivity, R.color.color_007373))
                }

                // Posting the check to the view's queue runs it after this bind returns, when the
                // row has been attached, so ViewCheckUtils can judge tvShowQRCode's visibility.
                tvShowQRCode.post {
                    //第一次展示印刷完成的item显示气泡
                    if (NPLocalPreferencesManager.getInstance().getHomeBubbleDisplayedFirstTime() &&
                        !printListAdapter.isFirstFinishedDataDisplay &&
                        !isDeleteMode && !isUploadProcessing
                    ) {

                        // The flag is set before the listener call so later binds of finished rows
                        // skip the bubble while the flag stays true.
                        printListAdapter.isFirstFinishedDataDisplay = true
                        mSelectListener.onShowGuideListener(
                            ViewCheckUtils.checkIsVisible(tvShowQRCode), tvShowQRCode,
                            tvMergeQRCode
                        );
                    }
                }
            }
            1 -> {
                printIdText.text = mActivity.getString(R.string.progressing)
                printIdText.setTextColor(
                    ContextCompat.getColor(
                        mActivity,
                        R.color.color_FC7714
                    )
                )
                itemLayout.setBackgroundResource(R.drawable.print_item_bg)

                ivPrintState.visibility = View.VISIBLE
                ivPrintState.setImageResource(R.mipmap.loading_icon)
                tvPrintHint.visibility = View.GONE
                printAttributeText.visibility = View.GONE
                printPeriodText.visibility = View.GONE
                llQRCode.visibility = View.GONE
                // Code 1 clears the old attribute and period text; the error branch only hides
                // these views, so their text stays whatever was last bound.
                printAttributeText.text = ""
                printPeriodText.text = ""
            }
            else -> {

                printIdText.text = mActivity.getString(R.string.error)
                printIdText.setTextColor(
                    ContextCompat.getColor(
                        mActivity,
                        R.color.print_cost_color
                    )
                )
                itemLayout.setBackgroundResource(R.drawable.print_item_bg)

                ivPrintState.visibility = View.VISIBLE
                ivPrintState.setImageResource(R.mipmap.error_icon)
                tvPrintHint.visibility = View.GONE
                printAttributeText.visibility = View.GONE
                printPeriodText.visibility = View.GONE
                llQRCode.visibility = View.GONE
            }
        }

        // PDFs get a fixed icon, pictures are loaded from the path itself cropped to an 80 dp
        // square, and every other path is mapped to an office-type icon.
        val path = result.filePaths

        if (NPFileUtil.isPdfFile(path)) {
            Glide.with(mActivity).load(R.mipmap.pdf).into(printImageView)
        } else if (NPFileUtil.isPicture(path)) {
            Glide.with(mActivity).load(path)
                .centerCrop()
                .override(
                    Utils.dp2px(
                        NPSLiteApp.context,
                        80f
                    ), Utils.dp2px(NPSLiteApp.context, 80f)
                )
                .into(printImageView)
        } else {
            // path!! throws if filePaths is null and the path matched neither of the checks above;
            // the path is lowercased in the English locale so the icon choice does not vary with
            // the device language.
            Glide.with(mActivity).load(NPFileUtil.getOfficeIcon(path!!.lowercase(
                Locale.ENGLISH))).into(printImageView)
        }

        // Names taken from file details are shown whole; otherwise only finished items drop the
        // text after the last dot, so "plan.v2.pdf" shows "plan.v2", "memo" stays "memo", and
        // ".env" becomes an empty string.
        if (result.isGetFileDetail) {
            printFileName.text = result.fileName
        } else {
            if (result.resultCode == 0) {
                if (result.fileName != null && result.fileName.contains(".")) {
                    printFileName.text = result.fileName.substring(
                        0,
                        result.fileName.lastIndexOf(".")
                    )
                } else {
                    printFileName.text = result.fileName
                }
            } else {
                printFileName.text = result.fileName
            }
        }
        // Disabling the layout in QR mode blocks its taps, and the listener checks the mode again
        // because it reads the value captured at this bind.
        itemLayout.isEnabled = !isQRCodeMode
        itemLayout.setOnClickListener {
            if (!isQRCodeMode) {
                if (isDeleteMode) {
                    // Rows with code 1 cannot be toggled because their checkbox is hidden below.
                    if (result.resultCode != 1) {
                        checkBox.isChecked = !checkBox.isChecked
                    }
                } else {
                    // A tap reported as too fast by Utils.isFastClick is dropped, so quick
                    // repeated taps do not call onItemClick more than once.
                    if (Utils.isFastClick()) {
                        return@setOnClickListener
                    } else {
                        mItemClickListener.onItemClick(result)
                    }

                }
            }
        }

        checkBox.visibility = if (isDeleteMode) {
            if (result.resultCode == 1) {
                View.GONE
            } else {
                View.VISIBLE
            }
        } else {
            View.GONE
        }
        // The old listener is removed first; otherwise setting isChecked for this item would fire
        // the previous item's listener and write its selection into the wrong result.
        checkBox.setOnCheckedChangeListener(null)
        checkBox.isChecked = result.isSelected
        checkBox.setOnCheckedChangeListener { _, isChecked ->
            result.isSelected = isChecked
            // position is the value passed to this bind, so a later reorder without a rebind would
            // report a stale index.
            mSelectListener.onSelectChange(position, isChecked)
        }
        tvShowQRCode.setOnClickListener {
            if (!isDeleteMode) {
                mSelectListener.onShowQRCodeClickListener(result)
            }
        }
        tvMergeQRCode.setOnClickListener {
            if (!isDeleteMode) {
                // The merge button reports indexList, not the adapter position, so the listener
                // receives the caller's own list index.
                mSelectListener.onMergeQRCodeClickListener(indexList)
            }
        }
    }
}
