package com.bravalia.photowear.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import com.bravalia.photowear.data.Photo

/**
 * The album: one stored [Photo] per slot, kept as JSON in the app's preferences. Safe to call
 * from any thread.
 */
class AlbumViewModel(context: Context) : ViewModel() {
    private val prefs = context.getSharedPreferences("com.bravalia.photowear.album", Context.MODE_PRIVATE)

    fun storePhoto(photo: Photo) {
        // The key is "photo" plus the slot number, such as photo3. Storing into a used slot
        // replaces it, and apply writes to disk in the background.
        prefs.edit().putString(KEY + photo.photoNumber, photo.toJson()).apply()
    }

    /**
     * Null for an empty slot. The photos list reads only slots 1 to 9 and skips empty ones.
     */
    fun getPhoto(photoNumber: Int): Photo? = prefs.getString(KEY + photoNumber, null)?.let { Photo.fromJson(it) }

    /** The stored photos in slot order. */
    val photos: List<Photo>
        get() = (1..9).mapNotNull { getPhoto(it) }

    companion object {
        private const val KEY = "photo"
    }
}
