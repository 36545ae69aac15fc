/*
 * Function object that, when invoked, asks Koin for the ConnectivityViewModel shared through the
 * owner from ownerProducer. The qualifier and parameters are forwarded unchanged.
 */
package com.bravalia.photowear.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.bravalia.photowear.viewmodel.ConnectivityViewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class ConnectivityViewModelLookup(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelOwner,
    private val parameters: (() -> ParametersHolder)?
) : Function0<ViewModel> {
    override fun invoke(): ViewModel {
        // Each call resolves again. An activity-based owner makes fragments of that activity share
        // one instance.
        return fragment.getSharedViewModel(
            qualifier,
            ConnectivityViewModel::class,
            ownerProducer,
            parameters
        )
    }
}
