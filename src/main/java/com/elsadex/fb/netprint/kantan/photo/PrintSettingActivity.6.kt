package com.elsadex.fb.netprint.kantan.photo

import android.content.DialogInterface
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import com.elsadex.fb.netprint.kantan.R
import com.elsadex.fb.netprint.kantan.activity.AlertDialogBuilder
import com.elsadex.fb.netprint.kantan.activity.base.SelectFileBaseActivity
import com.elsadex.fb.netprint.kantan.common.NPConstants
import com.elsadex.fb.netprint.kantan.databinding.ActivityPrintSettingBinding
import com.elsadex.fb.netprint.kantan.entity.ImageToPdfItem
import com.elsadex.fb.netprint.kantan.entity.UploadItem
import com.elsadex.fb.netprint.kantan.http.WebApi
import com.elsadex.fb.netprint.kantan.http.dataEntity.requestData.RegisterFileParam
import com.elsadex.fb.netprint.kantan.listener.OnPrintAlbumWayListClickListener
import com.elsadex.fb.netprint.kantan.util.NPFileUtil
import com.elsadex.fb.netprint.kantan.util.Utils
import com.elsadex.fb.netprint.kantan.weight.banner.BannerHandleListener
import com.elsadex.fb.netprint.kantan.weight.switchbutton.SwitchButton
import com.tom_roush.pdfbox.pdmodel.PDDocument
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import retrofit2.Response
import java.io.File

class PrintSettingActivity : SelectFileBaseActivity(),
    BannerHandleListener,
    View.OnClickListener,
    SwitchButton.OnCheckedChangeListener,
    TextView.OnEditorActionListener,
    OnPrintAlbumWayListClickListener,
    CompoundButton.OnCheckedChangeListener {

    private lateinit var printSettingBinding: ActivityPrintSettingBinding

    private var disposableobserver: DisposableObserver<Response<String>>? = null
    private var isUploading = false
    private var printPageFlags: BooleanArray? = null
    private var colorMode = 1
    private var marginMode = 0
    private var password = ""
    private var splitList = ArrayList<ArrayList<UploadItem>>()

    companion object

    private fun isPlainPaperAndImageFilePlural(): Boolean {
        // This is true whenever anything is selected and the first item is an image. The number of
        // items is not checked.
        return if (imagePicker.mSelectedImages.size >= 1) {
            imagePicker.mSelectedImages[0].isImage()
        } else false
    }

    private fun executeImageToPdf(printSetType: Int) {
        // just(1) only carries the work onto the io thread. Results come back on the main thread
        // because they open dialogs.
        mCompositeDisposable.add(Observable.just(1)
            .subscribeOn(Schedulers.io())
            .map {
                dataConversionImagetoPDF(printSetType)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError {
                dismissProgressBar()
                isUploading = false
            }
            .subscribe({
                dismissProgressBar()
                // 変換済みファイルを登録
                if (checkFiles10M(it) || splitList.size > 1 || splitList.size == 1 && it.size > 0) {
                    AlertDialogBuilder.showDialog(
                        this@PrintSettingActivity,
                        "",
                        getString(R.string.automatically_split_files_and_register),
                        DialogInterface.OnClickListener { dialog, which -> executePDFMerging(it) },
                        DialogInterface.OnClickListener { dialog, which -> isUploading = false })
                } else {
                    executePDFMerging(it)
                }
            }, {
                dismissProgressBar()
                AlertDialogBuilder.showDialog(
                    this@PrintSettingActivity,
                    "",
                    getString(R.string.OTHER_ERROR),
                    false,
                    DialogInterface.OnClickListener { dialog, which -> isUploading = false })
            })
        )
    }

    private fun executePDFMerging(it: ArrayList<ImageToPdfItem>) {
        showUploadLoadingDialog()
        mCompositeDisposable.add(Observable.just(1)
            .subscribeOn(Schedulers.io())
            .map { groupingMultipleFiles(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError {
                dismissLoadingDialog()
                isUploading = false
            }
            .subscribe({
                executeUploadImage()
            }, {
                dismissLoadingDialog()
                AlertDialogBuilder.showDialog(
                    this@PrintSettingActivity,
                    "",
                    getString(R.string.OTHER_ERROR),
                    false,
                    DialogInterface.OnClickListener { dialog, which -> isUploading = false })
            })
        )
    }

    private fun dataConversionImagetoPDF(printSetType: Int): ArrayList<ImageToPdfItem> {
        val convertUploadItemList: ArrayList<ImageToPdfItem> = ArrayList()
        if (imagePicker.mSelectedImages.size >= 1) {
            val tempUploadItemList: ArrayList<ImageToPdfItem> = ArrayList()
            imagePicker.mSelectedImages.forEach {
                try {
                    val jpgUrl = it.jpeg2JpegPdf(printSetType);

                    val pdfUrl = it.jpeg2Pdf(jpgUrl);
                    tempUploadItemList.add(ImageToPdfItem(it, jpgUrl, pdfUrl, false))
                } catch (e: Exception) {
                    tempUploadItemList.add(ImageToPdfItem(it, null, null, true))
                }
            }
            // splitList is rebuilt from here. Images that failed to convert or overflow 10 MiB are
            // each sent as their original file in a group of one. Only the rest are returned for
            // merging.
            splitList.clear()
            tempUploadItemList.forEach {
                if (it.isOverflow10M() || it.isError()) {
                    val uploadItemList: ArrayList<UploadItem> = ArrayList()
                    uploadItemList.add(
                        UploadItem(
                            it.photoImage.originalNameType,
                            it.photoImage.mPath!!,
                            it.photoImage.mPath
                        )
                    )
                    splitList.add(getUploadThumbnailDatas(uploadItemList))
                } else {
                    convertUploadItemList.add(it)
                }
            }
        }
        return convertUploadItemList
    }

    private fun checkFiles10M(convertPDFList: ArrayList<ImageToPdfItem>): Boolean {
        var size = 0L
        convertPDFList.forEach {
            size += File(it.outPdfPath!!).length()
        }
        // This is the combined size of the converted PDFs, compared with 10 MiB.
        return size > 10 * 1024 * 1024
    }

    private fun groupingMultipleFiles(convertUploadItemList: ArrayList<ImageToPdfItem>) {
        if (convertUploadItemList.isNotEmpty()) {
            // A single image is uploaded as its own PDF, with ".pdf" appended to its original
            // name.
            if (convertUploadItemList.size == 1) {
                val uploads: ArrayList<UploadItem> = ArrayList()
                uploads.add(
                    UploadItem(
                        convertUploadItemList[0].photoImage.originalName + ".pdf",
                        convertUploadItemList[0].outPdfPath,
                        convertUploadItemList[0].photoImage.mPath
                    )
                )
                // splitList is not cleared here, so the merged groups are added after the
                // single-image groups that the conversion step put in.
                splitList.add(getUploadThumbnailDatas(uploads))
                return
            }
            firebaseAnalytics("複数枚画像を普通紙で登録", "主要機能の操作回数")
            val mUploadFileList: ArrayList<ArrayList<UploadItem>> = ArrayList()
            var uploadItemList: ArrayList<UploadItem> = ArrayList()
            var temp = 0L
            convertUploadItemList.forEach {
                // Groups are sized by each image's converted PDF, but they are merged from the
                // intermediate JPG paths. Each merged file is named after the first item in its
                // group.
                temp += File(it.outPdfPath).length()
                if (temp > 10 * 1024 * 1024) {
                    mUploadFileList.add(uploadItemList)
                    uploadItemList = ArrayList()
                    temp = File(it.outPdfPath).length()
                }
                uploadItemList.add(
                    UploadItem(
                        it.photoImage.originalName,
                        it.outJpgPath,
                        it.photoImage.mPath
                    )
                )
            }
            mUploadFileList.add(uploadItemList)
            mUploadFileList.forEach { group ->
                val listFiles: ArrayList<String> = arrayListOf()
                group.forEach { listFiles.add(it.path!!) }
                (imagePicker.mSelectedImages[0]).jpeg2Pdf(listFiles).let { pdfPath ->
                    val uploads: ArrayList<UploadItem> = ArrayList()
                    uploads.add(
                        UploadItem(
                            group[0].name + ".pdf",
                            pdfPath, group[0].thumbnailPath)
                    )
                    splitList.add(getUploadThumbnailDatas(uploads))
                }
            }
        }
    }

    private fun copyImageEdgeBeforeUpload(printSetType: Int) {
        mCompositeDisposable.add(Observable.just(1)
            .subscribeOn(Schedulers.io())
            .map {
                imagePicker.copyImageEdgeList(paperSize)// ステップ１．画像ファイル拡張と同時にアップロードファイルを作成する
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError {
                dismissProgressBar()
                isUploading = false
            }
            .subscribe({
                val uploadItemList: ArrayList<UploadItem> = ArrayList()
                it.forEach {
                    val uploadFile: File?
                    if (printSetType == 4) {
                        // Size 4 uploads uploadFileLSize, and every other size uploads
                        // uploadFile2LSize.
                        uploadFile = it.uploadFileLSize
                    } else {
                        uploadFile = it.uploadFile2LSize
                    }
                    val fileName = uploadFile!!.name
                    // This drops the 37 characters just before the last dot and keeps the
                    // extension. A name with fewer than 37 characters before the dot makes
                    // substring throw, which ends in the error dialog.
                    val temp = fileName!!.substring(0, fileName.lastIndexOf(".") - 37)
                    val type = fileName.substring(fileName.lastIndexOf("."), fileName.length)
                    uploadItemList.add(
                        UploadItem(
                            temp + type,
                            uploadFile.path
                        )
                    )
                }
                checkFiles10M_2(uploadItemList)
            }, {
                dismissProgressBar()
                AlertDialogBuilder.showDialog(
                    this@PrintSettingActivity,
                    "",
                    getString(R.string.OTHER_ERROR),
                    false,
                    DialogInterface.OnClickListener { dialog, which -> isUploading = false })
            })
        )
    }

    private fun checkFiles10M_2(uploadItemList: ArrayList<UploadItem>) {
        var temp = 0L
        uploadItemList.forEach {
            val fileSize = File(it.path!!).length()
            // One file over 10 MiB stops the whole upload, because splitting cannot bring it under
            // the limit.
            if (fileSize > 10 * 1024 * 1024) {
                firebaseAnalytics("合計ファイルサイズ上限到達", "上限到達回数")
                AlertDialogBuilder.show(
                    this,
                    getString(R.string.total_size_alone_file_large),
                    "",
                    null
                )
                isUploading = false
                dismissProgressBar()
                return
            }
            temp += fileSize
        }
        dismissProgressBar()
        // If only the total is over the limit, the user must confirm before the files are split
        // across several registrations. Cancelling releases isUploading.
        if (temp > 10 * 1024 * 1024) {
            AlertDialogBuilder.showDialog(
                this,
                "",
                getString(R.string.automatically_split_files_and_register),
                DialogInterface.OnClickListener { a, b -> splitList(uploadItemList) },
                DialogInterface.OnClickListener { _, _ -> isUploading = false })
        } else {
            splitList(uploadItemList)
        }
    }

    private fun splitList(uploadItemList: ArrayList<UploadItem>) {
        showUploadLoadingDialog()
        splitList.clear()
        var temp = 0L
        var uploadList: ArrayList<UploadItem> = ArrayList()
        uploadItemList.forEach {
            temp += File((it.path!!)).length()
            // This is a greedy split: a group is closed just before the file that pushes the
            // running total past 10 MiB (10,485,760 bytes), and that file starts the next group.
            // For example, sizes of 6, 5 and 3 MiB give the groups [6] and [5, 3].
            if (temp > 10 * 1024 * 1024) {
                splitList.add(uploadList)
                uploadList = ArrayList()
                temp = File(it.path!!).length()
            }
            uploadList.add(it)
        }
        splitList.add(uploadList)
        executeUploadImage()
    }

    /**
     * splitList must be filled before this runs, because getClientSelectedType reads its first
     * file.
     */
    private fun executeUploadImage() {
        var registerFileParam = RegisterFileParam(
            "",
            paperSize,
            password,
            colorMode,
            marginMode,
            splitList,
            getClientSelectedType()
        )
        disposableobserver = WebApi.uploadFileAndPrintSetting(
            this,
            UploadFileHandler(),
            registerFileParam
        )
    }

    private fun executeUploadDocument(uploadItemList: ArrayList<UploadItem>) {
        try {
            // A document upload always goes out as exactly one group.
            splitList.clear()
            splitList.add(getUploadDatas(uploadItemList))
            var registerFileParam = RegisterFileParam(
                "",
                paperSize,
                password,
                colorMode,
                marginMode,
                splitList,
                getClientSelectedType()
            )
            disposableobserver = WebApi.uploadFileAndPrintSetting(
                this,
                UploadFileHandler(),
                registerFileParam
            )
        } catch (e: Exception) {
            AlertDialogBuilder.showDialog(
                this,
                "",
                getString(R.string.OTHER_ERROR),
                false,
                null
            )
            dismissLoadingDialog()
            isUploading = false
        }
    }

    private fun removePdfPage(filePath: String, outputPath: String) {
        PDDocument.load(File(filePath)).use { document ->
            if (document.isEncrypted) {
                // This makes the saved copy carry no encryption.
                document.setAllSecurityToBeRemoved(true)
            }
            // Pages are walked from last to first so that removing one never shifts the index of a
            // page still to be checked. printPageFlags needs one entry per page, and a false flag
            // drops that page.
            for (i in document.numberOfPages downTo 1) {
                if (!printPageFlags!![i - 1]) {
                    document.removePage(i -1)
                }
            }
            document.save(File(outputPath))
            firebaseAnalytics("ページ削除して登録", "主要機能の操作回数")
        }
    }

    /**
     * Together with isUploading, this lets only one submission run at a time. Every early return
     * below resets the flag, and the async paths reset it on error or cancel.
     */
    @Synchronized
    override fun onRightViewClick() {
        if (Utils.isFastClick()) {
            return
        }
        if (isUploading) {
            return
        }
        isUploading = true
        printSettingBinding.run {
            if (sbPassword.isChecked) {
                password = secretNumberInput.text.toString()
                val length = password.length
                // With the password switch on, fewer than 4 characters is rejected.
                if (length in 0..3) {
                    AlertDialogBuilder.showDialog(
                        this@PrintSettingActivity,
                        "",
                        getString(R.string.PASSWORD_NOT_RIGHT_ERROR),
                        false,
                        null
                    )
                    isUploading = false
                    return
                }
            } else {
                password = ""
            }
        }
        hideSoftInput()

        if (printPageFlags != null) {
            var totalPage = 0;
            for (i in printPageFlags!!.indices) {
                if (printPageFlags!![i])
                    totalPage++
            }
            // Only pages whose flag is set count toward the 99-page limit.
            if (totalPage > 99) {
                showPageLimitOverDialog()
                isUploading = false
                return
            }
        }

        // ネットワーク環境が良くない
        if (!WebApi.isNetworkConnected(this)) {
            AlertDialogBuilder.showDialog(
                this,
                "",
                getString(R.string.netNoneFail),
                false,
                null
            )
            isUploading = false
            return
        }
        // Paper sizes 4 and 6 use the edge-copied images. Other sizes go through PDF conversion
        // when the first selected item is an image on plain paper. Anything else is sent from the
        // preview data.
        if (paperSize == 4 || paperSize == 6) {
            showProgressBar()
            copyImageEdgeBeforeUpload(paperSize)
        } else {
            if (isPlainPaperSize(paperSize) && isPlainPaperAndImageFilePlural()) {
                showProgressBar()
                executeImageToPdf(paperSize)
            } else {
                // 小冊子のUIデーターをアップロードデーターに変更します
                showUploadLoadingDialog()
                executeUploadDocument(getPreviewDatas())
            }
        }

    }

    /**
     * 用紙サイズとファイル種別からクライアント選択種別を返す
     */
    private fun getClientSelectedType(): String {
        // A photo resource takes priority over the file type.
        if (NPConstants.resourcesPhoto == "1") {
            return when (paperSize) {
                4 -> "1"
                5 -> "22"
                6 -> "1"
                else -> "12"
            }
        }
        // Otherwise the type is decided by the first file of the first group. The result is empty
        // when no group has files.
        if (splitList.size > 0 && splitList[0].size > 0) {
            return if (NPFileUtil.isPicture(splitList[0][0].path)) {
                when (paperSize) {
                    4 -> "0"
                    5 -> "20"
                    6 -> "0"
                    else -> "10"
                }
            } else {
                when (paperSize) {
                    5 -> "21"
                    else -> "11"
                }
            }
        }
        return ""
    }
}
