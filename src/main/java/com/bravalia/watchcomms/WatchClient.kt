package com.bravalia.watchcomms

import com.bravalia.watchcomms.data.ConnectionState
import com.bravalia.watchcomms.data.WatchNode
import com.bravalia.watchcomms.data.WhittakerZip
import com.bravalia.watchcomms.msg.WhittakerJson
import com.bravalia.watchcomms.msg.WhittakerMessage
import kotlinx.coroutines.flow.Flow

/**
 * The link to the watches of one platform.
 */
interface WatchClient {
    /** Starts finding watches; listener gets every new node to state map. */
    fun connect(listener: (Map<WatchNode, ConnectionState>) -> Unit)

    /**
     * Ends the link that connect started.
     */
    fun disconnect()

    /**
     * nodeIds picks the watches; a client whose platform has no Play Store may do nothing.
     */
    fun openPlayStoreOnAllNodes(playStoreUrlSuffix: String, nodeIds: Array<String>)

    /** Stores the message on the watch's side, where it stays. */
    fun put(msg: WhittakerMessage): Flow<ResultOrProgress>

    /**
     * Stored on the watch side, like put.
     */
    fun putWatchFaceIsActive(isActive: Boolean): Flow<ResultOrProgress>

    fun putWatchFaceVersion(version: String): Flow<ResultOrProgress>

    /** Marks image zipIndex as received by the watch. */
    fun ackZipFile(zipIndex: Int): Flow<ResultOrProgress>

    /**
     * A JSON message; the single Result tells whether it went out.
     */
    fun send(msg: WhittakerJson): Flow<ResultOrProgress>

    /** Fire-and-forget. */
    fun send(msg: WhittakerMessage)

    /** Progress of the transfer, then one Result. */
    fun send(zipFile: WhittakerZip): Flow<ResultOrProgress>
}
