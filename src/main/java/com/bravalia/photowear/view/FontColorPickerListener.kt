/*
 * Connects a colour picker dialog to the font colour settings. Each returned colour becomes the
 * current value, and a final one is also saved as the last selection. Cancel restores the selector
 * and the value captured at construction.
 */
package com.bravalia.photowear.view

import com.bravalia.photowear.ColorPickerDialogListener
import com.bravalia.photowear.model.PhotoWearModel

class FontColorPickerListener(
    private val settings: FragMainSettings,
    private val fontColor: PhotoWearModel.Font.FontColor,
    private val initialValue: Int
) : ColorPickerDialogListener {

    override fun processCancelButton(featureName: String?) {
        settings.settingsViewModel.putFontColorSelector(fontColor)
        settings.settingsViewModel.putFontColorValue(initialValue)
        settings.binding.optionsFontColorToggleButtons.setAsSelected(fontColor.name)
    }

    override fun processReturnColor(
        featureName: String?,
        colorName: String?,
        color: Int,
        isFinalColor: Boolean
    ) {
        // Non-final picks only preview the colour; they never update the last selected colour.
        if (isFinalColor)
            settings.settingsViewModel.updateLastSelectedFontColor(color)
        settings.settingsViewModel.putFontColorValue(color)
    }

}
