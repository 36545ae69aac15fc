/*
 * A setup screen that asks the user to open the Galaxy Wearable app and connect the watch, then
 * moves on according to the watch connection state. States from the injected WatchClientManager
 * are observed while the view exists, and a connected or supported state opens the success prompt
 * on its own. The Next button is enabled only while the agreement checkbox is checked. It reads
 * the current state and either goes to the success prompt or restarts the watch client, waits, and
 * goes to the failure screen. Each navigation first checks that this fragment is still the current
 * destination.
 */
package com.bravalia.photowear.connectivity

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import com.bravalia.photowear.R
import com.bravalia.photowear.common.PwcMobileUtils
import com.bravalia.photowear.databinding.FragConnectOpenGalaxyWearBinding
import com.bravalia.photowear.view.makeInvisible
import com.bravalia.photowear.view.makeVisible
import com.bravalia.watchcomms.WatchClientManager
import com.bravalia.watchcomms.data.ConnectionState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject

class FragConnectOpenGalaxyWear : Fragment(R.layout.frag_connect_open_galaxy_wear) {

    private lateinit var binding: FragConnectOpenGalaxyWearBinding

    private val watchClientManager: WatchClientManager by inject()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The returned view is this binding's root, so this inflation is what builds the screen.
        // The binding must be assigned before the three setup calls below, because each of them
        // reads it.
        binding = FragConnectOpenGalaxyWearBinding.inflate(inflater, container, false)

        bindClickListeners()
        observeConnectionState()
        setupDescription()

        return binding.root
    }

    @Synchronized
    private fun handleConnectionState(state: ConnectionState) {
        // CONNECTED, UNSUPPORTED, CONNECTED_NOT_ACTIVE and SUPPORTED all count as success here.
        // NOT_CONNECTED, UNKNOWN and any other state are left to the Next button.
        when (state) {
            ConnectionState.CONNECTED,
            ConnectionState.UNSUPPORTED,
            ConnectionState.CONNECTED_NOT_ACTIVE,
            ConnectionState.SUPPORTED ->
                requireActivity().findNavController(R.id.nav_host_fragment)
                    .apply {
                        // The action belongs to this destination. Skipping it once the screen has
                        // moved on keeps a late state update from firing the action from somewhere
                        // else.
                        if (currentDestination?.id == R.id.fragConnectOpenGalaxyWear) {
                            navigate(R.id.action_connect_open_galaxy_wear_to_connect_success_prompt)
                        }
                    }


            else -> { /* Do nothing for other states */
            }
        }
    }

    private fun observeConnectionState() {
        // Using viewLifecycleOwner ties delivery to the view rather than the fragment, so updates
        // stop reaching handleConnectionState once the view is destroyed.
        watchClientManager.connectionState.observe(viewLifecycleOwner) { state ->
            handleConnectionState(state)
        }
    }

    private fun bindClickListeners() {

        // Back button press listener
        binding.backButton.setOnClickListener {
            requireActivity().findNavController(R.id.nav_host_fragment).apply {
                // A tap that arrives after the screen has already been left does not pop an extra
                // entry.
                if (currentDestination?.id == R.id.fragConnectOpenGalaxyWear) {
                    popBackStack()
                }
            }
        }

        // Next button press listener
        binding.nextButton.setOnClickListener {
            navigateOnConnectionState()
        }

        binding.galaxyWearableAppButton.setOnClickListener {
            PwcMobileUtils.openGalaxyWearApp(requireActivity())
        }

        binding.checkboxAgreement.setOnCheckedChangeListener { _, isChecked ->
            binding.nextButton.isEnabled = isChecked
        }

    }

    /**
     * This runs on Main because it changes views. The spinner shows and Next stays disabled for
     * the restart call plus a fixed 1500 ms pause.
     */
    private suspend fun restartWatchClient() = withContext(Dispatchers.Main) {
        binding.spinny.makeVisible()
        binding.nextButton.isEnabled = false
        watchClientManager.restart()
        delay(1500)
        binding.spinny.makeInvisible()
        binding.nextButton.isEnabled = true
    }

    @Synchronized
    private fun navigateOnConnectionState() {
        val navController = requireActivity().findNavController(R.id.nav_host_fragment)

        // A null value is handled like NOT_CONNECTED and UNKNOWN, so Next still restarts the
        // client when no state has been set yet.
        when (watchClientManager.connectionState.value) {
            ConnectionState.NOT_CONNECTED,
            null,
            ConnectionState.UNKNOWN -> lifecycleScope.launch {
                restartWatchClient()
                // The state is not read again after the restart. If the observer moved to the
                // success prompt during the pause, this check skips the failure navigation.
                if (navController.currentDestination?.id == R.id.fragConnectOpenGalaxyWear) {
                    navController.navigate(R.id.action_connect_open_galaxy_wear_to_connect_failure)
                }
            }

            ConnectionState.CONNECTED_NOT_ACTIVE,
            ConnectionState.SUPPORTED,
            ConnectionState.UNSUPPORTED,
            ConnectionState.CONNECTED -> {
                if (navController.currentDestination?.id == R.id.fragConnectOpenGalaxyWear) {
                    navController.navigate(R.id.action_connect_open_galaxy_wear_to_connect_success_prompt)
                }
            }

            else -> {
            }
        }
    }

    private fun setupDescription() {
        // Making text bold and colored

        val description = SpannableStringBuilder()
            .append(getString(R.string.open_the_galaxy_wearable_app_and))
            .append(" ")

        val color = ContextCompat.getColor(requireContext(), R.color.pwc_warning)
        val warningColor = ForegroundColorSpan(color)
        // colorStart and boldStart both equal the length after the prefix and its space. For a
        // 20-character prefix, both spans start at 21 and end at the final length, so they cover
        // exactly the appended connect text.
        val colorStart = description.length

        val bold = StyleSpan(Typeface.BOLD)
        val boldStart = description.length
        description.append(getString(R.string.connect_your_smartwatch_via_bluetooth))
        description.setSpan(
            bold,
            boldStart,
            description.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        description.setSpan(
            warningColor,
            colorStart,
            description.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        binding.description.text = description
    }

}
