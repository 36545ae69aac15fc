package com.bravalia.photowear.iap

import android.app.Activity
import android.content.Context
import com.bravalia.common.CommonDefs
import com.bravalia.common.Utils
import com.bravalia.photowear.viewmodel.PwcIapViewModel
import dog.squeaky.iap.BillingServiceManager
import dog.squeaky.iap.IapClient
import dog.squeaky.iap.IapServiceState
import dog.squeaky.iap.data.IapItem
import dog.squeaky.iap.data.IapState
import java.util.concurrent.CopyOnWriteArraySet
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import com.bravalia.watchcomms.data.PeerSdkType

/**
 * The app's pro status and purchases, through the store's billing service. Pro is on while a
 * verified purchase of the Wear OS or the Tizen pro product is owned.
 */
class IapHelper(context: Context) : IapClient {

    /**
     * The key is the six CommonDefs parts joined in this order; changing the order changes the
     * key.
     */
    private val billing = BillingServiceManager(
        context,
        CommonDefs.APPPUBKEY1 + CommonDefs.APPPUBKEY2 + CommonDefs.APPPUBKEY3 +
            CommonDefs.APPPUBKEY4 + CommonDefs.APPPUBKEY5 + CommonDefs.APPPUBKEY6,
        Utils.isLoggingEnabledInManifest(context)
    )
    private val proStatus = PwcIapViewModel()
    /**
     * Listeners may subscribe or unsubscribe while being notified. A listener added twice is told
     * only once.
     */
    private val listeners = CopyOnWriteArraySet<IapListener>()

    /**
     * A null combined status counts as no pro.
     */
    val hasPro: Boolean
        get() = proStatus.combineProStatus() == true

    val hasProFlow: Flow<Boolean> = proStatus.hasPro.map { it == true }

    /**
     * This runs after every property is set, so a billing callback never finds billing, proStatus
     * or listeners uninitialised.
     */
    init {
        billing.setupBillingService(this)
    }

    fun subscribeToProChanges(listener: IapListener) {
        listeners.add(listener)
    }

    fun unsubscribeToProChanges(listener: IapListener) {
        listeners.remove(listener)
    }

    /** Calls back with the store's price of the sku; nothing when the store does not list it. */
    fun queryPriceAndThen(sku: String, callback: (String) -> Unit) {
        billing.queryIapPrice(sku) { _, price -> callback(price) }
    }

    /** Starts the purchase of the pro product; a Tizen watch's pro is UPGRADE_TIZEN_PRO_SKU. */
    fun buyPro(activity: Activity, sku: String = CommonDefs.UPGRADE_PRO_SKU) {
        billing.makeIap(activity, sku)
    }

    /**
     * Any peer type other than TIZEN buys the Wear OS product.
     */
    fun buyPro(peerType: PeerSdkType, activity: Activity) =
        buyPro(activity, if (peerType == PeerSdkType.TIZEN) CommonDefs.UPGRADE_TIZEN_PRO_SKU else CommonDefs.UPGRADE_PRO_SKU)

    override fun onServiceState(state: IapServiceState) {
        if (state == IapServiceState.READY) {
            // The owned-items list replaces the stored state. keepOwned is false, so a product no
            // longer listed turns its pro off.
            billing.checkOwnedItems { purchases, _ -> updatePro(purchases, false) }
        }
    }

    // A purchase update names only the items it is about, so it can turn pro on, never off
    override fun onPurchaseComplete(purchases: Map<String, IapItem>) = updatePro(purchases, true)

    private fun updatePro(purchases: Map<String, IapItem>, keepOwned: Boolean) {
        // Listeners are told only when the combined status flips, not on every update.
        val before = hasPro
        proStatus.hasWearOsPro.value = owns(purchases, CommonDefs.UPGRADE_PRO_SKU, proStatus.hasWearOsPro.value, keepOwned)
        proStatus.hasTizenPro.value = owns(purchases, CommonDefs.UPGRADE_TIZEN_PRO_SKU, proStatus.hasTizenPro.value, keepOwned)
        if (hasPro != before) {
            listeners.forEach { it.onIapChanged(hasPro) }
        }
    }

    private fun owns(purchases: Map<String, IapItem>, sku: String, owned: Boolean?, keepOwned: Boolean) =
        (keepOwned && owned == true) || purchases[sku]?.state == IapState.OWNED
}
