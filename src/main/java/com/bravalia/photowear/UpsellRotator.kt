package com.bravalia.photowear

/**
 * Turns through the upsell numbers 0..maxIndex, one step per call of [nextUpsellNumber]. The
 * position is kept for the life of the app, so the turns go on from one editor to the next.
 */
class UpsellRotator(private val maxIndex: Int) {

    fun nextUpsellNumber(): Int {
        current = next
        next = if (next >= maxIndex) 0 else next + 1
        return current
    }

    fun currentUpsellNumber(): Int = current

    /**
     * Shared by every instance, whatever maxIndex each was given. With maxIndex 2 the calls give
     * 0, 1, 2, 0, ….
     */
    private companion object {
        var next = 0
        var current = 0
    }
}
