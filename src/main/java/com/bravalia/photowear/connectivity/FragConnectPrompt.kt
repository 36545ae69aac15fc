package com.bravalia.photowear.connectivity

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.activity.addCallback
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.bravalia.photowear.R

/**
 * A one-message screen at the end of a connect step. Its button and Back both lead on: to the main
 * tabs, with nothing left to go back to, or back to the step to try it again.
 */
open class FragConnectPrompt(
    @StringRes private val text: Int, @StringRes private val button: Int, private val toMainTabs: Boolean
) : Fragment(R.layout.frag_connect_prompt) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.prompt_text).setText(text)
        view.findViewById<Button>(R.id.prompt_button).apply {
            setText(button)
            setOnClickListener { leave() }
        }
        // The callback is tied to the view's lifecycle, so it goes away with the view. Back then
        // does what the button does, instead of only popping this screen.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) { leave() }
    }

    private fun leave() {
        val navController = findNavController()
        if (toMainTabs) {
            // Popping the whole graph inclusively clears every entry, this prompt included, before
            // the main tabs are added.
            navController.navigate(R.id.fragMainTabHost, null, NavOptions.Builder().setPopUpTo(R.id.nav_graph, true).build())
        } else {
            // Returns to the entry below, which is the step that led here.
            navController.popBackStack()
        }
    }
}

class FragConnectSuccessPrompt : FragConnectPrompt(R.string.connect_success, R.string.ok, true)

class FragConnectFailure : FragConnectPrompt(R.string.connect_failure, R.string.try_again, false)

class FragSetActiveSuccessPrompt : FragConnectPrompt(R.string.set_active_success, R.string.ok, true)
