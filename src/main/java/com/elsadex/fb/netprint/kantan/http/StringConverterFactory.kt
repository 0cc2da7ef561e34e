package com.elsadex.fb.netprint.kantan.http

import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Hands String response bodies to StringConverter; other types are left to later factories.
 */
class StringConverterFactory : Converter.Factory() {

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? = if (type == String::class.java) StringConverter.INSTANCE else null

    companion object {
        fun create() = StringConverterFactory()
    }
}
