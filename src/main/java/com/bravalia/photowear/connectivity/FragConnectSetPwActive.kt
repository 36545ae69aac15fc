/*
 * Shows a prompt asking the user to make this app the active watch face, plays an animation, and
 * once started asks the watch client manager to open the store page for this package on all nodes.
 * It observes the manager's connection state and moves to a success prompt when that state becomes
 * SUPPORTED. The X, OK and system back all lead to the main tab host. Every navigation first
 * checks that the current destination is still this screen, so a later click or state event does
 * not navigate from another screen.
 */
package com.bravalia.photowear.connectivity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import coil.load
import com.bravalia.photowear.R
import com.bravalia.photowear.databinding.FragConnectSetPwActiveBinding
import com.bravalia.watchcomms.WatchClientManager
import com.bravalia.watchcomms.data.ConnectionState
import org.koin.android.ext.android.inject

class FragConnectSetPwActive : Fragment(R.layout.frag_connect_set_pw_active) {

    /**
     * Injected by Koin; it supplies both the store-opening call and the observed connection state.
     */
    private val watchClientManager: WatchClientManager by inject()


    private lateinit var binding: FragConnectSetPwActiveBinding


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Must run before the helpers below, since they all read the binding.
        binding = FragConnectSetPwActiveBinding.inflate(inflater, container, false)
        registerBackPressCallback()
        bindClickListeners()
        loadSetPwAnimation()

        // The block runs once the lifecycle reaches STARTED.
        lifecycleScope.launchWhenStarted {
            watchClientManager.openPlayStoreOnAllNodes(
                "com.bravalia.photowear"
            )
        }

        observeConnectionState()


        return binding.root
    }


    private fun bindClickListeners() {
        binding.cancelX.setOnClickListener { onCancelClicked(it) }
        binding.okButton.setOnClickListener { onOkClicked(it) }
    }

    private fun onCancelClicked(view: View) {
        val navController = requireActivity().findNavController(R.id.nav_host_fragment)

        // After the first navigate the destination changes, so a repeated tap does nothing.
        if (navController.currentDestination?.id == R.id.fragConnectSetPwActive) {
            navController.navigate(R.id.global_nav_to_frag_main_tab_host)
        }
    }

    private fun onOkClicked(view: View) {
        val navController = requireActivity().findNavController(R.id.nav_host_fragment)

        if (navController.currentDestination?.id == R.id.fragConnectSetPwActive) {
            navController.navigate(R.id.global_nav_to_frag_main_tab_host)
        }
    }



    /**
     * Observe the connection state; we care most about the state transitioning to SUPPORTED - this
     * will indicate that that this app has been set as active watch face.
     */
    private fun observeConnectionState() {
        watchClientManager.connectionState.observe(viewLifecycleOwner) {
            onConnectionStateChanged(it)
        }
    }


    private fun loadSetPwAnimation() {
        binding.setPwAsActiveAnimation.load(R.drawable.set_pw_as_active_watch_face)
    }


    @Synchronized
    private fun onConnectionStateChanged(connectionState: ConnectionState) {

        val navController = requireActivity().findNavController(R.id.nav_host_fragment)

        // Only SUPPORTED navigates; every other state is ignored and the prompt stays up.
        when (connectionState) {
            ConnectionState.SUPPORTED -> {
                // LiveData hands its latest value to a new observer, so a SUPPORTED value already
                // held would navigate as soon as the screen is created.
                if (navController.currentDestination?.id == R.id.fragConnectSetPwActive) {
                    navController.navigate(R.id.action_set_pw_active_to_set_active_success_prompt)
                }
            }

            else -> {}
        }
    }


    /**
     * Routes the back button to the main tab host while this screen is shown.
     */
    private fun registerBackPressCallback() {
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner, object : OnBackPressedCallback(true /* enabled by default */) {
                override fun handleOnBackPressed() {
                    // override back nav as same as clicking the X
                    val navController = requireActivity().findNavController(R.id.nav_host_fragment)
                    if (navController.currentDestination?.id == R.id.fragConnectSetPwActive) {
                        navController.navigate(R.id.global_nav_to_frag_main_tab_host)
                    }
                }
            })
    }

}
