package com.bravalia.photowear.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.bravalia.photowear.R
import com.bravalia.photowear.common.PwcMobileUtils
import com.bravalia.watchcomms.WatchClientManager
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/**
 * Shown when the watch is connected but has no PhotoWear watch face: asks to install it there, from the
 * watch's store (Wear OS) or through the Galaxy Wearable app (Tizen).
 */
class FragInstallPw : Fragment(R.layout.frag_install_pw) {
    private val watchClientManager: WatchClientManager by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws IllegalStateException when there are no arguments. A missing
        // "tizen" reads as false, which means Wear OS.
        val tizen = requireArguments().getBoolean("tizen")
        view.findViewById<TextView>(R.id.install_pw_text)
            .setText(if (tizen) R.string.install_pw_tizen else R.string.install_pw_wearos)
        view.findViewById<View>(R.id.install_pw_button).setOnClickListener {
            if (tizen) {
                PwcMobileUtils.openGalaxyWearApp(requireActivity())
            } else {
                // Runs in lifecycleScope, so it is cancelled when the fragment is destroyed.
                lifecycleScope.launch { watchClientManager.openPlayStoreOnAllNodes(requireContext().packageName) }
            }
        }
    }
}
