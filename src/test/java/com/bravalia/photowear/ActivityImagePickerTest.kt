/*
 * Drives the image picker screen against a content provider registered under the MediaStore
 * authority. The test waits for the grid to load the two rows, then checks that tapping the first
 * returns it as the activity result.
 */
package com.bravalia.photowear

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.widget.GridView
import com.esafirm.imagepicker.features.ImagePicker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ActivityImagePickerTest {

    /** The device's images as MediaStore lists them: two photos, newest first. */
    class DeviceImages : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor =
            MatrixCursor(p).apply {
                addRow(arrayOf(7L, "beach.jpg", "/sdcard/DCIM/beach.jpg"))
                addRow(arrayOf(3L, "cat.gif", "/sdcard/DCIM/cat.gif"))
            }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
    }

    @Test
    fun tappingAnImageReturnsItAsThePickerResult() {
        // Any query on the media authority, including the external images table, is answered by
        // DeviceImages.
        Robolectric.setupContentProvider(DeviceImages::class.java, MediaStore.AUTHORITY)
        val activity = Robolectric.buildActivity(ActivityImagePicker::class.java).setup().get()
        val grid = activity.supportFragmentManager
            .findFragmentById(R.id.pw_imagepicker_fragment_placeholder)!!.requireView() as GridView
        // The adapter is set only once the images are loaded; this polls up to 100 times, 20 ms
        // apart, running pending main-looper work each round.
        for (i in 0 until 100) {
            if (grid.adapter != null) break
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(2, grid.adapter.count)

        // Position 0 is the first row: beach.jpg with id 7.
        grid.performItemClick(grid, 0, 0)

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val image = ImagePicker.getFirstImageOrNull(shadowOf(activity).resultIntent)!!
        assertEquals("beach.jpg", image.name)
        assertEquals("/sdcard/DCIM/beach.jpg", image.path)
        // The uri is built from the row's id, 7, not from its path.
        assertEquals(Uri.parse("content://media/external/images/media/7"), image.uri)
    }
}
