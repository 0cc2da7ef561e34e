/*
 * Serves as the entry point for callers. Each public request method first checks connectivity; if
 * offline it reports error 2 and returns null, otherwise it delegates to HttpHelper and returns
 * that observer. An upload runs as a chain over splitList: it starts at batch 0, and each batch's
 * UploadFileHandler either passes the final success to the caller's handler or starts the next
 * batch. After that it records the batch in the local database. A failure in a later batch of a
 * multi-batch upload is reported as error 6. Only the first batch's observer reaches the caller,
 * and connectivity is checked once, before batch 0.
 */
package com.elsadex.fb.netprint.kantan.http

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.elsadex.fb.netprint.kantan.R
import com.elsadex.fb.netprint.kantan.activity.NPSLiteApp
import com.elsadex.fb.netprint.kantan.common.NPConstants
import com.elsadex.fb.netprint.kantan.db.NpDbUtil
import com.elsadex.fb.netprint.kantan.db.RegistrationStatusResult
import com.elsadex.fb.netprint.kantan.http.dataEntity.requestData.RegisterFileParam
import com.elsadex.fb.netprint.kantan.http.dataEntity.responseData.RegisterFileResult
import com.elsadex.fb.netprint.kantan.http.dataEntity.responseData.ResponseData
import com.elsadex.fb.netprint.kantan.util.DateManager
import io.reactivex.observers.DisposableObserver

/**
 * [WebApi]
 * WebAPIのクラス
 */
class WebApi : NPConstants {
    companion object {
        /**
         * ユーザ情報取得
         * @param handler レスポンス
         */
        fun getInformation(handler: HttpResponseHandler): DisposableObserver<retrofit2.Response<String>>? {
            if (!checkNetworkConnected(handler)) return null
            return HttpHelper.getInformation(handler)
        }

        /**
         * バナーHTMLコンテンツ取得
         * @param handler レスポンス
         */
        fun getHtmlBulletin(handler: HttpResponseHandler): DisposableObserver<retrofit2.Response<String>>? {
            if (!checkNetworkConnected(handler)) return null
            return HttpHelper.getHtmlBulletin(handler)
        }

        /**
         * 緊急お知らせHTMLコンテンツ取得
         * @param handler レスポンス
         */
        fun getUrgentNotice(handler: HttpResponseHandler): DisposableObserver<retrofit2.Response<String>>? {
            if (!checkNetworkConnected(handler)) return null
            return HttpHelper.getUrgentNotice(handler)
        }

        /**
         * ファイル詳細取得
         * @param handler レスポンス
         * @param id ファイルID
         */
        fun getFileDetail(handler: HttpResponseHandler, id: String): DisposableObserver<retrofit2.Response<String>>? {
            if (!checkNetworkConnected(handler)) return null
            return HttpHelper.getFileDetail(handler, id)
        }

        /**
         * エラーコード取得処理
         * @param handler レスポンス
         * @param code エラーコード
         */
        fun getErrorDetail(handler: HttpResponseHandler, code: String): DisposableObserver<retrofit2.Response<String>>? {
            if (!checkNetworkConnected(handler)) return null
            return HttpHelper.getErrorDetail(handler, code)
        }

        /**
         * ファイルアップロード、印刷条件登録
         * @param ctx Context
         * @param handler レスポンス
         * @param requestData 印刷条件
         */
        fun uploadFileAndPrintSetting(ctx: Context, handler: HttpResponseHandler, requestData: RegisterFileParam): DisposableObserver<retrofit2.Response<String>>? {
            if (!checkNetworkConnected(handler)) return null
            // Batch 0 starts here; later batches are started from UploadFileHandler.onSuccess
            // without repeating the network check.
            return splitRegisterFile(ctx, handler, requestData, 0)
        }

        /**
         * 登録処理
         * @param ctx Context
         * @param handler レスポンス
         * @param requestData 印刷条件
         * @param position 処理順序
         */
        private fun splitRegisterFile(ctx: Context,
                                      handler: HttpResponseHandler, requestData: RegisterFileParam, position: Int): DisposableObserver<retrofit2.Response<String>>? {
            // Each batch gets its own handler that remembers its position, so results can be
            // routed per batch to the caller's handler.
            val uploadFileHandler = UploadFileHandler(ctx, handler, requestData, position)
            // Returns null when a file in this batch is missing; that error 5 goes through
            // UploadFileHandler.onError and so becomes error 6 for any batch after the first.
            return HttpHelper.registerFile(ctx, uploadFileHandler, requestData, position)
        }

        /**
         * ファイルアップロード機能のハンドラ
         * @param ctx Context
         * @param handler レスポンス
         * @param requestData 印刷条件
         * @param position 処理順序
         */
        private class UploadFileHandler(private val ctx: Context, private val handler: HttpResponseHandler, private val requestData: RegisterFileParam, private val position: Int) : HttpResponseHandler {
            /**
             * With one batch, or on the first of several, the error passes through unchanged; for
             * a later batch, e.g. batch 1 of 3, the caller gets error 6 with the partial-upload
             * message instead.
             */
            override fun onError(errorCode: Int, messageStr: String) {
                // 分割登録で2番目以降の部分が失敗した場合は、一部登録失敗のエラーを返す
                if (requestData.splitList.size > 1) {
                    if (position == 0) {
                        handler.onError(errorCode, messageStr)
                    } else {
                        handler.onError(6, ctx.getString(R.string.file_upload_part_error))
                        return
                    }
                } else {
                    handler.onError(errorCode, messageStr)
                }
            }

            /**
             * Dispatching comes before the database write: with 3 batches, position 0 starts batch
             * 1, position 1 starts batch 2, and only position 2 forwards success to the caller;
             * the next batch's observer is not kept.
             */
            override fun onSuccess(httpStatusCode: Int, responseData: ResponseData) {
                if (position == requestData.splitList.size - 1) {
                    handler.onSuccess(httpStatusCode, responseData)
                } else {
                    splitRegisterFile(ctx, handler, requestData, position + 1)
                }

                // responseData must be a RegisterFileResult, or this cast throws, and it does so
                // after the next batch or the caller's success has already been dispatched.
                val rfr = responseData as RegisterFileResult
                val model = RegistrationStatusResult()
                model.resultCode = 1
                model.id = rfr.id
                model.fileName = rfr.fileName
                // The stored file path is the first item's thumbnail when it has one, otherwise
                // its path; an empty batch leaves filePaths unset, and a null batch throws.
                if (!requestData.splitList[position]!!.isEmpty()) {
                    if(!requestData.splitList[position]!![0]!!.thumbnailPath.isNullOrEmpty())
                    {
                        model.filePaths = requestData.splitList[position]!![0]!!.thumbnailPath
                    }
                    else
                    {
                        model.filePaths = requestData.splitList[position]!![0]!!.path
                    }
                }

                // The record gets the current time as its upload time and tomorrow's date from
                // DateManager as its end date.
                model.uploadTime = DateManager.formatCurrentTimeToyyyyMMddHHmm()
                model.endDate = DateManager.getTomorrowDate()
                model.paperSize = requestData.paperSize
                model.colorMode = requestData.colorMode
                model.margin = requestData.margin

                model.isGetFileDetail=false
                // A new NpDbUtil is made for every successful batch, so each batch inserts its own
                // record.
                val dao: NpDbUtil = NpDbUtil()
                dao.insertData(model)
            }

        }

        /**
         * レジストレーションステータス取得
         * @param handler レスポンス
         * @param registerId レジストレーションID
         */
        fun getRegisterFileStatus(handler: HttpResponseHandler, registerId: String): DisposableObserver<retrofit2.Response<String>>? {
            if (!checkNetworkConnected(handler)) return null
            return HttpHelper.getRegisterStatus(registerId, handler)
        }

        /**
         * ネットワークの状況を確認する
         * @param context Context
         */
        fun isNetworkConnected(context: Context): Boolean {
            // Returns false when the active network has no capabilities, e.g. when no network is
            // active.
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val network = cm.activeNetwork
            val capabilities = cm.getNetworkCapabilities(network)

            // Capabilities出来ない時
            if (capabilities == null) {
                return false
            }

            // Any Wi-Fi, cellular, VPN, Bluetooth or Ethernet transport counts as connected;
            // whether the network actually reaches the internet is not checked.
            return if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) ||
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) ||
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                true
            } else false
        }

        /**
         * Networkの状況を確認し、エラーメッセージを出力する
         * @param handler [HttpResponseHandler]
         */
        private fun checkNetworkConnected(handler: HttpResponseHandler): Boolean {
            // Uses the application context from NPSLiteApp and calls the handler's onError
            // synchronously, with code 2 and the netNoneFail text, before returning false.
            if (!isNetworkConnected(NPSLiteApp.context)) {
                handler.onError(2, NPSLiteApp.context.getText(R.string.netNoneFail).toString())
                return false
            }
            return true
        }
    }
}
