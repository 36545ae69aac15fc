/*
 * Builds a titled row of six MaterialButtons plus an icon from a data-bound layout and keeps a map
 * from each OptionButtons value to its button. The title and button texts come from XML attributes
 * when the view is inflated, while button tags come from the binding adapters below. Clicking an
 * option outlines it, removes the outline from the other five, then forwards the click to the
 * single listener set through setOnClickListener. selectedOption remembers the current choice so
 * that repeated selections skip restyling.
 */
package com.bravalia.photowear.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter
import androidx.databinding.DataBindingUtil
import com.google.android.material.button.MaterialButton
import com.bravalia.photowear.R
import com.bravalia.photowear.data.OptionButtons
import com.bravalia.photowear.databinding.ViewSixOptionToggleButtonsBinding
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

/**
 * Titled group of six toggle buttons with an icon; the selected option is outlined.
 */
@SuppressLint("CustomViewStyleable")
class ViewSixOptionToggleButtons @JvmOverloads constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Each adapter casts its view, so binding one of these attributes on any other view type
     * throws ClassCastException. The tags they set are the values that setAsSelected(String)
     * compares against.
     */
    companion object {
        @JvmStatic @BindingAdapter("app:six_option_one_tag")
        fun setOptionOneTag(view: View, tag: String) {
            (view as ViewSixOptionToggleButtons).binding.optOneButton.tag = tag
        }

        @JvmStatic @BindingAdapter("app:six_option_two_tag")
        fun setOptionTwoTag(view: View, tag: String) {
            (view as ViewSixOptionToggleButtons).binding.optTwoButton.tag = tag
        }

        @JvmStatic @BindingAdapter("app:six_option_three_tag")
        fun setOptionThreeTag(view: View, tag: String) {
            (view as ViewSixOptionToggleButtons).binding.optThreeButton.tag = tag
        }

        @JvmStatic @BindingAdapter("app:six_option_four_tag")
        fun setOptionFourTag(view: View, tag: String) {
            (view as ViewSixOptionToggleButtons).binding.optFourButton.tag = tag
        }

        @JvmStatic @BindingAdapter("app:six_option_five_tag")
        fun setOptionFiveTag(view: View, tag: String) {
            (view as ViewSixOptionToggleButtons).binding.optFiveButton.tag = tag
        }

        @JvmStatic @BindingAdapter("app:six_option_six_tag")
        fun setOptionSixTag(view: View, tag: String) {
            (view as ViewSixOptionToggleButtons).binding.optSixButton.tag = tag
        }
    }

    /**
     * Holds the listener passed to setOnClickListener, so option and icon clicks are forwarded
     * with the clicked child as the view rather than this layout.
     */
    private var onClickListener: OnClickListener? = null
    private var binding: ViewSixOptionToggleButtonsBinding
    /**
     * Stays null until the first selection, so the first call to setAsSelected always applies the
     * outline.
     */
    private var selectedOption: OptionButtons? = null
    private val optionButtons: Map<OptionButtons, MaterialButton>
    init {
        binding = DataBindingUtil
            .inflate(
                LayoutInflater.from(context),
                R.layout.view_six_option_toggle_buttons,
                this,
                true
            )
        optionButtons = mapOf(
            OptionButtons.OPT_ONE to binding.optOneButton,
            OptionButtons.OPT_TWO to binding.optTwoButton,
            OptionButtons.OPT_THREE to binding.optThreeButton,
            OptionButtons.OPT_FOUR to binding.optFourButton,
            OptionButtons.OPT_FIVE to binding.optFiveButton,
            OptionButtons.OPT_SIX to binding.optSixButton
        )
        optionButtons.forEach {
            val option = it.key
            val view = it.value
            // Each lambda captures its own option from the map entry, so a click selects the
            // button that was tapped.
            view.setOnClickListener { clicked -> handleOptionClick(option, clicked) }
        }
        binding.icon.setOnClickListener { view -> notifyIconClick(view) }

        // The view reads the ViewOptionToggleButtons styleable, which is why CustomViewStyleable
        // is suppressed. getString yields null for an absent attribute, and that null becomes the
        // button text.
        context.obtainStyledAttributes(
            attrs, R.styleable.ViewOptionToggleButtons, defStyleAttr, 0
        ).apply {
            binding.title.text = getText(R.styleable.ViewOptionToggleButtons_title)
            binding.optOneButton.text = getString(R.styleable.ViewOptionToggleButtons_six_option_one_text)
            binding.optTwoButton.text = getString(R.styleable.ViewOptionToggleButtons_six_option_two_text)
            binding.optThreeButton.text = getString(R.styleable.ViewOptionToggleButtons_six_option_three_text)
            binding.optFourButton.text = getString(R.styleable.ViewOptionToggleButtons_six_option_four_text)
            binding.optFiveButton.text = getString(R.styleable.ViewOptionToggleButtons_six_option_five_text)
            binding.optSixButton.text = getString(R.styleable.ViewOptionToggleButtons_six_option_six_text)
            // The icon is only replaced when the attribute is present; otherwise the layout's own
            // drawable stays.
            if (hasValue(R.styleable.ViewOptionToggleButtons_icon)) {
                val resIcon = getResourceId(R.styleable.ViewOptionToggleButtons_icon, R.drawable.display_time)
                binding.icon.setImageDrawable(ContextCompat.getDrawable(context, resIcon))
            }
        }.recycle()
    }

    private fun notifyIconClick(view: View) {
        onClickListener?.onClick(view)
    }

    private fun handleOptionClick(option: OptionButtons, view: View) {
        // The selection is applied before the listener runs, so the listener already sees the new
        // outline.
        setAsSelected(option)
        onClickListener?.onClick(view)
    }

    /**
     * Matching uses equals on each button's tag, and no match leaves the selection unchanged. If
     * two buttons share a tag, both are selected in map order and the later one wins. For example,
     * with tags "a", "b" and "a", "a" ends on OPT_THREE.
     */
    fun setAsSelected(tag: String) {
        optionButtons.forEach {
            if (it.value.tag == tag) setAsSelected(it.key)
        }
    }

    @Synchronized
    fun setAsSelected(mode: OptionButtons) {
        if (mode != selectedOption) {
            // Only the other buttons' stroke width is reset to 0. Their stroke colour stays set
            // but is not drawn at zero width.
            val selected= optionButtons[mode]!!
            val others = optionButtons.filterNot { it.key == mode }
            selected.setStrokeColorResource(R.color.pwc_primary)
            selected.setStrokeWidthResource(R.dimen.settings_button_stroke_width)
            others.forEach { entry ->
                entry.value.strokeWidth = 0
            }
            selectedOption = mode
        }
    }

    override fun setOnClickListener(l: OnClickListener?) {
        // The listener is also stored so that clicks on child buttons reach it, not only clicks on
        // this container.
        super.setOnClickListener(l)
        onClickListener = l
    }
}
