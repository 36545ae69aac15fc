/*
 * Shows the About settings screen. It inflates its binding, wires a back button that pops the
 * navigation stack and two buttons that open fixed web pages, and copies two observed version
 * strings into their views. The mobile version comes from the settings view model scoped to the
 * activity, and the watch face version comes from an injected watch client manager.
 */
package com.bravalia.photowear.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.observe
import androidx.navigation.findNavController
import com.bravalia.photowear.R
import com.bravalia.photowear.common.PwcMobileUtils
import com.bravalia.photowear.databinding.FragMenuSettingsAboutBinding
import com.bravalia.photowear.viewmodel.SettingsViewModel
import com.bravalia.watchcomms.WatchClientManager
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class FragMenuSettingsAbout : Fragment(R.layout.frag_menu_settings_about) {
    private lateinit var binding: FragMenuSettingsAboutBinding

    /**
     * The owner lambda runs lazily on first access, so the view model lives in the activity's
     * store, and requireActivity throws if the fragment is detached at that point.
     */
    private val settingsViewModel: SettingsViewModel by sharedViewModel(
        owner = { ViewModelOwnerProvider(this).invoke() }
    )

    private val watchClientManager: WatchClientManager by inject()

    private fun setupClickListeners() {
        binding.backButton.setOnClickListener { navigateBack(it) }
        binding.newsletterButton.setOnClickListener { openNewsletter(it) }
        binding.joinInsidersButton.setOnClickListener { openInsiders(it) }
    }

    private fun navigateBack(view: View) {
        // The controller is looked up from the activity's nav host, not from this fragment's own
        // view.
        requireActivity().findNavController(R.id.nav_host_fragment).popBackStack()
    }

    private fun openNewsletter(view: View) {
        PwcMobileUtils.launchWebPage(
            requireContext(),
            "https://link.vendor.example/photowear-classic-newsletter"
        )
    }

    private fun openInsiders(view: View) {
        PwcMobileUtils.launchWebPage(
            requireContext(),
            "https://link.vendor.example/photowear-classic-insiders"
        )
    }

    private fun observeVersions() {
        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed rather than when
        // the fragment is.
        settingsViewModel.mobileVersion.observe(viewLifecycleOwner) { version ->
            binding.mobileVersion.setText(version)
        }


        watchClientManager.watchFaceVersion.observe(viewLifecycleOwner) { version ->
            binding.watchFaceVersion.setText(version)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The binding must be assigned before the listeners and observers below use it.
        binding = FragMenuSettingsAboutBinding.inflate(inflater, container, false)
        setupClickListeners()
        observeVersions()
        return binding.root
    }
}
