/*
 * Builds a compound control with a title, an icon and two or three outlined toggle buttons, and
 * marks at most one button as selected. The init block inflates the layout, maps each
 * OptionButtons value to its button, wires up clicks and applies the ViewOptionToggleButtons
 * attributes. A button click runs setAsSelected and then passes the clicked view to the single
 * listener stored by setOnClickListener. An icon click passes its view on without changing the
 * selection. The binding adapters in the companion set each button's tag, which is how
 * setAsSelected(String) finds a button.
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
import com.bravalia.photowear.databinding.ViewThreeOptionToggleButtonsBinding

@SuppressLint("CustomViewStyleable")
class ViewThreeOptionToggleButtons @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var binding: ViewThreeOptionToggleButtonsBinding
    /**
     * Init overwrites this from has_third_option, which defaults to false, so the initial true
     * never lasts past construction.
     */
    private var isThirdOptionVisible = true
    /**
     * Stays null until the first setAsSelected call, so that first call always restyles the
     * buttons.
     */
    private var selectedOption: OptionButtons? = null
    /**
     * This copy is what the buttons and the icon forward to, because their own listeners consume
     * their clicks.
     */
    private var clickListener: OnClickListener? = null

    private val buttonsByOption: Map<OptionButtons, MaterialButton>

    init {
        // attachToRoot is true, so the inflated views become children of this ConstraintLayout.
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context), R.layout.view_three_option_toggle_buttons,
            this, true
        )

        buttonsByOption = mapOf(
            OptionButtons.OPT_ONE to binding.optOneButton,
            OptionButtons.OPT_TWO to binding.optTwoButton,
            OptionButtons.OPT_THREE to binding.optThreeButton
        )

        binding.optOneButton.setOnClickListener { view -> selectAndNotify(OptionButtons.OPT_ONE, view) }
        binding.optTwoButton.setOnClickListener { view -> selectAndNotify(OptionButtons.OPT_TWO, view) }
        binding.optThreeButton.setOnClickListener { view -> selectAndNotify(OptionButtons.OPT_THREE, view) }
        binding.icon.setOnClickListener { view -> dispatchClick(view) }

        // The TypedArray is recycled at the end of this block, so every attribute read must come
        // before recycle().
        context.obtainStyledAttributes(attrs, R.styleable.ViewOptionToggleButtons, defStyleAttr, 0).apply {
            binding.title.text = getText(R.styleable.ViewOptionToggleButtons_title)
            isThirdOptionVisible = getBoolean(R.styleable.ViewOptionToggleButtons_has_third_option, false)

            if (isThirdOptionVisible) {
                binding.optThreeButton.makeVisible()
            } else {
                // When has_third_option is absent or false, the third button's text and icon
                // attributes are skipped below.
                binding.optThreeButton.makeInvisible()
            }

            if (hasValue(R.styleable.ViewOptionToggleButtons_option_one_icon)) {
                // The display_time fallback applies only when the attribute is present but is not
                // a resource reference, because hasValue already guards this read.
                val iconId = getResourceId(R.styleable.ViewOptionToggleButtons_option_one_icon, R.drawable.display_time)
                binding.optOneButton.setIconResource(iconId)
            }

            // getString returns null when the attribute is missing, which clears the button text.
            binding.optOneButton.text = getString(R.styleable.ViewOptionToggleButtons_option_one_text)

            if (hasValue(R.styleable.ViewOptionToggleButtons_option_two_icon)) {
                val iconId = getResourceId(R.styleable.ViewOptionToggleButtons_option_two_icon, R.drawable.display_time)
                binding.optTwoButton.setIconResource(iconId)
            }

            binding.optTwoButton.text = getString(R.styleable.ViewOptionToggleButtons_option_two_text)

            if (isThirdOptionVisible) {
                if (hasValue(R.styleable.ViewOptionToggleButtons_option_three_icon)) {
                    val iconId = getResourceId(R.styleable.ViewOptionToggleButtons_option_three_icon, R.drawable.display_time)
                    binding.optThreeButton.setIconResource(iconId)
                }

                binding.optThreeButton.text = if (hasValue(R.styleable.ViewOptionToggleButtons_option_three_text)) {
                    getString(R.styleable.ViewOptionToggleButtons_option_three_text)
                } else {
                    null
                }
            }

            if (hasValue(R.styleable.ViewOptionToggleButtons_icon)) {
                val iconId = getResourceId(R.styleable.ViewOptionToggleButtons_icon, R.drawable.display_time)
                binding.icon.setImageDrawable(ContextCompat.getDrawable(context, iconId))
            }

            recycle()
        }
    }

    private fun dispatchClick(view: View) {
        this.clickListener?.onClick(view)
    }

    /**
     * The styling changes before the listener runs, and the listener receives the button view,
     * whose bound tag identifies the option.
     */
    private fun selectAndNotify(option: OptionButtons, view: View) {
        setAsSelected(option)
        this.clickListener?.onClick(view)
    }

    /**
     * Disables the middle toggle button
     */
    fun disableMiddleButton() {
        // If the middle option is selected, the selection moves to option one and the listener is
        // notified as though option one had been clicked, so disabling does not leave the
        // selection on the disabled button.
        if (selectedOption == OptionButtons.OPT_TWO) {
            setAsSelected(OptionButtons.OPT_ONE)
            this.clickListener?.onClick(binding.optOneButton)
        }

        binding.optTwoButton.isEnabled = false
        // setAsSelected also uses pwc_on_background for any disabled button that is not selected.
        binding.optTwoButton.setTextColor(ContextCompat.getColor(context, R.color.pwc_on_background))
    }

    fun enableMiddleButton() {
        // Enabling restores the normal text colour but leaves the selection unchanged.
        binding.optTwoButton.isEnabled = true
        binding.optTwoButton.setTextColor(ContextCompat.getColor(context, R.color.pwc_on_surface))
    }

    /**
     * With no matching tag nothing changes. If several buttons share a tag, each is selected in
     * map order and the last one stays selected.
     */
    fun setAsSelected(tag: String) {
        buttonsByOption.forEach {
            if (it.value.tag == tag) {
                setAsSelected(it.key)
            }
        }
    }

    /**
     * Registering with the superclass too means a tap on the layout outside the buttons also
     * reaches the listener, with this view as the argument.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        super.setOnClickListener(listener)
        this.clickListener = listener
    }

    /**
     * Calling this with the current option does nothing. For example, after OPT_ONE, a call with
     * OPT_THREE strokes optThreeButton in pwc_primary and sets the stroke width to 0 on the other
     * two buttons, colouring their text by whether each is enabled.
     */
    @Synchronized
    fun setAsSelected(mode: OptionButtons) {
        if (mode != selectedOption) {
            // Resolve the active button
            val button = buttonsByOption[mode]!!

            // Every button except the selected one
            val others = buttonsByOption.filterKeys { it != mode }

            button.setStrokeColorResource(R.color.pwc_primary)
            button.setStrokeWidthResource(R.dimen.settings_button_stroke_width)

            others.forEach {
                it.value.strokeWidth = 0
                if (it.value.isEnabled) {
                    it.value.setTextColor(ContextCompat.getColor(context, R.color.pwc_on_surface))
                } else {
                    it.value.setTextColor(ContextCompat.getColor(context, R.color.pwc_on_background))
                }
            }

            selectedOption = mode
        }

    }

    companion object {
        @JvmStatic
        @BindingAdapter("app:option_one_tag")
        fun setOptionOneTag(view: View, tag: String) {
            // The cast throws on any other view type, so this adapter only works on this control.
            val parent = view as ViewThreeOptionToggleButtons
            parent.binding.optOneButton.tag = tag
        }

        @JvmStatic
        @BindingAdapter("app:option_two_tag")
        fun setOptionTwoTag(view: View, tag: String) {
            val parent = view as ViewThreeOptionToggleButtons
            parent.binding.optTwoButton.tag = tag
        }

        @JvmStatic
        @BindingAdapter("app:option_three_tag")
        fun setOptionThreeTag(view: View, tag: String) {
            val parent = view as ViewThreeOptionToggleButtons
            parent.binding.optThreeButton.tag = tag
        }

    }
}
