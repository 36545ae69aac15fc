package com.bravalia.watchcomms.data

/**
 * One watch as a client sees it; displayType is extra detail such as the transport.
 */
data class WatchNode(
    val id: String,
    val peerSdkType: PeerSdkType,
    val displayName: String,
    val displayType: String?,
) {
    /**
     * A node "Watch" of type "BLE" shows as "Watch (BLE)".
     */
    val prettyDisplayName: String
        get() = if (displayType == null) displayName else "$displayName ($displayType)"
}
