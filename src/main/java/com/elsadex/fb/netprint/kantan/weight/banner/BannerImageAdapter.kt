/*
 * Pager adapter that builds one page per PhotoImage and picks the preview by file type. Pictures
 * load through Glide, office files show a type icon, and anything else shows a generic icon. For
 * paper sizes 4 and 6, a picture page waits for its first layout pass, then sets its width from
 * its height by a fixed ratio and loads a display-sized file when one exists. resetData swaps the
 * list or paper size and calls notifyDataSetChanged. Because getItemPosition returns
 * POSITION_NONE, every page is then rebuilt. Picture taps go to bannerHandleListener, and delete
 * taps go to onItemDeleteListener.
 */
package com.elsadex.fb.netprint.kantan.weight.banner

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.elsadex.fb.netprint.kantan.R
import com.elsadex.fb.netprint.kantan.databinding.PrintSettingViewpagerItemBinding
import com.elsadex.fb.netprint.kantan.photo.PhotoImage
import com.elsadex.fb.netprint.kantan.util.NPFileUtil
import java.util.ArrayList
import java.util.Locale

class BannerImageAdapter(
    private val mBannerView: BannerView, val context: Context, mDatas: ArrayList<PhotoImage>,
    paperSize: Int
) : PagerAdapter() {
    /**
     * Held by reference, so the caller's list and this adapter share one object, and any change to
     * it must be followed by notifyDataSetChanged.
     */
    private var mDatas: ArrayList<PhotoImage>
    private val mInflater: LayoutInflater
    var bannerHandleListener: BannerHandleListener? = null
    /**
     * Chooses the picture branch in instantiateItem: 4 and 6 get aspect-ratio sizing and
     * display-sized files, and any other value gets a plain fit-center preview.
     */
    var paperSize: Int
    var onItemDeleteListener: OnItemDeleteListener? = null

    init {
        mInflater = LayoutInflater.from(context)
        this.mDatas = mDatas
        this.paperSize = paperSize
    }

    override fun getCount(): Int {
        return mDatas.size
    }

    /**
     * Pages are keyed by their root view, which instantiateItem returns as the item object.
     */
    override fun isViewFromObject(view: View, item: Any): Boolean {
        return view == item
    }

    fun resetData(mDatas: ArrayList<PhotoImage>) {
        this.mDatas = mDatas
        notifyDataSetChanged()
    }

    fun resetData(mDatas: ArrayList<PhotoImage>, paperSize: Int) {
        this.paperSize = paperSize
        this.mDatas = mDatas
        notifyDataSetChanged()
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val binding = PrintSettingViewpagerItemBinding.inflate(mInflater)
        val imagePreview = binding.imagePreview
        val deleteIcon = binding.deleteIcon
        val pdfLayout = binding.pdfLayout
        val image = mDatas[position]
        // deleteIcon is hidden here and shown again in whichever sub-branch below loads the image.
        if (NPFileUtil.isPicture(image.copiedToTempPath)) {
            deleteIcon.visibility = View.GONE
            pdfLayout.visibility = View.GONE
            imagePreview.visibility = View.VISIBLE
            imagePreview.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.transparent
                )
            )
            if (paperSize == 4 || paperSize == 6) {
                // Size the preview to the paper's aspect ratio once the view has been laid out
                imagePreview.viewTreeObserver.addOnGlobalLayoutListener(object :
                    ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // Removing the listener first makes this run once; otherwise every later
                        // layout pass, including the one caused by the new layoutParams, would
                        // repeat the sizing.
                        imagePreview.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        val params = imagePreview.layoutParams
                        // Height stays at its laid-out value and width is derived from it, e.g. a
                        // 700 px tall preview at size 4 becomes 1000 px wide for landscape
                        // (700*1.429=1000.3, truncated) or 489 px for portrait (700/1.429=489.85).
                        params.height = imagePreview.height
                        if (paperSize == 4) {
                            if (image.isLandscape) {
                                params.width = (imagePreview.height * 1.429f).toInt()
                            } else {
                                params.width = (imagePreview.height / 1.429f).toInt()
                            }
                        } else {
                            if (image.isLandscape) {
                                // Size 6 uses ratio 1.4, e.g. height 700 gives width 980 for
                                // landscape or 500 for portrait.
                                params.width = (imagePreview.height * 1.4f).toInt()
                            } else {
                                params.width = (imagePreview.height / 1.4f).toInt()
                            }
                        }
                        imagePreview.layoutParams = params
                        imagePreview.scaleType = ImageView.ScaleType.CENTER_CROP
                        // Falls back to the copied temp file when no display file exists for this
                        // paper size.
                        var imagePath = image.copiedToTempPath
                        if (paperSize == 4) {
                            if (image.displayFileLSize != null) {
                                imagePath = image.displayFileLSize!!.path
                            }
                        } else {
                            if (image.displayFile2LSize != null) {
                                imagePath = image.displayFile2LSize!!.path
                            }
                        }
                        Glide.with(context).load(imagePath).into(imagePreview)
                        deleteIcon.visibility = View.VISIBLE
                    }
                })
            } else {
                // Other paper sizes keep the view's own size and fit the whole image inside it.
                deleteIcon.visibility = View.VISIBLE
                Glide.with(context).load(mDatas[position].copiedToTempPath).into(imagePreview)
                imagePreview.scaleType = ImageView.ScaleType.FIT_CENTER
            }
            // Only picture pages report preview taps; position is the one captured when this page
            // was built.
            imagePreview.setOnClickListener {
                if (bannerHandleListener != null) {
                    bannerHandleListener!!.onPreviewClick(position)
                }
            }
        } else if (NPFileUtil.isOfficeFile(image.copiedToTempPath)) {
            deleteIcon.visibility = View.GONE
            pdfLayout.visibility = View.GONE
            imagePreview.visibility = View.VISIBLE
            imagePreview.scaleType = ImageView.ScaleType.FIT_CENTER
            Glide.with(context)
                .load(
                    NPFileUtil.getOfficeIcon(
                        mDatas[position].mPath!!.lowercase(
                            Locale.ENGLISH
                        )
                    )
                )
                .into(imagePreview)
        } else {
            deleteIcon.visibility = View.GONE
            pdfLayout.visibility = View.GONE
            imagePreview.visibility = View.VISIBLE
            imagePreview.scaleType = ImageView.ScaleType.FIT_CENTER
            Glide.with(context).load(R.mipmap.unknown_file).into(imagePreview)
        }
        // The listener is set on every page, but the icon is visible only on picture pages, so
        // only those can report a delete.
        deleteIcon.setOnClickListener { onItemDeleteListener?.onItemDelete(position) }
        // The pager expects the page to be added to the container here; the same root is returned
        // as the key that isViewFromObject compares.
        container.addView(binding.root)
        return binding.root
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }

    /**
     * Makes the pager destroy and re-create every page on notifyDataSetChanged, so rebuilt pages
     * pick up the new list, the paper size and freshly captured positions.
     */
    override fun getItemPosition(item: Any): Int {
        return POSITION_NONE
    }

    companion object {
        const val TAG = "BannerImageAdapter"
    }
}
