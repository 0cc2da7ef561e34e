package com.elsadex.fb.netprint.kantan.util

import android.app.Activity
import android.content.Context
import android.net.Uri
import com.elsadex.fb.netprint.kantan.R
import com.elsadex.fb.netprint.kantan.entity.OriginalFileItem
import com.elsadex.fb.netprint.kantan.listener.OnDownLoadFileSuccessListener
import com.elsadex.fb.netprint.kantan.listener.SourceType
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File

/**
 * Copies picked or shared content into the app's temp files on an io thread, then calls the
 * listener back on the main thread, always exactly once.
 */
class DownloadNetWorkFileTask(
    private val activity: Activity,
    private val listener: OnDownLoadFileSuccessListener,
    private val sourceType: SourceType,
    private val isError: Boolean
) {
    companion object {
        private const val DOWNLOAD_DIR = "download"
        // getFileType reads the first 10 bytes.
        private const val HEAD_SIZE = 10
    }

    private val imagePaths = ArrayList<String>()
    private val originalFileItems = ArrayList<OriginalFileItem>()
    private var isUnsupported = false

    fun downloadImage(uris: List<Uri>) {
        Observable.fromCallable {
            NPFileUtil.deleteDownloadFiles(activity, DOWNLOAD_DIR)
            uris.forEachIndexed { index, uri ->
                try {
                    download(index, uri)
                } catch (e: Exception) {
                    // This file is left out; the others go on.
                }
            }
            uris.size
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ count ->
                // Files that could not be copied mark the batch as partly failed.
                when {
                    imagePaths.isNotEmpty() ->
                        listener.onDownloadSuccess(imagePaths, originalFileItems, sourceType, isError || imagePaths.size < count)
                    isUnsupported -> listener.onDownLoadFailed(activity.getString(R.string.not_supported_type_error_message))
                    else -> listener.onDownLoadFailed(activity.getString(R.string.not_total_file_added_message))
                }
            }, {
                listener.onDownLoadFailed(activity.getString(R.string.not_total_file_added_message))
            })
    }

    private fun download(index: Int, uri: Uri) {
        val item = NPFileUtil.getFileInfo(activity, uri)
        val scratch = File(activity.getDir(DOWNLOAD_DIR, Context.MODE_PRIVATE), index.toString())
        val input = activity.contentResolver.openInputStream(uri) ?: return
        if (!NPFileUtil.copyOriginalFile(input, scratch.path)) return

        // A name without a suffix gets the one of its content type; the suffix then decides.
        var name = NPFileUtil.filterSpecialCharacters(item.fileName ?: uri.lastPathSegment ?: "")
        if (!NPFileUtil.isSuffixExist(name)) {
            val head = ByteArray(HEAD_SIZE)
            scratch.inputStream().use { it.read(head) }
            name += NPFileUtil.getFileType(activity.contentResolver, uri, head) ?: ""
        }
        if (!NPFileUtil.isSuffixSupport(name)) {
            isUnsupported = true
            return
        }

        // The same file picked again keeps its copy; another file of the same name gets a new one.
        var target = File(NPFileUtil.getTempFilePath(name))
        var count = 1
        while (target.exists() && !NPFileUtil.compareFile(scratch, target)) {
            target = File(NPFileUtil.getTempFilePath(
                name.substringBeforeLast(".") + "(" + count++ + ")." + name.substringAfterLast(".")))
        }
        if (!target.exists() && !scratch.renameTo(target)) return
        item.fileName = target.name
        imagePaths.add(target.path)
        originalFileItems.add(item)
    }
}
