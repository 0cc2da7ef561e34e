/*
 * Gson-mapped result of registering a file; FileDetail also reads its code field from error
 * bodies.
 */
package com.elsadex.fb.netprint.kantan.http.dataEntity.responseData

import com.google.gson.annotations.SerializedName

data class RegisterFileResult(

  @SerializedName("code")
  val code: Int,

  @SerializedName("message")
  val message: String,

  @SerializedName("id")
  val id: String,

  @SerializedName("fileName")
  val fileName: String

) : ResponseData
