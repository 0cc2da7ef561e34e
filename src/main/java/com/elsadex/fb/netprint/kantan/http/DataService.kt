package com.elsadex.fb.netprint.kantan.http

import io.reactivex.Observable
import okhttp3.MultipartBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Url

/**
 * [DataService]
 * データ取得のためのHTTP通信に関するクラス
 */
interface DataService {
    /**
     * バナーHTMLコンテンツ取得処理
     * @param url バナーのコンテンツのURL
     */
    @GET
    fun getHtmlContent(@Url url: String): Observable<Response<String>>

    /**
     * 利用規約HTMLコンテンツ取得処理
     */
    @GET("/support/m_kantan/eula.html")
    fun getHtmlInfo(): Observable<Response<String>>

    /**
     * 登録ステータス取得処理
     */
    @GET("api/registration-status/{ID}")
    fun getRegistrationStatus(@Path("ID") id: String): Observable<Response<String>>

    /**
     * ユーザ情報取得処理
     */
    @GET("api/information")
    fun getInformation(): Observable<Response<String>>

    /**
     * ファイル登録処理
     * @param parts パラメータ
     */
    @Multipart
    @POST("api/register-file")
    fun registerFile(@Part parts: List<MultipartBody.Part>): Observable<Response<String>>

    /**
     * ファイル詳細取得処理
     * @param id ID
     */
    @GET("api/file-detail/{id}")
    fun getFileDetail(@Path("id") id: String): Observable<Response<String>>

    /**
     * エラーメッセージ取得処理
     * @param code コード
     */
    @GET("api/message/{code}")
    fun getMessageInfo(@Path("code") code: String): Observable<Response<String>>
}
