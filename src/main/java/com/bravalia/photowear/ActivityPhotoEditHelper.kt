package com.bravalia.photowear

import com.bravalia.photowear.data.Photo
import com.bravalia.photowear.viewmodel.AlbumViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * What the Java photo editor needs from the album's Kotlin side.
 */
object ActivityPhotoEditHelper {

    /** Reads the stored photo of the slot off the main thread; onLoaded gets it, or null, on the main thread. */
    @JvmStatic
    fun getPhoto(albumViewModel: Lazy<AlbumViewModel>, photoNumber: Int, onLoaded: (Photo?) -> Unit) {
        // Only the read moves to IO; onLoaded runs back on the main thread, so it may touch views.
        MainScope().launch {
            onLoaded(withContext(Dispatchers.IO) { albumViewModel.value.getPhoto(photoNumber) })
        }
    }
}
