/*
 * Provider that fetches WatchClientManager on each invoke from the Koin scope bound to the given
 * component callbacks. It forwards an optional qualifier and lazily built parameters.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)
package com.bravalia.photowear.view

import android.content.ComponentCallbacks
import com.bravalia.watchcomms.WatchClientManager
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class WatchClientManagerInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<WatchClientManager> {
    override fun invoke(): WatchClientManager {
        // The file-level suppressions and KoinInternalApi opt-in let this getKoinScope call
        // compile. A null qualifier selects the unqualified definition.
        return callbacks.getKoinScope().get(
            WatchClientManager::class,
            qualifier,
            parameters
        )
    }
}
