/*
 * Shows a title, an optional icon and four toggle buttons, and marks the selected button with a
 * coloured stroke while the others get none. At construction it sets the labels, or icons, from
 * XML attributes. A button tap updates the selection, then forwards the tapped view to the
 * listener from setOnClickListener; icon taps only forward. Selection can also be driven by an
 * OptionButtons value or by a tag string set through the companion's binding adapters.
 * hideAutoColor and showAutoColor pass button four to makeInvisible and makeVisible, and hiding
 * first moves any selection off button four.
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
import com.bravalia.photowear.databinding.ViewFourOptionToggleButtonsBinding

/**
 * A custom view representing four toggle buttons, of which one is selected at a time.
 *
 * The view gets the title, button labels or icons and the icon from XML attributes.
 */
@SuppressLint("CustomViewStyleable")
class ViewFourOptionToggleButtons @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
): ConstraintLayout(context, attrs, defStyleAttr)
{

    /**
     * Built once in init after the binding exists; the order one to four is also the order of the
     * tag lookup.
     */
    private val buttonsByOption: Map<OptionButtons, MaterialButton>
    private var clickListener: OnClickListener? = null

    /**
     * Null until something is selected; hideAutoColor reads it to see whether button four holds
     * the selection.
     */
    private var selectedMode: OptionButtons? = null

    private lateinit var binding: ViewFourOptionToggleButtonsBinding

    /**
     * Steps run in order: inflate, map and wire the buttons, then apply attributes, because the
     * attribute block writes into the inflated views.
     */
    init {
        binding = DataBindingUtil.inflate<ViewFourOptionToggleButtonsBinding>(
            LayoutInflater.from(context),
            R.layout.view_four_option_toggle_buttons,
            this,
            true
        )

        // Map each mode to its corresponding button
        buttonsByOption = mapOf(
            OptionButtons.OPT_ONE   to binding.optOneButton,
            OptionButtons.OPT_TWO   to binding.optTwoButton,
            OptionButtons.OPT_THREE to binding.optThreeButton,
            OptionButtons.OPT_FOUR  to binding.optFourButton
        )


        // Assign click listeners and handle selection logic
        buttonsByOption.forEach { (mode, button) ->
            button.setOnClickListener {
                // The listener receives the tapped button, so it can tell the options apart by id
                // or tag.
                setAsSelected(mode)
                clickListener?.onClick(it)
            }
        }

        // Handle icon click separately
        binding.icon.setOnClickListener {
            clickListener?.onClick(it)
        }


        // Attributes come from the ViewOptionToggleButtons styleable; the TypedArray must be
        // recycled, which happens at the end of this run block.
        context.obtainStyledAttributes(attrs, R.styleable.ViewOptionToggleButtons, defStyleAttr, 0)
            .run{


                // A missing title attribute gives null text, which leaves the title empty.
                binding.title.text = getText(R.styleable.ViewOptionToggleButtons_title)

                // When enable_icons is true, buttons one to three show icons with empty
                // text. Each falls back to display_time if its attribute is unset.
                if(this.getBoolean(R.styleable.ViewOptionToggleButtons_enable_icons,false)){

                    val optOneIcon = getResourceId(R.styleable.ViewOptionToggleButtons_option_one_icon,R.drawable.display_time)
                    binding.optOneButton.setIconResource(optOneIcon)
                    binding.optOneButton.text = ""

                    val optTwoIcon = getResourceId(R.styleable.ViewOptionToggleButtons_option_two_icon,R.drawable.display_time)
                    binding.optTwoButton.text = ""
                    binding.optTwoButton.setIconResource(optTwoIcon)

                    val optThreeIcon = getResourceId(R.styleable.ViewOptionToggleButtons_option_three_icon,R.drawable.display_time)
                    binding.optThreeButton.setIconResource(optThreeIcon)
                    binding.optThreeButton.text = ""

                }else{
                    // Without enable_icons, each label comes from its text attribute; an unset one
                    // gives null, and the button shows no text.
                    binding.optOneButton.text =     this.getString(R.styleable.ViewOptionToggleButtons_option_one_text)
                    binding.optTwoButton.text =     this.getString(R.styleable.ViewOptionToggleButtons_option_two_text)
                    binding.optThreeButton.text =   this.getString(R.styleable.ViewOptionToggleButtons_option_three_text)
                }
                // Button four always takes its text attribute, whichever mode buttons one to three
                // are in.
                binding.optFourButton.text =    this.getString(R.styleable.ViewOptionToggleButtons_option_four_text)

                // The icon is replaced only when the attribute is present; otherwise the drawable
                // from the layout stays.
                if(this.hasValue(R.styleable.ViewOptionToggleButtons_icon)){
                    val iconId = getResourceId(R.styleable.ViewOptionToggleButtons_icon,R.drawable.display_time)
                    binding.icon.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            iconId
                        )
                    )
                }

                recycle()
            }

    }

    /**
     * Stores the listener for forwarding from the buttons and icon while keeping the container's
     * own click handling.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener(l)
        clickListener = l
    }

    /**
     * Locks on this instance. Example: with OPT_TWO selected, calling with OPT_FOUR strokes button
     * four and sets the width of buttons one to three to 0; repeating OPT_FOUR returns at the
     * first check. A mode outside the four keys makes the !! lookup throw.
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
     * Matches by tag in map order; with no match nothing changes, and with duplicate tags the last
     * matching button stays selected.
     */
    fun setAsSelected(tag:String){
        for ((mode,button) in buttonsByOption){
            if (button.tag == tag){
                setAsSelected(mode)
            }
        }
    }

    /**
     * A disabled button delivers no taps, so touch can't select it, but setAsSelected still can.
     */
    fun setButtonFourEnabled(enabled:Boolean){
        binding.optFourButton.isEnabled = enabled
    }

    /**
     * When button four is selected, the selection falls back to option one and the listener is
     * called with option one's button as if it had been tapped, so outside state follows; button
     * four goes to makeInvisible in either case.
     */
    fun hideAutoColor(){
        if(selectedMode == OptionButtons.OPT_FOUR){
            setAsSelected(OptionButtons.OPT_ONE)
            clickListener?.onClick(binding.optOneButton)
        }
        binding.optFourButton.makeInvisible()
    }

    /**
     * Only calls makeVisible; the selection does not move back to button four.
     */
    fun showAutoColor(){
        binding.optFourButton.makeVisible()
    }


    /**
     * Each adapter casts the bound view to ViewFourOptionToggleButtons, so using one of these
     * attributes on another view type throws ClassCastException; the tag set here is what
     * setAsSelected(tag) compares against.
     */
    companion object {

        @BindingAdapter("app:four_option_four_tag")
        @JvmStatic
        fun setOptionFourTag(
            view: View,
            tag: String
        ) {
            (view as ViewFourOptionToggleButtons).binding.optFourButton.tag = tag
        }

        @BindingAdapter("app:four_option_one_tag")
        @JvmStatic
        fun setOptionOneTag(
            view: View,
            tag: String
        ) {
            (view as ViewFourOptionToggleButtons).binding.optOneButton.tag = tag
        }

        @BindingAdapter("app:four_option_three_tag")
        @JvmStatic
        fun setOptionThreeTag(
            view: View,
            tag: String
        ) {
            (view as ViewFourOptionToggleButtons).binding.optThreeButton.tag = tag
        }

        /**
         * Sets button two's tag; as with the others, the non-null String parameter rejects a null
         * bound value at the call.
         */
        @BindingAdapter("app:four_option_two_tag")
        @JvmStatic
        fun setOptionTwoTag(
            view: View,
            tag: String
        ) {
            (view as ViewFourOptionToggleButtons).binding.optTwoButton.tag = tag
        }
    }
}
