package com.bravalia.photowear.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravalia.photowear.data.PhotoGridRepository
import java.io.File

/**
 * Exposes the photo grid's resend, tab-slide and share events
 * from [PhotoGridRepository].
 */
class PhotoGridViewModel(repo: PhotoGridRepository) : ViewModel() {
    /**
     * These are the repository's own mutable LiveData objects, so a value posted here is seen by
     * the repository and everyone observing it.
     */
    val resendAllComplete: MutableLiveData<Long> = repo.resendAllComplete
    val slideToTab: MutableLiveData<Int> = repo.slideToTab
    val shareWithFile: MutableLiveData<File> = repo.shareWithFile
}
