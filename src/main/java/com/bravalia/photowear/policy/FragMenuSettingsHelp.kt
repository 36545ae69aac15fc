/*
 * Help screen: inflates its view binding, underlines three FAQ labels, and wires its buttons to
 * open web pages, pop the navigation back stack or show a help dialog. The need-more-help button
 * is enabled only while the shared PolicyViewModel reports consent to data collection.
 * onCreateView runs the setup steps in order, after the binding exists, because each of them reads
 * it.
 */
package com.bravalia.photowear.policy

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import com.bravalia.common.Utils
import com.bravalia.photowear.R
import com.bravalia.photowear.common.PwcMobileUtils
import com.bravalia.photowear.databinding.FragHelpBinding
import com.bravalia.photowear.view.HelpDialogHelper
import com.bravalia.photowear.viewmodel.PolicyViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * onCreateView is overridden and returns the binding's root, so the view shown is the one built
 * there rather than one inflated by the base class from the constructor's layout id.
 */
class FragMenuSettingsHelp : Fragment(R.layout.frag_help) {

    // Binding
    private lateinit var binding: FragHelpBinding

    // View model shared with the hosting activity
    private val viewModel by sharedViewModel<PolicyViewModel>()

    private var loggingEnabled : Boolean = true

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // This must run before the three setup calls below, since each reads the lateinit binding
        // and would throw if it were unassigned; attachToParent is false because the fragment
        // manager adds the returned view.
        binding = FragHelpBinding.inflate(inflater, container, false)

        setUpUnderlinedFaqText()
        setUpClickListeners()
        observeDataCollectionConsent()

        return binding.root
    }

    /**
     * Wires the back, FAQ, help and video buttons to their handlers.
     */
    private fun setUpClickListeners() {
        binding.backButton.setOnClickListener { onBackClick() }
        binding.faqDoesPwSupportMyWatch.setOnClickListener {
            // Unlike the other FAQ handlers, this one takes its link as an argument rather than
            // holding it inside the handler.
            onDoesPwSupportClick(
                "https://links.example/watch-support")
        }
        binding.faqPwConnectionProblems.setOnClickListener {
            onConnectionProblemsClick() }
        binding.faqPwFreeVsPro.setOnClickListener {
            onFreeVsProClick() }
        binding.faqHelpButton.setOnClickListener { onHelpButtonClick() }
        binding.videoHelpButton.setOnClickListener { onVideoHelpClick() }
        binding.needMoreHelpButton.setOnClickListener{ onNeedMoreHelpClick() }
    }

    //---------- Click Handlers ----------//

    private fun onNeedMoreHelpClick() {
        HelpDialogHelper().showGetHelpDialog(requireActivity())
    }

    private fun onBackClick() {
        // Pops the activity's nav host back stack; if nothing is left to pop, the call returns
        // false and the screen stays.
        requireActivity().findNavController(R.id.nav_host_fragment).popBackStack()
    }

    private fun onDoesPwSupportClick(doesPwSupportLink: String) {
        PwcMobileUtils.launchWebPage(requireContext(), doesPwSupportLink)
    }

    private fun onConnectionProblemsClick() {
        PwcMobileUtils.launchWebPage(requireContext(), "http://links.example/connection-help")
    }

    private fun onFreeVsProClick() {
        PwcMobileUtils.launchWebPage(requireContext(), "https://links.example/pro-version")
    }

    private fun onHelpButtonClick() {
        PwcMobileUtils.launchWebPage(requireContext(), "https://links.example/classic-help")
    }

    private fun onVideoHelpClick() {
        PwcMobileUtils.launchWebPage(requireContext(), "https://videos.example/playlist?list=help-videos")
    }

    //---------- Data Collection ----------//

    private fun observeDataCollectionConsent() {
        // Bound to the view lifecycle, so updates stop once the view is destroyed, and any value
        // already held is delivered when the view starts.
        viewModel.agreedToDataCollection.observe(viewLifecycleOwner,
            {agreedToCollection -> updateNeedMoreHelpEnabled(agreedToCollection) })
    }

    private fun updateNeedMoreHelpEnabled(agreedToCollection : Boolean?) {
        // Both null (no value yet) and false disable the button; only an explicit true enables it.
        binding.needMoreHelpButton.isEnabled = (agreedToCollection == true)
    }

    //---------- Class Helpers ----------//

    private fun setUpUnderlinedFaqText() {
        loggingEnabled = Utils.isLoggingEnabledInManifest(requireContext())

        // Setup underline highlights
        binding.faqDoesPwSupportMyWatch.text = SpannableStringBuilder().apply {
            val uSpan = UnderlineSpan()
            // The builder is new, so oldLength is 0 and the span covers the whole appended string,
            // e.g. a 20-character label gets an underline over 0 to 20; with INCLUSIVE_EXCLUSIVE,
            // text inserted at the start would be underlined, text appended at the end would not.
            val oldLength = length
            append(getString(R.string.is_my_smartwatch_supported))
            setSpan(uSpan, oldLength, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        binding.faqPwConnectionProblems.text = SpannableStringBuilder().apply {
            val uSpan = UnderlineSpan()
            val oldLength = length
            append(getString(R.string.why_are_my_photos_not_showing_on_my_smartwatch))
            setSpan(uSpan, oldLength, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        binding.faqPwFreeVsPro.text = SpannableStringBuilder().apply {
            val uSpan = UnderlineSpan()
            val oldLength = length
            append(getString(R.string.why_do_i_need_to_buy_photowear_pro))
            setSpan(uSpan, oldLength, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
    }
}
