/*
 * Keeps the EULA and data-collection consent flags in SharedPreferences and exposes each as
 * LiveData seeded from the stored value, which is false when the key is absent. Each put method
 * updates the LiveData and the preference together.
 */
package com.bravalia.photowear.policy

import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class PolicyRepository(private val preferences: SharedPreferences) {
    private val agreedToEulaData: MutableLiveData<Boolean> =
        MutableLiveData(preferences.getBoolean("pwc_agreed_to_eula_bool", false))
    val agreedToEula: LiveData<Boolean> = agreedToEulaData

    private val agreedToDataCollectionData: MutableLiveData<Boolean> =
        MutableLiveData(preferences.getBoolean("pwc_agreed_to_data_collection_bool", false))
    val agreedToDataCollection: LiveData<Boolean> = agreedToDataCollectionData

    fun putAgreedToDataCollection(mode: Boolean) {
        // postValue delivers later on the main thread, so reading value right after this call can
        // still return the old flag.
        agreedToDataCollectionData.postValue(mode)
        // apply writes to disk asynchronously, but the in-memory preferences update immediately.
        preferences.edit().putBoolean("pwc_agreed_to_data_collection_bool", mode).apply()
    }

    fun putAgreedToEula(mode: Boolean) {
        agreedToEulaData.postValue(mode)
        preferences.edit().putBoolean("pwc_agreed_to_eula_bool", mode).apply()
    }
}
