/*
 * Binds one album photo to a grid cell: a thumbnail that reports taps to the listener, a check
 * area that toggles selection, and a badge image chosen from the item's selectPosition. Selection
 * runs through checkImage. It copies the original image to a temporary file on an IO thread. Then,
 * on the main thread, it asks the shared ImagePicker to reject the pick for count or size, or to
 * record it.
 */
package com.elsadex.fb.netprint.kantan.image

import android.app.Activity
import android.view.View
import android.widget.AbsListView
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.elsadex.fb.netprint.kantan.databinding.AdapterImageListItemBinding
import com.elsadex.fb.netprint.kantan.photo.PhotoAlbumImage
import com.elsadex.fb.netprint.kantan.photo.PhotoImage
import com.elsadex.fb.netprint.kantan.util.NPFileUtil
import com.elsadex.fb.netprint.kantan.util.Utils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ImageGridHolder(
    private val adapterImageListItemBinding: AdapterImageListItemBinding,
    val mActivity: Activity,
    val listener: OnImageItemClickListener?
) : RecyclerView.ViewHolder(adapterImageListItemBinding.root) {
    // view
    private var ivThumb: ImageView = adapterImageListItemBinding.ivThumb
    private var checkView: View = adapterImageListItemBinding.checkView
    private var ivNumber: ImageView = adapterImageListItemBinding.ivNumber

    init {

        // Item height follows the item width
        adapterImageListItemBinding.root.layoutParams = AbsListView.LayoutParams(
            AbsListView.LayoutParams.MATCH_PARENT,
            Utils.getImageItemWidth(mActivity)
        )
    }

    fun bindData(position: Int, imageAlbumItem: PhotoAlbumImage) {
        // image
        ivThumb.setOnClickListener {
            listener?.onImageItemClick(adapterImageListItemBinding.root, imageAlbumItem, position)
        }
        checkView.setOnClickListener {
            checkImage(mActivity, position, imageAlbumItem)
        }
        // Show number
        ivNumber.setImageResource(Utils.setCheckedNum(imageAlbumItem.selectPosition))
        // Glide is given a 300-pixel target size, so the grid loads downsized thumbnails rather
        // than full-size originals.
        Glide.with(mActivity)
            .load(imageAlbumItem.mUri)
            .apply(RequestOptions().override(MAX_SIDE, MAX_SIDE))
            .into(ivThumb)
    }

    companion object {
        private const val MAX_SIDE = 300 // Thumbnail size on the grid image page

        /**
         * Selects or unselects one album photo, as the grid's and the linear preview's checks do.
         */
        fun checkImage(mActivity: Activity, position: Int, imageAlbumItem: PhotoAlbumImage) {
            val imagePicker = ImagePicker.getInstance()
            //Get the path to the original image
            Observable.just(1)
                .subscribeOn(Schedulers.io())
                .map {
                    // Copy the original image to a temporary file
                    if (imageAlbumItem.mUri == null || imageAlbumItem.mOriginalFileItem == null || imageAlbumItem.mOriginalFileItem?.fileName.isNullOrEmpty()) {
                        throw Exception()
                    } else {
                        try {
                            val inputStream = mActivity.contentResolver.openInputStream(imageAlbumItem.mUri)
                            // Any failure while opening or copying the stream, or a false copy
                            // result, is rethrown as a plain Exception without its cause.
                            val createOriginalFilePath = NPFileUtil.getTempFilePath(imageAlbumItem.mOriginalFileItem?.fileName!!)
                            val isApplyLocalFile = NPFileUtil.copyOriginalFile(inputStream!!, createOriginalFilePath)
                            if (!isApplyLocalFile) {
                                throw Exception()
                            }
                            createOriginalFilePath
                        } catch (e: Exception) {
                            throw Exception()
                        }
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val photoImage = PhotoImage(it, imageAlbumItem.mOriginalFileItem)
                    when {
                        // The count limit is checked before size, so a small image picked over the
                        // limit reports the count problem.
                        !imageAlbumItem.isImageAlbumItemSelect && imagePicker.isOverLimit -> {
                            imagePicker.overLimitNum()
                        }
                        // Failing either side counts as a size failure: a long side under
                        // MIN_LONGSIDE or a short side under MIN_SHORTSIDE.
                        !imageAlbumItem.isImageAlbumItemSelect && photoImage.longSide < PhotoImage.MIN_LONGSIDE
                                || (!imageAlbumItem.isImageAlbumItemSelect && photoImage.shortSide < PhotoImage.MIN_SHORTSIDE) -> {
                            imagePicker.overLimitSize()
                        }
                        else -> {
                            imagePicker.addSelectedImageGridOrLinear(position, photoImage, imageAlbumItem)
                        }
                    }

                }, {
                    // Local save error.
                    imagePicker.overLimitSize()
                })
        }
    }
}
