package com.elsadex.fb.netprint.kantan.listener

import android.view.View
import com.elsadex.fb.netprint.kantan.db.RegistrationStatusResult

/**
 * Print list row events: checkbox changes by position, showing or merging QR codes, and whether
 * the guide over both QR buttons shows.
 */
interface OnPrintListSelectListener {
    /**
     * CheckBox监听接口
     * @param position 点击位置
     * @param checkStatus 是否选中状态
     */
    fun onSelectChange(position: Int, checkStatus: Boolean)

    /**
     * mainKey合成QRCode
     * @param indexList mainKey列表
     */
    fun onMergeQRCodeClickListener(indexList: Int)

    /**
     * 显示QRCode
     * @param fileData 显示QRCode所需的RegistrationStatusResult对象
     */
    fun onShowQRCodeClickListener(fileData: RegistrationStatusResult)

    /**
     * 是否显示指引帮助
     * @param isShowGuide true：显示 false：不显示
     */
    fun onShowGuideListener(isShowGuide: Boolean,tvShowQRCode: View?,tvMergeQRCode: View?)

}
