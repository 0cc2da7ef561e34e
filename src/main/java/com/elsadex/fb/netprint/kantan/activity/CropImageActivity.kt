/*
 * Shows the crop editor for one image picked in ImagePicker and, when the user confirms, writes
 * the cropped output before closing with RESULT_OK. The image is found by the "position" extra in
 * the shared selected list, and "pageSizeType" is passed on to the crop view. If the list is empty
 * or reading the image throws, a dialog appears that closes the screen. The confirm step runs the
 * crop view's output work on an IO thread and finishes on the main thread.
 */
package com.elsadex.fb.netprint.kantan.activity

import android.os.Bundle
import com.elsadex.fb.netprint.kantan.R
import com.elsadex.fb.netprint.kantan.activity.base.BaseActivity
import com.elsadex.fb.netprint.kantan.databinding.ActivityCropImageBinding
import com.elsadex.fb.netprint.kantan.image.ImagePicker
import com.elsadex.fb.netprint.kantan.util.Utils
import com.elsadex.fb.netprint.kantan.weight.NPSToolBar
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CropImageActivity : BaseActivity() {

    private lateinit var cropImageBinding: ActivityCropImageBinding
    /**
     * Set on the first confirm tap so that further taps are ignored while output is being made; it
     * is cleared again only when output fails.
     */
    private var isRun = false

    private var pageSizeType: Boolean = false

    override fun getContentViewBinding(): ActivityCropImageBinding {
        cropImageBinding = ActivityCropImageBinding.inflate(layoutInflater)
        return cropImageBinding
    }

    override fun initView(savedInstanceState: Bundle?) {
        baseBinding.npsToolbar.showLeft(NPSToolBar.BACKMode.NORMAL)
        baseBinding.npsToolbar.setLeftTitle(R.string.cancel)
        baseBinding.npsToolbar.setRightTitle(R.string.ok)
        baseBinding.npsToolbar.setTitle(R.string.image_edit_title)

        // A missing "position" gives -1, and the method returns before the toolbar listeners are
        // attached.
        val position = intent.getIntExtra("position", -1)
        if (position == -1) return
        pageSizeType = intent.getBooleanExtra("pageSizeType", true)
        // An index outside the selected list, such as position 3 with two images, throws here and
        // is shown with the same dialog as an empty list.
        try {
            if (ImagePicker.getInstance().mSelectedImages.isEmpty()) {
                showExMessage()
            } else {
                val photoImage = ImagePicker.getInstance().mSelectedImages[position]
                photoImage.apply {
                    // Reset the crop state after the activity was recreated
                    if (savedInstanceState != null) {
                        cropScaleLAnd2LSize = 0f
                        scaleLAnd2LSize =1f
                        topOffsetLAnd2LSize = -Float.MAX_VALUE
                        leftOffsetLAnd2LSize = -Float.MAX_VALUE
                    }
                }
                cropImageBinding.cropView.initView(this, photoImage, pageSizeType)
                Utils.setNavigationBarPadding(cropImageBinding.cropView)
            }
        } catch (ex: Exception) {
            showExMessage()
        }
        baseBinding.npsToolbar.setLeftListener(object :NPSToolBar.OnLeftViewClickListener{
            override fun onLeftClick() {
                onLeftViewClick()
            }

        })
        baseBinding.npsToolbar.setRightListener(object  : NPSToolBar.OnRightViewClickListener{
            override fun onRightClick() {
                onRightViewClick()
            }

        })
    }

    /**
     * Closes the activity when the dialog button is pressed, so every error path ends this screen.
     */
    private fun showExMessage() {
        AlertDialogBuilder.show(this, getString(R.string.image_edit_exception), "") { _, _ -> finish() }
    }

    override fun onLeftViewClick() {
        finish()
    }

    override fun onRightViewClick() {
        super.onRightViewClick()
        firebaseAnalytics("画像編集", "主要機能の操作回数")
        // With nothing selected there is nothing to write, so the screen closes without setting a
        // result.
        if (ImagePicker.getInstance().mSelectedImages.isEmpty()) {
            finish()
            return
        }
        if (isRun) return
        isRun = true
        showProgressBar()
        // The single item only starts the chain, so that createOutputImage runs on an IO thread
        // and its failure reaches the error callback below.
        mCompositeDisposable.add(Observable.just(1).subscribeOn(Schedulers.io()).map {
            cropImageBinding.cropView.createOutputImage()
        }.observeOn(AndroidSchedulers.mainThread()).doOnError {
            runOnUiThread { dismissProgressBar() }
        }.subscribe({
            setResult(RESULT_OK)
            finish()
            dismissProgressBar()
        }, {
            // A failed output is told as the screen's other edit failures are, and the run flag is
            // cleared.
            isRun = false
            dismissProgressBar()
            showExMessage()
        }))

    }

}
