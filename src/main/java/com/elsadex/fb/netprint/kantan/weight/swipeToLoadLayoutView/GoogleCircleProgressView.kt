package com.elsadex.fb.netprint.kantan.weight.swipeToLoadLayoutView

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable

/**
 * Material circle with an arrow hook: it follows a pull, then spins while the list loads.
 */
class GoogleCircleProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    private val progressDrawable = CircularProgressDrawable(context).apply {
        setStyle(CircularProgressDrawable.DEFAULT)
        setColorSchemeColors(Color.rgb(0, 131, 141))
    }

    init {
        setImageDrawable(progressDrawable)
    }

    /**
     * Shows a pull of [progress] times the distance that starts loading: the arc and its hook grow
     * with it up to 1, and the circle turns with it.
     */
    fun setProgressRotation(progress: Float) {
        val shown = progress.coerceIn(0f, 1f)
        progressDrawable.arrowEnabled = true
        progressDrawable.arrowScale = shown
        progressDrawable.setStartEndTrim(0f, MAX_ARC * shown)
        progressDrawable.progressRotation = progress / 2
    }

    fun start() {
        progressDrawable.arrowEnabled = false
        progressDrawable.start()
    }

    fun stop() {
        progressDrawable.stop()
    }

    companion object {
        // Share of the circle drawn at a full pull
        private const val MAX_ARC = 0.8f
    }
}
