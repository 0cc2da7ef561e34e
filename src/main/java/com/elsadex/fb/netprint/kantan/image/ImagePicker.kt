/*
 * Keeps the picker's shared selection state, reached through the lazily created Inner instance via
 * instance or getInstance(). Grid and linear toggling edits the working list mSelectedImagesCache:
 * a select copies the original file on an IO thread, then adds the image and notifies the listener
 * on the main thread. commitImageData(true) replaces mSelectedImages with the working list, and
 * false restores the working list from it. mNewSelectedImages is a separate list that only the
 * share path fills. mImageSelectListener must be set for any event to reach the UI.
 */
package com.elsadex.fb.netprint.kantan.image

import android.annotation.SuppressLint
import android.net.Uri
import com.elsadex.fb.netprint.kantan.photo.PhotoAlbumImage
import com.elsadex.fb.netprint.kantan.photo.PhotoImage
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 图片相关操作的辅助类---单例模式
 */
class ImagePicker {
    /**
     * When null, every dialog, selection, limit and Disposable event is dropped silently.
     */
    var mImageSelectListener: OnImageSelectedListener? = null                                        //图片选中的监听回调
    var isScreenRotated = false                                                                      //事件回调标识
    var uriShare: Uri? = null

    /**
     * 预览界面的列表数据
     */
    val previewImages: ArrayList<PhotoAlbumImage>
        get() = mPreviewImages

    /**
     * Committed selection; copyImageEdgeList returns this same list object, not a copy.
     */
    var mSelectedImages = ArrayList<PhotoImage>()                                                    //选中的图片集合
    var mNewSelectedImages = ArrayList<PhotoImage>()                                                    //选中的图片集合
    /**
     * Working selection that toggling edits; isOverLimit counts this list, not mSelectedImages.
     */
    var mSelectedImagesCache = ArrayList<PhotoImage>()                                               //选中的图片集合缓存
    private var mPreviewImages = ArrayList<PhotoAlbumImage>()                               //预览相关数据

    /**
     * A Kotlin object is initialized on first access, so the shared ImagePicker is created the
     * first time instance or getInstance() is read.
     */
    private object Inner {
        val imagePicker = ImagePicker()
    }

    //是否超过限制
    val isOverLimit: Boolean
        get() = mSelectedImagesCache.size >= SELECT_LIMIT

    //添加选中的图片到本地相册
    fun addSelectImagePreparation(image: PhotoImage): Boolean {
        // Only copies the file and reports the result; the caller adds the image afterwards with
        // addSelectImageFinal.
        return image.copyOriginalFile()
    }

    //添加选中的图片到本地相册
    fun addSelectImageFinal(image: PhotoImage) {
        // Unlike the share variants, this does no path check, so the same path can be added twice.
        mSelectedImages.add(image)
    }

    //批量添加选中的图片
    fun addSelectImageFinals(photoImages: List<PhotoImage>) {
        for (image in photoImages) {
            addSelectImageFinal(image)
        }
    }

    //添加选中的图片到本地相册
    fun addSelectImageShare(image: PhotoImage) {
        // filter builds a new list first, so removing inside the loop never changes the list being
        // iterated; any entries with the same mPath are replaced by this image.
        for (item in mSelectedImages.filter { e -> (e.mPath).equals(image.mPath) }) {
            mSelectedImages.remove(item)
        }
        image.copyOriginalFile()
        mSelectedImages.add(image)
    }

    //添加选中的图片到本地相册
    fun addNewSelectImageShare(image: PhotoImage) {
        for (item in mNewSelectedImages.filter { e -> (e.mPath).equals(image.mPath) }) {
            mNewSelectedImages.remove(item)
        }
        image.copyOriginalFile()
        mNewSelectedImages.add(image)
    }

    /**
     * 添加或取消选中的图片
     * @param position 当前图片位置
     * @param image 代表的是图片
     * @param imageAlbumItem 代表的是相册中的单张图片
     */
    @SuppressLint("CheckResult")
    fun addSelectedImageGridOrLinear(position: Int, image: PhotoImage, imageAlbumItem: PhotoAlbumImage) {
        // This method dismisses the dialog only on the copy-failed and error paths.
        mImageSelectListener?.showDialogListener()

        // Removing matching paths first means a repeated select never leaves duplicate entries in
        // the working list.
        for (item in mSelectedImagesCache.filter { e -> (e.mPath).equals(image.mPath) }) {
            mSelectedImagesCache.remove(item)
        }

        // 图片相册选中状态
        val status = imageAlbumItem.isImageAlbumItemSelect

        // false means the album item is not yet selected, so this call selects it; true takes the
        // deselect branch.
        if (!status) {
            // The copy runs on the IO scheduler and its Boolean comes back on the main thread,
            // where the list and the listener are used.
            Observable.just(1)
                .subscribeOn(Schedulers.io())
                .map {
                    image.copyOriginalFile()
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ copied ->
                    // A failed copy is not selected; it ends like an error.
                    if (copied) {
                        mSelectedImagesCache.add(image)
                        mImageSelectListener?.onImageSelectListener(position, image, imageAlbumItem)
                    } else {
                        mImageSelectListener?.dismissDialogListener()
                    }
                }, {
                    mImageSelectListener?.dismissDialogListener()
                }).apply {
                    // The listener gets the subscription so it can dispose it.
                    mImageSelectListener?.disposableCallBack(this)
                }

        } else {
            removeSelectItem(image)
            // Deselecting needs no file work, so the listener is notified at once on the calling
            // thread.
            mImageSelectListener?.onImageSelectListener(position, image, imageAlbumItem)
        }
    }

    /**
     * 图片数据交换
     *
     * @param isCommit 是进行提交还是取消
     */
    fun commitImageData(isCommit: Boolean) {
        // Each branch clears its target before addAll, so the old contents never mix with the
        // copied ones.
        if (isCommit) {
            clearSelectImages()
            mSelectedImages.addAll(mSelectedImagesCache)
        } else {
            clearSelectCacheImages()
            mSelectedImagesCache.addAll(mSelectedImages)
        }
    }

    //超出选择数量上限
    fun overLimitNum() {
        mImageSelectListener?.overLimitNum()
    }

    fun overLimitSize() {
        mImageSelectListener?.overLimitSize()
    }

    fun addPreviewImages(images: ArrayList<PhotoAlbumImage>) {
        this.mPreviewImages = images
    }

    private fun removeSelectItem(image: PhotoImage) {
        for (i in mSelectedImagesCache.indices.filter { i ->
            mSelectedImagesCache[i].mPath.equals(image.mPath)
        }) {
            mSelectedImagesCache.removeAt(i)
        }
    }

    fun clearSelectImages() {
        mSelectedImages.clear()
    }

    fun clearNewSelectImages() {
        mNewSelectedImages.clear()
    }

    fun clearSelectCacheImages() {
        mSelectedImagesCache.clear()
    }

    /**
     * Each committed image gets copyImageEdge(pageSize) in place before the list is returned.
     */
    fun copyImageEdgeList(pageSize: Int): ArrayList<PhotoImage> {
        for (i in mSelectedImages.indices) {
            mSelectedImages[i].copyImageEdge(pageSize)
        }
        return mSelectedImages
    }

    /**
     * 赋值默认裁切图片
     *
     * @param pageSize 尺寸
     * @return 选中的图片集合缓存
     */
    fun defaultCroppingSelectsPhotoLocalAlbum(
        pageSize: Int, photoImage: PhotoImage
    ): ArrayList<PhotoImage> {
        // Only pageSize 4 and 6 are handled; any other value leaves the image untouched. An
        // existing display file skips the crop, so a crop made earlier is kept.
        when (pageSize) {
            4 -> if (photoImage.displayFileLSize == null) {
                photoImage.imageDefaultCropOrWhiteLSize()
            }

            6 -> if (photoImage.displayFile2LSize == null) {
                photoImage.imageDefaultCropOrWhite2LSize()
            }
        }
        // Returns the working list whether or not photoImage is in it.
        return mSelectedImagesCache
    }

    /**
     * 检查尚未默认裁切的图片中是否存在标准横向图片
     *
     * @return 不存在标准横向图片时为true
     */
    val isDefaultLandscape: Boolean
        get() {
            // Only images without displayFileLSize are checked. The first standard landscape one
            // gives false, and an empty list gives true.
            for (i in mSelectedImages.indices.filter {
                mSelectedImages[it].displayFileLSize == null
            }) {
                if (mSelectedImages[i].isStandardLandscape) {
                    return false
                }
            }
            return true
        }

    enum class FileFrom {
        GALLERY, STORAGE
    }

    companion object {
        /**
         * With 10, isOverLimit becomes true once the working list holds 10 or more images.
         */
        const val SELECT_LIMIT = 10
        const val REGISTER_FILES_MAX = 20
        /**
         * A companion var, so one value is shared by all code that reads it.
         */
        var SELECT_FILE_FROM: FileFrom = FileFrom.GALLERY
        /**
         * Renaming the getter for Java keeps it from clashing with the getInstance() function
         * below on the JVM.
         */
        @get:JvmName("instanceValue")
        val instance
            get() = Inner.imagePicker

        fun getInstance() = Inner.imagePicker
    }
}
