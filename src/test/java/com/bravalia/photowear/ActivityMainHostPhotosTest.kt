/*
 * Runs the main host activity with a watch peer attached through the accessory SDK and a stored
 * album. One test checks that resending the album delivers each zip to the peer, with sending and
 * success broadcasts in order. A second test checks that an image shared into the app lands in
 * PhotoGridRepository.
 */
package com.bravalia.photowear

import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Looper
import com.bravalia.common.Utils
import com.bravalia.photowear.data.Options
import com.bravalia.photowear.data.Photo
import com.bravalia.photowear.data.PhotoGridRepository
import com.bravalia.photowear.viewmodel.AlbumViewModel
import com.samsung.android.sdk.accessory.SAAgentV2
import com.samsung.android.sdk.accessory.SAPeerAccessory
import com.samsung.android.sdk.accessory.SAPeerAgent
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ActivityMainHostPhotosTest {

    private val app = RuntimeEnvironment.getApplication()
    private val storage = Utils.getStorageDirectory(app)

    /**
     * Up to 300 rounds of advancing the main looper 50 ms and sleeping 10 ms of real time, so work
     * finishing on other threads gets posted back; throws once the rounds run out.
     */
    private fun idleUntil(done: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    @After
    fun detach() = SAAgentV2.attachPeer(null)

    @Test
    fun resendAllSendsTheStoredAlbumToTheWatchWithProgress() {
        val watch = SAPeerAgent(SAPeerAccessory(7, "AA:BB", "My_Watch", "SM-R800", "Samsung", 2), "peer-1", "PhotoWear")
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.samsung.accessory" })
        SAAgentV2.attachPeer(watch)
        val album = AlbumViewModel(app)
        // Photos go in slots 2 and 5, each with a zip named after its slot in the app's storage
        // folder.
        for (n in listOf(2, 5)) {
            album.storePhoto(Photo(1, n, Options("default")))
            File(storage, "capturedPhoto_ZIP$n.zip").writeText("zip $n")
        }
        val host = Robolectric.buildActivity(ActivityMainHost::class.java).setup().get()
        idleUntil { watch.isConnected }

        host.resendAllPicturesToWatch()
        idleUntil { shadowOf(app).broadcastIntents.any { it.action == "photowear.albumsent" } }

        assertEquals(setOf("capturedPhoto_ZIP2.zip", "capturedPhoto_ZIP5.zip"), watch.receivedFiles.keys)
        // Each mark is the action with the common prefix removed, plus the success-number extra,
        // so the action ending in sending with extra 2 becomes sending2; a missing extra would
        // show as -1.
        val marks = shadowOf(app).broadcastIntents.filter { it.action!!.startsWith("com.bravalia.phototransfer") }
            .map { it.action!!.removePrefix("com.bravalia.phototransfer") + it.getIntExtra("com.bravalia.phototransfersuccessnum", -1) }
        // The zips go one at a time: the success mark of slot 2 comes before the sending mark of
        // slot 5.
        assertEquals(listOf("sending2", "success2", "sending5", "success5"), marks)
    }

    @Test
    fun anImageSharedToTheAppWaitsInTheGridRepository() {
        val sent = File(app.cacheDir, "from-gallery.jpg").apply { writeText("jpeg bytes") }
        val share = Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(sent))
        Robolectric.buildActivity(ActivityMainHost::class.java, share).setup()

        val repository = GlobalContext.get().get<PhotoGridRepository>()
        // Takes the repository from Koin's global context and waits until its shareWithFile is
        // set.
        idleUntil { repository.shareWithFile.value != null }
        assertEquals("jpeg bytes", repository.shareWithFile.value!!.readText())
    }
}
