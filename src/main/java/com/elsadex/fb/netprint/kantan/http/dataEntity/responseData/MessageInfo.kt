package com.elsadex.fb.netprint.kantan.http.dataEntity.responseData

import com.google.gson.annotations.SerializedName

/**
 * メッセージ本文
 */
data class MessageInfo(
  @SerializedName("message")
  val message: String,

  @SerializedName("messageUrl")
  val messageUrl: String,

  @SerializedName("code")
  val code: Int

): ResponseData
