package com.bravalia.watchcomms.tizen.data

import com.bravalia.watchcomms.data.ConnectionState

/**
 * The socket state of one Samsung peer agent.
 */
enum class SamsungPeerAgentState(val connectionState: ConnectionState) {
    /**
     * A peer without a socket still counts as CONNECTED; only READY reaches SUPPORTED.
     */
    NO_SOCKET(ConnectionState.CONNECTED),
    REQUESTING_SOCKET(ConnectionState.CONNECTED_NOT_ACTIVE),
    READY(ConnectionState.SUPPORTED),
}
