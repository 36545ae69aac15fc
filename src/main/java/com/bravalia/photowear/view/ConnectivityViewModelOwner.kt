/*
 * Supplies the fragment's host activity as both the store owner and the saved-state owner for
 * Koin.
 */
package com.bravalia.photowear.view

import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ViewModelOwner

internal class ConnectivityViewModelOwner(
    private val fragment: Fragment
) : Function0<ViewModelOwner> {
    override fun invoke(): ViewModelOwner {
        // Throws if the fragment is not attached yet.
        val activity = fragment.requireActivity()
        return ViewModelOwner.from(activity, activity)
    }
}
