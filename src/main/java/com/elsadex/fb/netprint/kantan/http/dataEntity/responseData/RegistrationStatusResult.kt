/*
 * Gson-mapped registration status: a result code plus print ID, detail URL, page count, file size
 * and end date, exposed as ResponseData.
 */
package com.elsadex.fb.netprint.kantan.http.dataEntity.responseData

import com.google.gson.annotations.SerializedName

data class RegistrationStatusResult(

  @SerializedName("resultCode")
  val resultCode: Int,

  @SerializedName("printID")
  val printID: String,

  @SerializedName("detailURL")
  val detailURL: String,

  @SerializedName("page")
  val page: Int,

  @SerializedName("fileSize")
  val fileSize: Int,

  @SerializedName("endDate")
  val endDate: String

) : ResponseData
