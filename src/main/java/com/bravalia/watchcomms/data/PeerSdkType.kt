package com.bravalia.watchcomms.data

/**
 * The watch platform: Wear OS (ANDROID) or Samsung Tizen.
 */
enum class PeerSdkType {
    /**
     * Results and progress carry this to name the link they came from.
     */
    ANDROID, TIZEN
}
