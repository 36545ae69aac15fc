/*
 * Lazily resolves an IapHelper from the Koin scope of the given component callbacks, passing the
 * stored qualifier and parameter factory through unchanged. The file-level suppression and opt-in
 * allow the call to Koin's internal getKoinScope.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.bravalia.photowear.view

import android.content.ComponentCallbacks
import com.bravalia.photowear.iap.IapHelper
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class IapHelperProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> IapHelper {

    override fun invoke(): IapHelper {
        return callbacks.getKoinScope().get(IapHelper::class, qualifier, parameters)
    }
}
