/*
 * Builds the help screen of the settings menu: four underlined FAQ labels and two help buttons
 * each hand a fixed web address to PwcMobileUtils.launchWebPage, the back button pops the
 * navigation stack, and the "need more help" button opens a dialog through HelpDialogHelper. That
 * last button is enabled only while the shared PolicyViewModel reports agreement to data
 * collection. onCreateView inflates the binding first and then sets up labels, listeners and the
 * consent observer, because every one of those steps reads the binding.
 */
package com.bravalia.photowear.view

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.observe
import androidx.navigation.findNavController
import com.bravalia.photowear.R
import com.bravalia.photowear.common.PwcMobileUtils
import com.bravalia.photowear.databinding.FragMenuSettingsHelpBinding
import com.bravalia.photowear.viewmodel.PolicyViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class FragMenuSettingsHelp : Fragment(R.layout.frag_menu_settings_help) {

    /**
     * Assigned in onCreateView before any setup step runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding : FragMenuSettingsHelpBinding
    /**
     * Koin's sharedViewModel scopes this to the hosting activity, so the consent state is the same
     * instance other fragments of that activity see.
     */
    private val policyViewModel: PolicyViewModel by sharedViewModel()
    /**
     * Each FAQ row and help button opens its own page; the click handlers receive the clicked
     * view, but the page chosen depends only on which handler fires.
     */
    private fun setupClickListeners() {
        binding.backButton.setOnClickListener { view ->
            navigateBack(view)
        }
        // The address is passed in as an argument here, while the other page openers hard-code
        // theirs.
        binding.faqDoesPwSupportMyWatch.setOnClickListener { view ->
            openDoesPwSupportPage("https://links.example/photowear-classic-compatibility",view)
        }
        binding.faqPwConnectionProblems.setOnClickListener { view ->
            openConnectivityHelp(view)
        }
        binding.faqPwFreeVsPro.setOnClickListener { view ->
            openProPage(view)
        }
        binding.faqComplications.setOnClickListener { view ->
            openComplicationsHelp(view)
        }

        binding.faqHelpButton.setOnClickListener { view ->
            openHelpPage(view)
        }

        binding.videoHelpButton.setOnClickListener { view ->
            openVideoPlaylist(view)
        }

        // This button's enabled state is driven separately by EnableButtonObserver, so clicks only
        // reach the dialog once consent is true.
        binding.needMoreHelpButton.setOnClickListener { view ->
            showNeedMoreHelpDialog(view)
        }


    }

    private fun openHelpPage(view: View) {
        PwcMobileUtils.launchWebPage(requireContext(), "https://links.example/photowear-classic-help")
    }

    private fun openVideoPlaylist(view: View) {
        PwcMobileUtils.launchWebPage(requireContext(), "https://links.example/photowear-classic-video-playlist")
    }

    /**
     * A new HelpDialogHelper is created per click and given the activity rather than the fragment
     * context.
     */
    private fun showNeedMoreHelpDialog(view: View) {
        val helpDialogHelper = HelpDialogHelper()
        helpDialogHelper.showGetHelpDialog(requireActivity())
    }

    /**
     * Looks up the controller of the activity's nav_host_fragment and pops one destination,
     * returning to whatever screen opened this one.
     */
    private fun navigateBack(view: View) {
        val navController = requireActivity().findNavController(R.id.nav_host_fragment)
        navController.popBackStack()
    }

    private fun openDoesPwSupportPage(doesPwSupportLink: String, view: View) {
        PwcMobileUtils.launchWebPage(requireContext(), doesPwSupportLink)
    }

    private fun openConnectivityHelp(view: View) {
        PwcMobileUtils.launchWebPage(requireContext(), "https://links.example/photowear-classic-connectivity")
    }

    private fun openProPage(view: View) {
        PwcMobileUtils.launchWebPage(requireContext(), "https://links.example/photowear-classic-pro")
    }

    private fun openComplicationsHelp(view: View) {
        PwcMobileUtils.launchWebPage(requireContext(), "https://links.example/photowear-classic-complications")
    }


    /**
     * Function-typed observer used with LiveData.observe; it maps a nullable Boolean to the
     * button's enabled flag.
     */
    private inner class EnableButtonObserver : (Boolean?) -> Unit {
        override fun invoke(isEnabled: Boolean?) {
            updateButtonState(isEnabled)
        }

        private fun updateButtonState(isEnabled: Boolean?) {
            // Only an explicit true enables the button: null (no value yet) and false both give
            // false, so the button stays disabled until consent is recorded.
            binding.needMoreHelpButton.isEnabled = isEnabled == true
        }
    }

    private fun observeDataCollectionConsent() {
        // Tied to viewLifecycleOwner so updates stop when the view is destroyed; LiveData also
        // delivers the current value when observation becomes active, setting the initial button
        // state.
        policyViewModel.agreedToDataCollection.observe(viewLifecycleOwner, EnableButtonObserver())
    }

    /**
     * Each label gets an UnderlineSpan over its whole text so the rows read as links.
     */
    private fun setupUnderlinedLabels() {
        val isSupportedLabel = SpannableStringBuilder()
        val isSupportedLink = UnderlineSpan()
        // The builder is still empty, so the start is 0; for a 24-character string the span covers
        // [0, 24).
        val isSupportedStart = isSupportedLabel.length
        val isSupportedText = getString(R.string.is_my_smartwatch_supported)
        isSupportedLabel.append(isSupportedText)
        isSupportedLabel.setSpan(
            isSupportedLink,
            isSupportedStart,
            isSupportedLabel.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        binding.faqDoesPwSupportMyWatch.text = isSupportedLabel

        val whyAreMyPhotosNotShowingLabel = SpannableStringBuilder()
        val whyAreMyPhotosNotShowingLink = UnderlineSpan()
        val whyAreMyPhotosNotShowingStart = whyAreMyPhotosNotShowingLabel.length
        val whyAreMyPhotosNotShowingText = getString(R.string.why_are_my_photos_not_showing_on_my_smartwatch)
        whyAreMyPhotosNotShowingLabel.append(whyAreMyPhotosNotShowingText)
        whyAreMyPhotosNotShowingLabel.setSpan(
            whyAreMyPhotosNotShowingLink,
            whyAreMyPhotosNotShowingStart,
            whyAreMyPhotosNotShowingLabel.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        binding.faqPwConnectionProblems.text = whyAreMyPhotosNotShowingLabel

        val pwFreeVsProLabel = SpannableStringBuilder()
        val pwFreeVsProLink = UnderlineSpan()
        val pwFreeVsProStart = pwFreeVsProLabel.length
        val pwFreeVsProText = getString(R.string.why_do_i_need_to_buy_photowear_pro)
        pwFreeVsProLabel.append(pwFreeVsProText)
        pwFreeVsProLabel.setSpan(
            pwFreeVsProLink,
            pwFreeVsProStart,
            pwFreeVsProLabel.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        binding.faqPwFreeVsPro.text = pwFreeVsProLabel

        val usingComplicationLabel = SpannableStringBuilder()
        val usingComplicationLink = UnderlineSpan()
        val usingComplicationStart = usingComplicationLabel.length
        val usingComplicationText = getString(R.string.using_complications)
        usingComplicationLabel.append(usingComplicationText)
        usingComplicationLabel.setSpan(
            usingComplicationLink,
            usingComplicationStart,
            usingComplicationLabel.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        binding.faqComplications.text = usingComplicationLabel
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The result of the superclass call is not used; the returned view comes from the binding
        // inflated below.
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToParent is false because the fragment manager attaches the returned root itself.
        binding = FragMenuSettingsHelpBinding.inflate(inflater, container, false)
        setupUnderlinedLabels()
        setupClickListeners()
        observeDataCollectionConsent()
        return binding.root
    }
}
