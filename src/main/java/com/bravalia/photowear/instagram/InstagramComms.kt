package com.bravalia.photowear.instagram

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * Fetches Instagram media for the photo grid.
 */
class InstagramComms {
    /** Downloads the image at [url] and emits it once decoded; nothing when it cannot be decoded. */
    fun getBitmapFromUrl(context: Context, url: String): Flow<Bitmap> = flow {
        // decodeStream gives null for undecodable data, so the flow then completes without
        // emitting. use closes the stream either way, and network errors reach the collector.
        // flowOn keeps the download on the IO dispatcher.
        URL(url).openStream().use { BitmapFactory.decodeStream(it) }?.let { emit(it) }
    }.flowOn(Dispatchers.IO)
}
