/*
 * Runs a guided walkthrough in a ViewPager where each page plays a bundled MP4 from its
 * WalkThroughItem. setPrimaryItem does the setup once for each new position: it clears the
 * previous page's video and start button, builds a fresh VideoView with completion handling, then
 * posts a delayed start that attaches the video and fades in the page label. On the first page the
 * label and indicator wait DELAY_DISPLAY_INDICATOR through a stored handler and runnable, which
 * onPageSelected, onPause and onRestart cancel or post again. The host forwards page selection and
 * pause/restart to these methods and gets results back through OnGuideImageListener.
 */
package com.elsadex.fb.netprint.kantan.weight.banner

import android.content.Context
import android.graphics.Color
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.MediaController
import android.widget.TextView
import android.widget.VideoView
import androidx.viewpager.widget.PagerAdapter
import com.elsadex.fb.netprint.kantan.R
import com.elsadex.fb.netprint.kantan.entity.WalkThroughItem
import com.elsadex.fb.netprint.kantan.util.AnimationUtil
import java.io.File

/**
 * 操作ガイド画像、androidアプリといったから「アプリの使い方を確認しよう」  ViewPager Adapter
 */
class GuideImageAdapter(
        val context: Context,
        var mDatas: ArrayList<WalkThroughItem>,
        val guideImageListener: OnGuideImageListener) : PagerAdapter(), View.OnClickListener {

    /**
     * ラベル表示機能表示位置
     */
    companion object {
        /**
         * Page indexes with special handling: the first page delays its label and indicator, and
         * completion on index 2 shows the start button while every other index shows the white
         * overlay.
         */
        private const val FIRST_PAGE = 0
        private const val LAST_PAGE = 2

        /**
         * Millisecond delays, used with Handler.postDelayed and as AnimationUtil's fade duration.
         */
        private const val DELAY_DISPLAY_INDICATOR: Long = 4000
        private const val GRADATION_DISPLAY_TIME: Long = 1000
        private const val DELAY_MILLIS_VIDEO_SHOW: Long = 200
        private const val DELAY_MILLIS_VIDEO_COMPLETE: Long = 200
    }

    /**
     * The position setPrimaryItem last set up; -1 means none yet, so the first call always runs
     * the setup. onPause and onRestart also read it to pick first-page or last-page handling.
     */
    private var startPosition = -1
    private var tvLabel: TextView? = null
    private var tvToBegin: TextView? = null
    /**
     * Kept as fields so the first page's pending label reveal can be cancelled or posted again
     * later.
     */
    private var handler: Handler? = null
    private var runnable: Runnable? = null
    private var llVideoView: LinearLayout? = null
    /**
     * A new instance is created on each primary-page change, so this always refers to the current
     * page's video.
     */
    var videoView: VideoView? = null

    override fun getCount(): Int {
        return mDatas.size
    }

    /**
     * 判断view和object的对应关系
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // Each page is keyed by its own root view, which instantiateItem returns.
        return view == `object`
    }

    /**
     * 加载布局
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // 创建view并使用Inflate方法加载布局文件
        val view = View.inflate(context, R.layout.guide_viewpager_item, null)
        // Every page's start button goes to onClick, which ignores the view and calls
        // jumpNextPage.
        view.findViewById<TextView>(R.id.tvToBegin)!!.setOnClickListener(this)
        container.addView(view)
        return view
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        super.setPrimaryItem(container, position, `object`)
        // ViewPager can call setPrimaryItem many times for the same position, and this guard
        // limits the setup to once per position change.
        if (startPosition != position) {
            // Tears down the old page first, while the fields still point at it, before they are
            // repointed at the new page.
            llVideoView?.removeAllViews()
            tvToBegin?.let { initToBegin(false, it) }
            tvToBegin = (`object` as View).findViewById(R.id.tvToBegin)
            val ivWhiteOverlay = `object`.findViewById<ImageView>(R.id.ivWhiteOverlay)!!
            // The overlay is shown when a non-last page's video completes, so it is reset here for
            // a revisited page.
            ivWhiteOverlay.visibility = View.GONE
            llVideoView = `object`.findViewById(R.id.llVideoView)
            tvLabel = `object`.findViewById(R.id.tvLabel)
            // The white background covers the view until MEDIA_INFO_VIDEO_RENDERING_START, when
            // the info listener makes it transparent.
            videoView = VideoView(context).apply {
                setBackgroundColor(Color.WHITE)
            }
            videoView?.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
            videoView?.setOnPreparedListener { mp ->
                mp?.setOnInfoListener(object : MediaPlayer.OnInfoListener {
                    override fun onInfo(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
                        when (what) {
                            MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> {
                                videoView?.setBackgroundColor(Color.TRANSPARENT)
                            }
                        }
                        return true
                    }
                })
            }
            val media = MediaController(context)
            media.visibility = View.GONE
            videoView?.setOnCompletionListener {
                // position is the captured index of the page whose video finished.
                if (position == LAST_PAGE) {
                    initToBegin(true, tvToBegin)
                } else {
                    ivWhiteOverlay.visibility = View.VISIBLE
                    tvLabel?.visibility = View.INVISIBLE
                }
                // onCompletion fires 200 ms after the button or overlay change.
                Handler(Looper.getMainLooper()).postDelayed({
                    guideImageListener.onCompletion()
                }, DELAY_MILLIS_VIDEO_COMPLETE)
            }
            // video path.
            videoView?.setVideoPath(
                    StringBuffer()
                            .append("android.resource://")
                            .append(context.packageName)
                            .append(File.separator)
                            .append(mDatas[position].resourceIdMP4).toString()
            )
            videoView?.setMediaController(media)

            // Runs before the delayed start, so on the first page currentPosition is read before
            // playback; with a value of 0 the reveal comes 4000 ms later.
            delayDisplayIndicator(position, tvLabel!!, videoView!!)

            // The first page uses 0 ms but is still posted, and other pages wait 200 ms. The video
            // joins llVideoView only inside this post, after start() is called.
            Handler(Looper.getMainLooper()).postDelayed({
                // video play.
                videoView?.seekTo(0)
                videoView?.requestFocus()
                videoView?.start()
                if (position != FIRST_PAGE) {
                    AnimationUtil.showAndHiddenAnimation(tvLabel!!, GRADATION_DISPLAY_TIME)
                    tvLabel?.text = context.getString(mDatas[position].resourceIdLabel!!)
                }
                llVideoView?.removeAllViews()
                llVideoView?.addView(videoView)
            }, if (position == FIRST_PAGE) 0 else DELAY_MILLIS_VIDEO_SHOW)
            // Recorded only after setup, so a repeated call for the same position skips everything
            // above.
            startPosition = position
        }
    }

    fun onPageSelected() {
        // Cancels any pending first-page reveal so it cannot fire after the user has moved to
        // another page.
        tvLabel?.visibility = View.INVISIBLE
        if (handler != null && runnable != null) {
            handler?.removeCallbacks(runnable!!)
        }
    }

    /**
     * ページを初めて表示する場合、ラベルを表示する
     * @param position ページindex
     * @param tvLabel ページラベル
     * @param videoView ページ対応のvideoView
     */
    private fun delayDisplayIndicator(position: Int, tvLabel: TextView, videoView: VideoView) {
        if (position == FIRST_PAGE) {
            tvLabel.visibility = View.INVISIBLE
            guideImageListener.onShowIndicator(false)
            runnable = Runnable {
                AnimationUtil.showAndHiddenAnimation(tvLabel, GRADATION_DISPLAY_TIME)
                tvLabel.text = context.getString(mDatas[position].resourceIdLabel!!)
                guideImageListener.onShowIndicator(true)
            }
            handler = Handler(Looper.getMainLooper())
            // The delay is the remaining part of 4000 ms. For example, currentPosition 1500 gives
            // 2500 ms.
            handler?.postDelayed(runnable!!, DELAY_DISPLAY_INDICATOR - videoView.currentPosition)
        }
    }

    /**
     * アニメーションに基づき「はじめよう」ボタンを表示非表示   表示の際にクリックイベントを開始
     * @param isShow 表示フラグ
     */
    fun initToBegin(isShow: Boolean, tvToBegin: View?) {
        // Showing fades the button in and makes it clickable, and needs a non-null view. Hiding
        // makes it invisible and unclickable, and accepts null.
        if (isShow) {
            AnimationUtil.showAndHiddenAnimation(tvToBegin!!, GRADATION_DISPLAY_TIME)
            tvToBegin.isClickable = true
        } else if (!isShow) {
            tvToBegin?.visibility = View.INVISIBLE
            tvToBegin?.isClickable = false
        }
    }

    /**
     * ライフサイクル onPause()
     */
    fun onPause() {
        videoView?.pause()
        // Rewinds so that onRestart replays from the beginning.
        videoView?.seekTo(0)
        if (startPosition == FIRST_PAGE) {
            tvLabel?.visibility = View.INVISIBLE
            guideImageListener.onShowIndicator(false)
            // The pending label reveal waits for onRestart, which posts it again.
            runnable?.let { handler?.removeCallbacks(it) }
        }
        if (startPosition == LAST_PAGE) {
            // The last page's button stays hidden until its video completes again.
            tvToBegin?.let { initToBegin(false, it) }
        }
    }

    /**
     * onRestart
     */
    fun onRestart() {
        // Restarts the current page's video from 0 after onPause.
        videoView?.seekTo(0)
        videoView?.requestFocus()
        videoView?.start()
        // The first page's label is revealed again, counted from the replay's start.
        if (startPosition == FIRST_PAGE) {
            runnable?.let { handler?.postDelayed(it, DELAY_DISPLAY_INDICATOR) }
        }
    }

    /**
     * 銷毀view
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        if (`object` is View) {
            // Removes only the view; the VideoView fields still belong to whichever page
            // setPrimaryItem last prepared.
            container.removeView(`object`)
        }
    }

    override fun onClick(v: View) {
        guideImageListener.jumpNextPage()
    }

    /**
     *  为了PagerAdapter中调用notifyDataSetChanged函数时ViewPager的内容可以更新
     */
    override fun getItemPosition(`object`: Any): Int {
        // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, rather than
        // keeping existing ones.
        return POSITION_NONE
    }
}
