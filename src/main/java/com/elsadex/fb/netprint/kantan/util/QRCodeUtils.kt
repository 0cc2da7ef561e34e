package com.elsadex.fb.netprint.kantan.util

import android.graphics.Bitmap
import android.graphics.Color
import com.elsadex.fb.netprint.kantan.entity.QRCodeContentItem
import com.elsadex.fb.netprint.kantan.entity.QRCodeGenerateSettingData
import com.elsadex.fb.netprint.kantan.entity.QRCodeGenerateSourceData
import com.google.gson.Gson
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

/**
 * QRコード生成
 */
object QRCodeUtils {

    private val SETTING = QRCodeGenerateSettingData(ErrorCorrectionLevel.M, Charsets.UTF_8)

    /**
     * Encodes the reservation numbers of the files, as the JSON of QRCodeContentItem, into a
     * width x height bitmap, black on white.
     */
    @Throws(WriterException::class)
    fun createQRCode(source: QRCodeGenerateSourceData, width: Int, height: Int, config: Bitmap.Config): Bitmap {
        val content = QRCodeContentItem()
        source.fileList.forEach { content.opts.reservationCode.add(it.printID) }
        val hints = mapOf(
            EncodeHintType.ERROR_CORRECTION to SETTING.level,
            EncodeHintType.CHARACTER_SET to SETTING.coding.name()
        )
        val matrix = QRCodeWriter().encode(Gson().toJson(content), BarcodeFormat.QR_CODE, width, height, hints)
        val pixels = IntArray(width * height) { if (matrix.get(it % width, it / width)) Color.BLACK else Color.WHITE }
        return Bitmap.createBitmap(pixels, width, height, config)
    }
}
