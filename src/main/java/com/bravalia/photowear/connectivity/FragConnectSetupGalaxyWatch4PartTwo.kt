/*
 * Second step of the watch setup flow: it checks whether the Wear OS companion package is
 * installed, allows Next only when it is, and shows a styled install instruction. The watch
 * client's connection state reaches it two ways: an observer that moves to the success prompt
 * whenever a connected-like state arrives, and the Next button, which reads the current state
 * directly. When Next finds no usable state, it restarts the client behind a spinner and then goes
 * to the failure prompt. Every navigation first checks that this fragment is still the current
 * destination, because the observer and a click can both try to leave.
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
import com.bravalia.photowear.common.PwcMobileUxUtils
import com.bravalia.photowear.databinding.FragConnectSetupGalaxyWatch4PartTwoBinding
import com.bravalia.photowear.view.makeInvisible
import com.bravalia.photowear.view.makeVisible
import com.bravalia.watchcomms.WatchClientManager
import com.bravalia.watchcomms.data.ConnectionState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject

class FragConnectSetupGalaxyWatch4PartTwo :
    Fragment(R.layout.frag_connect_setup_galaxy_watch4_part_two) {

    /**
     * Assigned in onCreateView, so any access before the view is created throws.
     */
    private lateinit var binding: FragConnectSetupGalaxyWatch4PartTwoBinding

    /**
     * Resolved lazily by Koin on first use; connectionState is read both by observing it and by
     * polling its current value.
     */
    private val watchClientManager: WatchClientManager by inject()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToParent is false because the fragment attaches the returned root itself.
        binding = FragConnectSetupGalaxyWatch4PartTwoBinding.inflate(inflater, container, false)

        bindClickListeners()
        // Bound to viewLifecycleOwner, so the observer is dropped when the view is destroyed and
        // re-added when the view is recreated.
        observeConnectionState()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Runs after the view exists, so binding is ready, and it runs again on every return to
        // the screen.
        updateInstallState()
    }

    private fun updateInstallState() {
        val isInstalled = PwcMobileUxUtils.isPackageInstalled(
            "com.google.android.wearable.app",
            requireContext().packageManager
        )

        // Next stays disabled until the Wear OS app is installed. This state is computed on each
        // resume, so the buttons refresh when the user comes back from installing the app.
        if (isInstalled) {
            binding.wearOsAppButton.text = getString(R.string.installed)
            binding.wearOsAppButton.isEnabled = false
            binding.nextButton.isEnabled = true
        } else {
            binding.wearOsAppButton.text = getString(R.string.install_app)
            binding.wearOsAppButton.isEnabled = true
            binding.nextButton.isEnabled = false
        }

        val stringBuilder: SpannableStringBuilder = SpannableStringBuilder()
            .append(getString(R.string.install))
            .append(" ")

        // starts the warning-colored part of the message:
        val foregroundColorSpan = ForegroundColorSpan(
            ContextCompat.getColor(
                requireContext(),
                R.color.pwc_warning
            )
        )
        // Equal to boldStart, so the colour span and the bold span cover exactly the same text.
        val warningStart = stringBuilder.length

        val boldSpan: StyleSpan = StyleSpan(Typeface.BOLD)
        val boldStart: Int = stringBuilder.length

        // adds the bold emphasis
        stringBuilder.append(getString(R.string.but_do_not_open))
        // SPAN_INCLUSIVE_EXCLUSIVE keeps text appended later at the end outside the span, so the
        // following words stay unstyled.
        stringBuilder.setSpan(boldSpan, boldStart, stringBuilder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        stringBuilder.setSpan(foregroundColorSpan, warningStart, stringBuilder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        // normal formatting for the rest of the message.
        stringBuilder.append(" ")
            .append(getString(R.string.the))
            .append(System.lineSeparator())

        val appNameBoldSpan: StyleSpan = StyleSpan(Typeface.BOLD)
        // Taken before the app name is appended, so the bold span starts at the name's first
        // character.
        val appNameStart = stringBuilder.length

        // emphasize the app name.
        stringBuilder.append(getString(R.string.wearos_by_google))

                .append(" ")

                // The range ends after the trailing space, so the space is bold but the following
                // words are not.
                stringBuilder.setSpan(appNameBoldSpan, appNameStart, stringBuilder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

                // normal formatting for sentence closure to the original message.
                stringBuilder.append(getString(R.string.app))
                .append(".")
    

        // The spans carry over because the builder is assigned directly rather than converted with
        // toString().
        binding.description.text = stringBuilder
    }

    private fun bindClickListeners() {
        binding.backButton.setOnClickListener(::onBackButtonClicked)
        binding.wearOsAppButton.setOnClickListener(::onWearOsAppButtonClicked)
        binding.nextButton.setOnClickListener(::onNextButtonClicked)
    }

    private fun onBackButtonClicked(view: View) {
        val nc = requireActivity().findNavController(R.id.nav_host_fragment)
        // Guards against a second pop, for example from a fast double tap after navigation has
        // already left this screen.
        if (nc.currentDestination?.id == R.id.fragConnectSetupGalaxyWatch4PartTwo) {
            nc.popBackStack()
        }
    }

    private fun onNextButtonClicked(view: View) {
        checkConnectionAndNavigate()
    }

    /**
     * Shares the fragment's monitor with handleConnectionState, but the lock is released as soon
     * as the coroutine is launched, not when it finishes.
     */
    @Synchronized
    private fun checkConnectionAndNavigate() {
        // Only navigates while this fragment is the current destination.
        val nc = requireActivity().findNavController(R.id.nav_host_fragment)
        if (nc.currentDestination?.id != R.id.fragConnectSetupGalaxyWatch4PartTwo) {
            return
        }

        // A null value falls into the else branch, so an unknown state triggers a restart.
        when (watchClientManager.connectionState.value) {
            ConnectionState.CONNECTED,
            ConnectionState.UNSUPPORTED,
            ConnectionState.CONNECTED_NOT_ACTIVE,
            ConnectionState.SUPPORTED -> {
                nc.navigate(R.id.action_galaxy_watch4_part_two_to_connect_success)
            }
            else -> {
                // lifecycleScope cancels the restart and the follow-up navigation if the fragment
                // is destroyed during the wait.
                lifecycleScope.launch {
                    restartWatchClientWithSpinner()
                // The observer may have moved to the success prompt during the restart, so the
                // destination is checked again after the suspension.
                if (nc.currentDestination?.id == R.id.fragConnectSetupGalaxyWatch4PartTwo) nc.navigate(R.id.action_galaxy_watch4_part_two_to_connect_failure)
                }
            }
        }
    }

    private fun onWearOsAppButtonClicked(view: View) {
        // Opening the Wear OS app is left entirely to the helper; the install state refreshes in
        // onResume when the user returns.
        PwcMobileUtils.openWearOsApp(requireActivity())
    }

    private fun observeConnectionState() {
        watchClientManager.connectionState.observe(
            viewLifecycleOwner,
            ::handleConnectionState
        )
    }

    @Synchronized
    private fun handleConnectionState(state: ConnectionState) {
        // Uses the same four states as checkConnectionAndNavigate, so both paths agree on what
        // counts as success.
        when (state) {
            ConnectionState.CONNECTED,
            ConnectionState.UNSUPPORTED,
            ConnectionState.CONNECTED_NOT_ACTIVE,
            ConnectionState.SUPPORTED -> {
                val nc = requireActivity().findNavController(R.id.nav_host_fragment)
                if (nc.currentDestination?.id == R.id.fragConnectSetupGalaxyWatch4PartTwo) {
                    nc.navigate(R.id.action_galaxy_watch4_part_two_to_connect_success)
                }
            }
            else -> {
                // other connection states are ignored.
            }
        }
    }

    private suspend fun restartWatchClientWithSpinner() {
        // Keeps the view changes on the main thread even if a caller resumes on another
        // dispatcher.
        withContext(Dispatchers.Main) {
            binding.spinny.makeVisible()
            binding.nextButton.isEnabled = false

            // The restart result is not awaited directly; the fixed 1500 ms delay gives the
            // observer time to receive a new state and navigate away.
            watchClientManager.restart()
            delay(1500)

            binding.spinny.makeInvisible()
            // Next is enabled again without repeating the install check.
            binding.nextButton.isEnabled = true
        }
    }
}
