package com.elsadex.fb.netprint.kantan.activity

import android.app.Activity
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import com.elsadex.fb.netprint.kantan.R
import com.elsadex.fb.netprint.kantan.http.dataEntity.responseData.GetInformationResult
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * The Application: holds the app context and state shared by the screens. Callers use both the
 * property and the getter forms, so the JVM getter names of the properties are changed.
 */
class NPSLiteApp : Application(), Application.ActivityLifecycleCallbacks {

    companion object {
        private const val CHANNEL_ID = "NPSLite_Upload"

        @get:JvmName("context")
        lateinit var context: Context

        fun getContext() = context

        lateinit var mFirebaseAnalytics: FirebaseAnalytics

        /**
         * True while no activity is started. It turns false in onActivityStarted, after a
         * returning activity's onRestart has read it.
         */
        @get:JvmName("runInBackground")
        var isRunInBackground = true

        fun isRunInBackground() = isRunInBackground

        /**
         * Class name of the activity saving its state, cleared in its onRestart.
         */
        @get:JvmName("rotatedActivityClass")
        var rotatedActivityClass: String? = null

        fun getRotatedActivityClass() = rotatedActivityClass

        /**
         * New notices found by the daily check, not yet merged into the stored ones.
         */
        @get:JvmName("informationResult")
        @set:JvmName("informationResult")
        var mInformationResult: GetInformationResult? = null

        fun getMInformationResult() = mInformationResult

        fun setMInformationResult(result: GetInformationResult?) {
            mInformationResult = result
        }
    }

    private var startedActivities = 0

    override fun onCreate() {
        super.onCreate()
        context = applicationContext
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        registerActivityLifecycleCallbacks(this)
        val channel = NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT)
        (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(channel)
    }

    override fun onActivityStarted(activity: Activity) {
        startedActivities++
        isRunInBackground = false
    }

    override fun onActivityStopped(activity: Activity) {
        startedActivities--
        // A screen recreated for a configuration change starts again at once.
        if (startedActivities == 0 && !activity.isChangingConfigurations) {
            isRunInBackground = true
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
