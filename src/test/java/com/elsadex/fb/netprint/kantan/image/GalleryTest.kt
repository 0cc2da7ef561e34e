/*
 * Exercises ImageGridActivity and ImageLinearActivity under Robolectric, over a MediaStoreHost
 * seeded before each test with four photos in two folders. One photo is too small to be picked.
 * The ImagePicker instance carries picks between screens: mSelectedImagesCache holds the working
 * picks, and mSelectedImages holds the ones committed with OK. openGrid builds the grid and waits
 * for its first thumbnails. check taps a thumbnail's check view, then waits for the expected cache
 * size with loading finished, and for a refusal dialog when one is expected.
 */
package com.elsadex.fb.netprint.kantan.image

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.elsadex.fb.netprint.kantan.R
import com.elsadex.fb.netprint.kantan.activity.ImageGridActivity
import com.elsadex.fb.netprint.kantan.activity.ImageLinearActivity
import com.elsadex.fb.netprint.kantan.host.MediaStoreHost
import com.elsadex.fb.netprint.kantan.host.MediaStoreHost.Companion.tidy
import com.elsadex.fb.netprint.kantan.host.MediaStoreHost.Companion.waitFor
import com.elsadex.fb.netprint.kantan.photo.PrintSettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The app's own gallery: ImageGridActivity over the phone's media store, and its linear preview. */
@RunWith(RobolectricTestRunner::class)
class GalleryTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Taken from getInstance, the picker outlives a single test, so photos clears its selection
     * first.
     */
    private val picker = ImagePicker.getInstance()
    private lateinit var store: MediaStoreHost

    @Before
    fun photos() {
        picker.clearSelectImages()
        store = MediaStoreHost.install()
        // The grid lists photos newest first, so c.jpg, added last, comes first.
        store.addPhoto("a.jpg", "Camera", 1000, 700)
        store.addPhoto("tiny.jpg", "Camera", 300, 200)
        store.addPhoto("b.jpg", "Camera", 700, 1000)
        store.addPhoto("c.jpg", "Download", 1429, 1000)
    }

    @After
    fun tidy() = store.tidy()

    private fun tap(v: View) {
        Thread.sleep(510) // the app ignores a second tap within 500 ms
        v.performClick()
    }

    private fun openGrid(): ImageGridActivity {
        val grid = Robolectric.buildActivity(ImageGridActivity::class.java, Intent(app, ImageGridActivity::class.java)).setup().get()
        // The adapter fills after setup returns, so the grid is only used once it has at least one
        // image.
        waitFor { (grid.mThumbnailAdapter?.images?.size ?: 0) > 0 }
        return grid
    }

    /** Taps a photo's check; a refused pick answers with a message. */
    private fun check(grid: ImageGridActivity, position: Int, selected: Int, refused: Int? = null) {
        // Kept from before the tap so that a refusal shows up as a different latest dialog, not
        // one left from an earlier step.
        val dialog = ShadowDialog.getLatestDialog()
        // Outside a window the recycler has no laid-out children. Measuring it and laying it out
        // at 720 by 2000 creates the view holders that findViewHolderForAdapterPosition returns.
        grid.imageGridBinding.imageRecycler.measure(0, 0); grid.imageGridBinding.imageRecycler.layout(0, 0, 720, 2000)
        tap(grid.imageGridBinding.imageRecycler.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.checkView)!!)
        if (refused != null) waitFor { ShadowDialog.getLatestDialog() !== dialog }
        // Waiting for the count with loading finished keeps the next tap from landing while a pick
        // is still being handled.
        waitFor { picker.mSelectedImagesCache.size == selected && !grid.isShowLoading() }
        if (refused != null) assertEquals(app.getString(refused), ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
    }

    @Test
    fun pickPhotosByFolderWithinTheLimitsThenNext() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val grid = openGrid()
        // All photos first, newest first.
        assertEquals(listOf("c.jpg", "b.jpg", "tiny.jpg", "a.jpg"), grid.mThumbnailAdapter!!.images!!.map { it.mOriginalFileItem!!.fileName })

        // The folder chooser: all images, Download, Camera.
        tap(grid.findViewById<View>(R.id.titleView)!!)
        val list = shadowOf(app).latestPopupWindow.contentView.findViewById<ListView>(R.id.listView)!!
        assertEquals(3, list.adapter.count)
        // Position 2 is Camera, which holds b, tiny and a. performItemClick needs an item view, so
        // one is built from the adapter.
        list.performItemClick(list.adapter.getView(2, null, list), 2, 2)
        waitFor { grid.mThumbnailAdapter!!.images!!.size == 3 }
        assertEquals("Camera", grid.findViewById<TextView>(R.id.titleView)!!.text)

        check(grid, 0, 1) // b
        check(grid, 2, 2) // a
        // selectPosition is the pick number counted from 1, and -1 when unpicked; the Camera list
        // reads b, tiny, a.
        assertEquals(listOf(1, -1, 2), grid.mThumbnailAdapter!!.images!!.map { it.selectPosition })
        assertEquals(View.VISIBLE, grid.imageGridBinding.llSelectPhotoCount.visibility)
        check(grid, 1, 2, R.string.photo_size_limit) // tiny is too small
        check(grid, 0, 1) // b unselected: a is number 1 now
        assertEquals(listOf(-1, -1, 1), grid.mThumbnailAdapter!!.images!!.map { it.selectPosition })

        // Nine duplicates of the one pick bring the cache to ten without more photos. They are
        // taken out again afterwards, so only a remains.
        repeat(9) { picker.mSelectedImagesCache.add(picker.mSelectedImagesCache[0]) }
        check(grid, 0, 10, R.string.file_num_beyond) // an eleventh photo is refused
        repeat(9) { picker.mSelectedImagesCache.removeAt(1) }

        // OK starts PrintSettingActivity, finishes the grid and leaves the cache's a as the
        // committed selection.
        tap(grid.findViewById<View>(R.id.okView)!!)
        assertEquals(PrintSettingActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(grid.isFinishing)
        assertEquals(listOf("a.jpg"), picker.mSelectedImages.map { it.mOriginalFileItem!!.fileName })

        // Opened again, a pick then Cancel leaves the committed photos as they were.
        val again = openGrid()
        // Position 0 of the all-photos list is c.jpg; with a still in the cache, the count becomes
        // two.
        check(again, 0, 2)
        tap(again.findViewById<View>(R.id.tvBackView)!!)
        assertTrue(again.isFinishing)
        assertEquals(listOf("a.jpg"), picker.mSelectedImages.map { it.mOriginalFileItem!!.fileName })
    }

    @Test
    fun linearPreviewSelectsAndTheGridKeepsIt() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        // The controller is kept so the grid can be paused while the preview runs and resumed
        // after it.
        val controller = Robolectric.buildActivity(ImageGridActivity::class.java, Intent(app, ImageGridActivity::class.java)).setup()
        val grid = controller.get()
        waitFor { (grid.mThumbnailAdapter?.images?.size ?: 0) > 0 }
        grid.imageGridBinding.imageRecycler.measure(0, 0); grid.imageGridBinding.imageRecycler.layout(0, 0, 720, 2000)
        // Tapping the thumbnail itself, not its check, opens the linear preview at that position:
        // 1, which is b.jpg.
        tap(grid.imageGridBinding.imageRecycler.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.iv_thumb)!!)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ImageLinearActivity::class.java.name, intent.component!!.className)

        // Pausing first means the later controller.resume runs the grid's resume, which then shows
        // the pick made in the preview.
        controller.pause()
        val linearController = Robolectric.buildActivity(ImageLinearActivity::class.java, intent).setup()
        val linear = linearController.get()
        val pager = linear.findViewById<androidx.viewpager.widget.ViewPager>(R.id.vp_image_linear)!!
        // The preview pages through all four photos and opens at the position sent in the intent.
        assertEquals(4, pager.adapter!!.count)
        assertEquals(1, pager.currentItem)
        // The pager adds the current page first.
        tap(pager.getChildAt(0).findViewById<View>(R.id.checkView)!!)
        waitFor { picker.mSelectedImagesCache.size == 1 && !linear.isShowLoading() }
        assertEquals("b.jpg", picker.mSelectedImagesCache[0].mOriginalFileItem!!.fileName)
        // Its copy gone while the preview was away, the pick is dropped on return (then put back).
        val pick = picker.mSelectedImagesCache[0]
        // Renaming instead of deleting lets the file come back, so the rest of the test still has
        // a valid pick.
        java.io.File(pick.mPath!!).renameTo(java.io.File("${pick.mPath}.away"))
        linearController.pause().resume()
        assertEquals(0, picker.mSelectedImagesCache.size)
        java.io.File("${pick.mPath}.away").renameTo(java.io.File(pick.mPath!!))
        picker.mSelectedImagesCache.add(pick)
        tap(linear.findViewById<View>(R.id.tvBackView)!!)
        assertTrue(linear.isFinishing)

        controller.resume()
        // In the all-photos order c, b, tiny, a, only b is marked, as pick 1.
        assertEquals(listOf(-1, 1, -1, -1), grid.mThumbnailAdapter!!.images!!.map { it.selectPosition })
        assertEquals(View.VISIBLE, grid.imageGridBinding.llSelectPhotoCount.visibility)
        // A picked photo whose copy is gone by the next return is dropped with a message.
        controller.pause()
        java.io.File(picker.mSelectedImagesCache[0].mPath!!).delete()
        controller.resume()
        assertEquals(0, picker.mSelectedImagesCache.size)
        assertEquals(app.getString(R.string.file_not_exists), ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
    }

    @Test
    fun android14PartialAccessBar() {
        // With only partial access granted, the grid shows its settings bar and the
        // selected-photos title.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
        val grid = openGrid()
        assertEquals(View.VISIBLE, grid.imageGridBinding.llImageGridSetting.visibility)
        assertEquals(app.getString(R.string.selected_photos), grid.findViewById<TextView>(R.id.titleView)!!.text)
        tap(grid.imageGridBinding.tvChangeSettings)
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).nextStartedActivity.action)
        tap(grid.imageGridBinding.tvAddImage)
        // Add image asks for full access and lists READ_MEDIA_IMAGES first.
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, shadowOf(grid).lastRequestedPermission.requestedPermissions[0])
        // Answered with the same access, the albums load again with one paging listener, not two.
        grid.onRequestPermissionsResult(1, shadowOf(grid).lastRequestedPermission.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED))
        // The results pair with the requested permissions: full access is denied and the other one
        // granted, the same access as before. mScrollListeners is private to RecyclerView, so it
        // is read by reflection; a count of two would mean the paging set-up ran twice.
        val listeners = androidx.recyclerview.widget.RecyclerView::class.java.getDeclaredField("mScrollListeners")
        assertEquals(1, (listeners.apply { isAccessible = true }.get(grid.imageGridBinding.imageRecycler) as List<*>).size)
        // The user then takes away both: the screen says photos are not allowed.
        shadowOf(app).denyPermissions(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
        // With the partial permission revoked as well and both results denied, the reload finds no
        // access at all.
        grid.onRequestPermissionsResult(1, shadowOf(grid).lastRequestedPermission.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))
        assertEquals(View.VISIBLE, grid.imageGridBinding.llNotAllowSetting.visibility)
        assertEquals(app.getString(R.string.not_allow_permission_title), grid.findViewById<TextView>(R.id.titleView)!!.text)
    }
}
