package com.bravalia.photowear.data

import android.content.Context
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import com.bravalia.common.Utils
import java.io.File

/**
 * The photo grid's events: resend-all done, the tab to show and an image shared to the app that
 * waits for a slot.
 */
class PhotoGridRepository {
    val resendAllComplete: MutableLiveData<Long> = MutableLiveData()
    val slideToTab: MutableLiveData<Int> = MutableLiveData()
    val shareWithFile: MutableLiveData<File> = MutableLiveData()

    /**
     * Copies an image shared to the app into its storage, so it outlives the sender's grant, and
     * hands the copy to the grid.
     */
    fun shareWith(context: Context, uri: Uri) {
        // The name is fixed, so each share overwrites the previous copy.
        val file = File(Utils.getStorageDirectory(context), "sharedPhoto.jpg")
        // If the resolver gives no stream, nothing is copied or posted.
        context.contentResolver.openInputStream(uri)?.use { input ->
            file.outputStream().use { input.copyTo(it) }
            // postValue works off the main thread. If several shares post before delivery,
            // observers see only the last.
            shareWithFile.postValue(file)
        }
    }
}
