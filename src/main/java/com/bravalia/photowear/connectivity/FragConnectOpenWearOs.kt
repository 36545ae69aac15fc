/*
 * Screen that asks the user to open the Wear OS app and tick an agreement, then moves to a success
 * prompt or a failure screen depending on the watch connection state. The injected
 * WatchClientManager's connection state LiveData drives it two ways: the observer moves forward on
 * its own once a connected or supported state arrives, and the next button checks the current
 * value, restarting the client first when it is not connected. Each navigation first checks that
 * this screen is still the current destination, so a second trigger after leaving does nothing.
 */
package com.bravalia.photowear.connectivity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import com.bravalia.photowear.R
import com.bravalia.photowear.common.PwcMobileUtils
import com.bravalia.photowear.databinding.FragConnectOpenWearosBinding
import com.bravalia.photowear.view.makeInvisible
import com.bravalia.photowear.view.makeVisible
import com.bravalia.watchcomms.WatchClientManager
import com.bravalia.watchcomms.data.ConnectionState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject

class FragConnectOpenWearOs : Fragment(R.layout.frag_connect_open_wearos) {
    private val watchClientManager: WatchClientManager by inject()

    private lateinit var binding: FragConnectOpenWearosBinding

    /**
     * Reads the current state value instead of waiting for an emission, and treats null like
     * UNKNOWN and NOT_CONNECTED. For example, a NOT_CONNECTED tap shows the spinner for 1.5 s and
     * then opens the failure screen. The restart runs in lifecycleScope, so it is cancelled if the
     * fragment is destroyed first.
     */
    @Synchronized
    private fun navigateOnConnectionState() {
        val navController = requireActivity().findNavController(R.id.nav_host_fragment)

        when (watchClientManager.connectionState.value) {
            null,
            ConnectionState.UNKNOWN,
            ConnectionState.NOT_CONNECTED -> {
                lifecycleScope.launch {
                    restartAndWait()
                    // The destination may have changed while restarting, so check it afterwards
                    if (navController.currentDestination?.id == R.id.fragConnectOpenWearOs) navController.navigate(R.id.action_open_wearos_to_connect_failure)
                }
            }

            ConnectionState.CONNECTED,
            ConnectionState.UNSUPPORTED,
            ConnectionState.CONNECTED_NOT_ACTIVE,
            ConnectionState.SUPPORTED -> {
                val isCurrentDestination = navController.currentDestination?.id == R.id.fragConnectOpenWearOs
                if (isCurrentDestination) navController.navigate(R.id.action_open_wearos_to_connect_success_prompt)
                return
            }

            else -> return
        }
    }

    private fun setupListeners() {
        binding.backButton.setOnClickListener {
            val navController = requireActivity().findNavController(R.id.nav_host_fragment)
            if (navController.currentDestination?.id == R.id.fragConnectOpenWearOs) {
                navController.popBackStack()
            }
        }

        binding.nextButton.setOnClickListener {
            navigateOnConnectionState()
        }

        binding.openWearosAppButton.setOnClickListener {
            PwcMobileUtils.openWearOsApp(requireActivity())
        }

        // The next button follows the agreement checkbox, so it is enabled only after the user has
        // agreed.
        binding.checkboxAgreement.setOnCheckedChangeListener { _, isChecked ->
            binding.nextButton.isEnabled = isChecked
        }
    }

    private fun observeConnectionState() {
        // Uses viewLifecycleOwner so the observer is removed with the view and never touches a
        // stale binding.
        watchClientManager.connectionState.observe(viewLifecycleOwner) { state ->
            handleConnectionState(state)
        }
    }

    /**
     * Only forward states navigate here; other states leave the user on this screen until they
     * press next.
     */
    @Synchronized
    private fun handleConnectionState(state: ConnectionState) {
        when(state){
            ConnectionState.CONNECTED,
            ConnectionState.UNSUPPORTED,
            ConnectionState.CONNECTED_NOT_ACTIVE,
            ConnectionState.SUPPORTED -> {
                val navController = requireActivity().findNavController(R.id.nav_host_fragment)
                val isCurrentDestination = navController.currentDestination?.id == R.id.fragConnectOpenWearOs
                if (isCurrentDestination) navController.navigate(R.id.action_open_wearos_to_connect_success_prompt)
            }
            else -> return
        }
    }

    // Shows the spinner and blocks "next" while the watch client restarts
    private suspend fun restartAndWait() = withContext(Dispatchers.Main) {
        binding.spinny.makeVisible()
        binding.nextButton.isEnabled = false
        watchClientManager.restart()
        // This is a fixed wait, not a wait for a state change. If the observer sees a connected
        // state during it, it navigates to success first.
        delay(1500)
        binding.spinny.makeInvisible()
        binding.nextButton.isEnabled = true
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Binding must be assigned before setupListeners and observeConnectionState, since both
        // read it.
        binding = FragConnectOpenWearosBinding.inflate(inflater, container, false)
        setupListeners()
        observeConnectionState()
        return binding.root
    }
}
