/*
 * Shows the watch-type choice screen and wires each of its three buttons to the navigation action
 * that opens the matching connect step.
 */
package com.bravalia.photowear.connectivity

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import com.bravalia.photowear.R

/**
 * Asks which kind of watch to connect, and leads to its connect screen.
 */
class FragConnect : Fragment(R.layout.frag_connect) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pairs each button id with its action id. A tap navigates through the tapped view's
        // NavController. If a button id were absent from the layout, findViewById would return
        // null and setOnClickListener would throw.
        mapOf(
            R.id.connect_wearos_button to R.id.action_connect_to_open_wearos,
            R.id.connect_galaxy_wear_button to R.id.action_connect_to_open_galaxy_wear,
            R.id.connect_galaxy_watch4_button to R.id.action_connect_to_galaxy_watch4,
        ).forEach { (button, action) ->
            view.findViewById<View>(button).setOnClickListener { it.findNavController().navigate(action) }
        }
    }
}
