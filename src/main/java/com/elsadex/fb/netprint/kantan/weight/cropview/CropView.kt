/*
 * Shows a photo decoded from a file behind a fixed crop box and lets the user drag, pinch-scale
 * and fling it, then writes the crop geometry back to the PhotoImage. initView sets the box aspect
 * ratio and zoom limit, decodes a sampled, EXIF-rotated bitmap and passes it to
 * setImageRotateBitmap. That call, and any later change of the view bounds, runs updateBaseMatrix,
 * which places the box and builds the base matrix. Gestures change only mSuppMatrix, and each
 * change goes through checkAndDisplayMatrix, which pushes the image back against the box edges.
 * createOutputImage maps the box back to source-file pixels and hands the result to
 * PhotoImage.encodeFileCropView.
 */
package com.elsadex.fb.netprint.kantan.weight.cropview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.elsadex.fb.netprint.kantan.photo.PhotoImage
import com.elsadex.fb.netprint.kantan.util.Utils
import com.elsadex.fb.netprint.kantan.weight.cropview.gestures.FroyoGestureDetector
import com.elsadex.fb.netprint.kantan.weight.cropview.gestures.GestureDetector
import com.elsadex.fb.netprint.kantan.weight.cropview.gestures.OnGestureListener
import uk.co.senab.photoview.Compat
import uk.co.senab.photoview.scrollerproxy.ScrollerProxy
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sqrt

/**
 * [CropView] view does image crop.
 * [CropView] view 做图像裁剪。
 */
class CropView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    AppCompatImageView(
        context,
        attrs,
        defStyle
    ),
    ViewTreeObserver.OnGlobalLayoutListener, OnGestureListener {
    // 缩放倍数
    // 最小倍数
    private var mMinScale = DEFAULT_MIN_SCALE

    //中间量
    private val mMidScale = DEFAULT_MID_SCALE

    //最大量，
    private var mMaxScale = DEFAULT_MAX_SCALE

    //默认Scale
    private var mDefaultScale = DEFAULT_MAX_SCALE

    // 缩放动画持续时间 动画持续时间
    private val mZoomDuration = DEFAULT_ZOOM_DURATION

    // 当前位图变换矩阵 CurrentBitmapTransformationMatrix = bitmap's base matrix + user supp matrix
    private val mBaseMatrix = Matrix()
    /**
     * Holds the user's drags, zooms and flings, applied after the base matrix; updateBaseMatrix
     * resets it, so a rebuild drops those changes.
     */
    private val mSuppMatrix = Matrix()
    /**
     * Reused by the drawMatrix getter, so every caller gets this same instance, and the next
     * getter call overwrites it.
     */
    private val mDrawMatrix = Matrix()
    /**
     * Shared output buffer of getDisplayRect; each call overwrites the rectangle returned by the
     * previous call.
     */
    private val mDisplayRect = RectF()
    /**
     * Scratch array that getValue fills with the nine matrix values.
     */
    private val mMatrixValues = FloatArray(9)

    // 裁剪框，裁剪框的矩形。
    private var mCropRect: RectF? = null

    private val sInterpolator = AccelerateDecelerateInterpolator()
    /**
     * Fling in progress, or null when none is running; cancelFling stops it and clears the field.
     */
    private var mCurrentFlingRunnable: FlingRunnable? = null

    // 上一次ImageView坐标
    private var mIvTop = 0
    private var mIvRight = 0
    private var mIvBottom = 0
    private var mIvLeft = 0

    // 显示的原始位图
    private var mBitmapDisplayed: RotateBitmap = RotateBitmap(null, 0)

    /**
     * Set by initView; updateBaseMatrix reads its saved crop scale and offsets, and
     * createOutputImage writes them back, so it must be set before a bitmap is shown.
     */
    private var photoImage: PhotoImage? = null
    /**
     * inSampleSize used for decoding; multiplying a bitmap-pixel distance by it gives source-file
     * pixels. It stays 0 until initView runs.
     */
    private var mSampleSize = 0

    /**
     * Selects the aspect ratio in setDirection, the fit rules in updateBaseMatrix and which
     * manual-crop flag createOutputImage sets.
     */
    private var isPaperLSizeType = false // L information

    // 最外层影层
    private val outsidePaint = Paint()

    // 内切白线
    private val whitePaint = Paint()
    /**
     * Thickness in px of the green frame drawn just outside the crop box; the shading starts
     * beyond it.
     */
    private val lineGreenWidth: Int = Utils.dp2px(context, 4f)
    private val whiteLineWidth: Int = Utils.dp2px(context, 1f)

    // 绿线绘制
    private val greenPaint = Paint()

    // 固定绘制区域的路径矩形
    private val path = Path()

    private val viewDrawingRect = Rect()

    // 裁剪框的宽高比例
    private var mAspectX = 1
    /**
     * The box is 1:1 until setDirection picks one of its four ratios.
     */
    private var mAspectY = 1

    // 多点触控事件，拖拽和缩放事件
    private val mGestureDetector: android.view.GestureDetector
    /**
     * This view is its listener, so it drives onDrag, onScale, onFling and isValidRange.
     */
    private val mDragScaleDetector: GestureDetector

    init {
        // MATRIX scale type makes the imageMatrix set in code the only thing placing the bitmap.
        scaleType = ImageView.ScaleType.MATRIX
        val dragScaleDetector = FroyoGestureDetector(context)
        dragScaleDetector.setOnGestureListener(this)
        mDragScaleDetector = dragScaleDetector
        // Has a no-op listener; its return value only adds to the handled result in onTouchEvent.
        mGestureDetector = android.view.GestureDetector(
            context,
            android.view.GestureDetector.SimpleOnGestureListener()
        )
        outsidePaint.setARGB(220, 60, 72, 88)
        whitePaint.color = Color.WHITE
        greenPaint.setARGB(255, 0, 131, 141)
        // The base matrix needs the view size, so it is first built from onGlobalLayout.
        viewTreeObserver?.addOnGlobalLayoutListener(this)
    }

    /**
     * Content size without padding; updateBaseMatrix sizes and centres the crop box within it.
     */
    private val cropViewWidth: Int
        get() = width - paddingLeft - paddingRight

    private val cropViewHeight: Int
        get() = height - paddingTop - paddingBottom

    /**
     * postConcat applies the user matrix after the base matrix, so drags and zooms act in view
     * coordinates.
     */
    private val drawMatrix: Matrix
        get() {
            mDrawMatrix.set(mBaseMatrix)
            mDrawMatrix.postConcat(mSuppMatrix)
            return mDrawMatrix
        }

    /**
     * Length of the first column of the user matrix (values 0 and 3), which is its uniform zoom
     * even under rotation; after one postScale(1.5f) it gives sqrt(1.5² + 0²) = 1.5.
     */
    private val scale: Float
        get() = sqrt(getValue(mSuppMatrix, 0).pow(2) + getValue(mSuppMatrix, 3).pow(2))

    /**
     * Each of the four cases makes the larger term the width when landscape and the height
     * otherwise.
     */
    private fun setDirection(isLandscape: Boolean, pageSizeType: Boolean) {
        if (pageSizeType) {
            if (isLandscape) {
                mAspectX = 1429
                mAspectY = 1000
            } else {
                mAspectX = 1000
                mAspectY = 1429
            }
        } else {
            if (isLandscape) {
                mAspectX = 1400
                mAspectY = 1000
            } else {
                mAspectX = 1000
                mAspectY = 1400
            }
        }
    }

    /**
     * Must run before the crop works: it sets the aspect, the zoom limit and the bitmap, which in
     * turn builds the crop box.
     */
    fun initView(context: Context, photoImage: PhotoImage, isPaperLSizeType: Boolean) {

        this.photoImage = photoImage
        this.isPaperLSizeType = isPaperLSizeType

        val photo = File(photoImage.copiedToTempPath)
        setDirection(photoImage.isLandscape, isPaperLSizeType)

        var scaleX = 0.0f
        var scaleY = 0.0f

        if (photoImage.isLandscape) {
            // The image size is divided by 352×251 (swapped when portrait) and the smaller
            // quotient caps zoom at 2; a 1760×1255 landscape photo gives 5 and 5, so 2, while
            // 528×377 gives 1.5.
            scaleX = photoImage.mWidth / 352.0f
            scaleY = photoImage.mHeight / 251.0f
        } else {
            scaleX = photoImage.mWidth / 251.0f
            scaleY = photoImage.mHeight / 352.0f
        }
        mMaxScale = min(min(scaleX, scaleY), DEFAULT_MAX_SCALE)
        // Kept because updateBaseMatrix may later divide mMaxScale by a saved zoom, and this value
        // is what it divides.
        mDefaultScale = mMaxScale

        var stream: InputStream? = null
        try {
            // CropUtil picks the sample size from the file; the decoder shrinks each side by about
            // that factor.
            mSampleSize = CropUtil.calculateBitmapSampleSize(context, photo)
            stream = FileInputStream(photo)
            val option = BitmapFactory.Options()
            option.inSampleSize = mSampleSize

            val rotateMatrix = Matrix()
            // Rotating by the EXIF angle produces an upright bitmap, so the display matrix needs
            // no rotation of its own.
            rotateMatrix.setRotate(CropUtil.getExifRotation(photo).toFloat())

            var decodedImage = BitmapFactory.decodeStream(stream, null, option)
            if (decodedImage != null) {
                // createBitmap with the rotation matrix returns a new upright bitmap of the
                // rotated size.
                decodedImage = Bitmap.createBitmap(
                    decodedImage, 0, 0,
                    decodedImage.width, decodedImage.height, rotateMatrix, false
                )
                // The bitmap is upright already, so it is shown without a further rotation.
                val rotateBitmap = RotateBitmap(decodedImage, 0)
                setImageRotateBitmap(rotateBitmap)
            }
        } catch (e: IOException) {
            // On a read error or out-of-memory the view keeps its previous state; if no crop box
            // was ever built, touch handling and createOutputImage both do nothing.
            return
        } catch (e: OutOfMemoryError) {
            return
        } finally {
            // Runs on every path, including both early returns, so the stream is closed either
            // way.
            Utils.close(stream)
        }
    }

    /**
     * Returns false without touching the PhotoImage when there is no image, crop box or display
     * rect; otherwise it stores the placement and encodes the crop.
     */
    fun createOutputImage(): Boolean {
        if (drawable == null || mCropRect == null) {
            return false
        }

        val matrix: Matrix = drawMatrix
        val imgRect: RectF = getDisplayRect(matrix) ?: return false

        val cropRect = mCropRect!!

        // Distance in view px from the image's top-left corner to the box's top-left corner; it is
        // positive when the box starts inside the image.
        val leftMove = cropRect.left - imgRect.left
        val topMove = cropRect.top - imgRect.top

        photoImage?.let {
            // Multiplies the stored zoom by the current user zoom; updateBaseMatrix later divides
            // mDefaultScale by this product to cap further zooming.
            it.scaleLAnd2LSize = scale * it.scaleLAnd2LSize!!
        }

        // View px per bitmap px under the full matrix. It is stored with the image's top-left
        // corner so updateBaseMatrix can rebuild the same placement.
        val cropScale =
            sqrt(getValue(matrix, 0).pow(2) + getValue(matrix, 3).pow(2))
        photoImage?.cropScaleLAnd2LSize = cropScale
        photoImage?.leftOffsetLAnd2LSize = imgRect.left
        photoImage?.topOffsetLAnd2LSize = imgRect.top

        // Example: box left 100, image left 40, cropScale 0.5, sample size 2 gives (60 / 0.5) × 2
        // = 240 source px; a negative offset gives 0, and the gap becomes leftMargin instead.
        val x = if (leftMove > 0) (leftMove / cropScale * mSampleSize).toInt() else 0
        val y = if (topMove > 0) (topMove / cropScale * mSampleSize).toInt() else 0

        // Box size in source px, truncated, while cropWidth and cropHeight below round up.
        val width = (cropRect.width() / cropScale * mSampleSize).toInt()
        val height = (cropRect.height() / cropScale * mSampleSize).toInt()

        // Each margin is the part of the box not covered by the image on that side, in source px,
        // and 0 when the image reaches or passes that box edge.
        val topMargin =
            if (imgRect.top > cropRect.top) (((imgRect.top - cropRect.top) / cropScale) * mSampleSize).toInt() else 0
        val leftMargin =
            if (imgRect.left > cropRect.left) (((imgRect.left - cropRect.left) / cropScale) * mSampleSize).toInt() else 0
        val rightMargin =
            if (cropRect.right - imgRect.right > 0) (((cropRect.right - imgRect.right) / cropScale) * mSampleSize).toInt() else 0
        val bottomMargin =
            if (cropRect.bottom - imgRect.bottom > 0) (((cropRect.bottom - imgRect.bottom) / cropScale) * mSampleSize).toInt() else 0

        var cropWidth = ceil(((cropRect.right - cropRect.left) / cropScale) * mSampleSize).toInt()
        var cropHeight = ceil(((cropRect.bottom - cropRect.top) / cropScale) * mSampleSize).toInt()

        var fixScale = 1f
        val smallSize = if (cropWidth > cropHeight) cropHeight else cropWidth
        val largeSize = (if (cropWidth > cropHeight) cropWidth else cropHeight).toFloat()
        val maxLengthScaleL = 352
        val minLengthScaleL = 251
        // If the longer side is under 352 or the shorter under 251, both sides are scaled so the
        // shorter reaches 251; 300×200 gives fixScale 1.255 and becomes 377×251. The margins are
        // scaled too, but x, y, width and height are not.
        if (largeSize < maxLengthScaleL || smallSize < minLengthScaleL) {
            // 裁剪尺寸不足时放大到最小边长
            fixScale = minLengthScaleL / smallSize.toFloat()
            cropWidth = ceil(cropWidth * fixScale).toInt()
            cropHeight = ceil(cropHeight * fixScale).toInt()
        }

        photoImage!!.encodeFileCropView(
            cropWidth, cropHeight,
            (topMargin * fixScale).toInt(),
            (bottomMargin * fixScale).toInt(),
            (leftMargin * fixScale).toInt(),
            (rightMargin * fixScale).toInt(),
            x, y, width, height, isPaperLSizeType
        )

        // Exactly one of the two manual-crop flags is set, matching the paper type used for this
        // crop.
        if (isPaperLSizeType) {
            photoImage!!.isManualCropLSize = true
            photoImage!!.isManualCrop2LSize = false
        } else {
            photoImage!!.isManualCropLSize = false
            photoImage!!.isManualCrop2LSize = true
        }
        return true
    }

    override fun onDetachedFromWindow() {
        cleanup()
        super.onDetachedFromWindow()
    }

    /**
     * The drawable is cleared before recycling so the view never draws a recycled bitmap; the
     * fling is cancelled and the layout listener removed only while the observer is alive.
     */
    private fun cleanup() {
        cancelFling()
        this.mGestureDetector.setOnDoubleTapListener(null)
        val vto = viewTreeObserver
        if (vto != null && vto.isAlive) {
            vto.removeOnGlobalLayoutListener(this)
        }
        setImageBitmap(null)
        mBitmapDisplayed.recycle()
    }

    /**
     * Layout callbacks can fire without a size change; rebuilding only on new bounds keeps the
     * user's adjustments, since updateBaseMatrix resets them.
     */
    override fun onGlobalLayout() {
        val top = top
        val bottom = bottom
        val left = left
        val right = right

        //防止onGlobalLayout调用多次
        if (top != mIvTop || bottom != mIvBottom ||
            left != mIvLeft || right != mIvRight
        ) {
            // We need to update the bitmap matrix to the new bounds
            updateBaseMatrix()
            mIvTop = top
            mIvBottom = bottom
            mIvLeft = left
            mIvRight = right
        }
    }

    /**
     * Builds the crop box, then a base matrix that either restores the placement saved in the
     * PhotoImage or fits and centres the bitmap, and finally sets mMinScale; it does nothing
     * before a bitmap exists.
     */
    private fun updateBaseMatrix() {
        if (mBitmapDisplayed.bitmap == null) {
            return
        }

        val viewWidth: Float = cropViewWidth.toFloat()
        val viewHeight: Float = cropViewHeight.toFloat()
        val width: Float = mBitmapDisplayed.width.toFloat()
        val height: Float = mBitmapDisplayed.height.toFloat()

        mBaseMatrix.reset()

        var boxWidth: Float
        var boxHeight: Float
        val aspectRatio = mAspectX.toFloat() / mAspectY
        // Example: view 1000×800 with aspect 1000:1400 has 1.25 > 0.714, so the box is 640 tall
        // and 640 × 1000 / 1400 ≈ 457 wide.
        if (viewWidth / viewHeight > aspectRatio) {
            boxWidth = viewHeight * 4 / 5
            if (mAspectX != 0 && mAspectY != 0) {
                boxHeight = boxWidth
                boxWidth = boxWidth * mAspectX / mAspectY
            } else {
                boxHeight = boxWidth
            }
        } else {
            boxWidth = viewWidth * 4 / 5
            if (mAspectX != 0 && mAspectY != 0) {
                boxHeight = boxWidth * mAspectY / mAspectX
            } else {
                boxHeight = boxWidth
            }
        }
        val margin = 0.6f

        // The box is enlarged only when it fills under 60% of both view sides, and then until one
        // side reaches 60%; in the example min(1.31, 0.75) = 0.75, so it stays 457×640.
        val croppingBoxMargin = min((viewWidth / boxWidth) * margin, (viewHeight / boxHeight) * margin)

        if (croppingBoxMargin > 1) {
            boxWidth *= croppingBoxMargin
            boxHeight *= croppingBoxMargin
        }
        val xCenter = (viewWidth - boxWidth) / 2
        val yCenter = (viewHeight - boxHeight) / 2
        mCropRect = RectF(xCenter, yCenter, xCenter + boxWidth, yCenter + boxHeight)

        // 按图片比例修正高度方向和宽度方向的缩放
        val heightFitScale: Float
        val widthFitScale: Float
        // Outside the ratio bands the short side is treated as shorter by 1.377 / 1.4 (or longer
        // by 1.433 / 1.429), so the fit is based on a slightly changed image size.
        if (!isPaperLSizeType) {
            if (photoImage!!.getRatio() < 1.3f || photoImage!!.getRatio() > 1.377f) {
                if (!photoImage!!.isLandscape) {
                    heightFitScale = boxHeight / height
                    widthFitScale = boxWidth / (1.377f * width / 1.4f)
                } else {
                    heightFitScale = boxHeight / (1.377f * height / 1.4f)
                    widthFitScale = boxWidth / width
                }
            } else {
                heightFitScale = boxHeight / height
                widthFitScale = boxWidth / width
            }
        } else {
            if (photoImage!!.getRatio() > 1.3f && photoImage!!.getRatio() < 1.433f) {
                if (photoImage!!.isLandscape) {
                    heightFitScale = boxHeight / height
                    widthFitScale = boxWidth / (width / 1.433f * 1.429f)
                } else {
                    heightFitScale = boxHeight / (height / 1.433f * 1.429f)
                    widthFitScale = boxWidth / width
                }
            } else {
                heightFitScale = boxHeight / height
                widthFitScale = boxWidth / width
            }
        }

        // min fits the whole adjusted image inside the box; max makes it reach the box on both
        // axes, spilling over on one.
        val scale = if (photoImage!!.getRatio() < 1.3f) {
            min(widthFitScale, heightFitScale)
        } else {
            max(widthFitScale, heightFitScale)
        }

        mBaseMatrix.postConcat(mBitmapDisplayed.rotateMatrix)
        // A non-zero saved crop scale replaces the computed fit; the zoom cap becomes
        // mDefaultScale / saved zoom, so a default of 2 and a saved zoom of 1.6 leave 1.25 more.
        if (photoImage?.cropScaleLAnd2LSize != 0F) {
            mBaseMatrix.postScale(
                photoImage?.cropScaleLAnd2LSize!!,
                photoImage?.cropScaleLAnd2LSize!!
            )
            mMaxScale = mDefaultScale / photoImage?.scaleLAnd2LSize!!
        } else {
            mBaseMatrix.postScale(scale, scale)
        }

        // -Float.MAX_VALUE in either offset counts as unset, so the bitmap is centred using the
        // fit scale; otherwise the saved top-left corner is restored.
        if (photoImage?.leftOffsetLAnd2LSize != -Float.MAX_VALUE && photoImage?.topOffsetLAnd2LSize != -Float.MAX_VALUE) {
            mBaseMatrix.postTranslate(
                photoImage?.leftOffsetLAnd2LSize!!,
                photoImage?.topOffsetLAnd2LSize!!
            )
        } else {
            mBaseMatrix.postTranslate(
                (viewWidth - width * scale) / 2,
                (viewHeight - height * scale) / 2
            )
        }

        // The user matrix is cleared, and the bounds check then pushes the new placement against
        // the box edges.
        mSuppMatrix.reset()
        checkAndDisplayMatrix()
        imageMatrix = drawMatrix

        val imgRect = getDisplayRect(mBaseMatrix)!!
        val cropRect = mCropRect!!

        // 最小缩放倍数：裁剪框与基础矩形宽高比例中的较小者
        val scaleW = cropRect.width() / imgRect.width()
        val scaleH = cropRect.height() / imgRect.height()

        // Using the smaller ratio lets the image shrink until one side matches the box, with the
        // other side then shorter than the box; onScale divides this by the current zoom.
        mMinScale = min(scaleW, scaleH)
    }

    /**
     * The old bitmap is recycled only after the view shows the new one, and the base matrix is
     * rebuilt for the new size.
     */
    private fun setImageRotateBitmap(bitmap: RotateBitmap) {
        val before = mBitmapDisplayed.bitmap
        mBitmapDisplayed = bitmap
        setImageBitmap(mBitmapDisplayed.bitmap)
        before?.recycle()
        updateBaseMatrix() //图片Bitmap改变之后 执行updateMatrix
    }

    /**
     * Returns false before any image or crop box exists; otherwise every event goes to both
     * detectors.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        //没有图片或裁剪框时，不进行手势判断
        if (drawable == null || mCropRect == null) {
            return false
        }

        // A new touch stops a running fling so the finger takes over at once.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            cancelFling()
        }

        var handled: Boolean =
            mDragScaleDetector.onTouchEvent(ev)

        mGestureDetector.let {
            if (it.onTouchEvent(ev)) {
                handled = true
            }
        }

        return handled
    }

    /**
     * Drags are ignored during a pinch, and each drag is bounds-checked before it is shown.
     */
    override fun onDrag(dx: Float, dy: Float) {
        if (mDragScaleDetector.isScaling) {
            return
        }
        mSuppMatrix.postTranslate(dx, dy)
        checkAndDisplayMatrix()
    }

    /**
     * True only for points strictly inside the crop box; points on its edges count as outside.
     */
    override fun isValidRange(dx: Float, dy: Float): Boolean {
        return dx > mCropRect!!.left &&
                dx < mCropRect!!.right &&
                dy > mCropRect!!.top &&
                dy < mCropRect!!.bottom
    }

    /**
     * Clamps the factor so the total zoom stays within mMinScale and mMaxScale. Example: zoom 1.8,
     * cap 2, factor 1.2 gives 2 / 1.8 ≈ 1.11 and ends at exactly 2. The focus point stays fixed on
     * screen.
     */
    override fun onScale(scaleFactor: Float, focusX: Float, focusY: Float) {
        val s = scale
        var fixedScaleFactor = scaleFactor

        if (scaleFactor > 1f) {
            val max = mMaxScale / s
            if (scaleFactor >= max) {
                fixedScaleFactor = max
            }
        } else if (scaleFactor < 1) {
            val min = mMinScale / s
            if (scaleFactor <= min) {
                fixedScaleFactor = min
            }
        }
        mSuppMatrix.postScale(fixedScaleFactor, fixedScaleFactor, focusX, focusY)
        checkAndDisplayMatrix()
    }

    /**
     * Each fling gets a new runnable that replaces the stored one and starts on the next
     * message-queue pass.
     */
    override fun onFling(
        startX: Float,
        startY: Float,
        velocityX: Float,
        velocityY: Float
    ) {
        mCurrentFlingRunnable = FlingRunnable(context)
        mCurrentFlingRunnable!!.fling(velocityX.toInt(), velocityY.toInt())
        post(mCurrentFlingRunnable)
    }

    private fun cancelFling() {
        if (mCurrentFlingRunnable != null) {
            mCurrentFlingRunnable!!.cancelFling()
            mCurrentFlingRunnable = null
        }
    }

    /**
     * imageMatrix is updated only when a display rect exists, which checkMatrixBounds reports.
     */
    private fun checkAndDisplayMatrix() {
        if (checkMatrixBounds()) { // 验证边界
            imageMatrix = drawMatrix //设置Matrix
        }
    }


    /**
     * Shifts the user matrix so the image meets the box edges. When the image is at least as large
     * as the box on an axis, gaps are closed; when it is smaller, it is pulled inside. Returns
     * false only when there is no drawable.
     */
    private fun checkMatrixBounds(): Boolean {
        //没有图片时，则返回false
        val rect: RectF = getDisplayRect(drawMatrix) ?: return false

        val height = rect.height()
        val width = rect.width()
        var deltaX = 0f
        var deltaY = 0f
        //如果是垂直方向
        if (height < mCropRect!!.height()) {//图片高度<裁剪高度
            // Example: an image 300 px tall in a 400 px box whose top is at 60 and box top 80
            // moves down 20; if its top is already below the box top and its bottom above the box
            // bottom, it stays put.
            if (rect.top <= mCropRect!!.top) {
                deltaY = mCropRect!!.top - rect.top
            } else if (rect.bottom >= mCropRect!!.bottom) {
                deltaY = mCropRect!!.bottom - rect.bottom
            }
        } else { //图片高度>=裁剪高度

            // 计算移动的top值
            deltaY = if (rect.top >= mCropRect!!.top) {
                -rect.top + mCropRect!!.top
            } else if (rect.bottom <= mCropRect!!.bottom) {
                mCropRect!!.bottom - rect.bottom
            } else {
                0f
            }
        }
        //如果是水平滚动
        if (width < mCropRect!!.width()) {//图片宽度<裁剪宽度
            // Same rule as the vertical case: a narrower image is aligned to the left or right box
            // edge it crosses, or left where it is if it lies wholly inside.
            deltaX = if (rect.left <= mCropRect!!.left) {
                mCropRect!!.left - rect.left
            } else if (rect.right >= mCropRect!!.right) {
                mCropRect!!.right - rect.right
            } else {
                0f
            }
        } else {//图片宽度>=裁剪宽度

            // 计算要移动的左值
            deltaX = if (rect.left >= mCropRect!!.left) {
                -rect.left + mCropRect!!.left
            } else if (rect.right <= mCropRect!!.right) {
                mCropRect!!.right - rect.right
            } else {
                0f
            }
        }
        //如果我们应该移动一点点，那么让我们把它设置到矩阵中
        mSuppMatrix.postTranslate(deltaX, deltaY)
        return true
    }

    /**
     * Maps the drawable's intrinsic bounds through the given matrix into the shared mDisplayRect,
     * or returns null when there is no drawable.
     */
    private fun getDisplayRect(matrix: Matrix): RectF? {
        val d = drawable
        if (d != null) {
            mDisplayRect.set(
                0f, 0f, d.intrinsicWidth.toFloat(),
                d.intrinsicHeight.toFloat()
            )
            matrix.mapRect(mDisplayRect)
            return mDisplayRect
        }
        return null
    }

    /**
     * Indexes the row-major 3×3 values of Matrix.getValues, so 0 is the x scale and 3 is the y
     * skew.
     */
    private fun getValue(matrix: Matrix, whichValue: Int): Float {
        matrix.getValues(mMatrixValues)
        return mMatrixValues[whichValue]
    }

    /**
     * super draws the transformed image first, then the frame and guides, then the shading over
     * everything outside the frame.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (mCropRect == null) {
            return
        }

        path.reset()
        path.addRect(
            mCropRect!!.left, mCropRect!!.top,
            mCropRect!!.right, mCropRect!!.bottom, Path.Direction.CW
        )

        drawFrameAndGridLines(canvas)
        drawOutsideShade(canvas)
    }

    /**
     * Four rectangles cover the area outside the green frame without overlap: top and bottom span
     * the full width, while left and right span only the frame's height.
     */
    private fun drawOutsideShade(canvas: Canvas) {
        //画最外面的影层外框
        //上
        canvas.drawRect(
            0f, 0f,
            canvas.width.toFloat(),
            mCropRect!!.top - lineGreenWidth, outsidePaint
        )

        //下
        canvas.drawRect(
            0f,
            mCropRect!!.bottom + lineGreenWidth,
            canvas.width.toFloat(),
            canvas.height.toFloat(), outsidePaint
        )

        //左
        canvas.drawRect(
            0f,
            mCropRect!!.top - lineGreenWidth,
            mCropRect!!.left - lineGreenWidth,
            mCropRect!!.bottom + lineGreenWidth, outsidePaint
        )

        //右
        canvas.drawRect(
            mCropRect!!.right + lineGreenWidth,
            mCropRect!!.top - lineGreenWidth,
            canvas.width.toFloat(),
            mCropRect!!.bottom + lineGreenWidth, outsidePaint
        )
    }

    /**
     * Four bars lineGreenWidth thick surround the box; the top and bottom bars reach past the
     * sides so the corners are filled.
     */
    private fun drawFrameAndGridLines(canvas: Canvas) {

        //画绿框
        //上
        canvas.drawRect(
            mCropRect!!.left - lineGreenWidth,
            mCropRect!!.top - lineGreenWidth,
            mCropRect!!.right + lineGreenWidth,
            mCropRect!!.top, greenPaint
        )


        //左
        canvas.drawRect(
            mCropRect!!.left - lineGreenWidth,
            mCropRect!!.top - lineGreenWidth,
            mCropRect!!.left,
            mCropRect!!.bottom + lineGreenWidth, greenPaint
        )
        //下
        canvas.drawRect(
            mCropRect!!.left - lineGreenWidth,
            mCropRect!!.bottom,
            mCropRect!!.right + lineGreenWidth,
            mCropRect!!.bottom + lineGreenWidth, greenPaint
        )

        //右
        canvas.drawRect(
            mCropRect!!.right,
            mCropRect!!.top - lineGreenWidth,
            mCropRect!!.right + lineGreenWidth,
            mCropRect!!.bottom + lineGreenWidth, greenPaint
        )

        //画白线
        //左右
        val weight = 3.0f
        // The white guide lines sit at the thirds of the box. Each is whiteLineWidth thick
        // and extends right of or below its third.
        val oneThirdWidth = (mCropRect!!.right - mCropRect!!.left) / weight
        val oneThirdHeight = (mCropRect!!.bottom - mCropRect!!.top) / weight

        //左第一条
        canvas.drawRect(
            mCropRect!!.left + oneThirdWidth,
            mCropRect!!.top,
            mCropRect!!.left + whiteLineWidth + oneThirdWidth,
            mCropRect!!.bottom, whitePaint
        )

        //左第二条
        canvas.drawRect(
            mCropRect!!.left + 2f * oneThirdWidth,
            mCropRect!!.top,
            mCropRect!!.left + whiteLineWidth + 2f * oneThirdWidth,
            mCropRect!!.bottom, whitePaint
        )

        //上
        canvas.drawRect(
            mCropRect!!.left,
            mCropRect!!.top + oneThirdHeight,
            mCropRect!!.right,
            mCropRect!!.top + whiteLineWidth + oneThirdHeight, whitePaint
        )

        //下第一条
        canvas.drawRect(
            mCropRect!!.left,
            mCropRect!!.top + 2f * oneThirdHeight,
            mCropRect!!.right,
            mCropRect!!.top + whiteLineWidth + 2f * oneThirdHeight, whitePaint
        )
    }

    /**
     * Tracks position as the box's left/top minus the image's left/top, so a value of 0 means the
     * edges line up.
     */
    private inner class FlingRunnable(context: Context) : Runnable {
        private val mScroller: ScrollerProxy
        private var mCurrentX = 0
        private var mCurrentY = 0

        fun cancelFling() {
            mScroller.forceFinished(true)
        }

        fun fling(velocityX: Int, velocityY: Int) {

            // The range runs from 0 to the image size minus the box size on each axis, so the
            // scroller stops once an image edge reaches the box edge.
            val drawableRect = getDisplayRect(drawMatrix) ?: return

            // 用于存储最大位移距离
            val startX = (mCropRect!!.left - drawableRect.left).roundToInt()
            val startY = (mCropRect!!.top - drawableRect.top).roundToInt()
            val minX = 0
            val maxX = (drawableRect.width() - mCropRect!!.width()).roundToInt()
            val minY = 0
            val maxY = (drawableRect.height() - mCropRect!!.height()).roundToInt()
            mCurrentX = startX
            mCurrentY = startY

            //初始化扩展坐标
            mScroller.fling(
                startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0,
                0
            )
        }

        /**
         * Each frame moves the user matrix by the old position minus the new one; going from 50 to
         * 70 shifts the image 20 px left. It reposts itself until the scroller finishes.
         */
        override fun run() {
            if (mScroller.isFinished) {
                return
            }
            if (mScroller.computeScrollOffset()) {
                val newX = mScroller.currX
                val newY = mScroller.currY
                // The position grows as the image moves toward negative x and y, hence old minus
                // new.
                mSuppMatrix.postTranslate((mCurrentX - newX).toFloat(), (mCurrentY - newY).toFloat())
                checkAndDisplayMatrix()
                mCurrentX = newX
                mCurrentY = newY
                Compat.postOnAnimation(this@CropView, this)
            }
        }

        init {
            mScroller = ScrollerProxy.getScroller(context)
        }
    }

    companion object {
        /**
         * Caps mMaxScale in initView and serves as the zoom limit before initView runs.
         */
        const val DEFAULT_MAX_SCALE = 2.0f //最大缩放比例
        const val DEFAULT_MID_SCALE = 1.5f //中间缩放比例
        const val DEFAULT_MIN_SCALE = 1.0f //最小缩放比例
        const val OUTLINE_DP = 2.0f
        const val DEFAULT_ZOOM_DURATION = 200L // 动画缩放持续时间
    }
}
