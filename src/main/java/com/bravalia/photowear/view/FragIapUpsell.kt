package com.bravalia.photowear.view

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.fragment.app.Fragment
import com.bravalia.common.CommonDefs
import com.bravalia.photowear.R
import com.bravalia.photowear.iap.IapHelper
import org.koin.android.ext.android.inject

/**
 * The upsell screen that the settings screen opens while pro is off: Get Pro starts the purchase.
 */
class FragIapUpsell : Fragment(R.layout.frag_iap_upsell) {
    private val iapHelper: IapHelper by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val getProButton = view.findViewById<Button>(R.id.get_pro_button)
        // The price joins the label once the store answers, as on the photo editor's button
        val defaultText = getString(R.string.get_pro_button)
        // An empty price leaves the plain label.
        iapHelper.queryPriceAndThen(CommonDefs.UPGRADE_PRO_SKU) { price ->
            if (price.isNotEmpty()) getProButton.text = "$defaultText $price"
        }
        // Uses the default sku, so this screen always sells the Wear OS product.
        getProButton.setOnClickListener { iapHelper.buyPro(requireActivity()) }
    }
}
