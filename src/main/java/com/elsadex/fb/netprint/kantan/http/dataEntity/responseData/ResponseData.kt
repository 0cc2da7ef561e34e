package com.elsadex.fb.netprint.kantan.http.dataEntity.responseData

/**
 * HTTPレスポンスデータの親インターフェース
 */
interface ResponseData
