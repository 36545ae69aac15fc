package com.bravalia.watchcomms.tizen

import android.os.SystemClock
import com.bravalia.watchcomms.ResultOrProgress

/**
 * A file transfer waiting for its result, with the time it was made.
 */
class ExpiringRequest(val callback: (ResultOrProgress) -> Unit) {
    /**
     * The uptime clock is not moved by wall-clock changes, so the request's age stays measurable.
     */
    private val createdAtMs = SystemClock.elapsedRealtime()

    override fun toString() = "ExpiringRequest(createdAtMs=$createdAtMs)"
}
