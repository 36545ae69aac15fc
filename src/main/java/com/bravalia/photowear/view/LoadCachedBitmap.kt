/*
 * Loads a stored image scaled to maxSize through the grid. If the scaled decode returns null, it
 * falls back to a full-size decode.
 */
package com.bravalia.photowear.view

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File

private class LoadCachedBitmap(
    private val grid: FragMainPhotoGrid,
    private val imageFile: File,
    private val maxSize: Int
) {
    fun execute(): Bitmap? {
        val path = imageFile.absolutePath
        return grid.decodeScaledBitmap(path, maxSize)
            ?: BitmapFactory.decodeFile(path)
    }
}
