/*
 * Checks that the IapHelper from Koin reports no Pro in three cases. These are a fresh start, a
 * purchase started from FragIapUpsell that ends unpaid, and an owned purchase whose signature does
 * not verify. Each case reads hasPro, the first value of hasProFlow and the listener's record. The
 * record must stay empty, meaning no change was announced.
 */
package com.bravalia.photowear.iap

import android.os.Looper
import android.widget.Button
import androidx.fragment.app.FragmentActivity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.bravalia.common.CommonDefs
import com.bravalia.photowear.R
import com.bravalia.photowear.view.FragIapUpsell
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class IapHelperTest {

    private val changes = mutableListOf<Boolean>()
    private val listener = object : IapListener {
        override fun onIapChanged(hasPro: Boolean) {
            changes.add(hasPro)
        }
    }

    /**
     * The listener records every change the helper announces, so an empty list means none was
     * sent.
     */
    private fun iapHelper(): IapHelper = GlobalContext.get().get<IapHelper>().also { it.subscribeToProChanges(listener) }

    private fun getProButton(): Button {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow attaches the fragment at once, and idling runs any work it queued, before the
        // button is looked up.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, FragIapUpsell()).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return activity.findViewById(R.id.get_pro_button)
    }

    private fun assertProOff(helper: IapHelper) {
        assertFalse(helper.hasPro)
        assertFalse(runBlocking { helper.hasProFlow.first() })
        assertEquals(emptyList<Boolean>(), changes)
    }

    @After
    fun emptyStore() = BillingClient.setTestPurchase(null)

    @Test
    fun appStartsWithProOffAndNoPriceOnGetPro() {
        val helper = iapHelper()
        // With no price loaded, the button shows plain "Get Pro".
        assertEquals("Get Pro", getProButton().text.toString())
        assertProOff(helper)
    }

    @Test
    fun getProStartsAPurchaseThatEndsUnpaid() {
        val helper = iapHelper()
        getProButton().performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertProOff(helper)
    }

    @Test
    fun ownedPurchaseWithABadSignatureLeavesProOff() {
        val json = """{"orderId":"GPA.1","productId":"${CommonDefs.UPGRADE_PRO_SKU}","purchaseState":1,"purchaseToken":"t"}"""
        // The signature on this purchase does not verify, so the purchase must not turn Pro on.
        BillingClient.setTestPurchase(Purchase(json, "c2lnbmVk"))
        assertProOff(iapHelper())
    }
}
