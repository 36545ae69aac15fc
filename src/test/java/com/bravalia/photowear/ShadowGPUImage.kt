package com.bravalia.photowear

import android.graphics.Bitmap
import jp.co.cyberagent.android.gpuimage.GPUImage
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Robolectric has no EGL, so GPUImage cannot render: with this shadow a render hands back the
 * photo it was given, unfiltered. The filter objects and their values are the real ones.
 */
@Implements(GPUImage::class)
class ShadowGPUImage {
    /**
     * Returns a new bitmap, so a caller that recycles its input still holds a usable result; the
     * recycle flag itself is ignored.
     */
    @Implementation
    fun getBitmapWithFilterApplied(bitmap: Bitmap, recycle: Boolean): Bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false)
}
