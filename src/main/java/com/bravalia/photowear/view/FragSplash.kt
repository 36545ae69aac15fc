/*
 * Shows a spinning progress indicator, waits about 1.4 seconds after each resume, then leaves the
 * splash screen for the policy screen or for a later screen. Consent is read once per resume from
 * the shared PolicyViewModel. Without consent it goes to the policy screen. With consent,
 * navigateAfterSplash picks the connect page or the main tab host from the watch connection state
 * and from whether a supported smartwatch is known. Both navigation helpers act only while the
 * splash is still the current destination, so a repeated resume or a late coroutine never
 * navigates twice. The spinner starts in onCreateView and is cancelled in onDestroyView.
 */
package com.bravalia.photowear.view

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted
import androidx.navigation.findNavController
import com.bravalia.common.Utils
import com.bravalia.photowear.R
import com.bravalia.photowear.databinding.FragSplashBinding
import com.bravalia.photowear.viewmodel.ConnectivityViewModel
import com.bravalia.photowear.viewmodel.PolicyViewModel
import com.bravalia.watchcomms.WatchClientManager
import com.bravalia.watchcomms.data.ConnectionState
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class FragSplash : Fragment(R.layout.frag_splash) {

    private lateinit var binding: FragSplashBinding

    private val policyViewModel: PolicyViewModel by sharedViewModel()
    private val connectivityViewModel: ConnectivityViewModel by sharedViewModel()
    private val watchClientManager: WatchClientManager by inject()

    private var launchJob: Job? = null

    private var logoSpinner: ObjectAnimator? = null

    /**
     * Starts as true and is overwritten from the manifest in startLogoSpinner, which runs in
     * onCreateView, so the value is already set when onResume logs.
     */
    var logEnabled = true
        private set

    private fun startLogoSpinner() {
        logEnabled = Utils.isLoggingEnabledInManifest(requireContext())
        // One full turn every 1400 ms, repeated without end at constant speed so the wrap from 360
        // to 0 shows no pause. The animator is kept in logoSpinner so that onDestroyView can
        // cancel it.
        ObjectAnimator.ofFloat(binding.splashProgressIndicator, "rotation", 0f, 360f).apply {
            duration = 1400L
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
        }.also { logoSpinner = it }.start()
    }

    internal fun navigateToPolicy() {
        val navController = requireActivity().findNavController(R.id.nav_host_fragment)
        // The splash-to-policy action is only valid from the splash destination, and
        // NavController.navigate throws for an action that is not available from the current
        // destination.
        if (navController.currentDestination?.id == R.id.fragSplash) {
            navController.navigate(R.id.action_splash_to_frag_policy)
        }
    }

    internal fun navigateAfterSplash() {
        val navController = requireActivity().findNavController(R.id.nav_host_fragment)
        if (navController.currentDestination?.id == R.id.fragSplash) {
            // The connection state is sampled once, at the moment the delay ends, rather than
            // observed.
            val watchState = watchClientManager.connectionState.value
            val navAction =
                when (watchState) {
                    // No watch connected:
                    ConnectionState.UNKNOWN, ConnectionState.NOT_CONNECTED -> {
                        // without compatible devices go to the connect page, otherwise to Main
                        if (connectivityViewModel.hasSupportedSmartwatch.value == false) {
                            R.id.action_splash_to_frag_connect
                        } else {
                            R.id.action_splash_to_frag_main_tab_host
                        }
                    }
                    // Any other connection state goes directly to Main:
                    else -> {
                        R.id.action_splash_to_frag_main_tab_host
                    }
                }
            navController.navigate(navAction)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragSplashBinding.inflate(inflater, container, false)
        startLogoSpinner()
        return binding.root
    }

    override fun onDestroyView() {
        logoSpinner?.cancel()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        // A missing consent value counts as not agreed. The value is captured before the delay, so
        // a change during the 1.4 s wait is not seen by this run.
        val agreedToEula = policyViewModel.agreedToEula.value ?: false
        if (logEnabled) Log.v("sds.pwc.splash", "ActivitySplash agreedToEula: $agreedToEula")
        // whenStarted suspends the block while the lifecycle is below STARTED. The 1400 ms delay
        // matches one spinner turn.
        launchJob = lifecycleScope.launch {
            whenStarted {
                // let the splash wheel do its thing...
                delay(1400)

                if (agreedToEula) {

                    navigateAfterSplash()

                } else { // Display the EULA to the user until they agree
                    navigateToPolicy()
                }
            }
        }
    }
}
