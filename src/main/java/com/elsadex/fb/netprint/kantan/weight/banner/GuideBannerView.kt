/*
 * Shows a walkthrough as a ViewPager of pages built from dataList, plus a horizontal RecyclerView
 * of page indicators. The init block fills dataList before any constructor body runs, so initView
 * can pass it to both adapters. Page changes update the indicator and hide it on page 0, while the
 * OnGuideImageListener callbacks advance pages, toggle the indicator or call
 * guidePageChangeListener.jumpMain. The host forwards onPause and onRestart.
 */
package com.elsadex.fb.netprint.kantan.weight.banner

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.elsadex.fb.netprint.kantan.R
import com.elsadex.fb.netprint.kantan.entity.WalkThroughItem

class GuideBannerView : LinearLayout, OnGuideImageListener, ViewPager.OnPageChangeListener {

    private var indicatorAdapter: IndicatorAdapter? = null
    private var guideImageAdapter: GuideImageAdapter? = null
    private val dataList: ArrayList<WalkThroughItem>
    var guidePageChangeListener: GuidePageChangeListener? = null

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    init {
        dataList = loadData()
    }

    private fun initView(context: Context) {
        View.inflate(context, R.layout.guide_banner_layout, this)
        guideImageAdapter = GuideImageAdapter(context, dataList, this)
        findViewById<ViewPager>(R.id.viewPager)!!.adapter = guideImageAdapter
        val mLayoutManager = LinearLayoutManager(context)
        mLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.rvPagination)!!.layoutManager = mLayoutManager
        // The indicator adapter gets only the item count, three here, matching the pager's pages.
        indicatorAdapter = IndicatorAdapter(dataList.size, context)
        findViewById<RecyclerView>(R.id.rvPagination)!!.adapter = indicatorAdapter
        // Registering this view as listener routes page changes into onPageSelected.
        findViewById<ViewPager>(R.id.viewPager)!!.addOnPageChangeListener(this)

    }

    /**
     * Required by OnPageChangeListener; scroll events are ignored.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        indicatorAdapter?.resetIndex(position)
        guideImageAdapter?.onPageSelected()
        // Position 0 hides the indicator with INVISIBLE, which keeps its space; for example,
        // swiping from page 1 to 0 hides it and going back to 1 shows it.
        if (position == FIRST_PAGE) {
            onShowIndicator(false)
        } else {
            onShowIndicator(true)
        }
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onCompletion() {
        val viewPager = findViewById<ViewPager>(R.id.viewPager)!!
        // Moves forward one page unless already on LAST_PAGE, so 0 goes to 1, 1 goes to 2, and 2
        // stays.
        if (viewPager.currentItem < LAST_PAGE) {
            viewPager.currentItem = viewPager.currentItem.plus(1)
        }
    }

    override fun onShowIndicator(isShow: Boolean) {
        if (isShow) {
            findViewById<RecyclerView>(R.id.rvPagination)!!.visibility = View.VISIBLE
        } else {
            findViewById<RecyclerView>(R.id.rvPagination)!!.visibility = View.INVISIBLE
        }
    }


    fun onPause() {
        guideImageAdapter?.onPause()
    }

    fun onRestart() {
        guideImageAdapter?.onRestart()
    }

    /**
     * Does nothing when no guidePageChangeListener is set.
     */
    override fun jumpNextPage() {
        guidePageChangeListener?.jumpMain()
    }

    /**
     * List order is page order, with index i as page i, so FIRST_PAGE and LAST_PAGE must match
     * this list's ends.
     */
    private fun loadData(): ArrayList<WalkThroughItem> {
        val walkThroughItems = ArrayList<WalkThroughItem>()
        walkThroughItems.add(WalkThroughItem().apply {
            resourceIdLabel = R.string.create_qrcode
            resourceIdMP4 = R.raw.walk_through_1
        })
        walkThroughItems.add(WalkThroughItem().apply {
            resourceIdLabel = R.string.hold_qrcode
            resourceIdMP4 = R.raw.walk_through_2
        })
        walkThroughItems.add(WalkThroughItem().apply {
            resourceIdLabel = R.string.printing_completed
            resourceIdMP4 = R.raw.walk_through_3
        })
        return walkThroughItems
    }

    companion object {
        private const val LAST_PAGE = 2
        private const val FIRST_PAGE = 0
    }
}
