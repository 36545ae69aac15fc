/*
 * Drives the WatchClientManager from Koin's global context under Robolectric, with a Samsung
 * Accessory SDK peer as the watch and a Wear OS listener service as the second source of events.
 * Tests connect by installing the accessory package and attaching the peer. They then poll the
 * main looper with idleUntil until the state flows settle. Sends are checked against what the peer
 * recorded, and messages pushed from the peer are checked in the manager's flows and the
 * diagnostic log.
 */
package com.bravalia.watchcomms

import android.content.pm.PackageInfo
import android.os.Looper
import com.bravalia.watchcomms.data.AlbumHash
import com.bravalia.watchcomms.data.ConnectionState
import com.bravalia.watchcomms.data.PeerSdkType
import com.bravalia.watchcomms.data.WhittakerZip
import com.bravalia.watchcomms.msg.WhittakerMessage
import com.bravalia.watchcomms.repo.DiagnosticRepository
import com.bravalia.watchcomms.wearos.GoogleWearableListenerService
import com.google.android.gms.wearable.CapabilityInfo
import com.google.android.gms.wearable.Node
import com.samsung.android.sdk.accessory.SAAgentV2
import com.samsung.android.sdk.accessory.SAPeerAccessory
import com.samsung.android.sdk.accessory.SAPeerAgent
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The watch link as the app's Koin builds it, over the Samsung stand-in device.
 */
@RunWith(RobolectricTestRunner::class)
class WatchClientManagerTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Resolved from Koin's GlobalContext, so a Koin context must already be started when this
     * class is created; the test does not start one itself.
     */
    private val manager: WatchClientManager = GlobalContext.get().get()
    /**
     * The peer attached in connectWatch; its isConnected, received and receivedFiles are what the
     * tests read back.
     */
    private val watch = SAPeerAgent(SAPeerAccessory(7, "AA:BB", "My_Watch", "SM-R800", "Samsung", 2), "peer-1", "PhotoWear")

    /** Runs the main looper until done, giving other threads time. */
    private fun idleUntil(done: () -> Boolean) {
        // Up to 300 rounds of idling plus a 10 ms sleep, so a condition gets about three seconds
        // of sleep in all before the test fails with timed out.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            // Checked after idling, so work posted to the main looper in this round already
            // counts.
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    private fun connectWatch() {
        // The installed package and the attached peer are both in place before connect(); the wait
        // then needs the combined connectionState to reach SUPPORTED.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.samsung.accessory" })
        SAAgentV2.attachPeer(watch)
        manager.connect()
        idleUntil { manager.connectionState.value == ConnectionState.SUPPORTED }
    }

    private fun <T> collect(flow: kotlinx.coroutines.flow.Flow<T>): List<T> {
        var result: List<T>? = null
        // Unconfined starts collecting at once on this thread; toList returns only when the flow
        // completes, so result stays null, and idleUntil keeps idling, until then.
        CoroutineScope(Dispatchers.Unconfined).launch { result = flow.toList() }
        idleUntil { result != null }
        // Non-null here, because idleUntil throws instead of returning when result is never set.
        return result!!
    }

    /**
     * A null text deletes the file, giving a zip with no file behind it, which the album tests
     * expect to fail.
     */
    private fun zip(imageNum: Int, text: String?) = WhittakerZip(
        imageNum, File(app.cacheDir, "capturedPhoto_ZIP$imageNum.zip").apply { if (text != null) writeText(text) else delete() })

    /**
     * Attaching null after every test removes the peer, so a later test starts with no watch.
     */
    @After
    fun detach() = SAAgentV2.attachPeer(null)

    @Test
    fun connectsToTheSamsungWatchAndReportsItsState() {
        connectWatch()
        // The name asserted is not the accessory's own My_Watch but a fixed name for the Tizen
        // peer.
        assertEquals(PeerSdkType.TIZEN, manager.activePeerType.value)
        assertEquals(ConnectionState.SUPPORTED, manager.tizenConnectionState.value)
        assertEquals("Galaxy Watch (BT)", manager.activePeerName.value)

        // Disconnect drops the Tizen state to NOT_CONNECTED and leaves the peer itself reporting
        // not connected.
        manager.disconnect()
        idleUntil { manager.tizenConnectionState.value == ConnectionState.NOT_CONNECTED }
        assertTrue(!watch.isConnected)
    }

    @Test
    fun aWatchFoundAfterOneOfTwoCallersLetGoStillSetsTheState() {
        // Two connect calls and one disconnect leave one caller still connected, so the capability
        // event below must still update connectionState.
        manager.connect()
        manager.connect()
        manager.disconnect()
        // The bare photowear.watch.app capability with one nearby node leads to UNSUPPORTED.
        Robolectric.buildService(GoogleWearableListenerService::class.java).create().get().onCapabilityChanged(object : CapabilityInfo {
            override fun getName() = "photowear.watch.app"
            override fun getNodes() = setOf<Node>(object : Node {
                override fun getId() = "b"
                override fun getDisplayName() = "Pixel Watch"
                override fun isNearby() = true
            })
        })
        idleUntil { manager.connectionState.value == ConnectionState.UNSUPPORTED }
    }

    @Test
    fun withNoWatchTheStateReadsNotConnected() {
        manager.connect()
        // Waits only until the Tizen state has any value. With no peer attached, both platforms
        // and the combined state must read NOT_CONNECTED.
        idleUntil { manager.tizenConnectionState.value != null }
        assertEquals(ConnectionState.NOT_CONNECTED, manager.tizenConnectionState.value)
        assertEquals(ConnectionState.NOT_CONNECTED, manager.getCurrentState(PeerSdkType.ANDROID))
        assertEquals(ConnectionState.NOT_CONNECTED, manager.connectionState.value)
    }

    @Test
    fun sendsASettingToTheWatch() {
        connectWatch()
        // A legacy message goes out as its key and values joined by slashes, here clockmode/2, and
        // the peer keeps the raw bytes.
        manager.send(WhittakerMessage("clockmode").with(2))
        assertArrayEquals("clockmode/2".toByteArray(), watch.received.last())
    }

    @Test
    fun sendsAPhotoZipWithProgress() {
        connectWatch()
        // One photo yields a single Progress at 100 and then a SUCCESS Result, both tagged TIZEN;
        // the file arrives under its own name.
        val results = collect(manager.send(zip(1, "photo one")))
        assertEquals(
            listOf(ResultOrProgress.Progress(100, PeerSdkType.TIZEN), ResultOrProgress.Result(SendResultType.SUCCESS, PeerSdkType.TIZEN)),
            results)
        assertEquals("photo one", String(watch.receivedFiles["capturedPhoto_ZIP1.zip"]!!))
    }

    @Test
    fun sendingAnAlbumStopsAfterTheFailureCount() {
        connectWatch()
        // Photos 2 to 4 have no file. Each photo emits a start and an end progress event, in steps
        // of 100/5 = 20: photo 1 gives 0 and 20, photo 4 gives 60 and 80. After the third missing
        // file the album stops with FAIL, photo 5 is never sent, and only photo 1 reaches the
        // watch.
        val results = collect(manager.sendAll(listOf(zip(1, "one"), zip(2, null), zip(3, null), zip(4, null), zip(5, "five"))))
        assertEquals(SendAllResultOrProgress.Result(SendResultType.FAIL, PeerSdkType.TIZEN), results.last())
        val progress = results.filterIsInstance<SendAllResultOrProgress.Progress>()
        assertEquals(listOf(1, 1, 2, 2, 3, 3, 4, 4), progress.map { it.imageNum })
        assertEquals(listOf(0, 20, 20, 40, 40, 60, 60, 80), progress.map { it.progress })
        assertEquals(SendAllStatusType.FAILED, progress.last().status)
        assertEquals(setOf("capturedPhoto_ZIP1.zip"), watch.receivedFiles.keys)
    }

    @Test
    fun anAlbumSucceedsOnlyWhenEveryPhotoArrives() {
        connectWatch()
        // One missing file out of two already makes the album FAIL.
        assertEquals(SendAllResultOrProgress.Result(SendResultType.SUCCESS, PeerSdkType.TIZEN),
            collect(manager.sendAll(listOf(zip(1, "one"), zip(2, "two")))).last())
        assertEquals(SendAllResultOrProgress.Result(SendResultType.FAIL, PeerSdkType.TIZEN),
            collect(manager.sendAll(listOf(zip(1, "one"), zip(2, null)))).last())
    }

    @Test
    fun whatTheWatchSendsReachesTheRepositories() {
        connectWatch()
        // Each message is key/values text on channel 0. The hash response puts the count before
        // the hash. The version is stored as given. Log messages are parsed as JSON when possible,
        // otherwise logged raw.
        watch.sendToPhone(0, "album_hash_response/3/abc123".toByteArray())
        watch.sendToPhone(0, "pwwatchfaceversion/5.1".toByteArray())
        watch.sendToPhone(0, "logmessage/not json".toByteArray())
        watch.sendToPhone(0, """logmessage/{"logEntries":[{"timestamp":42,"logLevel":"WARN","logLine":"low memory"}]}""".toByteArray())
        // A single idle must be enough for the posted updates to be applied before the assertions.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(AlbumHash("abc123", 3), manager.tizenActiveAlbumHash.value)
        assertEquals("5.1", manager.watchFaceVersion.value)
        val log = GlobalContext.get().get<DiagnosticRepository>().diagnosticLog
        // Parsed entries keep their own level and are written as timestamp and logLine; text that
        // is not JSON is logged at DEBUG as unprocessed data.
        assertTrue(log, log.contains("tizen-watch WARN sds.comms.tizen: source timestamp=42, logLine=low memory"))
        assertTrue(log, log.contains("tizen-watch DEBUG sds.comms.tizen: unprocessed data=not json"))
    }
}
