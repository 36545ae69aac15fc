/*
 * Passes connectivity state straight through to the repository. The LiveData and StateFlow fields
 * are the repository's own objects, and each setter forwards directly to it.
 */
package com.bravalia.photowear.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.bravalia.photowear.connectivity.ConnectivityRepository
import com.bravalia.photowear.enums.InternetConnectivityType
import kotlinx.coroutines.flow.StateFlow

/**
 * Exposes smartwatch support and internet connectivity state from [ConnectivityRepository].
 */
class ConnectivityViewModel(private val repository: ConnectivityRepository) : ViewModel() {
    val hasSupportedSmartwatch: LiveData<Boolean> = repository.hasSupportedSmartwatch
    val hasSupportedWearOsSmartwatch: LiveData<Boolean> = repository.hasSupportedWearOsSmartwatch
    val internetConnectivity: StateFlow<InternetConnectivityType> =
        repository.internetConnectivity

    /**
     * These are plain in-memory flags that the repository does not back, so they start false again
     * in every new instance.
     */
    var hasOpenedGalaxyWearApp: Boolean = false
    var hasOpenedWearOsApp: Boolean = false

    fun setInternetConnectivity(mode: InternetConnectivityType) {
        repository.setInternetConnectivity(mode)
    }


    fun updateHasSupportedSmartwatch(value: Boolean) {
        repository.updateHasSupportedSmartwatch(value)
    }

    fun updateHasSupportedWearOsSmartwatch(value: Boolean) {
        repository.updateHasSupportedWearOsSmartwatch(value)
    }

}
