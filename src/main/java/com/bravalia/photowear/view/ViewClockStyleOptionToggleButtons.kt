/*
 * Makes six MaterialButtons behave as a single-choice group. The chosen button gets a
 * primary-coloured stroke, and every other button has its stroke width set to 0. Clicking a button
 * selects its option and then forwards the click, with that button as the view, to the listener
 * registered through this view's setOnClickListener. Selection can also be set in code, either by
 * option or by a string matched against button tags. selectedMode remembers the current choice, so
 * selecting it again does nothing.
 */
package com.bravalia.photowear.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.google.android.material.button.MaterialButton
import com.bravalia.photowear.R
import com.bravalia.photowear.data.OptionButtons
import com.bravalia.photowear.databinding.ViewClockStyleOptionToggleButtonsBinding

@SuppressLint("CustomViewStyleable")
class ViewClockStyleOptionToggleButtons
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int = 0,
    ) : ConstraintLayout(context, attrs, defStyleAttr) {
        private var binding: ViewClockStyleOptionToggleButtonsBinding =
            DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.view_clock_style_option_toggle_buttons,
                this,
                true,
            )

        // Each option's button is looked up here, both for click wiring and for tag matching.
        private val buttonsByMode =
            mapOf(
                OptionButtons.OPT_ONE to binding.optOneButton,
                OptionButtons.OPT_TWO to binding.optTwoButton,
                OptionButtons.OPT_THREE to binding.optThreeButton,
                OptionButtons.OPT_FOUR to binding.optFourButton,
                OptionButtons.OPT_FIVE to binding.optFiveButton,
                OptionButtons.OPT_SIX to binding.optSixButton,
            )

        private var selectedMode: OptionButtons? = null

        // This runs after binding and buttonsByMode are initialised. clickListener is read only
        // when a click happens, so it stays null until setOnClickListener is called.
        init {
            buttonsByMode.entries.forEach { button ->
                button.value.setOnClickListener { view -> notifyOptionClicked(button.key, view) }
            }
        }

        private var clickListener: OnClickListener? = null

        private fun notifyOptionClicked(
            option: OptionButtons,
            view: View,
        ) {
            setAsSelected(option)
            clickListener?.onClick(view)
        }

        // If no tag matches, nothing changes. If several buttons match, each is selected in turn
        // and the last one in map order stays selected.
        fun setAsSelected(tag: String) {
            buttonsByMode.entries.forEach { button ->
                if (button.value.tag == tag) {
                    setAsSelected(button.key)
                }
            }
        }

        // The super call keeps the container's own click handling. The stored copy is what button
        // clicks are forwarded to.
        override fun setOnClickListener(l: OnClickListener?) {
            super.setOnClickListener(l)
            clickListener = l
        }

        @Synchronized
        fun setAsSelected(mode: OptionButtons) {
            // selectedMode starts as null, so the first call always applies the strokes.
            if (mode != this.selectedMode) {
                // The lookup relies on mode being one of the six keys in buttonsByMode.
                val selectedButton = buttonsByMode[mode]!!
                val notSelectedButtons: Map<OptionButtons, MaterialButton> =
                    buttonsByMode
                        .filter {
                            it.key != mode
                        }
                selectedButton.let { active ->
                    active.setStrokeColorResource(R.color.pwc_primary)
                    active.setStrokeWidthResource(R.dimen.settings_button_stroke_width)
                }
                // Only the width is reset. The stroke colour set by an earlier selection stays on
                // the button.
                notSelectedButtons.values.forEach { inactive ->
                    inactive.setStrokeWidth(0)
                }
                this.selectedMode = mode
            }
        }
    }
