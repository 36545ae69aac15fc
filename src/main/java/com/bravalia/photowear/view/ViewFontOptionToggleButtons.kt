/*
 * Shows nine toggle buttons from an inflated data-binding layout and marks the chosen one with a
 * coloured stroke, while every other button gets a stroke width of zero. Each button is keyed by
 * an OptionButtons value. A tap first moves the selection, then hands the tapped button to the
 * listener given through setOnClickListener; a tap on the icon only hands it on. Code can also
 * select a button by value or by tag string. The tags are written by the data-binding adapters in
 * the companion object, so they must be bound before tag-based selection can match anything.
 */
package com.bravalia.photowear.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.BindingAdapter
import androidx.databinding.DataBindingUtil
import com.google.android.material.button.MaterialButton
import com.bravalia.photowear.R
import com.bravalia.photowear.data.OptionButtons
import com.bravalia.photowear.databinding.ViewFontOptionToggleButtonsBinding

/**
 * With JvmOverloads the two-argument constructor used by XML inflation exists and passes a
 * defStyleAttr of 0.
 */
@SuppressLint("CustomViewStyleable")
class ViewFontOptionToggleButtons @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
): ConstraintLayout(context, attrs, defStyleAttr)
{
    /**
     * Fixed once in init and defines which buttons take part in selection; iteration follows the
     * mapOf order, one to nine.
     */
    private val buttonsByOption: Map<OptionButtons, MaterialButton>
    /**
     * Copy of the listener passed to setOnClickListener, kept so button and icon taps can forward
     * to it; while null, taps only change the selection.
     */
    private var clickListener: OnClickListener? = null

    /**
     * Null until the first setAsSelected(mode) call, so that first call always restyles the
     * buttons.
     */
    private var selectedMode: OptionButtons? = null

    private lateinit var binding: ViewFontOptionToggleButtonsBinding

    /**
     * Inflating with attachToRoot true makes the layout's views children of this ConstraintLayout;
     * the map below reads from binding, so inflation has to come first.
     */
    init {
        binding = DataBindingUtil.inflate<ViewFontOptionToggleButtonsBinding>(
            LayoutInflater.from(context),
            R.layout.view_font_option_toggle_buttons,
            this,
            true
        )

        // Map each mode to its corresponding button
        buttonsByOption = mapOf(
            OptionButtons.OPT_ONE   to binding.optOneButton,
            OptionButtons.OPT_TWO   to binding.optTwoButton,
            OptionButtons.OPT_THREE to binding.optThreeButton,
            OptionButtons.OPT_FOUR  to binding.optFourButton,
            OptionButtons.OPT_FIVE  to binding.optFiveButton,
            OptionButtons.OPT_SIX   to binding.optSixButton,
            OptionButtons.OPT_SEVEN to binding.optSevenButton,
            OptionButtons.OPT_EIGHT to binding.optEightButton,
            OptionButtons.OPT_NINE  to binding.optNineButton
        )

        // Assign click listeners and handle selection logic
        buttonsByOption.forEach { (mode, button) ->
            button.setOnClickListener {
                // Selection is updated before the listener runs, so a listener that reads state
                // sees the new choice; the listener receives the tapped button, not this view.
                setAsSelected(mode)
                clickListener?.onClick(it)
            }
        }

        // Handle icon click separately
        binding.icon.setOnClickListener {
            clickListener?.onClick(it)
        }

    }

    /**
     * Compares every button's tag with the string; no match leaves the selection unchanged, and if
     * two buttons share a tag, each is selected in turn and the later one in map order wins.
     */
    fun setAsSelected(tag:String){
        for ((mode,button) in buttonsByOption){
            if (button.tag == tag){
                setAsSelected(mode)
            }
        }
    }

    /**
     * Keeps the normal handling of taps on the container itself and also stores the listener for
     * the forwarding wired up in init.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener(l)
        clickListener = l
    }

    /**
     * Synchronized locks on this view instance. Example: with OPT_ONE selected, calling with
     * OPT_THREE strokes button three and sets the width of the other eight to 0; calling again
     * with OPT_THREE returns at the first check. The mode must be a key of buttonsByOption, or the
     * !! lookup throws.
     */
    @Synchronized
    fun setAsSelected(mode: OptionButtons) {
        if (mode == selectedMode) return

        // Split the buttons into the selected one and the rest
        val selectedButton = buttonsByOption[mode]!!
        val nonSelectedButtons = buttonsByOption.filterKeys { it != mode }

        // Set stroke on the selected button
        selectedButton.setStrokeColorResource(R.color.pwc_primary)
        selectedButton.setStrokeWidthResource(R.dimen.settings_button_stroke_width)

        // Remove stroke from others
        nonSelectedButtons.forEach { (_, button) ->
            button.strokeWidth = 0
        }

        selectedMode = mode
    }

    /**
     * Each adapter casts the bound view to this class, so these attributes may only be used on
     * ViewFontOptionToggleButtons, or a ClassCastException follows; the tag written here is what
     * setAsSelected(tag) later matches against.
     */
    companion object {
        @BindingAdapter("app:font_option_eight_tag")
        @JvmStatic
        fun setOptionEightTag(
            view: View,
            tag: String
        ) {
            (view as ViewFontOptionToggleButtons).binding.optEightButton.tag = tag
        }

        @BindingAdapter("app:font_option_five_tag")
        @JvmStatic
        fun setOptionFiveTag(
            view: View,
            tag: String
        ) {
            (view as ViewFontOptionToggleButtons).binding.optFiveButton.tag = tag
        }

        @BindingAdapter("app:font_option_four_tag")
        @JvmStatic
        fun setOptionFourTag(
            view: View,
            tag: String
        ) {
            (view as ViewFontOptionToggleButtons).binding.optFourButton.tag = tag
        }

        @BindingAdapter("app:font_option_nine_tag")
        @JvmStatic
        fun setOptionNineTag(
            view: View,
            tag: String
        ) {
            (view as ViewFontOptionToggleButtons).binding.optNineButton.tag = tag
        }

        @BindingAdapter("app:font_option_one_tag")
        @JvmStatic
        fun setOptionOneTag(
            view: View,
            tag: String
        ) {
            (view as ViewFontOptionToggleButtons).binding.optOneButton.tag = tag
        }

        @BindingAdapter("app:font_option_seven_tag")
        @JvmStatic
        fun setOptionSevenTag(
            view: View,
            tag: String
        ) {
            (view as ViewFontOptionToggleButtons).binding.optSevenButton.tag = tag
        }

        @BindingAdapter("app:font_option_six_tag")
        @JvmStatic
        fun setOptionSixTag(
            view: View,
            tag: String
        ) {
            (view as ViewFontOptionToggleButtons).binding.optSixButton.tag = tag
        }

        @BindingAdapter("app:font_option_three_tag")
        @JvmStatic
        fun setOptionThreeTag(
            view: View,
            tag: String
        ) {
            (view as ViewFontOptionToggleButtons).binding.optThreeButton.tag = tag
        }

        /**
         * Same pattern for button two; the Kotlin parameter is a non-null String, so a null bound
         * value fails at the call.
         */
        @BindingAdapter("app:font_option_two_tag")
        @JvmStatic
        fun setOptionTwoTag(
            view: View,
            tag: String
        ) {
            (view as ViewFontOptionToggleButtons).binding.optTwoButton.tag = tag
        }
    }
}
