package com.elsadex.fb.netprint.kantan.host

import android.content.ContentProvider
import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The phone's media store as the system's MediaStore provider answers the app: photo rows with their
 * folder (bucket), newest first, paged by the query Bundle, and each photo's bytes by its id.
 */
class MediaStoreHost : ContentProvider() {
    private val db = SQLiteDatabase.create(null).apply {
        execSQL("create table images(_id integer primary key, date_added integer, _display_name text, bucket_display_name text, bucket_id integer, _data text)")
    }

    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?) =
        db.query("images", projection, selection ?: uri.lastPathSegment?.toLongOrNull()?.let { "_id=$it" }, args, null, null, sortOrder)

    override fun query(uri: Uri, projection: Array<String>?, queryArgs: Bundle?, signal: CancellationSignal?) =
        if (queryArgs?.containsKey(ContentResolver.QUERY_ARG_LIMIT) != true) super.query(uri, projection, queryArgs, signal)
        else db.query("images", projection, queryArgs.getString(ContentResolver.QUERY_ARG_SQL_SELECTION), null, null, null,
            "date_added DESC", "${queryArgs.getInt(ContentResolver.QUERY_ARG_OFFSET)},${queryArgs.getInt(ContentResolver.QUERY_ARG_LIMIT)}")

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        db.rawQuery("select _data from images where _id=?", arrayOf(uri.lastPathSegment)).use {
            it.moveToFirst()
            return ParcelFileDescriptor.open(File(it.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY)
        }
    }

    /** Stores a JPEG photo of [width]x[height] in [bucket]; later photos are newer. Returns its content URI. */
    fun addPhoto(name: String, bucket: String, width: Int, height: Int): Uri {
        val file = File(context!!.cacheDir, "DCIM/$bucket/$name").apply { parentFile!!.mkdirs() }
        file.outputStream().use { Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, it) }
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, db.insert("images", null, ContentValues().apply {
            put("date_added", System.nanoTime()); put("_display_name", name); put("bucket_display_name", bucket)
            put("bucket_id", bucket.hashCode()); put("_data", file.path)
        }))
    }

    override fun getType(uri: Uri) = "image/jpeg"
    override fun insert(uri: Uri, values: ContentValues?) = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

    companion object {
        fun install(): MediaStoreHost = Robolectric.setupContentProvider(MediaStoreHost::class.java, MediaStore.AUTHORITY)

        /** Lets the app's background work and its replies on the main thread run until [done]. */
        fun waitFor(done: () -> Boolean) {
            val end = System.currentTimeMillis() + 10000
            while (!done() && System.currentTimeMillis() < end) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
            assertTrue(done())
        }
    }
}
