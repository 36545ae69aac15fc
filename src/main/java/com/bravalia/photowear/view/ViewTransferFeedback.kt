package com.bravalia.photowear.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.bravalia.photowear.databinding.ViewTransferFeedbackBinding

/**
 * A watch with the state of a photo's transfer over it: the progress while it is sent, then a
 * check mark or a warning.
 */
class ViewTransferFeedback @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val binding = ViewTransferFeedbackBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Each state shows exactly one of the three views, so the calls may come in any order. Here an
     * earlier check mark or warning is hidden.
     */
    fun showProgress(percent: Int) = with(binding) {
        progressBar.progress = percent
        progressBar.makeVisible()
        checkmark.makeGone()
        warningIcon.makeGone()
    }

    fun showSuccess() = with(binding) {
        progressBar.makeGone()
        checkmark.makeVisible()
        warningIcon.makeGone()
    }

    fun showFailure() = with(binding) {
        progressBar.makeGone()
        checkmark.makeGone()
        warningIcon.makeVisible()
    }
}
