/*
 * Connects a colour picker dialog to the seconds ticker colour settings. Each returned colour
 * becomes the current value, and a final one is also recorded as the last selection. Cancel
 * restores the selector and value captured when this listener was built.
 */
package com.bravalia.photowear.view

import com.bravalia.photowear.ColorPickerDialogListener
import com.bravalia.photowear.model.PhotoWearModel

class SecondsTickerColorPickerListener(
    private val settings: FragMainSettings,
    private val secondsTickerColor: PhotoWearModel.Clock.SecondsTickerColor,
    private val initialValue: Int
) : ColorPickerDialogListener {

    override fun processCancelButton(featureName: String?) {
        settings.settingsViewModel.putSecondsTickerColorSelector(secondsTickerColor)
        settings.settingsViewModel.putSecondsTickerColorValue(initialValue)
        // Reselecting the original toggle by name keeps the button group in step with the restored
        // selector.
        settings.binding.optionsSecondsColorToggleButtons.setAsSelected(secondsTickerColor.name)
    }

    override fun processReturnColor(
        featureName: String?,
        colorName: String?,
        color: Int,
        isFinalColor: Boolean
    ) {
        if (isFinalColor)
            settings.settingsViewModel.updateLastSelectedSecondsTickerColor(color)
        settings.settingsViewModel.putSecondsTickerColorValue(color)
    }

}
