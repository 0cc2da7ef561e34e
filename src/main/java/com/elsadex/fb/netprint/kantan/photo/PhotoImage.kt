/*
 * Reads a photo's pixel size from its header, or records a document file, and then writes display
 * and upload JPEGs for the two print formats that the L and 2L constants describe. It either adds
 * white margins or center-crops, always through the native nativeEncode routine. copyOriginalFile
 * must run before any encoding, because it sets copiedToTempPath, the source path that every
 * encode reads. After that, imageDefaultCropOrWhiteLSize or imageDefaultCropOrWhite2LSize picks an
 * EditMode from getRatio and writes both files; encodeFileCropView may replace a display file, and
 * copyImageEdge builds the final upload file from it. Size fields, isDirectUpload and mError are
 * shared state across these calls. jpeg2JpegPdf and jpeg2Pdf produce paper-sized JPEGs and PDFs
 * through the same native libraries.
 */
package com.elsadex.fb.netprint.kantan.photo

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import com.elsadex.fb.netprint.kantan.activity.NPSLiteApp
import com.elsadex.fb.netprint.kantan.common.NPLocalPreferencesManager
import com.elsadex.fb.netprint.kantan.entity.OriginalFileItem
import com.elsadex.fb.netprint.kantan.util.ImageProcessException
import com.elsadex.fb.netprint.kantan.util.NPFileUtil
import com.elsadex.fb.netprint.kantan.util.Utils
import com.elsadex.fb.netprint.kantan.weight.cropview.CropUtil
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ParametersBuilder
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.net.URLDecoder
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.UUID

/**
 * mPath must be non-null, because the init block dereferences it with !!. isImage chooses between
 * reading image bounds and only recording the path as a document file.
 */
class PhotoImage(
    val mPath: String?,
    val mOriginalFileItem: OriginalFileItem?,
    val isImage: Boolean = true
) {
    /**
     * 編集モード
     */
    enum class EditMode {
        ADD_MARGIN,
        TRIMMING_SHORT,
        TRIMMING_LARGE
    }

    /**
     * Set by both imageDefaultCropOrWhite methods and read by handleImageEncode. While it is still
     * null, handleImageEncode falls to its else branch, which is the long-side trimming path.
     */
    private var editMode: EditMode? = null

    /* エラーの種類、あるいはエラーなし */
    enum class Error {
        /**
         * Inside this class only NO_ERROR, MEMORY_OR_STORAGE_FULL and NOT_VALID_IMAGE are ever
         * assigned to mError.
         */
        NO_ERROR,
        NOT_SUPPORTED_ASPECT_RATIO_TOO_LONG,  /* 非対応の縦横比(長い) */
        NOT_SUPPORTED_ASPECT_RATIO_TOO_SHORT,  /* 非対応の縦横比(短い) */
        TOO_SMALL_PICTURE,  /* プリント要件を満たさない小さすぎる写真 */
        MEMORY_OR_STORAGE_FULL,  /* メモリもしくは内部ストレージの空き領域不足 */
        TOO_MUCH_TOTAL_SIZE,  /* 全写真の合計データ量が大きすぎる */
        SAME_FILE,
        NOT_SUPPORTED_IMAGE_TYPE,  /* 非対応の画像タイプ */
        NOT_VALID_IMAGE /* 画像がおかしかった(例:全く読み込めない。Decode時にBitmapが生成できない、など) */
    }

    /**
     * Header pixel sizes. They stay 0 for documents or when the file can't be opened, and a failed
     * header decode leaves BitmapFactory's error value, so isValid rejects all of these cases.
     */
    var mWidth = 0
    var mHeight = 0
    /**
     * Uses >=, so a square image counts as landscape and gets its margins or crops on the left and
     * right.
     */
    var isLandscape = false

    private var mError = Error.NO_ERROR
    /**
     * The JVM names are changed so these property accessors don't clash with the explicit
     * getOriginalNameType and setOriginalNameType functions, which have the same JVM signatures.
     */
    @get:JvmName("originalNameTypeValue") @set:JvmName("originalNameTypeValue")
    var originalNameType = ""
    @get:JvmName("originalNameValue") @set:JvmName("originalNameValue")
    var originalName = ""
    /**
     * Holds the extension including its dot, split at the last dot. For example, "IMG_1.jpg" gives
     * originalName "IMG_1" and originalType ".jpg". A name with no dot, or only a leading dot such
     * as ".x", leaves both empty, because lastIndexOf must be above 0.
     */
    private var originalType = ""

    var readPassword = ""

    companion object {
        // 最小長辺(画素)
        const val MIN_LONGSIDE = 352f
        // 最小短辺(画素)
        const val MIN_SHORTSIDE = 251f
        // これ未満の比率は余白付与
        const val MIN_RATIO = 1.3f
        // 最大長辺（Lサイズ）
        const val MAX_LONGSIDE_LSIZE = 1550
        // 最大長辺（2Lサイズ）
        const val MAX_LONGSIDE_2LSIZE = 2134
        // エンコード画像比率L
        const val DISPLAY_RATIO_LSIZE = 1.429f      // 表示用画像比率
        /**
         * Each size has two ratios: upload files are shaped to the UPLOAD ratio and preview files
         * to the DISPLAY ratio. So the same photo gives slightly different crops or pads, for
         * example 1.433 against 1.429 for L.
         */
        const val UPLOAD_RATIO_LSIZE = 1.433f      //upload画像比率
        // エンコード画像比率2L
        const val DISPLAY_RATIO_2LSIZE = 1.4f     // 表示用画像比率
        const val UPLOAD_RATIO_2LSIZE = 1.377f      //upload画像比率

        const val FIXED_LENGTH_FILE_LABEL = 37

        // エンコード結果
        const val RESULT_SUCCEEDED = 0
        const val RESULT_MEMORY_ERROR = 1
        const val RESULT_INVALID_ERROR = 2

        /**
         * Native libraries loaded in init. The external functions at the end of the class bind to
         * them.
         */
        private const val JNI_LIBNAME = "PhotoImage-jni"
        private const val JNI_IMAGE2PDF = "image2pdf"

        /**
         * Returns null instead of throwing when the file can't be opened. Callers then skip bounds
         * reading, and the dimensions keep their earlier values.
         */
        private fun openInputStream(file: File): InputStream? {
            return try {
                BufferedInputStream(FileInputStream(file))
            } catch (e: Exception) {
                null
            }
        }
    }

    /**
     * 縦横の長い方(画素)
     */
    var longSide = 0
        private set

    /**
     * 縦横の短い方(画素)
     */
    var shortSide = 0
        private set

    /**
     * 長辺/短辺の比率が1.429かどうか
     */
    var isStandardLandscape = false
        /**
         * The ratio is rounded to three decimals before it is compared. A 1000x700 image gives
         * 1.42857, formatted "1.429", so this is true. A zero shortSide gives Infinity or NaN,
         * which never equals "1.429".
         */
        private set

    /**
     * Set only for documents, by init or by initImage when the path is not a picture.
     */
    var docFile: File? = null

    var canRemovePage = false
    var numberOfPages = 0

    var topOffsetLAnd2LSize: Float = -Float.MAX_VALUE
    var leftOffsetLAnd2LSize: Float = -Float.MAX_VALUE
    var scaleLAnd2LSize = 1.0f

    // 2Lサイズの表示用画像
    var displayFile2LSize: File? = null
    var isManualCrop2LSize: Boolean = false
    var cropScaleLAnd2LSize: Float = 0f
    // Lサイズの表示用画像
    var displayFileLSize: File? = null
    var isManualCropLSize: Boolean = false


    private var mEncodeWidth = 0
    private var mEncodeHeight = 0

    /**
     * Set to true by minimumPixelFile for images below the minimum size, and cleared by
     * encodeFileCropView. While true, the copyImageEdge methods re-encode the display file at its
     * own size instead of compositing onto a wider canvas.
     */
    private var isDirectUpload = false
    /**
     * lateinit: reading it before copyOriginalFile assigns it throws. It is the source path for
     * every nativeEncodeWrapper call except the ones in the copyImageEdge methods.
     */
    lateinit var copiedToTempPath: String

    /**
     * アップロード用ファイル（L/2Lサイズ）
     */
    var uploadFileLSize: File? = null
    /**
     * Filled by the imageDefaultCropOrWhite methods and replaced by copyImageEdge. copyImageEdge's
     * non-manual branch dereferences the one it needs with !!.
     */
    var uploadFile2LSize: File? = null

    /**
     * These resets give the same values the property initializers already set, so construction
     * starts from a known state.
     */
    init {
        mError = Error.NO_ERROR
        originalNameType = ""
        originalName = ""
        originalType = ""
        readPassword = ""
        scaleLAnd2LSize = 1.0f
        leftOffsetLAnd2LSize = -Float.MAX_VALUE
        topOffsetLAnd2LSize = -Float.MAX_VALUE
        if (isImage) {
            val file = File(mPath!!)
            val fis = openInputStream(file)
            if (fis != null) {
                try {
                    val options = BitmapFactory.Options()
                    // A bounds-only decode fills outWidth and outHeight without allocating pixels,
                    // so even very large photos are cheap to measure.
                    options.inJustDecodeBounds = true
                    BitmapFactory.decodeStream(fis, null, options)
                    mWidth = options.outWidth
                    mHeight = options.outHeight
                    isLandscape = mWidth >= mHeight
                    if (isLandscape) {
                        longSide = mWidth
                        shortSide = mHeight
                    } else {
                        longSide = mHeight
                        shortSide = mWidth
                    }
                    isStandardLandscape = "1.429" == DecimalFormat("0.000").format(longSide / shortSide.toDouble())
                    val name = file.name
                    originalNameType = name
                    if (name.lastIndexOf(".") > 0) {
                        this.originalName = name.substring(0, name.lastIndexOf("."))
                        this.originalType = name.substring(name.lastIndexOf("."), name.length)
                    }
                } finally {
                    // Closed in finally, so the stream is released even if decoding throws.
                    Utils.close(fis)
                }
            }
        } else {
            // Documents get no dimensions, so isValid stays false and the image encoders return
            // RESULT_INVALID_ERROR for them.
            val file =File(mPath!!)
            val name = file.name
            docFile = file
            originalNameType = name
            if (name.lastIndexOf(".") > 0) {
                this.originalName = name.substring(0, name.lastIndexOf("."))
                this.originalType = name.substring(name.lastIndexOf("."), name.length)
            }
        }
        // Both libraries must be loaded before nativeEncode or jpeg2Pdf is called. Catching
        // Exception lets construction finish when loading reports one.
        try {
            System.loadLibrary(JNI_LIBNAME)
            System.loadLibrary(JNI_IMAGE2PDF)

        } catch (e: Exception) {
        }
    }

    fun getOriginalNameType(): String {
        return originalNameType
    }

    fun setOriginalNameType(originalNameType: String) {
        this.originalNameType = originalNameType
    }

    fun getOriginalName(): String {
        return originalName
    }

    fun setOriginalName(originalName: String) {
        this.originalName = originalName
    }

    /**
     * Gives long side over short side, so it is at least 1 for a real image. For example,
     * 4000x3000 gives 1.333. A zero shortSide gives 0, which then selects ADD_MARGIN.
     */
    fun getRatio(): Float {
        return if (shortSide != 0) {
            (longSide.toFloat()) / shortSide.toFloat()
        } else {
            0f
        }
    }

    private fun isValid(): Boolean {
        return (mWidth > 0) && (mHeight > 0)
    }

    /**
     * Re-reads the dimensions from path, such as a rotated copy, but still takes the names from
     * mPath. The saved files therefore keep the original file's base name.
     */
    private fun initImage(isPicture:Boolean, path: String) {
        if (isPicture) {
            val fis = openInputStream(File(path))
            if (fis != null) {
                try {
                    val options = BitmapFactory.Options()
                    options.inJustDecodeBounds = true
                    BitmapFactory.decodeStream(fis, null, options)
                    mWidth = options.outWidth
                    mHeight = options.outHeight
                    isLandscape = mWidth >= mHeight
                    if (isLandscape) {
                        longSide = mWidth
                        shortSide = mHeight
                    } else {
                        longSide = mHeight
                        shortSide = mWidth
                    }
                    isStandardLandscape = "1.429" == DecimalFormat("0.000").format(longSide / shortSide.toDouble())
                    originalNameType = File(mPath!!).name
                    if (originalNameType.lastIndexOf(".") > 0) {
                        originalName = originalNameType.substring(0, originalNameType.lastIndexOf("."))
                        originalType = originalNameType.substring(originalNameType.lastIndexOf("."), originalNameType.length)
                    }
                } finally {
                    Utils.close(fis)
                }
            }
        } else {
            val file =File(path)
            docFile = file
            val name = file.name
            originalNameType = name
            if (name.lastIndexOf(".") > 0) {
                this.originalName = name.substring(0, name.lastIndexOf("."))
                this.originalType = name.substring(name.lastIndexOf("."), name.length)
            }
        }
    }


    /**
     * 余白自動付与・自動トリミング時の表示用・アップロード用ファイル作成（Lサイズ）
     */
    fun imageDefaultCropOrWhiteLSize() {
        // For example, 4000x3000 has ratio 1.333, which is at least 1.3 and below 1.433, so it
        // gets TRIMMING_SHORT. 3000x2000 has ratio 1.5 and gets TRIMMING_LARGE. 1000x1000 has
        // ratio 1.0 and gets ADD_MARGIN.
        editMode = when {
            getRatio() < MIN_RATIO -> EditMode.ADD_MARGIN
            getRatio() < UPLOAD_RATIO_LSIZE && getRatio() >= MIN_RATIO -> EditMode.TRIMMING_SHORT
            else -> EditMode.TRIMMING_LARGE
        }
        try {
            // Each read of pathName makes a new random name, so earlier files are never
            // overwritten. Any exception, including an unset copiedToTempPath, is recorded as
            // MEMORY_OR_STORAGE_FULL.
            displayFileLSize = File(getEnCodeDir(), this.pathName)
            uploadFileLSize = File(getUploadDir(), this.pathName)
            handleImageEncode(displayFileLSize, uploadFileLSize, DISPLAY_RATIO_LSIZE, UPLOAD_RATIO_LSIZE, true)
        } catch (e: Exception) {
            mError = Error.MEMORY_OR_STORAGE_FULL
        }
    }

    /**
     * 余白自動付与・自動トリミング時の表示用・アップロード用ファイル作成（2Lサイズ）
     */
    fun imageDefaultCropOrWhite2LSize() {
        // The 2L split uses 1.377. A 4000x3000 photo (1.333) still gets TRIMMING_SHORT, while a
        // 1.4 photo gets TRIMMING_LARGE.
        editMode = when {
            getRatio() < MIN_RATIO -> EditMode.ADD_MARGIN
            getRatio() < UPLOAD_RATIO_2LSIZE && getRatio() >= MIN_RATIO -> EditMode.TRIMMING_SHORT
            else -> EditMode.TRIMMING_LARGE
        }
        try {
            displayFile2LSize = File(getEnCodeDir(), this.pathName)
            uploadFile2LSize = File(getUploadDir(), this.pathName)
            handleImageEncode(displayFile2LSize, uploadFile2LSize, DISPLAY_RATIO_2LSIZE, UPLOAD_RATIO_2LSIZE, false)
        } catch (e: Exception) {
            mError = Error.MEMORY_OR_STORAGE_FULL
        }
    }

    private fun handleImageEncode(
        displayFile: File?,
        uploadFile: File?,
        displayRatio: Float,
        uploadRatio: Float,
        isPaperLSizeType: Boolean
    ): Boolean {
        // Logs one analytics event before encoding. Both trimming modes log the same event name.
        val result = when (editMode) {
            EditMode.ADD_MARGIN -> {
                firebaseAnalytics("写真選択時の自動余白付与", "主要機能の操作回数")
                encodeForMargin(displayFile, uploadFile, displayRatio, uploadRatio, isPaperLSizeType)
            }
            EditMode.TRIMMING_SHORT -> {
                firebaseAnalytics("写真選択時の自動トリミング", "主要機能の操作回数")
                encodeForTrimmingCutShort(displayFile, uploadFile, displayRatio, uploadRatio, isPaperLSizeType)
            }
            else -> {
                firebaseAnalytics("写真選択時の自動トリミング", "主要機能の操作回数")
                encodeForTrimmingCutLong(displayFile, uploadFile, displayRatio, uploadRatio, isPaperLSizeType)
            }
        }
        // Only codes 1 and 2 give false and set mError. Every other code, including
        // RESULT_SUCCEEDED, returns true.
        when (result) {
            RESULT_MEMORY_ERROR -> {
                mError = Error.MEMORY_OR_STORAGE_FULL
                return false
            }
            RESULT_INVALID_ERROR -> {
                mError = Error.NOT_VALID_IMAGE
                return false
            }
        }
        return true
    }

    /**
     * 異形サイズ用画像ファイル作成
     * @param pageSize
     */
    fun copyImageEdge(pageSize:Int){
        if (isManualCropLSize || isManualCrop2LSize) {
            if (pageSize == 4) {
                try {
                    uploadFileLSize = File(getUploadDir(), this.pathName)
                    // Needs displayFileLSize from an earlier encode. Its bounds drive the
                    // composite written to the fresh uploadFileLSize.
                    copyImageEdgeLSize(displayFileLSize!!)
                    firebaseAnalytics("画像編集して登録", "主要機能の操作回数")
                } catch (e: Exception) {
                    mError = Error.MEMORY_OR_STORAGE_FULL
                }

            } else if (pageSize == 6) {
                try {
                    uploadFile2LSize = File(getUploadDir(), this.pathName)
                    copyImageEdge2LSize(displayFile2LSize!!)
                    firebaseAnalytics("画像編集して登録", "主要機能の操作回数")
                } catch (e: Exception) {
                    mError = Error.MEMORY_OR_STORAGE_FULL
                }
            }
        } else {
            // Both upload files come from the imageDefaultCropOrWhite methods. If the needed one
            // was never made, !! throws here, outside any try.
            val path: String = if (4 == pageSize) { uploadFileLSize!!.getPath() } else { uploadFile2LSize!!.getPath() }
            // A PNG upload is converted to a new JPEG under another random name, and the field is
            // pointed at the new file.
            if (NPFileUtil.isPngImage(path)) {
                val f= File(getUploadDir(), this.pathName)
                NPFileUtil.convertToJpg(path, f.path)
                if (4 == pageSize) { uploadFileLSize= f }
                else { uploadFile2LSize= f }
            }
        }
    }

    /**
     * Creates the folder on each call if it is missing, so the File handed to the encoder has an
     * existing parent.
     */
    private fun getEnCodeDir(): File {
        val dir = File(NPFileUtil.getFileDir("encode"))
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }

    private fun getUploadDir(): File {
        val dir = File(NPFileUtil.getFileDir("upload"))
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }

    /*
     * Lサイズ
     */
    private fun copyImageEdgeLSize(dstFile: File): Int {
        if (!isValid()) {
            return RESULT_INVALID_ERROR
        }

        val fis = openInputStream(dstFile)
        val dstOptions = BitmapFactory.Options()
        dstOptions.inJustDecodeBounds = true
        BitmapFactory.decodeStream(fis, null, dstOptions)
        fis?.close()

        var dsthw = dstOptions.outWidth
        var dsthh = dstOptions.outHeight

        // Small images skip compositing: the display file is re-encoded to the upload path at its
        // own size, with no margins or crop.
        if (isDirectUpload) {
            return nativeEncodeWrapper(dstFile.path,
                    File(uploadFileLSize?.path).path, dsthw, dsthh, 0, 0, 0, 0, 0, 0, 0, 0)
        }

        val isLandscape =dsthw >= dsthh
        val L = if (isLandscape) dsthh else dsthw

        // For example, display 1429x1000 gives L=1000 and dstLong=1433, which is within 1550, so
        // ratioL stays 1. Display 2144x1500 gives dstLong=2149, so ratioL=1550/2149≈0.7213.
        val dstLong = (L * UPLOAD_RATIO_LSIZE).toInt()
        val ratioL = if (dstLong > MAX_LONGSIDE_LSIZE) (MAX_LONGSIDE_LSIZE).toFloat() / dstLong else 1.0f
        var encodingFile: File? = null
        var width = dstLong

        if (ratioL != 1.0f) {
            // Continuing the 2144x1500 case, the display file is resized to 1546x1081 in a
            // separate upload-folder file, which becomes the bitmap source below, and the canvas
            // long side becomes 1550.
            dsthw = Math.floor((dsthw * ratioL).toDouble()).toInt()
            dsthh = Math.floor((dsthh * ratioL).toDouble()).toInt()
            try {
                encodingFile =  File(getUploadDir(), this.pathName)
                var res=nativeEncodeWrapper(
                    dstFile.path, File(encodingFile.path).path, dsthw, dsthh, 0, 0, 0, 0, 0, 0, 0, 0
                )

                if(res!=RESULT_SUCCEEDED){
                    return res
                }
            } catch (e: Exception) {
            }
            width = MAX_LONGSIDE_LSIZE
        }

        try {
            // l is half the width gap. For 1429 on a 1433 canvas, l=2, so the copies land at x=0,
            // x=4, then x=2 for the final centered copy.
            val l = if(isLandscape) (width - dsthw) / 2 else (width - dsthh) / 2

            var baseBitmap:Bitmap? = null

            if(isLandscape){
                baseBitmap = Bitmap.createBitmap(width, dsthh, Bitmap.Config.ARGB_8888)
            }else{
                baseBitmap = Bitmap.createBitmap(dsthw, width, Bitmap.Config.ARGB_8888)
            }

            val fileBitmap =BitmapFactory.decodeFile(encodingFile?.path ?: dstFile.path)
            val canvas = Canvas(baseBitmap!!)

            if(isLandscape){
                canvas.drawBitmap(fileBitmap, 0f, 0f, null)
                canvas.drawBitmap(fileBitmap, 2 * l.toFloat(), 0f, null)
                canvas.drawBitmap(fileBitmap, l.toFloat(), 0f, null)
            }else{
                canvas.drawBitmap(fileBitmap, 0f, 0f, null)
                canvas.drawBitmap(fileBitmap, 0f, 2 * l.toFloat(), null)
                canvas.drawBitmap(fileBitmap, 0f, l.toFloat(), null)
            }

            // Writes to the uploadFileLSize that copyImageEdge assigned just before this call, as
            // a JPEG at quality 100.
            val fos = FileOutputStream(uploadFileLSize)
            baseBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.flush()
            fos.close()
        } catch (e: Exception) {

        }
        // Exceptions while drawing or writing are caught above. Only isValid and the native resize
        // can return a code other than success.
        return RESULT_SUCCEEDED
    }

    /*
     * 2Lサイズ
     */
    private fun copyImageEdge2LSize(dstFile: File): Int {
        if (!isValid()) {
            return RESULT_INVALID_ERROR
        }

        val fis = openInputStream(dstFile)

        val dstOptions = BitmapFactory.Options()
        dstOptions.inJustDecodeBounds = true
        BitmapFactory.decodeStream(fis, null, dstOptions)
        fis?.close()

        var dsthw = dstOptions.outWidth
        var dsthh = dstOptions.outHeight

        if (isDirectUpload) {
            return nativeEncodeWrapper(
                    dstFile.path, File(uploadFile2LSize?.path).path, dsthw, dsthh, 0, 0, 0, 0, 0, 0, 0, 0)
        }

        val isLandscape = dsthw >= dsthh
        val L = if(isLandscape) dsthw else dsthh

        // For example, display 3000x2100 gives ratioL=2134/3000≈0.7113, so the resized source is
        // 2134x1493 and the canvas long side is 2134.
        val ratioL = if (L > MAX_LONGSIDE_2LSIZE) MAX_LONGSIDE_2LSIZE / L.toFloat() else 1.0f
        val dstLong= L
        var encodingFile: File? = null
        var width = dstLong

        if (ratioL != 1.0f) {
             if(isLandscape){
                 dsthh = Math.floor((dsthh * ratioL).toDouble()).toInt()
                 dsthw = MAX_LONGSIDE_2LSIZE
             }else{
                 dsthw = Math.floor((dsthw * ratioL).toDouble()).toInt()
                 dsthh = MAX_LONGSIDE_2LSIZE
            }
            width = MAX_LONGSIDE_2LSIZE

            try {
                encodingFile = File(getUploadDir(), this.pathName)
                val res = nativeEncodeWrapper(
                        dstFile.path, File(encodingFile.path).path, dsthw, dsthh, 0, 0, 0, 0, 0, 0, 0, 0
                )
                if (res != RESULT_SUCCEEDED) {
                    return res
                }
            } catch (e: Exception) {
            }
        }

        // l is the new short side. For display 2000x1400: l=int(2000/1.377)=1452 and
        // offset=(1452-1400)/2=26. The canvas is 2000x1452, with copies at y=0, y=52, and y=26 on
        // top.
        val l = (width / UPLOAD_RATIO_2LSIZE).toInt()
        val offset = (l - if(isLandscape)  dsthh else dsthw) / 2
        var newWidth = dsthw
        var newHeight = dsthh

       if(isLandscape){
           newHeight = l
       }else{
           newWidth = l
       }

        try {
            val newImageBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888)
            val moveFileBitmap = BitmapFactory.decodeFile(encodingFile?.path ?: dstFile.path)
            val canvas = Canvas(newImageBitmap)

            if(isLandscape){
                canvas.drawBitmap(moveFileBitmap, 0f, 0f, null)
                canvas.drawBitmap(moveFileBitmap, 0f, 2 * offset.toFloat(), null)
                canvas.drawBitmap(moveFileBitmap, 0f, offset.toFloat(), null)
            }else{
                canvas.drawBitmap(moveFileBitmap, 0f, 0f, null)
                canvas.drawBitmap(moveFileBitmap, 2 * offset.toFloat(), 0f, null)
                canvas.drawBitmap(moveFileBitmap, offset.toFloat(), 0f, null)
            }

            val fos = FileOutputStream(uploadFile2LSize)
            newImageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.flush()
            fos.close()
        } catch (e: Exception) {
        }
        return RESULT_SUCCEEDED
    }

    /**
     * Writes the display file first and returns at once if it fails, so no upload file is written
     * for a bad source.
     */
    private fun encodeForMargin(displayFile: File?, uploadFile: File?, displayRatio: Float, uploadRatio: Float, isPaperLSizeType: Boolean): Int {
        if (!isValid()) {
            return RESULT_INVALID_ERROR
        }

        val displayRes = editDisplayImageMargin(displayFile, displayRatio, uploadRatio, isPaperLSizeType)
        if(displayRes != RESULT_SUCCEEDED){
            return displayRes
        }

        return editUploadImageMargin(uploadFile, uploadRatio, isPaperLSizeType)
    }

    /**
     * Pads the short dimension's counterpart until long/short equals uploadRatio, splitting any
     * odd pixel to the right or bottom. For a 1000x1000 photo at L: edge=1433 and margins 216 and
     * 217, giving 1433x1000. At 2L: edge=1377 and margins 188 and 189.
     */
    private fun editUploadImageMargin(uploadFile: File?, uploadRatio: Float, isPaperLSizeType:Boolean):Int{
        /*
         * 原文保持、一辺を指定サイズにして余白付与
        */
        var margin_top = 0
        var margin_left = 0
        var margin_bottom = 0
        var margin_right = 0

        val encodeEdgeSide = (shortSide * uploadRatio).toInt()
        if (isLandscape) {
            margin_left = (encodeEdgeSide - mWidth) / 2
            margin_right = encodeEdgeSide - mWidth - margin_left
        } else {
            margin_top = (encodeEdgeSide - mHeight) / 2
            margin_bottom = encodeEdgeSide - mHeight - margin_top
        }
        val dstWidth = mWidth + margin_left + margin_right
        val dstHeight = mHeight + margin_top + margin_bottom

        // A true result means minimumPixelFile has already encoded the file at its original size.
        if(minimumPixelFile(dstWidth, dstHeight, uploadFile)){
            return RESULT_SUCCEEDED
        }

        val isLandscape = dstWidth >= dstHeight
        val maxSide = if (isLandscape) dstWidth else dstHeight
        // Above the size's cap, the output shrinks while the margins stay in source pixels. For
        // example, 3000x2400 at L pads to 3439x2400 with margins 219 and 220, then is encoded at
        // 1550 x floor(1550/1.433)=1081.
        return if (maxSide > (if(isPaperLSizeType){ MAX_LONGSIDE_LSIZE }else{ MAX_LONGSIDE_2LSIZE })) {
             var width: Int
             var height: Int
             val GISO_LongSide_Size = if(isPaperLSizeType){ MAX_LONGSIDE_LSIZE }else{ MAX_LONGSIDE_2LSIZE }

             if(isLandscape){
                 width = GISO_LongSide_Size
                 height = Math.floor((GISO_LongSide_Size / uploadRatio).toDouble()).toInt()
             }else{
                 width = Math.floor((GISO_LongSide_Size / uploadRatio).toDouble()).toInt()
                 height = GISO_LongSide_Size
             }

            nativeEncodeWrapper(copiedToTempPath, uploadFile!!.path, width, height, margin_top, margin_bottom, margin_left, margin_right, 0, 0, 0, 0)
        } else {
            nativeEncodeWrapper(copiedToTempPath, uploadFile!!.path, dstWidth, dstHeight, margin_top, margin_bottom, margin_left, margin_right, 0, 0, 0, 0)
        }
    }

    /**
     * The L branch pads to displayRatio. The 2L branch pads to uploadRatio and then crops the
     * other axis so the result has the display ratio. The local shortSide in the L branch shadows
     * the property and holds the padded long edge.
     */
    private fun editDisplayImageMargin(displayFile: File?, displayRatio: Float, uploadRatio: Float, isPaperLSizeType: Boolean):Int{
        //原文保持、一辺を表示用比率にして余白付与
        if(isPaperLSizeType){
            var margin_top = 0
            var margin_left = 0
            var margin_bottom = 0
            var margin_right = 0

            // For a 1000x1000 L photo: int(1000*1.429)=1429, with margins 214 and 215, giving a
            // 1429x1000 output.
            val shortSide = (shortSide * displayRatio).toInt()

            if (isLandscape) {
                margin_left = (shortSide - mWidth) / 2
                margin_right = shortSide - mWidth - margin_left
            } else {
                margin_top = (shortSide - mHeight) / 2
                margin_bottom = shortSide - mHeight - margin_top
            }
            val width = mWidth + margin_left + margin_right
            val  height = mHeight + margin_top + margin_bottom

            return nativeEncodeWrapper(copiedToTempPath, displayFile!!.path, width, height, margin_top, margin_bottom, margin_left, margin_right, 0, 0, 0, 0)
        }else{
            var horizontal : Int
            var vertical  : Int

            var margin_top = 0
            var margin_left = 0
            var margin_bottom = 0
            var margin_right = 0

            val Trapezoid_LongSide_Size : Int
            val Trapezoid_ShortSide_Size :Int

            if (isLandscape) {
                // In landscape, the value stored in Trapezoid_ShortSide_Size is the padded width.
                // For a 1000x1000 2L photo: width 1377, height int(1377/1.4)=983, and
                // vertical=(1000-983)/2=8 rows trimmed from the top and from the bottom.
                Trapezoid_ShortSide_Size = (shortSide * uploadRatio).toInt()

                margin_left = (Trapezoid_ShortSide_Size - mWidth) / 2
                margin_right = Trapezoid_ShortSide_Size - mWidth - margin_left

                Trapezoid_LongSide_Size = (Trapezoid_ShortSide_Size / displayRatio).toInt()

                horizontal = 0
                vertical = (shortSide - Trapezoid_LongSide_Size) / 2

                // 上下をトリミングする
                val width = Trapezoid_ShortSide_Size
                val height = Trapezoid_LongSide_Size

                // JNI呼び出し
                return nativeEncodeWrapper(
                    copiedToTempPath, displayFile!!.path,
                    width, height, margin_top, margin_bottom, margin_left, margin_right, horizontal, vertical, Trapezoid_ShortSide_Size, Trapezoid_LongSide_Size
                )
            } else {
                // In portrait, the padded height comes first. For 800x1000 at 2L: height
                // int(800*1.377)=1101 with margins 50 and 51, then width int(1101/1.4)=786 and
                // horizontal=(800-786)/2=7.
                Trapezoid_LongSide_Size = (shortSide * uploadRatio).toInt()

                margin_top = (Trapezoid_LongSide_Size - mHeight) / 2
                margin_bottom = Trapezoid_LongSide_Size - mHeight - margin_top

                Trapezoid_ShortSide_Size = (Trapezoid_LongSide_Size / displayRatio).toInt()

                horizontal = (shortSide - Trapezoid_ShortSide_Size) / 2
                vertical = 0

                // 左右をトリミングする
                val width = Trapezoid_ShortSide_Size
                val height = Trapezoid_LongSide_Size

                // JNI呼び出し
                return nativeEncodeWrapper(
                    copiedToTempPath, displayFile!!.path, width, height, margin_top, margin_bottom, margin_left, margin_right, horizontal, vertical, Trapezoid_ShortSide_Size, Trapezoid_LongSide_Size)
            }
        }
    }

    /**
     * The display file is written first, and the upload file is written only if that succeeds.
     */
    private fun encodeForTrimmingCutShort(displayFile: File?, uploadFile: File?, displayRatio: Float, uploadRatio: Float,isPaperLSizeType: Boolean):Int{
        if (!isValid()) {
            return RESULT_INVALID_ERROR
        }
        val displayRes = editDisplayImageTrimmingCutShort(displayFile, uploadRatio, displayRatio, isPaperLSizeType)
        if(displayRes != RESULT_SUCCEEDED){
            return displayRes
        }

        return editUploadImageTrimmingCutShort(uploadFile, uploadRatio, isPaperLSizeType)
    }

    /**
     * Keeps the long side and crops the short side, centered, to longSide/uploadRatio. For
     * 4000x3000 at L: the crop is 4000x2791 with vertical offset 104. Because 4000 exceeds 1550,
     * the output is 1550x1081. At 2L: the crop is 4000x2904 with offset 48, and the output is
     * 2134x1549.
     */
    private fun editUploadImageTrimmingCutShort(uploadFile: File?, uploadRatio: Float, isPaperLSizeType: Boolean):Int{
        /*
         * 原文保持、短辺を指定サイズにする
        */
        val dstWidth :Int
        val dstHeight :Int

        if (isLandscape) {
            dstWidth = longSide
            dstHeight = (longSide / uploadRatio).toInt()
        } else {
            dstHeight = longSide
            dstWidth = (longSide / uploadRatio).toInt()
        }

        if(minimumPixelFile(dstWidth, dstHeight, uploadFile)){
            return RESULT_SUCCEEDED
        }

        val margin_top = 0
        val margin_bottom = 0
        val margin_left = 0
        val margin_right = 0
        // 短辺トリミング
        val horizontal = (mWidth - dstWidth) / 2
        val vertical = (mHeight - dstHeight) / 2
        val cropWidth = dstWidth
        val cropHeight = dstHeight

        val maxSide = if (isLandscape) cropWidth else cropHeight
        return if (maxSide > (if(isPaperLSizeType){ MAX_LONGSIDE_LSIZE }else{ MAX_LONGSIDE_2LSIZE })) {
            var width: Int
            var height: Int
            val GISO_LongSide_Size = if(isPaperLSizeType){ MAX_LONGSIDE_LSIZE }else{ MAX_LONGSIDE_2LSIZE }

            if(isLandscape){
                width = GISO_LongSide_Size
                height = Math.floor((GISO_LongSide_Size / uploadRatio).toDouble()).toInt()
            }else{
                width = Math.floor((GISO_LongSide_Size / uploadRatio).toDouble()).toInt()
                height = GISO_LongSide_Size
            }

            nativeEncodeWrapper(copiedToTempPath, uploadFile!!.path, width, height,
                margin_top, margin_bottom, margin_left, margin_right, horizontal, vertical, cropWidth, cropHeight)
        } else {
            nativeEncodeWrapper(copiedToTempPath, uploadFile!!.path, cropWidth, cropHeight,
                margin_top, margin_bottom, margin_left, margin_right, horizontal, vertical, cropWidth, cropHeight)
        }
    }

    /**
     * Here trapezoidal_LongSide_Size is passed as the output width and trapezoidal_SideShort_Size
     * as the height. It first shapes the crop to uploadRatio, then changes one side to
     * displayRatio, and the crop stays centered on the source.
     */
    private  fun editDisplayImageTrimmingCutShort(displayFile: File?, uploadRatio: Float, displayRatio: Float, isPaperLSizeType: Boolean):Int{
        // トリミング
        var trapezoidal_LongSide_Size:Int
        var trapezoidal_SideShort_Size:Int

        if (isLandscape) {
            trapezoidal_LongSide_Size = longSide
            trapezoidal_SideShort_Size = (longSide / uploadRatio).toInt()
        } else {
            trapezoidal_SideShort_Size = longSide
            trapezoidal_LongSide_Size = (longSide / uploadRatio).toInt()
        }

        // For 4000x3000 at L, the height stays 2791 and the width becomes int(2791*1.429)=3988,
        // with offsets 6 and 104. For a 3000x4000 portrait, the width stays 2791 and the height
        // becomes 3988.
        if(isPaperLSizeType){
            if(isLandscape){
                trapezoidal_LongSide_Size = (trapezoidal_SideShort_Size * displayRatio).toInt()
            }else{
                trapezoidal_SideShort_Size = (trapezoidal_LongSide_Size * displayRatio).toInt()
            }
        }else{
            // For 4000x3000 at 2L, the upload-ratio height 2904 is replaced by int(4000/1.4)=2857,
            // with vertical offset (3000-2857)/2=71. A portrait keeps the height and sets the
            // width to height/1.4.
            if(!isLandscape){
                trapezoidal_LongSide_Size = (trapezoidal_SideShort_Size / displayRatio).toInt()
            }else{
                trapezoidal_SideShort_Size = (trapezoidal_LongSide_Size / displayRatio).toInt()
            }
        }


        // JNI呼び出し
        return nativeEncodeWrapper(copiedToTempPath, displayFile!!.path, trapezoidal_LongSide_Size, trapezoidal_SideShort_Size,
            0, 0, 0, 0, (mWidth - trapezoidal_LongSide_Size)/2, (mHeight - trapezoidal_SideShort_Size)/2, trapezoidal_LongSide_Size, trapezoidal_SideShort_Size)

    }

   private fun encodeForTrimmingCutLong(displayFile: File?, uploadFile: File?, displayRatio: Float, uploadRatio: Float, isPaperLSizeType: Boolean): Int {
        if (!isValid()) {
            return RESULT_INVALID_ERROR
        }

        val displayRes = editDisplayImageTrimmingCutLong(displayFile, uploadRatio, displayRatio, isPaperLSizeType)
        if(displayRes != RESULT_SUCCEEDED){
            return displayRes
        }

        return editUploadImageTrimmingCutLong(uploadFile, uploadRatio, isPaperLSizeType)
    }

    /**
     * Keeps the short side and cuts the long side, centered, to shortSide*uploadRatio. For
     * 6000x3000 at L: the crop is 4299x3000 with horizontal offset (6000-4299)/2=850, and the
     * output is capped to 1550x1081.
     */
    private fun editUploadImageTrimmingCutLong(uploadFile: File?, uploadRatio: Float, isPaperLSizeType: Boolean):Int{
        var dstWidth = mWidth
        var dstHeight = mHeight
        val calcuSize = shortSide * uploadRatio

        // 長辺を短辺×アップロード画像比率に合わせる。短辺はそのまま。
        if (isLandscape) {
            dstWidth = calcuSize.toInt()
        } else {
            dstHeight = calcuSize.toInt()
        }

        if(minimumPixelFile(dstWidth, dstHeight, uploadFile)){
            return RESULT_SUCCEEDED
        }

        val margin_top = 0
        val margin_bottom = 0
        val margin_left = 0
        val margin_right = 0

        // 長辺トリミング
        val horizontal = (mWidth - dstWidth) / 2
        val vertical = (mHeight - dstHeight) / 2
        val cropWidth = dstWidth
        val cropHeight = dstHeight
        val maxSide = if (isLandscape) cropWidth else cropHeight
        return if (maxSide > (if(isPaperLSizeType){ MAX_LONGSIDE_LSIZE }else{ MAX_LONGSIDE_2LSIZE })) {
            var width: Int
            var height: Int
            val GISO_LongSide_Size = if(isPaperLSizeType){ MAX_LONGSIDE_LSIZE }else{ MAX_LONGSIDE_2LSIZE }

            if(isLandscape){
                width = GISO_LongSide_Size
                height = Math.floor((GISO_LongSide_Size / uploadRatio).toDouble()).toInt()
            }else{
                width = Math.floor((GISO_LongSide_Size / uploadRatio).toDouble()).toInt()
                height = GISO_LongSide_Size
            }

            nativeEncodeWrapper(copiedToTempPath, uploadFile!!.path, width, height,
                margin_top, margin_bottom, margin_left, margin_right, horizontal, vertical, cropWidth, cropHeight)
        } else {
            nativeEncodeWrapper(copiedToTempPath, uploadFile!!.path, cropWidth, cropHeight,
                margin_top, margin_bottom, margin_left, margin_right, horizontal, vertical, cropWidth, cropHeight)
        }
    }

    /**
     * In the L branch, only the long axis is cut, to shortSide*displayRatio. The offset on the
     * untouched axis computes to 0. In the 2L branch, the long axis is cut to the upload ratio and
     * the short axis is then trimmed to the display ratio.
     */
    private fun editDisplayImageTrimmingCutLong(displayFile: File?, uploadRatio: Float, displayRatio: Float, isPaperLSizeType: Boolean):Int{

        // トリミング
        val trapezoidal_LongSide_Size:Int
        val trapezoidal_SideShort_Size:Int

        if(isPaperLSizeType){
            trapezoidal_LongSide_Size = mWidth
            trapezoidal_SideShort_Size = mHeight

            // For 6000x3000 at L: int(3000*1.429)=4287, giving a 4287x3000 output with horizontal
            // offset (6000-4287)/2=856.
            val calcuSize = (shortSide * displayRatio).toInt()

            if (isLandscape) {
             return nativeEncodeWrapper(copiedToTempPath, displayFile!!.path, calcuSize, trapezoidal_SideShort_Size,
                  0, 0, 0, 0, (trapezoidal_LongSide_Size - calcuSize)/2, (trapezoidal_SideShort_Size - trapezoidal_SideShort_Size)/2, calcuSize, trapezoidal_SideShort_Size)
            } else {
             return nativeEncodeWrapper(copiedToTempPath, displayFile!!.path, trapezoidal_LongSide_Size, calcuSize,
                  0, 0, 0, 0, (trapezoidal_LongSide_Size - trapezoidal_LongSide_Size)/2, (trapezoidal_SideShort_Size - calcuSize)/2, trapezoidal_LongSide_Size, calcuSize)
            }
        }else{

            // For 6000x3000 at 2L: width int(3000*1.377)=4131 and height int(4131/1.4)=2950, with
            // offsets 934 and 25.
            if (isLandscape) {
                trapezoidal_LongSide_Size =(shortSide * uploadRatio).toInt()
                trapezoidal_SideShort_Size =(trapezoidal_LongSide_Size / displayRatio).toInt()
            } else {
                trapezoidal_SideShort_Size = (shortSide * uploadRatio).toInt()
                trapezoidal_LongSide_Size = (trapezoidal_SideShort_Size / displayRatio).toInt()
            }

            return nativeEncodeWrapper(
                    copiedToTempPath,
                    displayFile!!.path,
                    trapezoidal_LongSide_Size,
                    trapezoidal_SideShort_Size,
                    0,
                    0,
                    0,
                    0,
                    (mWidth - trapezoidal_LongSide_Size)/2,
                    (mHeight - trapezoidal_SideShort_Size)/2,
                    trapezoidal_LongSide_Size,
                    trapezoidal_SideShort_Size
            )

        }

    }

    /**
     * Only the upload encoders call this, with the planned output size. Exactly 352x251 is not too
     * small. For 300x200, the whole source is encoded with all size and crop arguments 0, and
     * isDirectUpload is set for the copyImageEdge methods. The flag reflects the most recent
     * upload encode.
     */
    private fun minimumPixelFile(width :Int, height :Int, dstFile: File?):Boolean{
        // 長辺が352未満、あるいは短辺が251未満の場合はそのままエンコードする
        val maxLongSide = if (width > height) width else height
        val maxShortSide = if(width > height) height else width

        if (maxLongSide < MIN_LONGSIDE || maxShortSide < MIN_SHORTSIDE) {
            nativeEncodeWrapper(copiedToTempPath, dstFile!!.path, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0)
            isDirectUpload = true
            return true
        }
        isDirectUpload = false
        return false
    }

    /*
     * CropViewの指定値で表示用画像を作成する
     */
    fun encodeFileCropView(dstWidth: Int, dstHeight: Int, margin_top: Int, margin_bottom: Int,
                           margin_left: Int, margin_right: Int, trimmingOffsetX: Int, trimmingOffsetY: Int,
                           trimmingWidth:Int, trimmingHeight:Int, pageSizeType: Boolean) {
        if(pageSizeType){
            if (displayFileLSize != null) {
                displayFileLSize!!.delete()
            }

            displayFileLSize = File(getEnCodeDir(), this.pathName)
            isDirectUpload = false

            // JNI呼び出し
            nativeEncodeWrapper(copiedToTempPath, displayFileLSize!!.path, dstWidth, dstHeight, margin_top, margin_bottom, margin_left,
                margin_right, trimmingOffsetX, trimmingOffsetY, trimmingWidth, trimmingHeight)
        }else{
            if (displayFile2LSize != null) {
                displayFile2LSize!!.delete()
            }

            displayFile2LSize = File(getEnCodeDir(), this.pathName)
            isDirectUpload = false

            // JNI呼び出し
            nativeEncodeWrapper(copiedToTempPath, displayFile2LSize!!.path, dstWidth, dstHeight, margin_top, margin_bottom, margin_left,
                margin_right, trimmingOffsetX, trimmingOffsetY, trimmingWidth, trimmingHeight)
        }
    }

    /**
     * ランダム文字列を含んだファイル名を生成する
     * @return
     */
    private val pathName: String
        get() {
            // ファイル名にはランダム文字列を含める
            return originalName + "_" + UUID.randomUUID() + ".jpg"
        }

    private fun getPDFPathName(): String {
        // ファイル名にはランダム文字列を含める
        return originalName + "_" + UUID.randomUUID() + ".pdf"
    }

    /**
     * 原文コピーを出力する
     * @return
     */
    fun copyOriginalFile(): Boolean {
        try {
            if (mPath != null && mPath.length != 0) {
                var decodedInputName: String
                try {
                    // For example, "a%20b" becomes "a b". A malformed escape throws and falls back
                    // to the raw name, which is used only to name the temp copy.
                    decodedInputName = URLDecoder.decode(originalName, "UTF-8")
                } catch (e: Exception) {
                    decodedInputName = originalName  // デコードに失敗した場合は元の入力のまま利用
                }

                if(NPFileUtil.isPicture(mPath)){
                    val rotation = CropUtil.getExifRotation(File(mPath))
                  if (rotation != 0) {
                        copiedToTempPath = getTempFile(decodedInputName + "_Rotation", ".jpg").path
                        NPFileUtil.saveBmpToPath(NPFileUtil.rotateBitmap(BitmapFactory.decodeFile(mPath),rotation),copiedToTempPath)
                        initImage(NPFileUtil.isPicture(copiedToTempPath), copiedToTempPath)
                    } else {
                        copiedToTempPath = mPath
                    }
                    initImage(NPFileUtil.isPicture(copiedToTempPath), copiedToTempPath)
                    return true
                }else{
                    // The temp name keeps the decoded base name and the original extension, with a
                    // UUID in between. The method's result is the copy helper's result.
                    copiedToTempPath = getTempFile(decodedInputName, originalType).path
                }

                return NPFileUtil.copyOriginalFile(mPath, copiedToTempPath)
            } else {
                return false
            }
        } catch (e: Exception) {
            return false
        }
    }

    /**
     * 一時フォルダを作成する
     * @return
     */
    private val tempDir: File
        private get() {
            val dir = File(NPFileUtil.getFileDir("temp"))
            if (!dir.exists()) {
                dir.mkdirs()
            }
            return dir
        }

    /**
     * 一時フォルダ上に一時ファイルを作成する
     * @param fileName
     * @param extentionName
     * @return
     */
    private fun getTempFile(fileName: String, extentionName: String): File {
        val sb = StringBuffer()
        sb.append(tempDir.path)
                .append(File.separator)
                .append(fileName)
                .append("_")
                .append(UUID.randomUUID().toString())
                .append(extentionName)

        return File(sb.toString())
    }

    /**
     * nativeEncodeの呼び出し（元画像がPNGかどうかを拡張子で判定して渡す）
     */
    private fun nativeEncodeWrapper(srcPath: String?, dstPath: String, dstWidth: Int, dstHeight: Int,
                                    margin_top: Int, margin_bottom: Int, margin_left: Int,
                                    margin_right: Int, crop_xs: Int, crop_ys: Int, crop_width: Int, crop_height: Int) : Int
    {
        // Detects PNG only by extension, ignoring case, so "a.PNG" counts and a PNG saved as
        // "a.jpg" does not. A null srcPath throws here.
        val srcInputPng = srcPath!!.endsWith(".png", ignoreCase = true)
        return nativeEncode(srcPath, dstPath, dstWidth, dstHeight, margin_top, margin_bottom, margin_left, margin_right, crop_xs, crop_ys, crop_width, crop_height, srcInputPng)
    }

    /**
     * Pads the image to the page's aspect ratio and encodes it at the page's pixel size. For
     * paperSize 0 (3508x2480, ratio 1.4145), a 4000x2000 image (ratio 2) uses size
     * int(4000/3508*2480)=2827, with top and bottom margins 413 and 414. It returns the JPEG path.
     */
    @Throws(ImageProcessException::class)
    fun jpeg2JpegPdf(paperSize: Int):String{
        val resX = getPrintTypeLongSize(paperSize)
        val resY =getPrintTypeShortSize(paperSize)

        val targetRatio = resX.toFloat() / resY.toFloat()
        var uploadFileLSizePath=File(getUploadDir(), this.pathName).path

        //原文のRatioが用紙のRatioより大きい場合、長辺を合わせる
        //それ以外の場合、短辺を合わせる

        var margin_top = 0
        var margin_bottom = 0
        var margin_left = 0
        var margin_right = 0
        val width :Int
        val height :Int

        // The comparison is strict, so a square image takes the else branch and gets a portrait
        // page, unlike isLandscape.
        if (mWidth > mHeight){
            if (targetRatio < getRatio()) {
                val size = (mWidth / resX.toFloat() * resY).toInt()
                margin_top = (size - mHeight) / 2
                margin_bottom = size - mHeight - margin_top
            } else {
                val size = (mHeight / resY.toFloat() * resX).toInt()
                margin_left = (size - mWidth) / 2
                margin_right = size - mWidth - margin_left
            }
            width = resX
            height = resY
        }else{
            if (targetRatio < getRatio()) {
                val size = (mHeight / resX.toFloat() * resY).toInt()
                margin_left = (size - mWidth) / 2
                margin_right = size - mWidth - margin_left
            } else {
                val size = (mWidth / resY.toFloat() * resX).toInt()
                margin_top = (size - mHeight) / 2
                margin_bottom = size - mHeight - margin_top
            }
            width = resY
            height = resX
        }

        val status = nativeEncodeWrapper(copiedToTempPath, uploadFileLSizePath, width, height,
                margin_top,margin_bottom, margin_left, margin_right,0, 0, 0, 0)

        //エンコード失敗
        if (status != RESULT_SUCCEEDED) {
            throw ImageProcessException()
        }
        //png2jpg
        if (NPFileUtil.isPngImage(uploadFileLSizePath)) {
            val  f=File(getUploadDir(), this.pathName)
            if (!NPFileUtil.convertToJpg(uploadFileLSizePath, f.path)) {
                throw ImageProcessException()
            }else{
                uploadFileLSizePath = f.path
            }
        }
        return uploadFileLSizePath
    }

    fun jpeg2Pdf(path:String):String{
        val tmp:ArrayList<String> = ArrayList()
        tmp.add(path)
        return jpeg2Pdf(tmp)
    }

    /**
     * Writes all inputs into one PDF at resolution 300, under a random name in the upload folder.
     * The native call returns nothing, so its failures are not reported here.
     */
    fun jpeg2Pdf(infile:ArrayList<String>):String{
        val outPath = File(getUploadDir(), getPDFPathName()).path
        jpeg2Pdf(infile.toTypedArray(), 300, outPath)
        return outPath
    }

    fun firebaseAnalytics(item_id: String, type: String) {
        // Logs only while the local preference allows it. The same item_id is sent as both ITEM_ID
        // and ITEM_NAME in a SELECT_ITEM event.
        if (NPLocalPreferencesManager.getInstance().getOpenFirebaseanalytics()) {
            val mFirebaseAnalytics = NPSLiteApp.mFirebaseAnalytics

            val analyticsContent = ParametersBuilder()
            analyticsContent.param(FirebaseAnalytics.Param.ITEM_ID, item_id)
            analyticsContent.param(FirebaseAnalytics.Param.ITEM_NAME, item_id)
            analyticsContent.param(FirebaseAnalytics.Param.CONTENT_TYPE, type)
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, analyticsContent.bundle)
        }
    }

    /**
     * Long-side pixels per paper size. Indexes match getPrintTypeShortSize, and an unknown index
     * falls back to the values for 0.
     */
    private fun  getPrintTypeLongSize( mPaperSize:Int):Int{
        return when (mPaperSize) {
            0 -> 3508
            1 ->  4961
            2 -> 3035
            3 -> 4299
            else -> 3508
        }
    }
    private fun  getPrintTypeShortSize(mPaperSize:Int):Int{
        return when (mPaperSize) {
            0 -> 2480
            1 ->  3508
            2 -> 2150
            3 -> 3035
            else -> 2480
        }
    }
    private external fun jpeg2Pdf(infile:Array<String>, resolution:Int, outfile:String)

    /**
     * Implemented in the libraries loaded by init. Its Int result is compared against the RESULT_
     * constants, and isPng comes from nativeEncodeWrapper's extension check.
     */
    private external fun nativeEncode(src: String, dst: String, dstWidth: Int, dstHeight: Int, margin_top: Int, margin_bottom: Int,
                                      margin_left: Int, margin_right: Int, crop_xs: Int, crop_ys: Int, crop_width: Int, crop_height: Int, isPng: Boolean): Int

}
