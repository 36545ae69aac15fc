/*
 * Callable that fetches the shared SettingsViewModel for a fragment on each invocation. It
 * forwards the stored qualifier, owner supplier and parameter factory to Koin's
 * getSharedViewModel, and the owner supplier decides which store holds the instance.
 */
package com.bravalia.photowear.view

import androidx.fragment.app.Fragment
import com.bravalia.photowear.viewmodel.SettingsViewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class SettingsViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelOwner,
    private val parameters: (() -> ParametersHolder)?
) : () -> SettingsViewModel {

    override fun invoke(): SettingsViewModel {
        return fragment.getSharedViewModel(qualifier, SettingsViewModel::class, owner, parameters)
    }
}
