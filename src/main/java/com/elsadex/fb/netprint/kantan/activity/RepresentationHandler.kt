/*
 * Holds a possibly null activity for screen callbacks; setting a non-null activity through
 * setActivity calls represent(), which subclasses implement to act on it.
 */
package com.elsadex.fb.netprint.kantan.activity

import androidx.fragment.app.FragmentActivity

/**
 * 画面上のコールバック処理を行うための抽象クラス
 */
abstract class RepresentationHandler(activity: FragmentActivity?) {

    protected var mActivity: FragmentActivity? = activity

    fun getActivity(): FragmentActivity? {
        return mActivity
    }

    fun setActivity(activity: FragmentActivity?) {
        mActivity = activity
        if (mActivity != null) {
            represent()
        }
    }

    protected abstract fun represent()
}
