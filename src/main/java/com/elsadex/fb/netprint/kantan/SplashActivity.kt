/*
 * Shows a splash with the toolbar hidden, then opens MainActivity and finishes. On Android 13 and
 * up, a missing notification permission is requested first, and the main screen follows right
 * after the prompt returns. Otherwise it follows after 3000 ms, posted on a main-thread Handler. A
 * launch that only brought the task to the front closes at once unless it is a share.
 */
package com.elsadex.fb.netprint.kantan

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.app.ActivityCompat
import com.elsadex.fb.netprint.kantan.activity.MainActivity
import com.elsadex.fb.netprint.kantan.activity.base.BaseActivity
import com.elsadex.fb.netprint.kantan.databinding.ActivityGuideBinding
import com.elsadex.fb.netprint.kantan.image.ImagePicker
import com.elsadex.fb.netprint.kantan.util.PermissionUtil

open class SplashActivity : BaseActivity() {

    override fun getContentViewBinding(): ActivityGuideBinding {
        return ActivityGuideBinding.inflate(layoutInflater)
    }

    companion object {
        private val REQUEST_PERMISSION_POST_NOTIFICATIONS = 1
        private const val DELAY_TIME = 3000L
    }

    private val handler = Handler(Looper.getMainLooper())

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so that initViewAgain and startMainActivity read the new
        // action and flags, not those of the first launch.
        setIntent(intent)
        initView()
    }

    override fun initView() {
        super.initView()
        hideToolBar()
        //Android 13以上　通知権限が付きチェックするです。
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!PermissionUtil.checkPermission(Manifest.permission.POST_NOTIFICATIONS)) {
                // When the rationale flag is set, the user has declined before; no prompt is shown
                // and startup continues with the normal wait.
                if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                    initViewAgain(true)
                } else {
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                        REQUEST_PERMISSION_POST_NOTIFICATIONS
                    )
                }
                // Returning here leaves the next step to onRequestPermissionsResult, so only one
                // launch gets scheduled.
                return
            }
        }
        initViewAgain(true)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Continues whether the permission was granted or denied, without the 3000 ms wait. An
        // empty result, from an interrupted prompt, counts as a denial.
        if (requestCode == REQUEST_PERMISSION_POST_NOTIFICATIONS) {
            initViewAgain(false)
        }
    }

    private fun initViewAgain(isDelay: Boolean) {
        // 前面に戻されて起動された場合（共有以外）は終了します。
        if ((intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            if (Intent.ACTION_SEND != intent.action) {
                finish()
                return
            }
        }

        // A normal start waits 3000 ms; after the permission prompt the delay is 0, and
        // MainActivity is posted for the next pass of the main loop.
        val delayTime = if (isDelay) DELAY_TIME else 0L
        handler.postDelayed({
            startMainActivity()
        }, delayTime)
    }

    private fun startMainActivity() {
        // For ACTION_SEND, this grants this package read access to the URI held by ImagePicker
        // before MainActivity takes over.
        if (Intent.ACTION_SEND == intent.action) {
            grantUriPermission(
                packageName,
                ImagePicker.getInstance().uriShare, Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun onDestroy() {
        // Leaving the splash during the wait does not open the main screen afterwards.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
