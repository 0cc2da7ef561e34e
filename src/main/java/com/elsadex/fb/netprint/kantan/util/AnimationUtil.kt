package com.elsadex.fb.netprint.kantan.util

import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.TranslateAnimation

object AnimationUtil {

    private const val MOVE_DURATION = 300L

    /**
     * Slides a view in from below its own place.
     */
    fun moveToViewShow(): Animation = TranslateAnimation(
        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
        Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f
    ).apply { duration = MOVE_DURATION }

    /**
     * Slides a view down out of its place.
     */
    fun moveToViewHide(): Animation = TranslateAnimation(
        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f
    ).apply { duration = MOVE_DURATION }

    /**
     * Makes the view visible and fades it in over duration milliseconds.
     */
    fun showAndHiddenAnimation(view: View, duration: Long) {
        view.visibility = View.VISIBLE
        view.startAnimation(AlphaAnimation(0f, 1f).apply { this.duration = duration })
    }
}
