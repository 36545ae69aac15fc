/*
 * Feeds Wear OS capability and message events into a GoogleWearableListenerService built by
 * Robolectric. It reads the WatchClientManager from Koin's global context after each event.
 * Results are read only after idling the main looper. The sequence moves from a watch offering
 * only the bare capability, to one offering the versioned capability, to that watch answering that
 * it is active.
 */
package com.bravalia.watchcomms.wearos

import android.os.Looper
import com.bravalia.watchcomms.WatchClientManager
import com.bravalia.watchcomms.data.ConnectionState
import com.bravalia.watchcomms.data.PeerSdkType
import com.google.android.gms.wearable.CapabilityInfo
import com.google.android.gms.wearable.MessageEvent
import com.google.android.gms.wearable.Node
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Wear OS events reach the manager through the listener service and the shared Wear OS client.
 */
@RunWith(RobolectricTestRunner::class)
class GoogleWearableListenerServiceTest {

    /**
     * A nearby node whose display name is built from its id, which is all the capability events
     * need.
     */
    private class WatchNode(private val id: String) : Node {
        override fun getId() = id
        override fun getDisplayName() = "Pixel Watch $id"
        override fun isNearby() = true
    }

    private fun capability(name: String, vararg ids: String) = object : CapabilityInfo {
        override fun getName() = name
        override fun getNodes() = ids.map { WatchNode(it) }.toSet()
    }

    private fun message(path: String) = object : MessageEvent {
        override fun getRequestId() = 1
        override fun getPath() = path
        override fun getData() = ByteArray(0)
        override fun getSourceNodeId() = "b"
    }

    @Test
    fun capabilitiesAndTheActiveAnswerSetTheWearOsState() {
        val manager: WatchClientManager = GlobalContext.get().get()
        manager.connect()
        val service = Robolectric.buildService(GoogleWearableListenerService::class.java).create().get()
        val idle = { shadowOf(Looper.getMainLooper()).idle() }

        // Node a offers only the bare capability name, so Wear OS reads UNSUPPORTED yet still
        // becomes the active peer type.
        service.onCapabilityChanged(capability("photowear.watch.app", "a"))
        idle()
        assertEquals(ConnectionState.UNSUPPORTED, manager.androidConnectionState.value)
        assertEquals(PeerSdkType.ANDROID, manager.activePeerType.value)

        // Node b offers the .5 capability and stays CONNECTED_NOT_ACTIVE until it answers.
        service.onCapabilityChanged(capability("photowear.watch.app.5", "b"))
        idle()
        assertEquals(ConnectionState.CONNECTED_NOT_ACTIVE, manager.connectionState.value)

        // A true active response from node b, with an empty payload, moves the state to SUPPORTED
        // and makes b the sole supported Wear OS node.
        service.onMessageReceived(message("pwactiveresponse/true"))
        idle()
        assertEquals(ConnectionState.SUPPORTED, manager.connectionState.value)
        assertEquals(listOf("b"), manager.getNodes(PeerSdkType.ANDROID, ConnectionState.SUPPORTED).map { it.id })
    }
}
