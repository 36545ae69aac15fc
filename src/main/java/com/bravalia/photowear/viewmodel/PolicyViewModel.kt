/*
 * Holds no state of its own: both LiveData fields are the repository's objects, and both put
 * methods pass the value straight to the repository.
 */
package com.bravalia.photowear.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.bravalia.photowear.policy.PolicyRepository

/**
 * Get/set the policy agreements stored in [PolicyRepository]
 */
class PolicyViewModel(private val policyRepository: PolicyRepository) : ViewModel() {
    val agreedToDataCollection: LiveData<Boolean> = policyRepository.agreedToDataCollection
    val agreedToEula: LiveData<Boolean> = policyRepository.agreedToEula

    fun putAgreedToDataCollection(mode: Boolean) {
        policyRepository.putAgreedToDataCollection(mode)
    }

    fun putAgreedToEula(mode: Boolean) {
        policyRepository.putAgreedToEula(mode)
    }

}
