package com.bravalia.watchcomms.wearos

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The images of an album transfer that the Wear OS watch has acknowledged.
 */
class AlbumTransferStatus {
    /**
     * A StateFlow lets awaitImage wake on each acknowledgement, and update keeps concurrent adds
     * and removes from losing one another.
     */
    private val received = MutableStateFlow<Set<Int>>(emptySet())

    /**
     * A Set, so a repeated acknowledgement changes nothing.
     */
    fun onImageReceived(index: Int) = received.update { it + index }

    /**
     * Called before a send so that an earlier acknowledgement for the same index can't satisfy the
     * next wait.
     */
    fun clear(index: Int) = received.update { it - index }

    /** True once image index is acknowledged, false after timeoutMs without. */
    suspend fun awaitImage(index: Int, timeoutMs: Long): Boolean =
        withTimeoutOrNull(timeoutMs) { received.first { index in it } } != null
}
