/*
 * Waits a delay that grows with the index, then downloads the bitmap from url. Each emitted bitmap
 * goes to BitmapSaveCollector to be saved.
 */
package com.bravalia.photowear.view

import android.content.Context
import com.bravalia.photowear.instagram.InstagramComms
import java.io.File
import kotlinx.coroutines.delay

private class DelayedInstagramFetch(
    private val index: Int,
    private val context: Context,
    private val url: String,
    private val imageFile: File,
    private val grid: FragMainPhotoGrid,
    private val thumbnailFile: File,
    private val fullFile: File
) {
    suspend fun execute() {
        // Steps of 1250 ms: index 1 waits 0 and index 3 waits 2500. Index 0 gives a negative
        // value, which delay treats as no wait.
        val delay: Long = (index - 1) * (250L + 1000L)
        delay(delay)
        InstagramComms().getBitmapFromUrl(context, url)
            .collect(
                BitmapSaveCollector(index, imageFile, grid, thumbnailFile, fullFile)
            )
    }
}
