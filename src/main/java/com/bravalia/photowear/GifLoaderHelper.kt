package com.bravalia.photowear

import android.graphics.ImageDecoder
import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.widget.ImageView
import androidx.annotation.DrawableRes

/**
 * Plays an animated GIF resource in an ImageView and tells when it has finished.
 */
class GifLoaderHelper {

    fun interface OnGifCompleteListener {
        fun onGifComplete()
    }

    /**
     * Plays [gifResId] once and then [repeatCount] more times, then calls [onComplete]. Below
     * Android 9, which cannot decode animated GIFs, the first frame shows and [onComplete] is
     * called at once.
     */
    fun showGif(target: ImageView, @DrawableRes gifResId: Int, repeatCount: Int, onComplete: OnGifCompleteListener) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            target.setImageResource(gifResId)
            onComplete.onGifComplete()
            return
        }
        val drawable = ImageDecoder.decodeDrawable(ImageDecoder.createSource(target.resources, gifResId))
        target.setImageDrawable(drawable)
        // A still image decodes to a plain drawable, with no end to wait for.
        if (drawable !is AnimatedImageDrawable) {
            onComplete.onGifComplete()
            return
        }
        // repeatCount counts extra plays: 0 plays once, 2 plays three times. With REPEAT_INFINITE
        // (-1) the end never comes and onComplete is never called.
        drawable.repeatCount = repeatCount
        drawable.registerAnimationCallback(object : android.graphics.drawable.Animatable2.AnimationCallback() {
            override fun onAnimationEnd(d: Drawable) {
                // the drawable is still going through its callbacks: unregister after that
                target.post { drawable.unregisterAnimationCallback(this) }
                onComplete.onGifComplete()
            }
        })
        // Started only after the callback is registered, so the end cannot be missed.
        drawable.start()
    }
}
