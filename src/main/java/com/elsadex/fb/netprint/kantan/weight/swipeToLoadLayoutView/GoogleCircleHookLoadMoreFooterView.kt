package com.elsadex.fb.netprint.kantan.weight.swipeToLoadLayoutView

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.aspsine.swipetoloadlayout.SwipeLoadMoreTrigger
import com.aspsine.swipetoloadlayout.SwipeTrigger
import com.elsadex.fb.netprint.kantan.R

/**
 * Load-more footer of the main list: its circle follows the swipe up (y is negative) and spins
 * while more rows load.
 */
class GoogleCircleHookLoadMoreFooterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), SwipeTrigger, SwipeLoadMoreTrigger {

    private lateinit var progressView: GoogleCircleProgressView

    override fun onFinishInflate() {
        super.onFinishInflate()
        progressView = findViewById<GoogleCircleProgressView>(R.id.googleProgress)!!
    }

    override fun onPrepare() {
        progressView.setProgressRotation(0f)
    }

    override fun onMove(y: Int, isComplete: Boolean, automatic: Boolean) {
        if (!isComplete) {
            progressView.setProgressRotation(-y / height.coerceAtLeast(1).toFloat())
        }
    }

    override fun onRelease() {
    }

    override fun onLoadMore() {
        progressView.start()
    }

    override fun onComplete() {
        progressView.stop()
    }

    override fun onReset() {
        progressView.stop()
    }
}
