/*
 * Checks that QRCodeUtils.createQRCode draws a bitmap of exactly the width and height asked for.
 * It then checks that ZXing's QRCodeReader decodes that bitmap to JSON listing each row's printID,
 * in row order, under opts.reservationCode, beside fixed app, args and isContents values.
 * Robolectric lets the Android Bitmap be created and read back on the JVM.
 */
package com.elsadex.fb.netprint.kantan.util

import android.graphics.Bitmap
import com.elsadex.fb.netprint.kantan.db.RegistrationStatusResult
import com.elsadex.fb.netprint.kantan.entity.QRCodeGenerateSourceData
import com.google.gson.JsonParser
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QRCodeUtilsTest {

    @Test
    fun codeOfSizeGivenDecodesToReservationNumbers() {
        // Each printID becomes one RegistrationStatusResult row, and the list order is the order
        // expected in reservationCode.
        val rows = arrayListOf("AB12CD34", "EF56GH78").mapTo(ArrayList()) { RegistrationStatusResult().apply { printID = it } }
        val bitmap = QRCodeUtils.createQRCode(QRCodeGenerateSourceData(rows), 300, 260, Bitmap.Config.ARGB_8888)
        assertEquals(300, bitmap.width)
        assertEquals(260, bitmap.height)

        val pixels = IntArray(300 * 260)
        // A stride of 300, equal to the width, copies the whole bitmap row after row into the ARGB
        // ints that RGBLuminanceSource reads.
        bitmap.getPixels(pixels, 0, 300, 0, 0, 300, 260)
        // HybridBinarizer turns the luminance into black and white modules before QRCodeReader
        // looks for the code.
        val text = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(300, 260, pixels)))).text
        // Parsed JSON trees are compared, so key order and spacing do not matter, but types do:
        // app must be the number 5 and isContents the string "False".
        assertEquals(
            JsonParser.parseString("{\"app\":5,\"args\":\"LangType=ja\",\"opts\":{\"isContents\":\"False\",\"reservationCode\":[\"AB12CD34\",\"EF56GH78\"]}}"),
            JsonParser.parseString(text)
        )
    }
}
