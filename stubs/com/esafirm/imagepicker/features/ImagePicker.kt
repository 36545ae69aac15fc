// Stand-in for the esafirm image picker (not served by the registry): the result intent that
// carries the picked images.
package com.esafirm.imagepicker.features

import android.content.Intent
import com.esafirm.imagepicker.model.Image

object ImagePicker {
    const val EXTRA_SELECTED_IMAGES = "selectedImages"

    @JvmStatic
    fun createResult(images: List<Image>): Intent =
        Intent().putParcelableArrayListExtra(EXTRA_SELECTED_IMAGES, ArrayList(images))

    @JvmStatic
    fun getFirstImageOrNull(intent: Intent?): Image? =
        intent?.getParcelableArrayListExtra(EXTRA_SELECTED_IMAGES, Image::class.java)?.firstOrNull()
}
