/*
 * Lazily resolves a WatchClientManager from the Koin scope of the given component callbacks,
 * forwarding the stored qualifier and parameter factory unchanged. The file-level suppression and
 * opt-in permit the call to Koin's internal getKoinScope.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.bravalia.photowear.view

import android.content.ComponentCallbacks
import com.bravalia.watchcomms.WatchClientManager
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class WatchClientManagerProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> WatchClientManager {

    override fun invoke(): WatchClientManager {
        return callbacks.getKoinScope().get(WatchClientManager::class, qualifier, parameters)
    }
}
