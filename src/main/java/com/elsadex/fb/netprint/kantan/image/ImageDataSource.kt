/*
 * Loads photo lists from the device media store on an IO thread and hands the results to the
 * listener on the main thread. The album pass groups images by bucket into the view model's
 * imageFolders list, counts each bucket, and puts an all-images folder at index 0. The page pass
 * reads up to ALBUM_PAGE_SIZE images for one folder at an offset and appends them to the matching
 * entry in that same list. The page pass looks folders up in that list, so it depends on an album
 * pass having filled it. Each run flag drops repeat calls while a load is pending, and each
 * subscription goes into the activity's composite disposable.
 */
package com.elsadex.fb.netprint.kantan.image

import android.content.ContentResolver
import android.content.ContentUris
import android.database.Cursor
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore

import com.elsadex.fb.netprint.kantan.R
import com.elsadex.fb.netprint.kantan.activity.ImageGridActivity
import com.elsadex.fb.netprint.kantan.entity.OriginalFileItem
import com.elsadex.fb.netprint.kantan.photo.PhotoAlbumImage
import com.elsadex.fb.netprint.kantan.viewmodel.ImageGridViewModel

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

class ImageDataSource (
    private var mActivity: ImageGridActivity,
    private var loadedListener: OnImagesLoadedListener,
    private var mViewModel: ImageGridViewModel
) {
    /**
     * Cursors are held as fields so that the error callbacks can close one left open by a failed
     * query loop.
     */
    private var photoAlbumCursor: Cursor? = null
    private var photoPageCursor: Cursor? = null
    /**
     * Set before a load starts and cleared in both callbacks, so a second call made during a load
     * returns without doing anything.
     */
    private var isAlbumRun: Boolean = false
    private var isPageRun: Boolean = false

    /**
     * Positions are used by index throughout: 0 is the sort column (newest first), 1 is the row
     * id, 2 is the file name used for the extension filter, 3 is the bucket name, and 4 is the
     * bucket id used to group images.
     */
    private val imageProjectionCatalog: Array<String> = arrayOf(
        MediaStore.Files.FileColumns.DATE_ADDED,
        MediaStore.Files.FileColumns._ID,
        MediaStore.Files.FileColumns.DISPLAY_NAME,
        MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
        MediaStore.Files.FileColumns.BUCKET_ID
    )

    companion object {
        private const val UNTITLED = "Untitled"
        // This is the folderId of the synthetic all-images folder. Its folderInfo of
        // File.separator is what getPageData checks to skip the bucket filter.
        private const val ALL_IMAGE = Long.MIN_VALUE
        // Each page query asks for one row more than this.
        private const val ALBUM_PAGE_SIZE = 600
    }

    fun onLoadAlbumData() {
        if(isAlbumRun) return
        isAlbumRun = true
        mActivity.mCompositeDisposable.add(
            Observable.just(1)
                .subscribeOn(Schedulers.io())
                .map { getAlbumData() }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError { }
                .subscribe({
                    // Passes the shared list itself, which getAlbumData has rebuilt in place.
                    loadedListener.onAlbumLoadedCallBack(mViewModel.imageFolders)
                    isAlbumRun = false
                },
                {
                    loadedListener.onAlbumLoadedCallBack(null)
                    // This is reached when getAlbumData throws before its own close. A null cursor
                    // also ends here, through the !! in the loop.
                    photoAlbumCursor?.let { if(!it.isClosed) photoAlbumCursor?.close() }
                    isAlbumRun = false
                }))
    }

    private fun getAlbumData() {
        run {
            mViewModel.imageFolders.clear()
            photoAlbumCursor = mActivity.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                imageProjectionCatalog,
                getPictureSelection(),
                null,
                imageProjectionCatalog[0] + " DESC"
            )
            // Rows come newest first, so the first row seen for a bucket sets that folder's cover
            // image. Later rows for the same bucket only raise its count.
            while (photoAlbumCursor!!.moveToNext()) {
                val folder = ImageFolder()
                var folderName = photoAlbumCursor!!.getString(photoAlbumCursor!!.getColumnIndexOrThrow(imageProjectionCatalog[3]))
                val folderId = photoAlbumCursor!!.getLong(photoAlbumCursor!!.getColumnIndexOrThrow(imageProjectionCatalog[4]))

                if (folderName.isNullOrEmpty()) folderName = UNTITLED

                folder.folderInfo = folderName
                folder.folderId = folderId

                // contains and indexOf rely on ImageFolder equality, and only folderInfo and
                // folderId are set on the probe at this point.
                if (mViewModel.imageFolders.contains(folder)) {
                    mViewModel.imageFolders[mViewModel.imageFolders.indexOf(folder)].count += 1
                } else {
                    folder.name = folderName

                    val imageId = photoAlbumCursor!!.getLong(photoAlbumCursor!!.getColumnIndexOrThrow(imageProjectionCatalog[1]))
                    val contentUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageId)
                    folder.imageUri = contentUri

                    folder.count += 1
                    mViewModel.imageFolders.add(folder)
                }
            }

            // For example, bucket A with 3 images and bucket B with 2 give an all-images folder
            // with count 5. Its cover is taken from the first folder, which holds the newest image
            // overall.
            if (photoAlbumCursor!!.count > 0 && mViewModel.imageFolders.size > 0) {
                val folder = ImageFolder()
                folder.name = mActivity.getString(R.string.ip_all_images)
                folder.folderInfo = File.separator
                folder.folderId = ALL_IMAGE
                folder.imageUri = mViewModel.imageFolders[0].imageUri

                for (f in mViewModel.imageFolders) {
                    folder.count += f.count
                }

                mViewModel.imageFolders.add(0, folder)
            }
            photoAlbumCursor?.let { if(!it.isClosed) photoAlbumCursor?.close() }
        }
    }

    fun onLoadPageImageData(mImageFolder: ImageFolder?, index: Int) {
        if(isPageRun) return
        isPageRun = true
        mActivity.mCompositeDisposable.add(
            Observable.just(1)
                .subscribeOn(Schedulers.io())
                .map { getPageData(mImageFolder, index) }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError { }
                .subscribe({
                    // This fires even when getPageData returned early for a null folder or empty
                    // folderInfo.
                    loadedListener.onImagesLoadedCallBack(mViewModel.imageFolders)
                    isPageRun = false
                },
                {
                    loadedListener.onImagesLoadedCallBack(null)
                    photoPageCursor?.let { if(!it.isClosed) photoPageCursor?.close() }
                    isPageRun = false
                }))
    }

    private fun getPageData(mImageFolder: ImageFolder?, index: Int) {
        if (mImageFolder == null || mImageFolder.folderInfo.isNullOrEmpty()) {
            return
        }
        // One extra row tells whether another page follows.
        val sortOrder = imageProjectionCatalog[0] + " DESC limit " + (ALBUM_PAGE_SIZE + 1) + " offset " + index

        // On SDK levels above Q, limit and offset go through query-argument bundles. Older levels
        // put them into the sort-order string.
        photoPageCursor = when {
            // The all-images folder applies only the extension filter. A null projection returns
            // every column.
            mImageFolder.folderInfo == File.separator -> {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    getCursor(null, index, getPictureSelection())
                } else {
                    mActivity.contentResolver.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        null,
                        getPictureSelection(),
                        null,
                        sortOrder
                    )
                }
            }
            else -> {
                // The bucket id is concatenated into the selection, which narrows the rows to one
                // album.
                val selection = getPictureSelection() +
                        " and " + imageProjectionCatalog[4] + "=" + mImageFolder.folderId

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    getCursor(imageProjectionCatalog, index, selection)
                } else {
                    mActivity.contentResolver.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        imageProjectionCatalog,
                        selection,
                        null,
                        sortOrder
                    )
                }
            }
        }

        if (photoPageCursor != null) {
            // This probe carries the same folderInfo and folderId as the requested folder, so
            // indexOf finds its entry in the shared list. If no entry matches, indexOf gives -1
            // and the list access throws, which ends in the error callback.
            val folder = ImageFolder()
            folder.folderInfo = mImageFolder.folderInfo
            folder.folderId = mImageFolder.folderId
            while (photoPageCursor!!.moveToNext()) {
                val imageId = photoPageCursor!!.getLong(photoPageCursor!!.getColumnIndexOrThrow(imageProjectionCatalog[1]))
                val uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageId)

                val fileName = photoPageCursor!!.getString(photoPageCursor!!.getColumnIndexOrThrow(imageProjectionCatalog[2]))
                val item = OriginalFileItem().also{
                    it.fileName = fileName
                    it.fileId = imageId
                }

                var image = PhotoAlbumImage(item, uri, -1)
                mViewModel.imageFolders[mViewModel.imageFolders.indexOf(folder)].images.add(image)
            }
            // Worked example: at index 0 a full page returns 601 rows. All 601 are appended, then
            // the last is removed, leaving 600 with isLoadingEnd false. A page of 250 rows keeps
            // every image and sets isLoadingEnd to true.
            if(photoPageCursor!!.count <= ALBUM_PAGE_SIZE) mViewModel.imageFolders[mViewModel.imageFolders.indexOf(folder)].isLoadingEnd = true else {
                mViewModel.imageFolders[mViewModel.imageFolders.indexOf(folder)].images.removeAt(mViewModel.imageFolders[mViewModel.imageFolders.indexOf(folder)].images.size - 1)
                mViewModel.imageFolders[mViewModel.imageFolders.indexOf(folder)].isLoadingEnd = false
            }
            photoPageCursor?.let { if(!it.isClosed) photoPageCursor?.close() }
        }
    }
    /**
     * Builds the paged query as a bundle: ALBUM_PAGE_SIZE + 1 rows starting at offset index,
     * sorted by date added in descending order. The selection is passed with no arguments.
     */
    private fun getCursor(projection: Array<String>?, index: Int, selection: String): Cursor? {
        return mActivity.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
            Bundle().apply {
                putInt(ContentResolver.QUERY_ARG_LIMIT, ALBUM_PAGE_SIZE+1)
                putInt(ContentResolver.QUERY_ARG_OFFSET, index)
                putStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS, arrayOf(imageProjectionCatalog[0]))
                putInt(ContentResolver.QUERY_ARG_SORT_DIRECTION, ContentResolver.QUERY_SORT_DIRECTION_DESCENDING)
                putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection)
                putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, null)
            }, null)
    }

    /**
     * Matches file names ending in .png, .jpg, .jpeg or .jpe. Every query in this class uses it as
     * its base selection.
     */
    private fun getPictureSelection(): String {
        return "(" + imageProjectionCatalog[2] + " like '%.png'" +
                " or " + imageProjectionCatalog[2] + " like '%.jpg'" +
                " or " + imageProjectionCatalog[2] + " like '%.jpeg'" +
                " or " + imageProjectionCatalog[2] + " like '%.jpe')"


    }

}
