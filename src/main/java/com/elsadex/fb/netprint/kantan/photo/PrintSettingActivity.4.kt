package com.elsadex.fb.netprint.kantan.photo

import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.elsadex.fb.netprint.kantan.R
import com.elsadex.fb.netprint.kantan.activity.AlertDialogBuilder
import com.elsadex.fb.netprint.kantan.activity.base.SelectFileBaseActivity
import com.elsadex.fb.netprint.kantan.databinding.ActivityPrintSettingBinding
import com.elsadex.fb.netprint.kantan.databinding.PrintColorModuleBinding
import com.elsadex.fb.netprint.kantan.databinding.PrintLPlainSizeBinding
import com.elsadex.fb.netprint.kantan.databinding.PrintSizeBinding
import com.elsadex.fb.netprint.kantan.listener.OnPrintAlbumWayListClickListener
import com.elsadex.fb.netprint.kantan.util.NPFileUtil
import com.elsadex.fb.netprint.kantan.weight.banner.BannerHandleListener
import com.elsadex.fb.netprint.kantan.weight.switchbutton.SwitchButton
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PrintSettingActivity : SelectFileBaseActivity(),
    BannerHandleListener,
    View.OnClickListener,
    SwitchButton.OnCheckedChangeListener,
    TextView.OnEditorActionListener,
    OnPrintAlbumWayListClickListener,
    CompoundButton.OnCheckedChangeListener{
    private lateinit var printSettingBinding: ActivityPrintSettingBinding
        private var printsettingmanager: PrintSettingManager? = null
        /**
         * 0:印刷時に選択
         * 1:マルチカラー
         * 2:モノクロ
         */
        private var colorMode: Int = 1
        /**
         * This is one shared field, so opening another selection dialog replaces it. Each click
         * handler dismisses whichever dialog is current.
         */
        private var dialog: AlertDialog? = null
        /**
         * Paper Size
         */
        companion object {
            private const val A4 = 0
            private const val A3 = 1
            private const val B5 = 2
            private const val B4 = 3
            private const val L_SIZE = 4
            private const val POSTCARD = 5
            private const val SIZE2_L = 6
            private const val PAGE_SIZE = "PAGE_SIZE"
            private const val PAGE_COLOR = "PAGE_COLOR"
            private const val NO_L_SIZE = "NO_L_SIZE"
            private const val L_SIZE_ONLY_ONE = "L_SIZE_ONLY_ONE"
            private const val L_SIZE_MORE = "L_SIZE_MORE"

        }
        /**
         * True until the first size change on a picture. It lets the move from L_SIZE to a plain
         * size reset the color mode only once.
         */
        private var firstTimeLSizetoPlain = true

        private fun initPageSizeViewDialog(binding: PrintSizeBinding) {
            val tvPrintsizeA4 = binding.tvPrintsizeA4
            val tvPrintsizeA3 = binding.tvPrintsizeA3
            val tvPrintsizeB5 = binding.tvPrintsizeB5
            val tvPrintsizeB4 = binding.tvPrintsizeB4
            val tvPrintsizeL = binding.tvPrintsizeL
            val tvPrintsize2L = binding.tvPrintsize2L
            val tvPrintsizePostcard = binding.tvPrintsizePostcard
            // All check marks are cleared first so that only the current size is marked. An
            // unknown paperSize leaves none marked.
            tvPrintsizeA4.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            tvPrintsizeA3.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            tvPrintsizeB5.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            tvPrintsizeB4.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            tvPrintsizeL.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            tvPrintsize2L.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            tvPrintsizePostcard.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            when (paperSize) {
                A4 -> tvPrintsizeA4.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.select_dialog_sign), null)
                A3 -> tvPrintsizeA3.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.select_dialog_sign), null)
                B5 -> tvPrintsizeB5.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.select_dialog_sign), null)
                B4 -> tvPrintsizeB4.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.select_dialog_sign), null)
                L_SIZE -> tvPrintsizeL.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.select_dialog_sign), null)
                POSTCARD -> tvPrintsizePostcard.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.select_dialog_sign), null)
                SIZE2_L -> tvPrintsize2L.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.select_dialog_sign), null)
            }
            // This throws if printsettingmanager is still null when the dialog is built.
            if (printsettingmanager?.disPictureRes()!!) {
                tvPrintsizeL.visibility = View.GONE
                tvPrintsize2L.visibility = View.GONE
                binding.tvPrintLsizeLine.visibility = View.GONE
                binding.tvPrint2LsizeLine.visibility = View.GONE
            }

        }


    /**
     * This dialog has no postcard row, so when postcard is current no row is marked.
     */
    private fun selectPrintLSizeAndPlainSizeDialog() {
        var binding = PrintLPlainSizeBinding.inflate(layoutInflater)
        binding.tvPrintsizeA4.setOnClickListener {
            dialog?.dismiss()
            selectPrintPageSize(A4)
        }
        binding.tvPrintsizeA3.setOnClickListener {
            dialog?.dismiss()
            selectPrintPageSize(A3)
        }
        binding.tvPrintsizeB5.setOnClickListener {
            dialog?.dismiss()
            selectPrintPageSize(B5)
        }
        binding.tvPrintsizeB4.setOnClickListener {
            dialog?.dismiss()
            selectPrintPageSize(B4)
        }
        binding.tvPrintsizeL.setOnClickListener {
            dialog?.dismiss()
            selectPrintPageSize(L_SIZE)
        }
        binding.tvPrintsize2L.setOnClickListener {
            dialog?.dismiss()
            selectPrintPageSize(SIZE2_L)
        }
        initPageLSizeViewDialog(binding)
        val builder = AlertDialog.Builder(this)
        builder.setView(binding.root)
        dialog = builder.create()
        dialog?.show()
    }

    private fun initPageLSizeViewDialog(binding: PrintLPlainSizeBinding) {
        val tvPrintsizeA4 = binding.tvPrintsizeA4
        val tvPrintsizeA3 = binding.tvPrintsizeA3
        val tvPrintsizeB5 = binding.tvPrintsizeB5
        val tvPrintsizeB4 = binding.tvPrintsizeB4
        val tvPrintsizeL = binding.tvPrintsizeL
        val tvPrintsize2L = binding.tvPrintsize2L
        tvPrintsizeA4.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        tvPrintsizeA3.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        tvPrintsizeB5.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        tvPrintsizeB4.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        tvPrintsizeL.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        tvPrintsize2L.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        when (paperSize) {
            A4 -> tvPrintsizeA4.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.select_dialog_sign), null)
            A3 -> tvPrintsizeA3.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.select_dialog_sign), null)
            B5 -> tvPrintsizeB5.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.select_dialog_sign), null)
            B4 -> tvPrintsizeB4.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.select_dialog_sign), null)
            L_SIZE -> tvPrintsizeL.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.select_dialog_sign), null)
            SIZE2_L -> tvPrintsize2L.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.select_dialog_sign), null)
        }
    }

    /**
     * 選択したファイルは編集不可且つ編集データを持っている場合、編集データが消えることをユーザーで赤知らせます
     */
    private fun selectPrintPageSize(position: Int) {
        // Choosing the current size again does nothing, so no banner reset and no edit-loss prompt
        // happens.
        if (paperSize == position) {
            return
        }
        // Only the first selected file decides whether the picture rules below apply. This throws
        // if no image is selected, so at least one must be selected before this is called.
        val file = imagePicker.mSelectedImages[0]
        if (NPFileUtil.isPicture(file.mPath)) {
            if (hasEditedFile()) {
                // The size is not changed here; paperSize keeps its old value and the prompt takes
                // over from this point.
                remindLoseEditLSizeDataDialog(position)
                return
            }
            if (position == L_SIZE || position == SIZE2_L) {
                // When some images lack default data for the target L size, the banner is rebuilt
                // asynchronously once that data exists. Otherwise it is rebuilt at once.
                if (isEditImageDefault(position)) {
                    editImageDefault(position)
                }else{
                    printSettingBinding.settingBanner.resetData(imagePicker.mSelectedImages, position, false)
                }
            } else {
                printSettingBinding.settingBanner.resetData(imagePicker.mSelectedImages, position, false)
                // paperSize still holds the previous size at this point, so this checks for a move
                // away from L_SIZE to a plain size other than postcard.
                if (paperSize == L_SIZE && position != POSTCARD ) {
                    // The color mode is reset to "select when printing" only on the first such
                    // move, because the flag below is cleared after any picture size change.
                    if (firstTimeLSizetoPlain) {
                        colorMode = 0
                    }
                }
            }
            if (firstTimeLSizetoPlain) {
                firstTimeLSizetoPlain = false
            }

        }
        paperSize = position
        initViewState(PAGE_SIZE)
        // The L sizes always force multi color, overriding any reset made above. PAGE_COLOR is
        // refreshed last so that it shows the forced value.
        if (paperSize == L_SIZE || paperSize == SIZE2_L) {
            colorMode = 1
            // With more than one image, the L-size screen uses a different layout state than with
            // exactly one.
            if (imagePicker.mSelectedImages.size > 1) {
                initViewState(L_SIZE_MORE)
            } else {
                initViewState(L_SIZE_ONLY_ONE)
            }

        } else {
            initViewState(NO_L_SIZE)
        }
        initViewState(PAGE_COLOR)
    }

    /**
     *L_SIZE/D2_L_SIZE変更時、デフォルト編集データがない場合編集します。編集完成後表示
     */
    private fun editImageDefault(paperSize:Int){
        // The progress bar stays up until every missing default has been generated on the io
        // thread. The banner is then refreshed on the main thread.
        showProgressBar()
        mCompositeDisposable.add(Observable.just(1)
            .subscribeOn(Schedulers.io()).map {
                val itemList = imagePicker.mSelectedImages
                itemList.forEach {item ->
                    if (item.displayFileLSize == null && paperSize == L_SIZE
                        || item.displayFile2LSize == null && paperSize ==SIZE2_L
                    ) {
                        // Images that already have default data for the target size are skipped,
                        // so only the missing data is generated.
                        editImageDefalut(item, paperSize)
                    }
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError {
                dismissProgressBar()
            }
            .subscribe(
                {
                    printSettingBinding.settingBanner.resetData(imagePicker.mSelectedImages, paperSize, false)
                    dismissProgressBar()
                },
                {
                    dismissProgressBar()
                }
            ))
    }

    /**
     * デフォルト編集データがない画像があるかどうかを返します
     */
    private fun isEditImageDefault(paperSize: Int): Boolean {
        // For any size other than L_SIZE or SIZE2_L this is always false.
        return imagePicker.mSelectedImages.any { item ->
            (item.displayFileLSize == null && paperSize == L_SIZE)
            || (item.displayFile2LSize == null && paperSize == SIZE2_L)
        }
    }

    /**
     * デフォルト編集したデータを作成します
     */
    private fun editImageDefalut(photoImage: PhotoImage, paperSize: Int) {
        // Any other size is ignored and leaves the image unchanged.
        when (paperSize) {
            L_SIZE -> photoImage.imageDefaultCropOrWhiteLSize()
            SIZE2_L -> photoImage.imageDefaultCropOrWhite2LSize()
        }

    }


    private fun colorMode() {
        var binding = PrintColorModuleBinding.inflate(layoutInflater)
        binding.tvSelectWhenPrint.setOnClickListener {
            dialog?.dismiss()
            selectMode(0)
        }
        binding.tvPrintMultiColor.setOnClickListener {
            dialog?.dismiss()
            selectMode(1)
        }
        binding.tvPrintBlackWhite.setOnClickListener {
            dialog?.dismiss()
            selectMode(2)
        }
        val builder = AlertDialog.Builder(this)
        // The check mark is set before the dialog is created, so it is already visible when the
        // dialog first shows.
        initMode(binding)
        builder.setView(binding.root)
        dialog = builder.create()
        dialog?.show()

    }

    /**
     * Only values 0, 1 and 2 get a check mark. Any other colorMode leaves all rows unmarked.
     */
    private fun initMode(binding: PrintColorModuleBinding) {
        binding.tvSelectWhenPrint.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        binding.tvPrintMultiColor.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        binding.tvPrintBlackWhite.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        when (colorMode) {
            0 -> binding.tvSelectWhenPrint.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.select_dialog_sign), null)
            1 -> binding.tvPrintMultiColor.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.select_dialog_sign), null)
            2 -> binding.tvPrintBlackWhite.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.select_dialog_sign), null)
        }

    }

    private fun selectMode(position: Int) {
        if (colorMode == position) {
            return
        }
        // L_SIZE and SIZE2_L allow only multi color. The user is told this, and colorMode stays
        // unchanged.
        if (paperSize == L_SIZE || paperSize == SIZE2_L) {
            AlertDialogBuilder.showDialog(
                this,
                getString(R.string.color_only_title),
                getString(R.string.color_only),
                false,
                null
            )
            return
        }

        colorMode = position
        initViewState(PAGE_COLOR)
    }

    }
