// Stand-in for the esafirm image picker (not served by the registry): the GIF check.
package com.esafirm.imagepicker.helper

import com.esafirm.imagepicker.model.Image

object ImagePickerUtils {
    /** True when the image's file (or, without a path, its name) ends in .gif. */
    @JvmStatic
    fun isGifFormat(image: Image): Boolean =
        image.path.ifEmpty { image.name }.substringAfterLast('.', "").equals("gif", ignoreCase = true)
}
