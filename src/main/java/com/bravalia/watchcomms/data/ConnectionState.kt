package com.bravalia.watchcomms.data

/**
 * How far the link to a watch goes: no watch, a watch without PhotoWear, PhotoWear too old,
 * PhotoWear installed but not the active watch face, PhotoWear active.
 */
enum class ConnectionState {
    /**
     * The declaration order fixes the ordinals, so reordering changes any comparison by ordinal.
     */
    UNKNOWN, NOT_CONNECTED, CONNECTED, CONNECTED_NOT_ACTIVE, SUPPORTED, UNSUPPORTED
}
