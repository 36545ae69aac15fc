package com.bravalia.watchcomms.tizen.data

import com.bravalia.watchcomms.data.ConnectionState

/**
 * How far finding and connecting to a Samsung watch has got, with the connection state each step
 * means to listeners.
 */
enum class PeerState(val connectionState: ConnectionState) {
    /**
     * Before any search, listeners are told UNKNOWN rather than NOT_CONNECTED.
     */
    NONE(ConnectionState.UNKNOWN),
    START(ConnectionState.NOT_CONNECTED),
    FINDING_PEERS(ConnectionState.NOT_CONNECTED),
    NOT_PAIRED(ConnectionState.NOT_CONNECTED),
    /**
     * PAIRED already counts as CONNECTED, before any service connection is requested.
     */
    PAIRED(ConnectionState.CONNECTED),
    REGISTERED(ConnectionState.CONNECTED_NOT_ACTIVE),
    REQUESTING_SERVICE_CONNECTION(ConnectionState.CONNECTED_NOT_ACTIVE),
    /**
     * Only READY maps to SUPPORTED.
     */
    READY(ConnectionState.SUPPORTED),
}
