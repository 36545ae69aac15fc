/*
 * Drives the main tab host's photo grid end to end under Robolectric with native graphics, so real
 * bitmaps decode and their pixels can be read. Setup runs before the activity starts: it agrees to
 * the EULA in preferences, registers the accessory package and attaches one peer agent. showGrid
 * then waits for the grid, the SUPPORTED link and slot 9's image. Helpers find slots and marks by
 * resource name, answer the picker, and send transfer broadcasts. The main looper is advanced by
 * hand, so each step that posts work is followed by an idle. The peer is detached after each test.
 */
package com.bravalia.photowear.view

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.navigation.findNavController
import com.bravalia.common.Utils
import com.bravalia.photowear.ActivityImagePicker
import com.bravalia.photowear.ActivityMainHost
import com.bravalia.photowear.ActivityPhotoEdit
import com.bravalia.photowear.R
import com.bravalia.photowear.data.PhotoGridRepository
import com.bravalia.watchcomms.data.ConnectionState
import com.bravalia.watchcomms.data.PeerSdkType
import com.bravalia.watchcomms.repo.CommsRepository
import com.esafirm.imagepicker.features.ImagePicker
import com.esafirm.imagepicker.model.Image
import com.karumi.dexter.DexterActivity
import com.samsung.android.sdk.accessory.SAAgentV2
import com.samsung.android.sdk.accessory.SAPeerAccessory
import com.samsung.android.sdk.accessory.SAPeerAgent
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/**
 * The photo grid as the main tab host shows it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FragMainPhotoGridTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Stored photos are written here under the names the grid is expected to read at start.
     */
    private val storage: File = Utils.getStorageDirectory(app)
    private lateinit var host: ActivityMainHost
    private lateinit var grid: View

    /**
     * The one peer agent used for setup and teardown; the resend test reads its receivedFiles.
     */
    private val watch = SAPeerAgent(SAPeerAccessory(7, "AA:BB", "My_Watch", "SM-R800", "Samsung", 2), "peer-1", "PhotoWear")
    /**
     * The preferences file the app reads, so keys committed here before showGrid are what the grid
     * sees when it starts.
     */
    private val prefs = app.getSharedPreferences("com.bravalia.photowear", 0)

    /**
     * Both storage permissions, in the order the permission screen is expected to request them.
     */
    private val storagePermissions = arrayOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")

    /** A Samsung watch with PhotoWear active, attached through the Samsung stand-in. */
    @Before
    fun agreeToEulaAndAttachWatch() {
        // commit() writes synchronously, so the flag is stored before the activity reads it.
        prefs.edit().putBoolean("pwc_agreed_to_eula_bool", true).commit()
        // Makes the package manager report the accessory package as installed.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.samsung.accessory" })
        SAAgentV2.attachPeer(watch)
    }

    /** Starts the app; the splash goes to the main tab host, whose first tab is the grid, and the watch connects. */
    private fun showGrid() {
        // setup() only takes the activity through create, start and resume. The splash and
        // navigation finish later, so the lines below poll for them.
        host = Robolectric.buildActivity(ActivityMainHost::class.java).setup().get()
        idleUntil { host.findViewById<View>(R.id.photo_fragment_layout) != null }
        // Waits for the repository held by Koin to report SUPPORTED, so every test starts with the
        // watch connected.
        idleUntil { GlobalContext.get().get<CommsRepository>().connectionState.value == ConnectionState.SUPPORTED }
        grid = host.findViewById(R.id.photo_fragment_layout)
        // Slot 9's drawable is the signal that the grid has loaded its images; the stock-image
        // test also reads this slot.
        idleUntil { slot(9).drawable != null }
    }

    /**
     * Polls up to 300 times. Each pass advances the looper clock 20 ms and sleeps 10 ms of real
     * time so background threads can post their results. A wait is therefore bounded at 6 s of
     * looper time, and about 3 s of sleep, before the AssertionError.
     */
    private fun idleUntil(done: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /**
     * Views are found by generated resource name, e.g. slot(4) looks up image4, so n must name an
     * id that exists in the layout.
     */
    private fun slot(n: Int): ImageView = grid.findViewById(host.resources.getIdentifier("image$n", "id", host.packageName))
    private fun mark(name: String): View = grid.findViewById(host.resources.getIdentifier(name, "id", host.packageName))
    /**
     * Only the top-left pixel is read, and the slot's drawable must be a BitmapDrawable or the
     * cast fails.
     */
    private fun ImageView.pixel() = (drawable as BitmapDrawable).bitmap.getPixel(0, 0)

    /** A watch in the given state: the link's own state after the peer type settles. */
    private fun watch(state: ConnectionState, peer: PeerSdkType) {
        // Writes straight into the repository's mutable values instead of going through the peer,
        // so any pair of state and peer type can be set.
        val comms = GlobalContext.get().get<CommsRepository>()
        comms.mActivePeerType.value = peer
        shadowOf(Looper.getMainLooper()).idle()
        comms.mConnectionState.value = state
    }

    @After
    fun detach() = SAAgentV2.attachPeer(null)

    /**
     * The broadcast is limited to this package and carries the slot number under the transfer
     * extra.
     */
    private fun transfer(action: String, photoNum: Int) = app.sendBroadcast(
        Intent(action).setPackage(app.packageName).putExtra("com.bravalia.phototransfersuccessnum", photoNum))

    /**
     * Idles first so that a start requested by posted work is recorded.
     * nextStartedActivityForResult removes the intent it returns, so each started intent is read
     * only once.
     */
    private fun nextForResult(): Intent {
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(host).nextStartedActivityForResult.intent
    }

    /**
     * Checks that the intent went to the picker, then answers it with RESULT_OK. listOfNotNull
     * turns a null image into an empty result.
     */
    private fun pick(picker: Intent, image: Image?) {
        assertEquals(ActivityImagePicker::class.java.name, picker.component!!.className)
        shadowOf(host).receiveResult(picker, Activity.RESULT_OK, ImagePicker.createResult(listOfNotNull(image)))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Every test image shares one content URI; only the name and the path differ.
     */
    private fun image(name: String) = Image(name, "/sdcard/DCIM/$name", Uri.parse("content://media/external/images/media/1"))

    @Test
    fun showsTheStoredPhotosAndStockImagesInTheEmptySlots() {
        val stored = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        // The .jpg name holds PNG bytes; decoding goes by the data, not by the extension.
        File(storage, "capturedPhoto 3.jpg").outputStream().use { stored.compress(Bitmap.CompressFormat.PNG, 100, it) }
        showGrid()

        assertEquals(Color.RED, slot(3).pixel())
        // Slot 9 has no stored photo, so its corner pixel comes from that slot's stock image.
        assertEquals(Color.rgb(0xc0, 0xa0, 0x00), slot(9).pixel())
    }

    @Test
    fun tappingAnEmptySlotPicksAnImageAndOpensTheEditorForThatSlot() {
        showGrid()
        // No storage permission has been granted, so the tap must start the permission screen
        // before any picker.
        slot(4).performClick()
        // Dexter asks for the storage permissions on its own screen; the user grants them
        val dexter = Robolectric.buildActivity(DexterActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val request = shadowOf(dexter).lastRequestedPermission
        assertEquals(storagePermissions.toList(), request.requestedPermissions.toList())
        shadowOf(app).grantPermissions(*storagePermissions)
        // Returns both grants to that screen; intArrayOf(0, 0) is PERMISSION_GRANTED for each. The
        // chain then continues on to the picker.
        dexter.onRequestPermissionsResult(request.requestCode, storagePermissions, intArrayOf(0, 0))
        pick(nextForResult(), image("beach.jpg"))

        // The picked image goes straight on to the editor, with the tapped slot passed as
        // photoNumber.
        val edit = shadowOf(host).nextStartedActivityForResult.intent
        assertEquals(ActivityPhotoEdit::class.java.name, edit.component!!.className)
        assertEquals("/sdcard/DCIM/beach.jpg", edit.getStringExtra("path"))
        assertEquals(Uri.parse("content://media/external/images/media/1"), edit.getParcelableExtra("uri", Uri::class.java))
        assertEquals(4, edit.getIntExtra("photoNumber", 0))
        // The default is true, so this passes only if photoEdit is present and false, marking a
        // new photo.
        assertFalse(edit.getBooleanExtra("photoEdit", true))
    }

    @Test
    fun aGifOrNoImageIsRefusedAndThePickerReopens() {
        shadowOf(app).grantPermissions(*storagePermissions)
        showGrid()
        slot(2).performClick()
        // The upper-case extension is refused too, so the GIF check ignores case.
        pick(nextForResult(), image("cat.GIF"))
        assertEquals(app.getString(R.string.gifs_not_supported), ShadowToast.getTextOfLatestToast())

        // The refusal reopened the picker, and that new intent is now answered with no image at
        // all.
        pick(shadowOf(host).nextStartedActivityForResult.intent, null)
        assertEquals(app.getString(R.string.problem_with_photo), ShadowToast.getTextOfLatestToast())
        // An empty result also restarts the picker.
        assertEquals(ActivityImagePicker::class.java.name,
            shadowOf(host).nextStartedActivityForResult.intent.component!!.className)
    }

    @Test
    fun aChangedPhotoThatCannotBeReadLeavesTheSlotsTappable() {
        shadowOf(app).grantPermissions(*storagePermissions)
        // The text file under the NEW4 name, with slot 4 marked as changed, gives a photo that
        // cannot be decoded.
        File(storage, "capturedPhoto_NEW4.jpg").writeText("not an image")
        prefs.edit().putInt("com.bravalia.photowear.changedphoto", 4).commit()
        showGrid()
        // Permissions are granted, so a tap on another slot goes straight to the picker. The
        // failed decode must not leave the grid locked.
        slot(1).performClick()
        assertEquals(ActivityImagePicker::class.java.name, nextForResult().component!!.className)
    }

    @Test
    fun aPhotoSetWithOneUnreadablePhotoStillEndsAndResends() {
        val photo = File(storage, "download1.jpg")
        photo.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Two URIs in the stored list: a readable file, and a content URI that no provider
        // answers.
        prefs.edit().putString("com.bravalia.photowear.instagramurls", "[\"${Uri.fromFile(photo)}\", \"content://nowhere/2\"]")
            .putInt("com.bravalia.photowear.changedphoto", 47).commit()
        showGrid()
        // The spinner must still hide even though one of the two photos cannot be read.
        idleUntil { mark("photoSelectionSpinnyCircleOfDoom").visibility == View.GONE }
        // The set counts as resent once the peer has received a zip under this name.
        idleUntil { watch.receivedFiles.containsKey("capturedPhoto_ZIP1.zip") }
    }

    @Test
    fun longPressReEditsAStoredPhotoButNotAStockSlot() {
        val stored = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        File(storage, "capturedPhoto 6.jpg").outputStream().use { stored.compress(Bitmap.CompressFormat.PNG, 100, it) }
        showGrid()

        // Slot 1 has no stored photo, so a long press on it starts nothing.
        slot(1).performLongClick()
        assertNull(shadowOf(host).nextStartedActivityForResult)
        slot(6).performLongClick()
        val edit = shadowOf(host).nextStartedActivityForResult.intent
        assertEquals(6, edit.getIntExtra("photoNumber", 0))
        // The default is false, so photoEdit must be set true, which marks a re-edit of the stored
        // photo.
        assertEquals(true, edit.getBooleanExtra("photoEdit", false))
    }

    @Test
    fun aTapRoutesByTheWatchState() {
        showGrid()
        val nav = host.findNavController(R.id.nav_host_fragment)
        // Each pair of state and peer type routes a tap on slot 1 to its own screen. For example,
        // CONNECTED with an ANDROID peer goes to the Wear OS install screen, while
        // CONNECTED_NOT_ACTIVE with ANDROID goes to the set-active screen.
        for ((state, peer, destination) in listOf(
            Triple(ConnectionState.NOT_CONNECTED, PeerSdkType.TIZEN, R.id.fragConnect),
            Triple(ConnectionState.CONNECTED, PeerSdkType.ANDROID, R.id.fragInstallPwWearOs),
            Triple(ConnectionState.UNSUPPORTED, PeerSdkType.TIZEN, R.id.fragInstallPwTizen),
            Triple(ConnectionState.CONNECTED_NOT_ACTIVE, PeerSdkType.ANDROID, R.id.fragConnectSetPwActive),
        )) {
            watch(state, peer)
            slot(1).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(destination, nav.currentDestination!!.id)
            // Popping returns to the tab host, and grid is looked up again because returning can
            // recreate its view.
            nav.popBackStack()
            shadowOf(Looper.getMainLooper()).idle()
            grid = host.findViewById(R.id.photo_fragment_layout)
        }
    }

    @Test
    fun aSharedImageShowsThePlaceItMarksAndGoesToTheSlotPicked() {
        shadowOf(app).grantPermissions(*storagePermissions)
        showGrid()
        val shared = File(storage, "sharedPhoto.jpg")
        // Setting the repository's shareWithFile value is how the grid learns of a shared image;
        // slot 7's add marker must then show.
        GlobalContext.get().get<PhotoGridRepository>().shareWithFile.value = shared
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, mark("sharewith_add_photo7").visibility)

        // With a shared file pending, a tap sends that file to the editor for the tapped slot
        // instead of opening the picker, and the marker hides.
        slot(7).performClick()
        val edit = nextForResult()
        assertEquals(ActivityPhotoEdit::class.java.name, edit.component!!.className)
        assertEquals(shared.absolutePath, edit.getStringExtra("path"))
        assertEquals(7, edit.getIntExtra("photoNumber", 0))
        assertEquals(View.GONE, mark("sharewith_add_photo7").visibility)
    }

    @Test
    fun transferBroadcastsShowEachSlotsMark() {
        showGrid()
        transfer("com.bravalia.phototransfersending", 2)
        transfer("com.bravalia.phototransfersending", 5)
        // Broadcast receivers act through posted work, so the test waits for the first mark to
        // appear.
        idleUntil { mark("progress2").visibility == View.VISIBLE }

        transfer("com.bravalia.phototransfersuccess", 2)
        transfer("com.bravalia.phototransferfailure", 5)
        // Success swaps slot 2's progress for a check mark, while failure shows slot 5's cross and
        // the problem toast.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, mark("progress2").visibility)
        assertEquals(View.VISIBLE, mark("check2").visibility)
        assertEquals(View.VISIBLE, mark("exmark5").visibility)
        assertEquals(app.getString(R.string.problem_with_photo), ShadowToast.getTextOfLatestToast())

        // Both marks clear within 2 s of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(View.GONE, mark("check2").visibility)
        assertEquals(View.GONE, mark("exmark5").visibility)
    }

    @Test
    fun aSlotWithNoAnswerIsMarkedFailedAfter55Seconds() {
        showGrid()
        transfer("com.bravalia.phototransfersending", 7)
        transfer("com.bravalia.phototransfersending", 10) // past the grid: dropped
        idleUntil { mark("progress7").visibility == View.VISIBLE }

        // After 55 s of looper time with no success or failure, a delay scheduled on the main
        // looper marks the slot as failed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(55))
        assertEquals(View.GONE, mark("progress7").visibility)
        assertEquals(View.VISIBLE, mark("exmark7").visibility)
    }
}
