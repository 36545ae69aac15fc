package com.bravalia.photowear

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.bravalia.photowear.databinding.ActivityColorPickerBinding

/**
 * Picks a colour on a palette or as #RRGGBB text. Each change is passed on as a preview; OK
 * returns the final colour, Default goes back to the default colour, and cancelling (back or a
 * tap outside) reports the cancel. The listener is the one set, else the activity if it is one.
 */
class ColorPickerDialog : DialogFragment() {

    /**
     * Handed back with every colour, so one listener can tell its colour settings apart.
     */
    var colorName: String = ""
    private var currentColor = Color.WHITE
    private var defaultColor = Color.WHITE
    private var listener: ColorPickerDialogListener? = null
    /**
     * Null outside the view's life; showColor then only records the colour.
     */
    private var binding: ActivityColorPickerBinding? = null

    fun setCurrentColor(color: Int) {
        currentColor = color
    }

    fun setDefaultColor(color: Int) {
        defaultColor = color
    }

    fun setColorPickerDialogListener(listener: ColorPickerDialogListener) {
        this.listener = listener
    }

    /**
     * Looked up on each call, because the activity is there only while the dialog is attached.
     */
    private val target: ColorPickerDialogListener?
        get() = listener ?: activity as? ColorPickerDialogListener

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = ActivityColorPickerBinding.inflate(inflater, container, false)
        binding = b
        // Shown before the listeners are set, so the first fill reports no preview.
        showColor(currentColor, fromText = false)
        b.picker.onColorChangedListener = { preview(it, fromText = false) }
        b.editTextHexColor.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString() ?: return
                // Skips the text showColor writes while the field is not focused; only typing
                // counts.
                if (!b.editTextHexColor.hasFocus()) return
                // only a whole #RRGGBB is a colour; anything shorter is still being typed
                if (text.matches(Regex("#[0-9a-fA-F]{6}"))) preview(Color.parseColor(text), fromText = true)
            }
        })
        // Default is only a preview; it is returned if OK is then pressed.
        b.defaultButton.setOnClickListener { preview(defaultColor, fromText = false) }
        b.okButton.setOnClickListener {
            // The final colour goes out in both listener styles: processReturnColor with
            // isFinalColor true, then onColorSelected.
            target?.processReturnColor(null, colorName, currentColor, true)
            target?.onColorSelected(DIALOG_ID, currentColor)
            dismiss()
        }
        return b.root
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        target?.processCancelButton(null)
        target?.onDialogDismissed(DIALOG_ID)
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    private fun preview(color: Int, fromText: Boolean) {
        showColor(color, fromText)
        target?.processReturnColor(null, colorName, color, false)
    }

    private fun showColor(color: Int, fromText: Boolean) {
        // Alpha is forced to FF, since neither palette nor hex text carries transparency: 0x123456
        // becomes 0xFF123456, shown as #123456.
        currentColor = color or 0xFF000000.toInt()
        val b = binding ?: return
        b.picker.color = currentColor
        if (!fromText) b.editTextHexColor.setText(String.format("#%06X", currentColor and 0xFFFFFF))
    }

    companion object {
        const val DIALOG_ID = 0
    }
}
