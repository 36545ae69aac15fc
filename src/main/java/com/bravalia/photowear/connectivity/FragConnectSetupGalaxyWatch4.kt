/*
 * Runs one step of pairing a watch. The screen watches the shared connection state and moves to
 * the success prompt as soon as that state reports any of four connected or supported values. The
 * next button is enabled by the agreement checkbox and repeats that check on demand. When no watch
 * is connected, it either restarts the connection and then shows the failure screen, or, if a
 * given package is missing, goes on to a second setup step. onCreateView must run first, because
 * every other method reads the binding it creates.
 */
package com.bravalia.photowear.connectivity

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import com.bravalia.photowear.R
import com.bravalia.photowear.common.PwcMobileUtils
import com.bravalia.photowear.common.PwcMobileUxUtils
import com.bravalia.photowear.databinding.FragConnectSetupGalaxyWatch4Binding
import com.bravalia.photowear.view.makeInvisible
import com.bravalia.photowear.view.makeVisible
import com.bravalia.watchcomms.WatchClientManager
import com.bravalia.watchcomms.data.ConnectionState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject

class FragConnectSetupGalaxyWatch4 :
    Fragment(R.layout.frag_connect_setup_galaxy_watch4) {

    /**
     * Assigned in onCreateView, and reading it earlier throws, so listeners and the observer are
     * set up only after inflation.
     */
    private lateinit var binding: FragConnectSetupGalaxyWatch4Binding

    /**
     * Resolved lazily through Koin on first use; its connectionState feeds both the observer and
     * the next button.
     */
    private val watchClientManager: WatchClientManager by inject()

    /**
     * Called when the user clicks "next".  If a watch is connected,
     * advance to the success screen.  Otherwise, if the companion app is
     * installed, restart the connection and show the failure screen;
     * if it is not installed, go to the next setup step.
     */
    @Synchronized
    private fun advanceSetup() {

        val navController = requireActivity().findNavController(R.id.nav_host_fragment)

        // Reads the current value once, at click time, without waiting for a change; null means no
        // state has been set yet and is handled like NOT_CONNECTED.
        when (watchClientManager.connectionState.value) {

            // Same four states the observer treats as success. Each navigate call is guarded by
            // the destination check, because navigating with an action the current destination
            // does not define throws. The guard also stops a second navigation once the observer
            // or an earlier click has already left this screen.
            ConnectionState.CONNECTED,
            ConnectionState.UNSUPPORTED,
            ConnectionState.CONNECTED_NOT_ACTIVE,
            ConnectionState.SUPPORTED -> if (navController.currentDestination?.id == R.id.fragConnectSetupGalaxyWatch4) {
                navController.navigate(R.id.action_galaxy_watch4_to_connect_success_prompt)
            }
            ConnectionState.NOT_CONNECTED, ConnectionState.UNKNOWN, null -> {

                val isCompanionAppInstalled: Boolean =
                    PwcMobileUxUtils.isPackageInstalled(
                        "com.google.android.wearable.app",
                        requireContext()
                            .packageManager
                    )
                if (isCompanionAppInstalled) {
                    // Runs in the fragment's lifecycle scope, so the restart and its delay are
                    // cancelled if the fragment is destroyed, and the failure navigation then
                    // never happens.
                    lifecycleScope.launch {

                        restartConnection()

                        // Checked again after the restart, because during the delay the observer
                        // may already have moved to the success prompt; in that case no failure
                        // screen is shown.
                        if (navController.currentDestination?.id == R.id.fragConnectSetupGalaxyWatch4) {
                            navController.navigate(R.id.action_galaxy_watch4_to_connect_failure)
                        }
                    }
                }
                else {
                    // Without that package no restart is tried, and the flow goes on to the
                    // part-two step instead.
                    with(navController.currentDestination) {
                        if (this?.id == R.id.fragConnectSetupGalaxyWatch4) {
                            navController.navigate(R.id.action_galaxy_watch4_to_galaxy_watch4_part_two)
                        }
                    }
                }
            }

            else -> {}
        }
    }

    //----------------------------------------------------------------------
    // Initialisation helpers
    //----------------------------------------------------------------------

    private fun bindClickListeners() {

        binding.backButton.setOnClickListener(this::onBackClicked)
        binding.nextButton.setOnClickListener(this::onNextClicked)
        binding.galaxyWearableAppButton.setOnClickListener(this::onGalaxyWearAppClicked)
        // Toggling the checkbox is what turns the next button on or off, apart from the restart
        // routine.
        binding.checkboxAgreement.setOnCheckedChangeListener(::onAgreementChanged)

    }

    private fun onBackClicked(v: View) {

        val navController = requireActivity().findNavController(R.id.nav_host_fragment)

        // Pops only while this screen is on top, so a late back click after a navigation does not
        // pop some other screen.
        with(navController.currentDestination) {
            if (this?.id == R.id.fragConnectSetupGalaxyWatch4) {
                navController.popBackStack()
            }
        }
    }

    private fun onNextClicked(v: View) = advanceSetup()

    private fun onGalaxyWearAppClicked(v: View) {
        PwcMobileUtils.openGalaxyWearApp(requireActivity())
    }

    private fun onAgreementChanged(button: CompoundButton, isChecked: Boolean) {
        binding.nextButton.isEnabled = isChecked
    }

    //----------------------------------------------------------------------
    // Observers
    //----------------------------------------------------------------------

    private fun observeConnectionState() {
        // Tied to the view lifecycle, so updates stop when the view is destroyed. If the state is
        // already connected when the view starts, the first delivery moves straight to the success
        // prompt.
        watchClientManager.connectionState.observe(viewLifecycleOwner) { connectionState ->
            handleConnectionState(connectionState)
        }
    }

    private fun buildDescription() {

        val connectWatchMessage = SpannableStringBuilder()
            .append(getString(R.string.open_the_galaxy_wearable_app_and))
            .append(" ")

        val warningColor = ForegroundColorSpan(
            ContextCompat.getColor(requireContext(), R.color.pwc_warning)
        )

        // The appended instruction is shown bold and in the warning colour
        val spanStart = connectWatchMessage.length
        // The span range starts after the prefix. For example, if the prefix plus its space is 30
        // characters and the instruction 25, both spans cover 30 to 55. INCLUSIVE_EXCLUSIVE means
        // text later inserted at 30 takes the style, while text appended at 55 does not.
        connectWatchMessage.append(getString(R.string.connect_your_smartwatch_via_bluetooth))
        connectWatchMessage.setSpan(
            StyleSpan(Typeface.BOLD),
            spanStart,
            connectWatchMessage.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        connectWatchMessage.setSpan(warningColor, spanStart, connectWatchMessage.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        binding.description.text = connectWatchMessage
    }


    /**
     * Shares the fragment's monitor with advanceSetup, so the observer's navigation and the
     * click-driven one cannot run at once on different threads.
     */
    @Synchronized
    private fun handleConnectionState(connectionState: ConnectionState) {

        // Only success-type states act here; NOT_CONNECTED and UNKNOWN leave the screen as it is,
        // so the failure screen is reached only through the next button.
        when (connectionState) {

            ConnectionState.CONNECTED,
            ConnectionState.UNSUPPORTED,
            ConnectionState.CONNECTED_NOT_ACTIVE,
            ConnectionState.SUPPORTED -> {
                val navController = requireActivity().findNavController(R.id.nav_host_fragment)

                with(navController.currentDestination) {

                    if (this?.id == R.id.fragConnectSetupGalaxyWatch4) {
                        navController.navigate(R.id.action_galaxy_watch4_to_connect_success_prompt)
                    }
                }
            }

            else -> {}
        }
    }

    //----------------------------------------------------------------------
    // Business logic helpers
    //----------------------------------------------------------------------

    private suspend fun restartConnection() {

        // Make the spinner visible and disable the next button while the connection restarts
        withContext(Dispatchers.Main) {
            // Switches to the main dispatcher because the whole block changes views.
            binding.spinny.makeVisible()
            binding.nextButton.isEnabled = false

            watchClientManager.restart()

            // Fixed 1.5 second wait after the restart, before the caller checks the destination;
            // the spinner stays visible and next stays disabled throughout.
            delay(1500)

            // Hide the spinner and re-enable the next button
            binding.spinny.makeInvisible()
            binding.nextButton.isEnabled = true
        }
    }


    //----------------------------------------------------------------------
    // Lifecycle overrides
    //----------------------------------------------------------------------

    /**
     * Inflates the view binding and initialises the description text,
     * the click listeners and the connection state observer.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        super.onCreateView(inflater, container, savedInstanceState)

        // Inflated without attaching to the container; the fragment manager attaches the returned
        // root itself.
        binding = FragConnectSetupGalaxyWatch4Binding.inflate(inflater, container, false)

        // Description and listeners need the binding, and the observer may navigate at once, so it
        // is attached last.
        buildDescription()
        bindClickListeners()
        observeConnectionState()

        return binding.root
    }
}
