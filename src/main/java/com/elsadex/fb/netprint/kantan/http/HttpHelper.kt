/*
 * Builds Retrofit requests, runs them on the IO scheduler and delivers their results on the
 * Android main thread to a result observer that has been given the caller's HttpResponseHandler.
 * Each method follows the same steps: create the observer, attach the handler, subscribe, and
 * return the observer so the caller can dispose it to cancel the request. registerFile also
 * assembles a multipart form from the print settings and one batch of files. If a file is missing,
 * it reports error 5 and returns null without sending anything. The Retrofit instance chosen sets
 * the timeouts: the shared default, a per-call 5 s or 10 s connect timeout, or the upload
 * instance.
 */
package com.elsadex.fb.netprint.kantan.http

import android.content.Context
import com.elsadex.fb.netprint.kantan.R
import com.elsadex.fb.netprint.kantan.entity.UploadItem
import com.elsadex.fb.netprint.kantan.http.bulletin.GetBulletinDisposableObserver
import com.elsadex.fb.netprint.kantan.http.dataEntity.requestData.RegisterFileParam
import com.elsadex.fb.netprint.kantan.http.fileDetail.FileDetail
import com.elsadex.fb.netprint.kantan.http.fileError.FileError
import com.elsadex.fb.netprint.kantan.http.getInformation.GetInformation
import com.elsadex.fb.netprint.kantan.http.getRegistrationStatus.GetRegistrationStatus
import com.elsadex.fb.netprint.kantan.http.uploadFiles.GetRegistrationResult
import com.elsadex.fb.netprint.kantan.http.urgentNotice.GetUrgentNoticeDisposableObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.net.URLDecoder
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response

/**
 * [HttpHelper]
 * データ取得のためのHTTP通信におけるに関するクラス
 */
object HttpHelper {
    /**
     * ファイル登録処理
     * @param ctx Context
     * @param handler WebApiから渡されたHandler
     * @param registerParam 印刷条件
     * @param position 処理順序
     */
    @Suppress("DEPRECATION", "UNCHECKED_CAST")
    fun registerFile(ctx: Context, handler: HttpResponseHandler, registerParam: RegisterFileParam, position: Int): DisposableObserver<Response<String>>? {
        // The text fields of the multipart/form-data body come from registerParam in this order;
        // numeric settings such as paperSize, colorMode and margin are sent as their toString()
        // text.
        val builder = MultipartBody.Builder()
                .setType(MultipartBody.FORM) //multipart/form-dataの送信
                .addFormDataPart("mailAddress", registerParam.mailAddress)
                .addFormDataPart("paperSize", registerParam.paperSize.toString()) //用紙サイズ
                .addFormDataPart("secretNumber", registerParam.secretNumber)
                .addFormDataPart("colorMode", registerParam.colorMode.toString())// 単色/カラー
                .addFormDataPart("margin", registerParam.margin.toString())
                .addFormDataPart("clientSelectedType", registerParam.clientSelectedType)


        //ファイルのarray
        val splitItems = registerParam.splitList[position] as ArrayList<UploadItem?>
        // Only the batch at splitList[position] is sent; every item in it becomes one "fileBody"
        // part typed image/jpeg, so several files arrive as repeated parts under the same field
        // name.
        for (i in splitItems.indices) {
            // Each item and its path must be non-null; a null in either throws
            // NullPointerException before any request is made.
            val filePath = splitItems[i]!!.path!!
            val f = File(filePath)
            var fileName: String
            // The name is URL-decoded as UTF-8, e.g. "a%20b.jpg" becomes "a b.jpg" and "+" becomes
            // a space; if decoding throws, as on a malformed escape, the raw name is used, and it
            // must then be non-null.
            try {
                fileName = URLDecoder.decode(splitItems[i]!!.name, "UTF-8")
            } catch (e: Exception) {
                fileName = splitItems[i]!!.name!!
            }
            // Files are checked in list order, so the first missing one is reported as error 5
            // with its name on a new line; parts already added are dropped, no request is sent and
            // the caller gets null.
            if (!f.exists()) {
                handler.onError(5, (ctx.getString(R.string.FILE_CANNOT_BE_ADDED_ERROR) + "\n"
                        + fileName))
                return null
            }
            builder.addFormDataPart("fileBody", fileName, RequestBody.create("image/jpeg".toMediaTypeOrNull(), f))
        }

        // This observer receives the upload response and is given the handler to report to before
        // the request is subscribed.
        val result = GetRegistrationResult()
        result.mHttpResponseHandler = handler

        // The upload instance is rebuilt on each access, with a 60 s connect timeout and 30 s read
        // and write timeouts.
        val retrofit = NetworkConfig.retrofitInstanceForUpload
        val service = retrofit.create(DataService::class.java)
        // Only the parts of the built body are handed to the service, whose @Multipart method
        // assembles them into the request body again.
        val list = builder.build().parts
        val upload = service.registerFile(list)

        // The call runs and is cancelled on the IO scheduler while callbacks arrive on the main
        // thread; subscribing starts the request at once, so the returned observer is already
        // live.
        upload.subscribeOn(Schedulers.io()) //耗时操作放在子线程里
                .unsubscribeOn(Schedulers.io()) //耗时操作放在子线程里
                .observeOn(AndroidSchedulers.mainThread()) //观察者订阅在主线程
                .subscribe(result)
        // Disposing the returned observer cancels the request.
        return result
    }

    /**
     * レジストレーションステータス取得処理
     * @param id レジストレーションID
     * @param handler WebApiから渡されたHandler
     */
    fun getRegisterStatus(id: String, handler: HttpResponseHandler): DisposableObserver<Response<String>>? {
        val reg = GetRegistrationStatus()
        reg.mHttpResponseHandler = handler
        // Uses the shared default instance, which has a 30 s connect timeout.
        NetworkConfig.retrofitInstance.create(DataService::class.java).getRegistrationStatus(id).subscribeOn(Schedulers.io()) //耗时操作放在子线程里
                .unsubscribeOn(Schedulers.io()) //耗时操作放在子线程里
                .observeOn(AndroidSchedulers.mainThread()) //观察者订阅在主线程
                .subscribe(reg)
        return reg
    }


    /**
     * ユーザ情報取得処理
     * @param handler WebApiから渡されたHandler
     */
    fun getInformation(handler: HttpResponseHandler): DisposableObserver<Response<String>>? {
        val req = GetInformation()
        req.mHttpResponseHandler = handler
        // A new client with a 5000 ms connect timeout is built for this call only.
        NetworkConfig.getRetrofitInstance(5000L).create(DataService::class.java).getInformation().subscribeOn(Schedulers.io()) //耗时操作放在子线程里
                .unsubscribeOn(Schedulers.io()) //耗时操作放在子线程里
                .observeOn(AndroidSchedulers.mainThread()) //观察者订阅在主线程
                .subscribe(req)
        return req
    }

    /**
     * バナーHTMLデータの取得処理
     * @param handler WebApiから渡されたHandler
     */
    fun getHtmlBulletin(handler: HttpResponseHandler): DisposableObserver<Response<String>>? {
        val result = GetBulletinDisposableObserver()
        result.mHttpResponseHandler = handler
        // The absolute URL passed through @Url replaces the base URL; a fresh client with a 10000
        // ms connect timeout is built on every call.
        NetworkConfig.getRetrofitInstance(10000L).create(DataService::class.java).getHtmlContent("https://www.service-host.example/support/m_kantan/advertise_dialogbox.html").subscribeOn(Schedulers.io()) //耗时操作放在子线程里
                .unsubscribeOn(Schedulers.io()) //耗时操作放在子线程里
                .observeOn(AndroidSchedulers.mainThread()) //观察者订阅在主线程
                .subscribe(result)
        return result
    }

    /**
     * 緊急お知らせHTMLデータの取得処理
     * @param handler WebApiから渡されたHandler
     */
    fun getUrgentNotice(handler: HttpResponseHandler): DisposableObserver<Response<String>>? {
        val result = GetUrgentNoticeDisposableObserver()
        result.mHttpResponseHandler = handler
        // Follows the same steps as the banner fetch; only the page and the observer type differ.
        NetworkConfig.getRetrofitInstance(10000L).create(DataService::class.java).getHtmlContent("https://www.service-host.example/support/m_kantan/emergency_information.html").subscribeOn(Schedulers.io()) //耗时操作放在子线程里
                .unsubscribeOn(Schedulers.io()) //耗时操作放在子线程里
                .observeOn(AndroidSchedulers.mainThread()) //观察者订阅在主线程
                .subscribe(result)
        return result
    }

    /**
     * ファイル詳細取得処理
     * @param handler WebApiから渡されたHandler
     * @param code ファイルID
     */
    fun getFileDetail(handler: HttpResponseHandler, code: String): DisposableObserver<Response<String>>? {
        val req = FileDetail()
        req.setMHttpResponseHandler(handler)
        // The file ID fills the {id} segment of api/file-detail/{id}.
        NetworkConfig.retrofitInstance.create(DataService::class.java).getFileDetail(code).subscribeOn(Schedulers.io()) //耗时操作放在子线程里
                .unsubscribeOn(Schedulers.io()) //耗时操作放在子线程里
                .observeOn(AndroidSchedulers.mainThread()) //観察者訂阅在主線程
                .subscribe(req)
        return req
    }

    /**
     * エラーコード取得処理
     * @param handler WebApiから渡されたHandler
     * @param id エラーコード
     */
    fun getErrorDetail(handler: HttpResponseHandler, id: String): DisposableObserver<Response<String>>? {
        val req = FileError()
        req.mHttpResponseHandler = handler
        // The id argument fills the {code} segment of api/message/{code}.
        NetworkConfig.retrofitInstance.create(DataService::class.java).getMessageInfo(id).subscribeOn(Schedulers.io()) //耗时操作放在子线程里
                .unsubscribeOn(Schedulers.io()) //耗时操作放在子线程里
                .observeOn(AndroidSchedulers.mainThread()) //観察者訂阅在主線程
                .subscribe(req)
        return req
    }

}
