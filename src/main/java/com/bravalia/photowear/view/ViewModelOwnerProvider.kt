/*
 * Builds a Koin view model owner that uses the fragment's activity as both store and state
 * registry; requireActivity throws if the fragment is detached.
 */
package com.bravalia.photowear.view

import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ViewModelOwner

class ViewModelOwnerProvider(
    private val fragment: Fragment
) : () -> ViewModelOwner {

    override fun invoke(): ViewModelOwner {
        return ViewModelOwner.from(
            fragment.requireActivity(),
            fragment.requireActivity()
        )
    }
}
