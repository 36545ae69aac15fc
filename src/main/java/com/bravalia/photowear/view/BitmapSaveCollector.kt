/*
 * Flow collector that acts on each emitted bitmap. It builds a Photo for its index and has the
 * grid save the thumbnail, image and full files from it. Only then does it start the grid's sizing
 * animation for that index.
 */
package com.bravalia.photowear.view

import android.graphics.Bitmap
import com.bravalia.photowear.data.Options
import com.bravalia.photowear.data.Photo
import java.io.File
import kotlinx.coroutines.flow.FlowCollector

internal class BitmapSaveCollector(
    private val photoIndex: Int,
    private val imageFile: File,
    private val grid: FragMainPhotoGrid,
    private val thumbnailFile: File,
    private val fullFile: File
) : FlowCollector<Bitmap> {
    override suspend fun emit(value: Bitmap) {
        savePhotoBitmap(value)
    }

    private suspend fun savePhotoBitmap(bitmap: Bitmap) {
        val photo = Photo(1, photoIndex, Options("default"))
        // Only the file name is stored on the photo, not the full path.
        photo.imageFileName = imageFile.name
        grid.savePhotoFiles(thumbnailFile, imageFile, fullFile, photo, bitmap)
        grid.startPictureSizingAnimation(photoIndex)
    }
}
