/*
 * Each resume runs the splash flow and then updates the ImagePicker singleton. For a send intent,
 * it marks the source as the gallery and stores the shared file's URI. For any other launch, it
 * clears that URI.
 */
package com.elsadex.fb.netprint.kantan.activity

import android.content.Intent
import android.net.Uri
import android.os.Build
import com.elsadex.fb.netprint.kantan.SplashActivity
import com.elsadex.fb.netprint.kantan.image.ImagePicker

class ShareActivity : SplashActivity() {
    override fun onResume() {
        super.onResume()
        checkShareFile()
    }

    /**
     * 共有されたファイルのURIをImagePickerに設定する
     */
    private fun checkShareFile() {
        val isSend = intent.action == Intent.ACTION_SEND
        if (isSend) {
            ImagePicker.SELECT_FILE_FROM = ImagePicker.FileFrom.GALLERY
            var uri: Uri? = null
            // Android 13 (TIRAMISU) added the typed getParcelableExtra. Older versions read the
            // untyped extras bundle and cast the value to Uri?.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                uri = intent.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)
            } else {
                uri = intent.extras?.get(Intent.EXTRA_STREAM) as Uri?

            }
            ImagePicker.instance.uriShare = uri
        } else {
            // Clearing the URI on a plain launch means a URI from an earlier share is not left set
            // in the singleton.
            ImagePicker.instance.uriShare = null
        }
    }
}
