package com.bravalia.photowear.viewmodel

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.merge

/**
 * Combines the Tizen and Wear OS pro status into a single [hasPro] flow.
 */
class PwcIapViewModel : ViewModel() {

    val hasTizenPro = MutableStateFlow<Boolean?>(null)
    val hasWearOsPro = MutableStateFlow<Boolean?>(null)

    /**
     * Each value from either source produces the combined status of both, not the raw value that
     * arrived.
     */
    val hasPro: Flow<Boolean?> = flow {
        merge(hasTizenPro, hasWearOsPro).run {
            collect(HasProCollector(this@flow, this@PwcIapViewModel))
        }
    }

    // null until either side has reported, true if any side has pro
    internal fun combineProStatus(): Boolean? {
        return with(hasTizenPro.value to hasWearOsPro.value) {
            when {
                // Example: null and false gives false, null and null gives null, false and true
                // gives true.
                first == null && second == null -> null
                first == true || second == true -> true
                else -> false
            }
        }
    }
}
