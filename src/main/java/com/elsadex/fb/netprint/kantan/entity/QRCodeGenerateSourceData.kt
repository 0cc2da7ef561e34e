package com.elsadex.fb.netprint.kantan.entity

import com.elsadex.fb.netprint.kantan.db.RegistrationStatusResult

/**
 * QRコード生成に必要なデータ群
 */
class QRCodeGenerateSourceData(val fileList:ArrayList<RegistrationStatusResult>)
