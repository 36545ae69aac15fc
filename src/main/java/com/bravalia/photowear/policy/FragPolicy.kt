/*
 * Shows the EULA and data-collection consent screen and moves to the next screen once the EULA is
 * accepted. onCreateView inflates the binding first, then underlines the two link labels, attaches
 * listeners and observes the EULA flag. The EULA checkbox writes through the activity-shared
 * PolicyViewModel, and that flag's LiveData enables or disables the continue button. Continue
 * stores the data-collection choice and calls navigateOnward, which picks a destination from the
 * watch connection state and smartwatch support. A scroll listener and one posted initial check
 * keep the read-more indicator in step with the scroll position.
 */
package com.bravalia.photowear.policy

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.transition.Fade
import androidx.transition.TransitionManager
import com.bravalia.common.Utils
import com.bravalia.photowear.R
import com.bravalia.photowear.common.PwcMobileUtils
import com.bravalia.photowear.databinding.FragPolicyBinding
import com.bravalia.photowear.viewmodel.ConnectivityViewModel
import com.bravalia.photowear.viewmodel.PolicyViewModel
import com.bravalia.watchcomms.WatchClientManager
import com.bravalia.watchcomms.data.ConnectionState
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class FragPolicy : Fragment(R.layout.frag_policy) {
    /**
     * Assigned in onCreateView before any helper runs; every listener and observer below reads it.
     */
    private lateinit var binding: FragPolicyBinding
    /**
     * Scoped to the activity, so the consent state outlives this fragment and is shared with other
     * screens using the same owner.
     */
    private val policyViewModel: PolicyViewModel by sharedViewModel(
        owner = {
            ViewModelOwner.from(
                requireActivity(),
                requireActivity()
            )
        }
    )
    private var loggingEnabled = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragPolicyBinding.inflate(inflater, container, false)
        // These calls need the binding, so they must stay after the inflate above.
        setupTextLinks()
        setupListeners()
        observeEulaAgreement()
        return binding.root
    }

    private fun navigateOnward() {
        val navController = requireActivity().findNavController(R.id.nav_host_fragment)
        // The early returns skip navigation when the controller has already left this screen, for
        // example after a second tap on continue, because these actions are defined from the
        // policy destination.
        val currentDestination = navController.currentDestination?: return
        if (currentDestination.id != R.id.fragPolicy) { return }
        val currentState = watchClientManager.connectionState.value
        if (currentState == ConnectionState.UNKNOWN || currentState == ConnectionState.NOT_CONNECTED) {
            // Only an explicit false leads to the connect screen; a null value means support is
            // not known yet and falls through to the main tab host.
            if (connectivityViewModel.hasSupportedSmartwatch.value == false) {
                // Navigate to the connect fragment if no supported smartwatch is available
                navController.navigate(R.id.action_policy_to_frag_connect)
                return
            } else {
                navController.navigate(R.id.action_policy_to_frag_main_tab_host)
            }
        } else {
            // Any other connection state goes straight to the main tab host.
            navController.navigate(R.id.action_policy_to_frag_main_tab_host)
        }
    }

    private val watchClientManager: WatchClientManager  by inject()

    /**
     * Visibility comes from the scroll offset measured against the scroll view's last child.
     */
    private fun updateReadMoreIndicator(scrollY: Int) {
        val visibility: Int =
            binding.moreTextIndicatorLayout.determineVisibility(
                scrollY,
                binding.scrollView,
                binding.scrollView.getChildAt(binding.scrollView.childCount - 1),
                binding.moreTextIndicatorLayout
            )
        // Starting the transition before the visibility change makes the indicator fade instead of
        // jumping.
        TransitionManager.beginDelayedTransition(binding.layout, Fade())
        binding.moreTextIndicatorLayout.visibility = visibility
    }

    private fun setupListeners() {
        binding.scrollView.setOnScrollChangeListener { _, _, scrollY, _, _ ->
            updateReadMoreIndicator(scrollY)
        }
        binding.titleReviewOurPrivacyPolicy.setOnClickListener {
            PwcMobileUtils.launchWebPage(requireContext(), "https://legal.example/privacy/")
        }
        binding.titleReviewOurEula.setOnClickListener {
            PwcMobileUtils.launchWebPage(requireContext(), "https://legal.example/eula/")
        }
        binding.checkboxEulaAgreement.setOnCheckedChangeListener { _, isChecked ->
            policyViewModel.putAgreedToEula(isChecked)
        }
        // The stored flag is written only when it differs from the box, which avoids redundant
        // preference writes.
        binding.dataCollectionAgreement.setOnCheckedChangeListener { _, isChecked ->
            if (policyViewModel.agreedToDataCollection.value != isChecked)
                policyViewModel.putAgreedToDataCollection(isChecked)
        }
        binding.continueButton.setOnClickListener {
            // A null flag counts as not agreed, so the toast is shown.
            val confirmedAgreed = policyViewModel.agreedToEula.value ?: false
            if (confirmedAgreed) {
                // Stored again on continue, so the saved choice matches the checkbox even if the
                // change listener skipped the write.
                policyViewModel.putAgreedToDataCollection(binding.dataCollectionAgreement.isChecked)
                navigateOnward()
            } else {
                Toast.makeText(
                    requireContext(),
                    "You must agree to the EULA to continue.",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    private fun observeEulaAgreement() {
        // The observer fires at once with the current value; the button is enabled only for true,
        // and null or false disable it.
        policyViewModel.agreedToEula.observe(viewLifecycleOwner) { agreedToEula ->
            binding.continueButton.isEnabled = agreedToEula == true
        }
    }

    private fun setupTextLinks() {
        loggingEnabled = Utils.isLoggingEnabledInManifest(requireContext())
        val reviewEula = SpannableStringBuilder()
        val underlineSpanEula = UnderlineSpan()
        // The builder is empty, so start is 0 and the underline spans the whole label.
        var start = reviewEula.length
        reviewEula.append(getString(R.string.review_our_eula))
        reviewEula.setSpan(underlineSpanEula, start, reviewEula.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        binding.titleReviewOurEula.text = reviewEula
        val reviewPrivacyPolicy = SpannableStringBuilder()
        val underlineSpanPrivacy = UnderlineSpan()
        start = reviewPrivacyPolicy.length
        reviewPrivacyPolicy.append(getString(R.string.review_our_privacy_policy))
        reviewPrivacyPolicy.setSpan(underlineSpanPrivacy, start, reviewPrivacyPolicy.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        binding.titleReviewOurPrivacyPolicy.text = reviewPrivacyPolicy
        // Posting defers the check until after layout, so the scroll view's child has a measured
        // size for the first indicator state.
        binding.scrollView.post {
            updateReadMoreIndicator(binding.scrollView.scrollY)
        }
    }

    private val connectivityViewModel : ConnectivityViewModel by sharedViewModel()
}
