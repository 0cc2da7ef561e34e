/*
 * Retrofit converter that returns the whole response body as a String; INSTANCE shares one
 * stateless converter.
 */
package com.elsadex.fb.netprint.kantan.http

import java.io.IOException
import okhttp3.ResponseBody
import retrofit2.Converter

class StringConverter : Converter<ResponseBody, String> {
    @Throws(IOException::class)
    override fun convert(value: ResponseBody): String {
        return value.string()
    }

    companion object {
        val INSTANCE = StringConverter()
    }
}
