/*
 * Holds connectivity state that other code updates and observes: two watch flags exposed as
 * LiveData and the internet mode exposed as a StateFlow. Each private mutable holder is published
 * through a read-only view, so only the three setter methods change the state.
 */
package com.bravalia.photowear.connectivity

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bravalia.photowear.enums.InternetConnectivityType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Whether a supported smartwatch is known, and the internet connectivity; unknown until reported
 * (the watch values on the main thread).
 */
class ConnectivityRepository {
    /**
     * There is no initial value, so observers receive nothing and value reads null until the first
     * update call.
     */
    private val hasSupportedSmartwatchData = MutableLiveData<Boolean>()
    val hasSupportedSmartwatch: LiveData<Boolean> = hasSupportedSmartwatchData

    private val hasSupportedWearOsSmartwatchData = MutableLiveData<Boolean>()
    val hasSupportedWearOsSmartwatch: LiveData<Boolean> = hasSupportedWearOsSmartwatchData

    /**
     * A StateFlow always holds a value, so collectors get UNKNOWN at once. Setting the same mode
     * again emits nothing, because equal values are conflated.
     */
    private val internetConnectivityData = MutableStateFlow(InternetConnectivityType.UNKNOWN)
    val internetConnectivity: StateFlow<InternetConnectivityType> = internetConnectivityData

    fun setInternetConnectivity(mode: InternetConnectivityType) {
        internetConnectivityData.value = mode
    }

    fun updateHasSupportedSmartwatch(value: Boolean) {
        hasSupportedSmartwatchData.value = value
    }

    fun updateHasSupportedWearOsSmartwatch(value: Boolean) {
        hasSupportedWearOsSmartwatchData.value = value
    }
}
