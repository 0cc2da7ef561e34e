package com.elsadex.fb.netprint.kantan.entity

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import java.nio.charset.Charset

/**
 * エラー訂正レベルと文字コードのデータ
 */
class QRCodeGenerateSettingData constructor(val level : ErrorCorrectionLevel, val coding:Charset)
