package com.bravalia.photowear.databinding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.bravalia.photowear.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BindingsTest {

    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
    private val inflater = LayoutInflater.from(context)

    @Test
    fun dataBindingMapsItsViewsAndTagsTheButtonsOnRebind() {
        val parent = FrameLayout(context)
        val binding = ViewClockStyleOptionToggleButtonsBinding.inflate(inflater, parent, true)

        assertSame(parent.getChildAt(0), binding.root)
        assertSame(binding.root, binding.viewToggleButtonsLayout)
        assertEquals(R.id.options_display_row_two, binding.optionsDisplayRowTwo.id)
        assertSame(binding.optionsDisplayRowTwo, binding.optSixButton.parent)
        val buttons = listOf(binding.optOneButton, binding.optTwoButton, binding.optThreeButton,
            binding.optFourButton, binding.optFiveButton, binding.optSixButton)
        val styles = listOf("DIGITAL", "MODERN", "HANDS", "STACKED", "MINIMAL", "CENTRAL")
        assertEquals(styles, buttons.map { it.tag })

        buttons.forEach { it.tag = null }
        binding.invalidateAll()
        assertEquals(styles, buttons.map { it.tag })
    }

    @Test
    fun fontBindingTagsNineButtonsInThreeRows() {
        val binding = ViewFontOptionToggleButtonsBinding.inflate(inflater, null, false)
        assertEquals("icon", binding.icon.tag)
        assertSame(binding.optionsDisplayRowThree, binding.optNineButton.parent)
        assertEquals(listOf("ROBOTO", "PODKOVA", "CATAMARAN", "LORA", "EXO2", "MUSEO", "ALDRICH", "SHADOWS", "JOSEFIN"),
            listOf(binding.optOneButton, binding.optTwoButton, binding.optThreeButton, binding.optFourButton,
                binding.optFiveButton, binding.optSixButton, binding.optSevenButton, binding.optEightButton,
                binding.optNineButton).map { it.tag })
    }

    @Test
    fun viewBindingFindsItsViews() {
        val binding = ActivityImagePickerBinding.inflate(inflater)
        assertSame(binding.root, binding.main)
        assertSame(binding.pwImagepickerSpinnyCircleOfDoomLayout, binding.pwImagepickerSpinnyCircleOfDoomProgressBar.parent)
        assertEquals(R.id.pw_imagepicker_fragment_placeholder, binding.pwImagepickerFragmentPlaceholder.id)
    }
}
