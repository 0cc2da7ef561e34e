/*
 * Fills one row of the QR-code merge list from a registration result, with no click handling.
 * bindData chooses the status layout by resultCode, then loads a thumbnail by file type and sets
 * the displayed file name. The status, thumbnail and name rules match the print list row, without
 * its background, checkbox and QR buttons.
 */
package com.elsadex.fb.netprint.kantan.adapter

import android.app.Activity
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.elsadex.fb.netprint.kantan.R
import com.elsadex.fb.netprint.kantan.activity.NPSLiteApp
import com.elsadex.fb.netprint.kantan.databinding.QrcodeListItemBinding
import com.elsadex.fb.netprint.kantan.db.RegistrationStatusResult
import com.elsadex.fb.netprint.kantan.util.NPFileSettingUtil
import com.elsadex.fb.netprint.kantan.util.NPFileUtil
import com.elsadex.fb.netprint.kantan.util.Utils
import java.util.Locale

class QRCodeMergeListHolder(
    qrcodeListItemBinding: QrcodeListItemBinding,
    mActivity: Activity
) : RecyclerView.ViewHolder(qrcodeListItemBinding.root) {
    private val mActivity = mActivity
    private val printIdText = qrcodeListItemBinding.printId
    private val printImageView = qrcodeListItemBinding.printImage
    private val printAttributeText = qrcodeListItemBinding.printAttribute
    private val printPeriodText = qrcodeListItemBinding.printPeriod
    private val printFileName = qrcodeListItemBinding.printFileName
    private val ivPrintState = qrcodeListItemBinding.iVPrintState
    private val tvPrintHint = qrcodeListItemBinding.tvPrintHint

    /**
     * Sets the status views, thumbnail and file name on every call, since the holder is reused for
     * other results as the list scrolls.
     */
    fun bindData(result: RegistrationStatusResult) {
        // Code 0 shows the print ID in the banner colour with attributes and period visible; code
        // 1 shows the progressing text and loading icon; every other code shows the error text and
        // error icon.
        when (result.resultCode) {
            0 -> {
                printIdText.text = result.printID
                printIdText.setTextColor(ContextCompat.getColor(mActivity, R.color.banner_bg_color))
                printAttributeText.text =
                    NPFileSettingUtil.convertAttribute(mActivity, result)
                printPeriodText.text = result.endDate

                ivPrintState.visibility = View.GONE
                tvPrintHint.visibility = View.VISIBLE
                printAttributeText.visibility = View.VISIBLE
                printPeriodText.visibility = View.VISIBLE
            }
            1 -> {
                printIdText.text = mActivity.getString(R.string.progressing)
                printIdText.setTextColor(
                    ContextCompat.getColor(
                        mActivity,
                        R.color.color_FC7714
                    )
                )

                ivPrintState.visibility = View.VISIBLE
                ivPrintState.setImageResource(R.mipmap.loading_icon)
                tvPrintHint.visibility = View.GONE
                printAttributeText.visibility = View.GONE
                printPeriodText.visibility = View.GONE
                // Only code 1 clears the attribute and period text; in the error branch the views
                // are hidden, so any earlier text is not shown.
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

                ivPrintState.visibility = View.VISIBLE
                ivPrintState.setImageResource(R.mipmap.error_icon)
                tvPrintHint.visibility = View.GONE
                printAttributeText.visibility = View.GONE
                printPeriodText.visibility = View.GONE
            }
        }

        // A PDF path loads the fixed PDF icon; a picture path loads the image itself,
        // centre-cropped and resized to 80 dp on each side; any other path picks an office icon.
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
            // The non-null assertion throws when filePaths is null and neither type check matched;
            // lowercasing with the English locale keeps the icon choice the same on any device
            // language.
            Glide.with(mActivity)
                .load(NPFileUtil.getOfficeIcon(path!!.lowercase(Locale.ENGLISH)))
                .into(printImageView)
        }
        // File-detail names are shown whole; otherwise a finished item loses everything from the
        // last dot, so "a.b.docx" shows "a.b" and "notes" stays as is, while other codes show the
        // full name.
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
    }
}
