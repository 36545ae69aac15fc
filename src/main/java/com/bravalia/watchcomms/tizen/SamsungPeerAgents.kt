/*
 * Keeps one SamsungPeerAgent wrapper per Bluetooth accessory address, answers queries about those
 * wrappers and sends data through all of them. Agents enter through add or put, and both ignore
 * non-Bluetooth accessories. They leave through remove, removePeerAgent or clear, while
 * removeServiceConnection drops only a connection and keeps the entry. Every read and write of the
 * shared map runs inside synchronized on that map, and the getters return fresh collections built
 * under the lock, so callers can iterate them without holding it.
 */
package com.bravalia.watchcomms.tizen

import com.samsung.android.sdk.accessory.SAPeerAgent
import com.samsung.android.sdk.accessory.SASocket
import com.bravalia.watchcomms.data.ConnectionState
import com.bravalia.watchcomms.data.PeerSdkType
import com.bravalia.watchcomms.data.WatchNode
import com.bravalia.watchcomms.tizen.data.SamsungPeerAgentState
import java.io.IOException
import java.util.LinkedHashMap

/**
 * Registry of Bluetooth peer agents keyed by accessory address, so at most one SamsungPeerAgent
 * exists per address; every access holds the map's monitor.
 */
class SamsungPeerAgents {
    /**
     * mutableMapOf gives a LinkedHashMap, so nodes, send and toString walk the addresses in the
     * order they were first stored.
     */
    private val peerAgentsByAddress: MutableMap<String, SamsungPeerAgent> = mutableMapOf()

    fun add(saPeerAgent: SAPeerAgent) {
        synchronized(peerAgentsByAddress) {
            // transport type 2 is Bluetooth
            if (saPeerAgent.accessory.transportType == 2) {
                val address = saPeerAgent.accessory.address
                // A repeated add for a known address leaves the existing wrapper and its socket
                // untouched; put is the path that attaches a socket.
                if (!peerAgentsByAddress.containsKey(address)) {
                    peerAgentsByAddress[address] = SamsungPeerAgent(saPeerAgent)
                }
            }
        }
    }

    fun clear() {
        synchronized(peerAgentsByAddress) {
            peerAgentsByAddress.clear()
        }
    }

    /**
     * Each wrapper becomes a TIZEN WatchNode whose id is the accessory id and whose labels come
     * from the SamsungUtils extensions, paired with its current connection state.
     */
    val nodes: Map<WatchNode, ConnectionState> get() =
        LinkedHashMap<WatchNode, ConnectionState>().apply {
            synchronized(peerAgentsByAddress) {
                peerAgentsByAddress.entries.forEach { entry ->
                    put(
                        WatchNode(
                            id = entry.value.saPeerAgent.accessory.id.toString(),
                            peerSdkType = PeerSdkType.TIZEN,
                            displayName = entry.value.saPeerAgent.accessory.getFriendlyDeviceName(),
                            displayType = entry.value.saPeerAgent.getFriendlyTransportType()
                        ),
                        entry.value.getStateAndCheckState().connectionState
                    )
                }
            }
        }

    val saPeerAgents: Set<SAPeerAgent> get() =
        mutableSetOf<SAPeerAgent>().apply {
            synchronized(peerAgentsByAddress) {
                peerAgentsByAddress.entries.forEach { entry ->
                    add(entry.value.saPeerAgent)
                }
            }
        }

    /**
     * The lookup goes by accessory address, not by agent identity, so a different SAPeerAgent
     * object with the same address finds the same entry; an unknown address gives null.
     */
    fun getState(saPeerAgent: SAPeerAgent): SamsungPeerAgentState? = synchronized(peerAgentsByAddress) {
        peerAgentsByAddress[saPeerAgent.accessory.address]?.getStateAndCheckState()
    }

    fun isAnyConnected(): Boolean =
        synchronized(peerAgentsByAddress) {
            peerAgentsByAddress.isNotEmpty()
        }

    fun isEmpty(): Boolean =
        synchronized(peerAgentsByAddress) {
            peerAgentsByAddress.isEmpty()
        }

    fun isSupportedConnected(): Boolean =
        synchronized(peerAgentsByAddress) {
            if (peerAgentsByAddress.isNotEmpty()) {
                // The return true below leaves the whole function from inside the inline forEach
                // and synchronized blocks, which releases the lock; only a READY state counts.
                peerAgentsByAddress.entries.forEach { entry ->
                    if (entry.value.getStateAndCheckState() == SamsungPeerAgentState.READY) {
                        return true
                    }
                }
                false
            } else {
                false
            }
        }

    /**
     * Returns the new or updated wrapper, or null for a non-Bluetooth accessory, which is never
     * stored. For a known address the given socket replaces the old one, even when it is the null
     * default.
     */
    fun put(saPeerAgent: SAPeerAgent, saSocket: SASocket? = null): SamsungPeerAgent? =
        synchronized(peerAgentsByAddress) {
            // transport type 2 is Bluetooth
            if (saPeerAgent.accessory.transportType == 2) {
                val address = saPeerAgent.accessory.address
                val existing = peerAgentsByAddress[address]
                if (existing == null) {
                    SamsungPeerAgent(saPeerAgent, saSocket).also {
                        peerAgentsByAddress[address] = it
                    }
                } else {
                    existing.apply {
                        this.saSocket = saSocket
                        if (saSocket?.isConnected == true) {
                            val returnedSocket = existing.getSaSocketAndCheckState()
                            if (returnedSocket == null || !returnedSocket.isConnected) {
                                existing.saSocket = saSocket
                            }
                        }
                    }
                }
            } else {
                null
            }
        }

    fun remove(saPeerAgent: SAPeerAgent): SamsungPeerAgent? =
        synchronized(peerAgentsByAddress) {
            // The removed wrapper's service connection is torn down; if the address was not
            // stored, nothing happens and null is returned.
            peerAgentsByAddress.remove(saPeerAgent.accessory.address)?.apply {
                removeServiceConnection()
            }
        }

    fun removePeerAgent(saSocket: SASocket) {
        synchronized(peerAgentsByAddress) {
            // Only the first wrapper whose socket equals the given one is handled; its key is
            // remembered and the entry is removed after the scan, outside the iteration.
            var addressToRemove: String? = null
            with(peerAgentsByAddress.entries.iterator()) {
                while (hasNext()) {
                    val entry = next()
                    if (entry.value.getSaSocketAndCheckState() == saSocket) {
                        addressToRemove = entry.key
                        entry.value.removeServiceConnection()
                        break
                    }
                }
            }
            addressToRemove?.let {
                peerAgentsByAddress.remove(it)
            }
        }
    }

    fun removeServiceConnection(saSocket: SASocket) {
        synchronized(peerAgentsByAddress) {
            // Unlike removePeerAgent, this keeps the entry in the map, so the agent still counts
            // for isEmpty and nodes; the return exits at the first matching socket.
            peerAgentsByAddress.entries.forEach {
                if (it.value.getSaSocketAndCheckState() == saSocket) {
                    it.value.removeServiceConnection()
                    return
                }
            }
        }
    }

    @Throws(IOException::class)
    fun send(serviceChannelId: Int, bytes: ByteArray?): Int {
        // Every agent is tried even after a failure. With three agents where the second throws,
        // the other two still send, successCount ends at 2 and failCount at 1, and then the method
        // throws; with no agents it returns 0.
        var successCount = 0
        var failCount = 0
        var firstIOException: IOException? = null

        synchronized(peerAgentsByAddress) {
            peerAgentsByAddress.entries.forEach {
                try {
                    it.value.send(serviceChannelId, bytes)
                    successCount++
                } catch (e: IOException) {
                    failCount++
                    if (firstIOException == null) {
                        firstIOException = e
                    }
                }
            }
        }
        // The thrown exception wraps only the first IOException as its cause; later failures are
        // counted but their messages are lost, and the sends that succeeded stay sent.
        firstIOException?.let {
            throw IOException("SamsungPeerAgents.send() failCount=$failCount, successCount=$successCount, first cause message=${it.message}",
                it)
        }

        return successCount
    }

    /**
     * Reads the map under the lock; entries are numbered from 0 in iteration order.
     */
    override fun toString(): String {
        return synchronized(peerAgentsByAddress) { StringBuffer().apply {
            append("samsungPeerAgents")
            // An empty registry prints as "samsungPeerAgents empty"; otherwise each wrapper's own
            // toString is appended in braces.
            if (peerAgentsByAddress.isEmpty()) {
                append(" empty")
            } else {
                var count = 0
                peerAgentsByAddress.entries.forEach {
                    append(" {$count:${it.value}}")
                    count++
                }
            }
        }.toString() }
    }
}
