/*
 * Retrofit GET of m_photo/regulation.html, returning the unparsed response body.
 */
package com.elsadex.fb.netprint.kantan.http

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET

interface VersionService {
    @GET("m_photo/regulation.html")
    fun getInformation(): Call<ResponseBody>
}
