/*
 * Holds only resultCode and, unlike RegistrationStatusResult, is not a ResponseData.
 */
package com.elsadex.fb.netprint.kantan.http.dataEntity.responseData

import com.google.gson.annotations.SerializedName

data class RegistrationStatusResultOnlyCode(

  @SerializedName("resultCode")
  val resultCode: Int

)
