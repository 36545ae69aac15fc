/*
 * Checks that reading stateAndCheckState inspects the agent's socket: an open socket turns
 * REQUESTING_SOCKET into READY, while a closed one clears saSocket and reports NO_SOCKET. After
 * that, send throws IOException.
 */
package com.bravalia.watchcomms.tizen

import com.bravalia.watchcomms.tizen.data.SamsungPeerAgentState
import com.samsung.android.sdk.accessory.SAPeerAccessory
import com.samsung.android.sdk.accessory.SAPeerAgent
import com.samsung.android.sdk.accessory.SASocket
import java.io.IOException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test

class SamsungPeerAgentTest {

    /**
     * A socket whose connected status the test sets through open; its callbacks do nothing.
     */
    private class Socket : SASocket("test") {
        var open = true
        override fun isConnected() = open
        override fun onError(channelId: Int, errorMessage: String?, errorCode: Int) {}
        override fun onReceive(channelId: Int, data: ByteArray) {}
        override fun onServiceConnectionLost(reason: Int) {}
    }

    @Test
    fun aClosedSocketIsDroppedAndSendingThenFails() {
        val socket = Socket()
        val agent = SamsungPeerAgent(SAPeerAgent(SAPeerAccessory(1, "a", "w", "p", "v", 2), "id", "app"), socket)
        agent.state = SamsungPeerAgentState.REQUESTING_SOCKET
        assertEquals(SamsungPeerAgentState.READY, agent.stateAndCheckState)

        // Closing only flips isConnected; it is the next read of stateAndCheckState that drops the
        // socket.
        socket.open = false
        assertEquals(SamsungPeerAgentState.NO_SOCKET, agent.stateAndCheckState)
        assertNull(agent.saSocket)
        assertThrows(IOException::class.java) { agent.send(0, byteArrayOf(1)) }
    }
}
