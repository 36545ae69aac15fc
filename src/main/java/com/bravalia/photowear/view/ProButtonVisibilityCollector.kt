/*
 * Collects a nullable pro-status flow and, on every emission, shows or hides the settings
 * fragment's get-pro button and transparent overlay together.
 */
package com.bravalia.photowear.view

import kotlinx.coroutines.flow.FlowCollector

class ProButtonVisibilityCollector(
    private val settings: FragMainSettings
) : FlowCollector<Boolean?> {

    /**
     * This touches views, so the flow must be collected on the main thread.
     */
    override suspend fun emit(value: Boolean?) {
        updateProButtons(value)
    }

    // Only an explicit true hides the upsell; null or false shows it
    private fun updateProButtons(isPro: Boolean?) {
        if (isPro == true) {
            settings.binding.getProButton.makeGone()
            settings.binding.transparentOverlay.makeGone()
        } else {
            settings.binding.getProButton.makeVisible()
            settings.binding.transparentOverlay.makeVisible()
        }
    }
}
