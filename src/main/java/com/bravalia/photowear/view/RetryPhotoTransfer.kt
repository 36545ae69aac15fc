/*
 * Calls the grid's photoSent for one index with the flag true.
 */
package com.bravalia.photowear.view

private class RetryPhotoTransfer(
    private val grid: FragMainPhotoGrid,
    private val photoIndex: Int
) {
    suspend fun execute() {
        grid.photoSent(photoIndex, true)
    }
}
