/*
 * Keeps one process-wide list of activities so they can all be finished together; callers register
 * and unregister them.
 */
package com.elsadex.fb.netprint.kantan.util

import android.app.Activity
import com.elsadex.fb.netprint.kantan.photo.PrintSettingActivity

object ActContainer {

    private val activityStack = ArrayList<Activity>()

    fun addActivity(aty: Activity) {
        // PrintSettingActivity is never recorded, so finishAllActivity leaves it open.
        if (aty is PrintSettingActivity) {
            return
        }
        activityStack.add(aty)
    }

    fun removeActivity(aty: Activity) {
        activityStack.remove(aty)
    }

    fun finishAllActivity() {
        for (aty in activityStack) {
            aty.finish()
        }
        activityStack.clear()
    }
}
