/*
 * Drives the photo editor screen step by step under Robolectric, with native graphics and GPUImage
 * shadowed, from crop through filters and adjustments to stickers and saving. Each test opens the
 * editor on a generated photo for slot 3 and taps through the screens, letting the main looper run
 * after each tap. The save tests check the files written and the album entry. With a watch
 * attached through the accessory SDK, they also check the transfer of the zip to it with full
 * progress. Tests run in name order, since the upsell counter carries over from one test to the
 * next.
 */
package com.bravalia.photowear

import android.app.ActivityManager
import android.content.Intent
import android.content.pm.ConfigurationInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import java.io.File
import java.time.Duration
import jp.co.cyberagent.android.gpuimage.GPUImageView
import jp.co.cyberagent.android.gpuimage.filter.GPUImageAlphaBlendFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMixBlendFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runners.MethodSorters
import org.koin.core.context.GlobalContext
import com.bravalia.photowear.viewmodel.AlbumViewModel
import com.bravalia.watchcomms.WatchClientManager
import com.bravalia.watchcomms.data.ConnectionState
import com.samsung.android.sdk.accessory.SAAgentV2
import com.samsung.android.sdk.accessory.SAPeerAccessory
import com.samsung.android.sdk.accessory.SAPeerAgent
import java.util.zip.ZipFile
import android.app.Activity
import android.content.pm.PackageInfo
import android.widget.ProgressBar
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * NAME_ASCENDING makes upsellShowsOnEveryThirdSave run after every other test;
 * instrumentedPackages lets the GPUImage shadow replace classes of that library.
 */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowGPUImage::class], instrumentedPackages = ["jp.co.cyberagent.android.gpuimage"])
class ActivityPhotoEditTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The grid's intent for slot 3 with a picked 120x80 photo, its detail in the right part. */
    private fun open(): ActivityController<ActivityPhotoEdit> {
        // the device reports OpenGL ES 2.0, which GPUImage asks for
        shadowOf(app.getSystemService(ActivityManager::class.java))
            .setDeviceConfigurationInfo(ConfigurationInfo().apply { reqGlEsVersion = 0x20000 })
        // Gray everywhere, with a checkerboard of white pixels in the right third (x 80 to 119)
        // wherever x plus y is even.
        val bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).apply {
            eraseColor(Color.GRAY)
            for (x in 80 until 120) for (y in 0 until 80) if ((x + y) % 2 == 0) setPixel(x, y, Color.WHITE)
        }
        val file = File(app.cacheDir, "picked.png").apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        // The extras give the editor the file, its uri, grid slot 3 and photoEdit false.
        val intent = Intent(app, ActivityPhotoEdit::class.java)
            .putExtra("path", file.absolutePath).putExtra("uri", Uri.fromFile(file))
            .putExtra("photoNumber", 3).putExtra("photoEdit", false)
        val controller = Robolectric.buildActivity(ActivityPhotoEdit::class.java, intent).setup()
        // Runs work that setup posted, so the views are ready when the test looks at them.
        shadowOf(Looper.getMainLooper()).idle()
        return controller
    }

    /** Taps a view and lets the main looper run (ButterKnife takes one tap per frame). */
    private fun ActivityPhotoEdit.tap(id: Int) {
        findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun opensWithThePickedImage() {
        val activity = open().get()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.photo_crop_image_edit).visibility)
        assertTrue(activity.findViewById<View>(R.id.forward_button).isEnabled)
    }

    @Test
    fun cropsToTheSquareWithAutoCropAndTheRoundWatchToggle() {
        val activity = open().get()
        // Example: the crop is 80 px, so its pixel (60, 40) is photo pixel (100, 40). There 100
        // plus 40 is even, a white checker pixel with red 0xFF. Color.GRAY has red 0x88, so a crop
        // over the plain part would fail the check.
        val crop = activity.cropImageView!!
        // auto-crop moved the square over the detailed right part: x 40..120 of the photo
        assertEquals(true, Color.red(crop.getCroppedBitmap(80)!!.getPixel(60, 40)) > 0x99)
        activity.tap(R.id.circular_overlay_off)
        // Each assert uses the opposite default, so it passes only if the tap wrote the
        // preference.
        assertEquals(false, app.getSharedPreferences("com.bravalia.photowear", 0).getBoolean("photowear.circularoverlay", true))
        activity.tap(R.id.circular_overlay_on)
        assertEquals(true, app.getSharedPreferences("com.bravalia.photowear", 0).getBoolean("photowear.circularoverlay", false))

        activity.tap(R.id.forward_button)
        // Forward leaves the crop step: the crop view is gone and the adjustment buttons show.
        assertEquals(View.GONE, crop.visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.brightness_contrast_buttons).visibility)
    }

    private fun ActivityPhotoEdit.visible(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    private fun ActivityPhotoEdit.filterGroup() = findViewById<GPUImageView>(R.id.photo_edit_image_view).filter as GPUImageFilterGroup

    @Test
    fun eachFilterPresetWithItsStrengthSlider() {
        val activity = open().get()
        activity.tap(R.id.forward_button)
        activity.tap(R.id.filter_button)
        assertTrue(activity.visible(R.id.filters_layout))
        val slider = activity.findViewById<SeekBar>(R.id.filter_seekbar)
        // Thumbnails 2 to 4 apply tone-curve presets and thumbnail 5 a grayscale filter; each is
        // expected first in the filter group.
        val presets = mapOf(R.id.filterView2 to GPUImageToneCurveFilter::class, R.id.filterView3 to GPUImageToneCurveFilter::class,
            R.id.filterView4 to GPUImageToneCurveFilter::class, R.id.filterView5 to GPUImageGrayscaleFilter::class)
        for ((thumbnail, type) in presets) {
            activity.tap(thumbnail)
            assertTrue(activity.visible(R.id.filter_seekbar_layout))
            // Picking a preset resets its strength to full, 100.
            assertEquals(100, slider.progress)
            assertTrue(type.isInstance(activity.filterGroup().filters[0]))
            slider.progress = 40
            // 40 % strength: the unfiltered photo blended over the preset at 60 %
            val blend = activity.filterGroup().filters[1] as GPUImageAlphaBlendFilter
            // mix is private in GPUImageMixBlendFilter, which the alpha blend extends, so it is
            // read by reflection.
            assertEquals(0.6f, GPUImageMixBlendFilter::class.java.getDeclaredField("mix").apply { isAccessible = true }.getFloat(blend), 0.001f)
        }
        activity.tap(R.id.filterView1)
        // The first thumbnail hides the slider but keeps its space: INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.filter_seekbar_layout).visibility)
        assertEquals(3, activity.filterGroup().filters.size)
        activity.tap(R.id.forward_button)
        assertTrue(activity.visible(R.id.brightness_contrast_buttons))
    }

    @Test
    fun brightnessContrastAndVignetteWithAcceptAndCancel() {
        val activity = open().get()
        activity.tap(R.id.forward_button)
        val slider = activity.findViewById<SeekBar>(R.id.seekbar)
        // Brightness and contrast start at their middle, 50, and vignette at 0.
        for ((button, neutral) in listOf(R.id.brightness_button to 50, R.id.contrast_button to 50, R.id.vignette_button to 0)) {
            activity.tap(button)
            assertTrue(activity.visible(R.id.adjustment_seekbar_layout))
            assertEquals(neutral, slider.progress)
            slider.progress = 75
            // Forward accepts 75; reopening the same adjustment shows it, and back then cancels
            // the 25.
            activity.tap(R.id.forward_button)
            assertTrue(activity.visible(R.id.brightness_contrast_buttons))
            activity.tap(button)
            assertEquals(75, slider.progress)
            slider.progress = 25
            activity.tap(R.id.back_button)
            assertTrue(activity.visible(R.id.brightness_contrast_buttons))
        }
        // cancel restores the value that was last accepted
        activity.tap(R.id.brightness_button)
        // Brightness still shows 75 after its 25 was cancelled in the loop.
        assertEquals(75, slider.progress)
        // Back leaves brightness unchanged before contrast is checked the same way.
        activity.tap(R.id.back_button)
        activity.tap(R.id.contrast_button)
        assertEquals(75, slider.progress)
    }

    /** Crops, then goes on to the sticker step. */
    private fun toStickers(): ActivityPhotoEdit = open().get().apply {
        // The first forward leaves the crop and the second the adjustments; a dialog that opens on
        // the sticker step is closed when present.
        tap(R.id.forward_button)
        tap(R.id.forward_button)
        ShadowDialog.getLatestDialog()?.dismiss()
    }

    @Test
    fun theFreeStickerAppliesAndAPaidOneLeadsToThePurchasePrompt() {
        val activity = toStickers()
        assertTrue(activity.visible(R.id.sticker_chooser_overlay))
        assertTrue(activity.findViewById<ImageView>(R.id.gif_placeholder_for_sticker).drawable != null)
        assertTrue(activity.visible(R.id.finish_button))
        // The first sticker has no lock, while the second has one.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.lock_for_image1).visibility)
        assertTrue(activity.visible(R.id.lock_for_image2))

        activity.tap(R.id.sticker_image2)
        val snackbarText = activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        assertEquals("This sticker requires Pro", snackbarText.text.toString())
        val buy = activity.findViewById<Button>(com.google.android.material.R.id.snackbar_action)
        assertEquals("Buy", buy.text.toString())
        buy.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // With no watch connected, Buy shows this toast instead of a purchase.
        assertEquals("Connect a smartwatch before purchasing Pro.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theStickerPreviewPlaysToItsEndThenOffersAReplay() {
        val activity = toStickers()
        val gif = activity.findViewById<ImageView>(R.id.gif_placeholder_for_sticker).drawable
        val frame = Canvas(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888))
        // the screen draws each frame of the preview as it plays
        repeat(100) {
            if (!activity.visible(R.id.replay_gif_button)) {
                gif.draw(frame)
                Thread.sleep(30)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30))
            }
        }
        assertTrue(activity.visible(R.id.replay_gif_button))
    }

    private fun idleUntil(done: () -> Boolean) {
        // Up to 500 rounds of running the main looper and sleeping 10 ms, so work from other
        // threads can post back; throws once the rounds run out.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /** Taps Finish and waits until the save has opened the transfer screen. */
    private fun ActivityPhotoEdit.save(): Intent {
        tap(R.id.finish_button)
        // peek leaves the intent queued so the line below can take it.
        idleUntil { shadowOf(this).peekNextStartedActivity() != null }
        return shadowOf(this).nextStartedActivity
    }

    @Test
    fun savesThePhotoAndSendsItToTheWatchWithProgress() {
        val watch = SAPeerAgent(SAPeerAccessory(7, "AA:BB", "My_Watch", "SM-R800", "Samsung", 2), "peer-1", "PhotoWear")
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.samsung.accessory" })
        SAAgentV2.attachPeer(watch)
        // This class has no @After, so the peer is detached here even when an assert fails.
        try {
            val manager: WatchClientManager = GlobalContext.get().get()
            manager.connect()
            // Waits until the manager reports SUPPORTED, so the save below finds a ready watch.
            idleUntil { manager.connectionState.value == ConnectionState.SUPPORTED }

            val activity = toStickers()
            val transferIntent = activity.save()
            assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
            assertTrue(File(app.filesDir, "capturedPhoto_NEW3.jpg").exists())
            val zip = File(app.filesDir, "capturedPhoto_ZIP3.zip")
            val entries = ZipFile(zip).use { file -> file.entries().toList().map { it.name }.toSet() }
            // The zip holds the composed image, the properties JSON and the chosen sticker.
            assertEquals(setOf("capturedPhoto_COMP3.jpg", "capturedPhoto_PROP3.json", "stickers_daisies.gif"), entries)
            val photo = GlobalContext.get().get<AlbumViewModel>().getPhoto(3)!!
            assertEquals("stickers_daisies.gif", photo.stickerFileName)
            // The photo's hash is stored as 32 characters.
            assertEquals(32, photo.imageHash!!.length)

            // The transfer screen is built from the intent that the save started.
            val transfer = Robolectric.buildActivity(ActivityPhotoTransfer::class.java, transferIntent).setup().get()
            val status = transfer.findViewById<TextView>(R.id.transfer_status_text_view)
            idleUntil { status.text.startsWith("The photo is on your watch") }
            // The watch got exactly the bytes of the zip on disk.
            assertEquals(zip.readBytes().toList(), watch.receivedFiles["capturedPhoto_ZIP3.zip"]!!.toList())
            assertEquals(100, transfer.findViewById<ProgressBar>(R.id.progressBar).progress)
            assertTrue(transfer.findViewById<View>(R.id.checkmark).visibility == View.VISIBLE)
        } finally {
            SAAgentV2.attachPeer(null)
        }
    }

    /** Runs last (name order): the upsell's turn counter lives as long as the app, as in the app. */
    @Test
    fun upsellShowsOnEveryThirdSave() {
        // Set before the first save, so every save in this test runs with the flag on.
        app.getSharedPreferences("com.bravalia.photowear", 0).edit().putBoolean("com.bravalia.photowear.anyackreceived", true).commit()
        repeat(2) {
            val activity = toStickers()
            activity.save()
            assertEquals(View.GONE, activity.findViewById<View>(R.id.upsell_layout).visibility)
        }
        val activity = toStickers()
        // On the third save, Finish shows the upsell instead of opening the transfer screen at
        // once; declining it lets the screen open.
        activity.tap(R.id.finish_button)
        assertTrue(activity.visible(R.id.upsell_layout))
        assertTrue(activity.visible(R.id.get_pro_button))
        activity.tap(R.id.no_thanks_button)
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
    }
}
