/*
 * Shows a QR code built from the registered file list passed in the launching intent, with that
 * list, a tappable print-instructions link and a toolbar share action. initView reads the entity
 * from the intent, fills the adapter and encodes the same fileList into the bitmap, so the list
 * and the code come from one source. The share action draws the scroll view into an off-screen
 * bitmap, recomposes it in createBitmap, writes it to a file in the shared "qrCode" folder and
 * passes a FileProvider URI to a send chooser. While this window is shown, its brightness is set
 * to 0.8.
 */
package com.elsadex.fb.netprint.kantan.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import com.elsadex.fb.netprint.kantan.R
import com.elsadex.fb.netprint.kantan.activity.base.BaseActivity
import com.elsadex.fb.netprint.kantan.adapter.QRCodeMergeListAdapter
import com.elsadex.fb.netprint.kantan.databinding.ActivityQrcodeBinding
import com.elsadex.fb.netprint.kantan.databinding.HowToPrintDialogBinding
import com.elsadex.fb.netprint.kantan.db.RegistrationStatusResult
import com.elsadex.fb.netprint.kantan.entity.QRCodeGenerateSourceData
import com.elsadex.fb.netprint.kantan.entity.QRCodeListDataEntity
import com.elsadex.fb.netprint.kantan.listener.OnSpanClickListener
import com.elsadex.fb.netprint.kantan.util.ClickSpanOpen
import com.elsadex.fb.netprint.kantan.util.DisplayUtils
import com.elsadex.fb.netprint.kantan.util.NPFileUtil
import com.elsadex.fb.netprint.kantan.util.QRCodeUtils
import com.elsadex.fb.netprint.kantan.util.Utils
import com.elsadex.fb.netprint.kantan.weight.NPSToolBar
import java.io.File

class QRCodeActivity : BaseActivity() {

    private lateinit var qrcodeBinding: ActivityQrcodeBinding

    /**
     * Starts as an empty list and is only replaced when the intent entity carries a list, so the
     * adapter and the QR encoder get an empty list rather than null.
     */
    private var fileList = ArrayList<RegistrationStatusResult>()

    override fun getContentViewBinding(): ActivityQrcodeBinding {
        qrcodeBinding = ActivityQrcodeBinding.inflate(layoutInflater)
        return qrcodeBinding
    }

    override fun initView() {
        super.initView()

        Utils.setNavigationBarPadding(qrcodeBinding.nestedScrollview)
        // screenBrightness applies only to this window, overriding the system brightness while it
        // is in front.
        setScreenBrightness(CURRENT_SCREEN_BRIGHTNESS)

        baseBinding.npsToolbar.showLeft(NPSToolBar.BACKMode.WORDICOM)
        baseBinding.npsToolbar.setRightDrawable(R.mipmap.share_icon_s)
        baseBinding.npsToolbar.setTitle(R.string.qrcode_title)

        //Increase the number of conditions for displaying evaluations
        if (mPreferenceManager.getAppEvaluateConditionNum() != 3
            &&
            mPreferenceManager.getAppEvaluateConditionNum() != -1
        )
            // The counter is bumped on each visit unless it is 3 or -1, so a stored 2 becomes 3
            // and then stays 3, and -1 is never changed here.
            mPreferenceManager.saveAppEvaluateConditionNum(mPreferenceManager.getAppEvaluateConditionNum() + 1)

        //page data
        if (null != intent) {
            // From Android 13 the typed overload is used and older versions use the untyped one;
            // both read the "qrcode_file_list_data" key, which must match the key the caller puts
            // the entity under.
            val entity: QRCodeListDataEntity = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra(
                    "qrcode_file_list_data",
                    QRCodeListDataEntity::class.java
                )
                        as QRCodeListDataEntity
            } else {
                intent.getSerializableExtra("qrcode_file_list_data")
                        as QRCodeListDataEntity
            }
            if (null != entity.fileList)
                fileList = entity.fileList
        }

        qrcodeBinding.rvQRCode.layoutManager = LinearLayoutManager(this)
        val mAdapter = QRCodeMergeListAdapter(this)
        qrcodeBinding.rvQRCode.adapter = mAdapter
        // The adapter gets the same list instance that is encoded into the QR code below.
        mAdapter.setDatas(fileList)

        qrcodeBinding.qrcodeMergeFileCount.text = getString(R.string.qrcode_merge_file_count_text)

        val begin = getString(R.string.qrcode_lint_begin)
        val lint = getString(R.string.qrcode_lint_lint)
        val printMethodText = SpannableString(StringBuffer().append(begin).append(lint))
        val onSpanClickListener = HereOnSpanClickListener()
        val printMethodSpan = ClickSpanOpen(onSpanClickListener, ContextCompat.getColor(this, R.color.color_00838D))
        // The span covers only the appended lint text: with a begin of 10 characters and a lint of
        // 4, it spans indices 10 to 14, leaving the leading text plain.
        printMethodText.setSpan(
            printMethodSpan,
            begin.length,
            begin.length + lint.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        qrcodeBinding.qrcodeLint.text = printMethodText
        // Without LinkMovementMethod, taps on the TextView are not routed to the span, so the
        // instructions dialog would not open.
        qrcodeBinding.qrcodeLint.movementMethod = LinkMovementMethod.getInstance()

        try {
            // The code is generated from a QRCodeGenerateSourceData wrapping fileList, at the
            // converted 320 by 320 size, as ARGB_8888.
            val qrcode: Bitmap = QRCodeUtils.createQRCode(
                QRCodeGenerateSourceData(fileList),
                DisplayUtils.dp2px(this, QRCODEWIDTH),
                DisplayUtils.dp2px(this, QRCODEHEIGHT),
                Bitmap.Config.ARGB_8888
            )
            qrcodeBinding.ivQRCode.setImageBitmap(qrcode)
        } catch (ex: Exception) {
            // Any exception while encoding shows the generic error dialog, and its button closes
            // the activity, so the screen is never left without a code.
            AlertDialogBuilder.showDialog(this, "", getString(R.string.OTHER_ERROR), false) { _, _ -> finish() }
        }
    }

    inner class HereOnSpanClickListener : OnSpanClickListener {
        override fun onSpanClick() {
            // Repeated taps within the isFastClick window are dropped; each accepted tap opens the
            // dialog and then logs an analytics event.
            if (Utils.isFastClick()) return
            showPrintMethodDialog()
            firebaseAnalytics("ホーム画面のプリント手順の表示回数", "主要機能の操作回数")
        }
    }

    /**
     * print method dialog
     */
    private fun showPrintMethodDialog() {
        // A new dialog layout is inflated on every call, so each dialog has its own views.
        val dialogBinding = HowToPrintDialogBinding.inflate(layoutInflater)
        dialogBinding.printMethodTitle.text = getString(R.string.print_operation)
        val alertBuilder = AlertDialog.Builder(this)
        alertBuilder.setView(dialogBinding.root)
        val alertDialog = alertBuilder.create()
        // The listener refers to alertDialog, which is why create() runs before it is attached.
        dialogBinding.closeBtn.setOnClickListener {
            alertDialog.dismiss()
        }
        alertDialog.show()
    }

    override fun onLeftViewClick() {
        if (Utils.isFastClick()) return
        finish()
    }

    override fun onRightViewClick() {
        if (Utils.isFastClick()) return
        shareScreenImage()
    }

    private fun shareScreenImage() {
        try {

            val scrollview = qrcodeBinding.nestedScrollview
            val bitmap = createBitmap(scrollview)
            // The target path is the shared "qrCode" folder plus File.separator plus
            // SHARE_IMAGE_NAME, rebuilt from the same StringBuilder for saving and for the URI.
            val qrCodeFolderPath: String = NPFileUtil.getFileDirShare("qrCode")
            val stringBuilder = StringBuilder()
            stringBuilder.append(qrCodeFolderPath).append(File.separator).append(SHARE_IMAGE_NAME)
            val file = File(stringBuilder.toString())
            // Any previous share image is removed first, so each share writes the current screen
            // to the same file name.
            if (file.exists()) file.delete()
            NPFileUtil.saveBmpToPath(bitmap, stringBuilder.toString())

            // The authority must match the FileProvider declared as packageName + ".fileprovider".
            // getUriForFile throws IllegalArgumentException for an unknown authority or a file
            // outside its configured paths, and shareScreenImage's catch only prints that.
            val qrCodeFileUri: Uri = FileProvider.getUriForFile(
                this,
                (applicationContext.packageName + ".fileprovider"),
                File(stringBuilder.toString())
            )
            shareImage(qrCodeFileUri)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }


    /**
     * Returns null unless the scroll view has a child and that child, cast to LinearLayout, has at
     * least two children. The cast throws if the first child is not a LinearLayout, and
     * shareScreenImage catches that. The whole scroll view is first drawn into one bitmap, then
     * parts of it are copied onto a second white bitmap of the same size.
     */
    private fun createBitmap(scrollview: NestedScrollView): Bitmap? {
        if (scrollview.childCount > 0) {
            val linearLayout: LinearLayout = scrollview.getChildAt(0) as LinearLayout
            if (linearLayout.childCount > 1) {
                val viewTop = linearLayout.getChildAt(0)
                val viewBottom = linearLayout.getChildAt(1)
                val bitmaps = Bitmap.createBitmap(
                    linearLayout.width, linearLayout.height,
                    Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(bitmaps)
                //Turn on anti-aliasing
                val paintFlagsDrawFilter = PaintFlagsDrawFilter(
                    0,
                    Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG
                )
                canvas.drawFilter = paintFlagsDrawFilter
                // The white fill gives transparent areas of the view a white background in the
                // saved image.
                canvas.drawColor(Color.WHITE)
                // 把一个View绘制到画布上
                scrollview.draw(canvas)

                // The second bitmap receives the copied regions, and rows that are not copied stay
                // white.
                val bitmap = Bitmap.createBitmap(
                    linearLayout.width, linearLayout.height,
                    Bitmap.Config.ARGB_8888
                )
                val cavas = Canvas(bitmap)
                val paintFlagsDrawFilter1 = PaintFlagsDrawFilter(
                    0,
                    Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG
                )
                cavas.drawFilter = paintFlagsDrawFilter1
                cavas.drawColor(Color.WHITE)

                //Draw top layout
                cavas.drawBitmap(bitmaps, Rect(0, 0, viewTop.width, viewTop.height),
                    Rect(0, 0, viewTop.width, viewTop.height),
                    null)

                //Draw bottom layout
                cavas.drawBitmap(
                    bitmaps, Rect(
                        0, viewTop.height + viewBottom.height,
                        viewBottom.width, linearLayout.height
                    ),
                    Rect(
                        0, viewTop.height, viewBottom.width, linearLayout.height - viewBottom.height
                    ), null
                )

                return bitmap
            }
        }
        return null
    }

    /**
     * share image
     */
    private fun shareImage(fileUri: Uri?) {

        try {
            // Sends the file URI as EXTRA_STREAM with an image MIME type through a chooser with an
            // empty title. A failure to start it is only printed.
            val openImage = Intent(Intent.ACTION_SEND)
            openImage.type = "image/*"
            openImage.putExtra(Intent.EXTRA_STREAM, fileUri)
            startActivity(Intent.createChooser(openImage, ""))


        } catch (ex: Exception) {
            ex.printStackTrace()

        }
    }

    /**
     * set brightness
     */
    private fun setScreenBrightness(brightness: Float) {
        val layoutParams: WindowManager.LayoutParams = window.attributes
        layoutParams.screenBrightness = brightness
        // The attributes are read, changed and assigned back, and the assignment is what makes the
        // window apply the new brightness.
        window.attributes = layoutParams
    }

    companion object {
        /**
         * The saved share image keeps this fixed name, so each share overwrites the last one in
         * the same folder.
         */
        private const val SHARE_IMAGE_NAME = "qrCode.jpg"
        private const val CURRENT_SCREEN_BRIGHTNESS = 0.8f
        private const val QRCODEHEIGHT = 320F
        private const val QRCODEWIDTH = 320F
    }
}
