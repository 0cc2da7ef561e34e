/*
 * Provides Retrofit instances that turn response bodies into String through StringConverterFactory
 * and expose calls as RxJava 2 Observables. Each instance runs over an OkHttp client that retries
 * on connection failure and runs UpLoadProgressInterceptor. retrofitInstance is built once, when
 * the object initializes, on the shared okHttpClient with a 30 s connect timeout. The
 * getRetrofitInstance overloads and the retrofitInstanceForUpload getter instead build a fresh
 * client and Retrofit on every call, so their settings are never shared between requests.
 */
package com.elsadex.fb.netprint.kantan.http

import com.elsadex.fb.netprint.kantan.http.uploadFiles.UpLoadProgressInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * [NetworkConfig]
 * Retrofitの設定に関するクラス
 */
object NetworkConfig {
    //Retrofit
    val retrofitInstance: Retrofit

    //OkHttpClient
    val okHttpClient: OkHttpClient = OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(30000L, TimeUnit.MILLISECONDS)
                .addInterceptor(UpLoadProgressInterceptor())
                .build()

    /**
     * Property initializers and init blocks run in textual order, so this block must stay below
     * okHttpClient, or the client would not be initialized when Retrofit is built.
     */
    init {
        retrofitInstance = Retrofit.Builder()
                .baseUrl("https://api.service-host.example/")
                .addConverterFactory(StringConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()) //支持RxJava
                .client(okHttpClient)
                .build()
    }

    /**
     * The timeout is the connect timeout in milliseconds, e.g. 5000L gives 5 s; read and write
     * timeouts stay at OkHttp's defaults, and every call builds a new client and Retrofit.
     */
    fun getRetrofitInstance(timeout: Long): Retrofit {
        val client = OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .addInterceptor(UpLoadProgressInterceptor())
                .build()

        return Retrofit.Builder()
                .baseUrl("https://api.service-host.example/")
                .addConverterFactory(StringConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()) //支持RxJava
                .client(client)
                .build()
    }

    /**
     * Uses the default instance's client settings against the given base URL; Retrofit rejects a
     * base URL whose path does not end in "/".
     */
    fun getRetrofitInstance(url:String): Retrofit {
        val client = OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(30000L, TimeUnit.MILLISECONDS)
                .addInterceptor(UpLoadProgressInterceptor())
                .build()

        return Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(StringConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()) //支持RxJava
                .client(client)
                .build()
    }

    /**
     * This is a getter, not a stored value: each access builds a new client with a 60 s connect
     * timeout and 30 s read and write timeouts.
     */
    val retrofitInstanceForUpload: Retrofit
        get() {
            val client = OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .connectTimeout(60000L, TimeUnit.MILLISECONDS)
                    .readTimeout(30000L, TimeUnit.MILLISECONDS)
                    .writeTimeout(30000L, TimeUnit.MILLISECONDS)
                    .addInterceptor(UpLoadProgressInterceptor())
                    .build()

            return Retrofit.Builder()
                    .baseUrl("https://api.service-host.example/")
                    .addConverterFactory(StringConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create()) //支持RxJava
                    .client(client)
                    .build()
        }
}
