package com.elsadex.fb.netprint.kantan.weight.swipeToLoadLayoutView

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.aspsine.swipetoloadlayout.SwipeRefreshTrigger
import com.aspsine.swipetoloadlayout.SwipeTrigger
import com.elsadex.fb.netprint.kantan.R

/**
 * Pull-to-refresh header of the main list: its circle follows the pull down and spins while the
 * list refreshes.
 */
class GoogleCircleHookRefreshHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), SwipeTrigger, SwipeRefreshTrigger {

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
            progressView.setProgressRotation(y / height.coerceAtLeast(1).toFloat())
        }
    }

    override fun onRelease() {
    }

    override fun onRefresh() {
        progressView.start()
    }

    override fun onComplete() {
        progressView.stop()
    }

    override fun onReset() {
        progressView.stop()
    }
}
