/*
 * Wraps the Play Billing client so callers can buy items or subscriptions, list what they own and
 * look up prices. Every request first checks whether the client is connected. If it is not, the
 * request is parked as the single pendingAction and a connection is started. A successful setup
 * runs that action and then reports READY to the IapClient. Purchase results go to the IapClient,
 * while owned-item and price lookups answer through per-call lambdas. Only purchases that pass a
 * signature check against base64PubKey are reported. Items reported as already owned are
 * remembered and merged into later owned-item lists.
 */
package dog.squeaky.iap

import android.app.Activity
import android.content.Context
import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode.BILLING_UNAVAILABLE
import com.android.billingclient.api.BillingClient.BillingResponseCode.DEVELOPER_ERROR
import com.android.billingclient.api.BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED
import com.android.billingclient.api.BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED
import com.android.billingclient.api.BillingClient.BillingResponseCode.OK
import com.android.billingclient.api.BillingClient.BillingResponseCode.SERVICE_DISCONNECTED
import com.android.billingclient.api.BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE
import com.android.billingclient.api.BillingClient.BillingResponseCode.USER_CANCELED
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchaseHistoryResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import dog.squeaky.iap.data.IapItem
import dog.squeaky.iap.data.IapState
import dog.squeaky.iap.data.IapType
import java.io.IOException
import java.util.LinkedHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Only the application context of ctx is kept. The class is itself the purchase listener
 * registered on billingClient, so every purchase flow ends in onPurchasesUpdated.
 */
class BillingServiceManager(
        ctx: Context,
        private val base64PubKey: String,
        private val logEnabled: Boolean
) : PurchasesUpdatedListener {

    companion object {
        const val TAG = "sds.iap.billing"
        /**
         * Retries stop once retryDelayMs exceeds this. Starting from 750 and growing by 1.3 per
         * retry, the waits are 750, 975, 1267, 1647, 2141, 2783, 3617, 4702, 6112 and 7945. That
         * leaves 10328, so the eleventh DEVELOPER_ERROR gives up.
         */
        private const val RETRY_LIMIT_MS = 8000L
    }

    private val appContext: Context = ctx.applicationContext
    private val parentJob = Job()
    /**
     * The only work launched in this IO scope is the delayed reconnect from retrySetup.
     */
    private val scope = CoroutineScope(Dispatchers.IO + parentJob)

    /**
     * Backoff delay, in milliseconds, for the next reconnect. Each retry multiplies it by 1.3
     * after waiting.
     */
    private var retryDelayMs = 750L
    /**
     * Tracked so that only one delayed reconnect exists at a time, and so that a successful setup
     * can cancel it.
     */
    private var retryJob: Job? = null

    private var pendingSku: String? = null
    private var iapClient: IapClient? = null
    /**
     * A single slot. A later request made while disconnected replaces an earlier one that has not
     * run yet.
     */
    private var pendingAction: Runnable? = null

    /**
     * Filled only from ITEM_ALREADY_OWNED responses and keyed by sku, so a repeated sku keeps the
     * latest item. queryOwnedItems adds these entries to its results.
     */
    private val purchasedItems: MutableMap<String, IapItem> = LinkedHashMap()

    /**
     * enablePendingPurchases lets PENDING purchases reach the listener. setListener(this) routes
     * every purchase update to onPurchasesUpdated.
     */
    private var billingClient: BillingClient = BillingClient
            .newBuilder(appContext)
            .enablePendingPurchases()
            .setListener(this)
            .build()

    /**
     * Callback for when a purchase is updated
     */
    override fun onPurchasesUpdated(result: BillingResult, purchaseList: MutableList<Purchase>?) {
        if (logEnabled) Log.d(TAG, "onPurchasesUpdated(responseCode=" + result.responseCode + ", purchases=" + purchaseList)
        // Verified purchases keyed by sku. Two purchases with the same sku leave only the later
        // one.
        val purchasesResult: MutableMap<String, IapItem> = LinkedHashMap()
        // Unsupported or unavailable maps to SERVICE_UNAVAILABLE and a cancel maps to
        // USER_CANCELLED. Owned and OK report items through onPurchaseComplete, and any other code
        // becomes OTHER_ERROR.
        when (result.responseCode) {
            FEATURE_NOT_SUPPORTED -> {
                iapClient?.onServiceState(IapServiceState.SERVICE_UNAVAILABLE)
            }
            SERVICE_UNAVAILABLE -> {
                iapClient?.onServiceState(IapServiceState.SERVICE_UNAVAILABLE)
            }
            USER_CANCELED -> {
                iapClient?.onServiceState(IapServiceState.USER_CANCELLED)
            }
            ITEM_ALREADY_OWNED -> {
                // A null list still reports an empty map, so the client always hears back for this
                // code.
                if (purchaseList != null) {
                    for (purchase in purchaseList) {
                        // A purchase that fails verification is dropped without any notice. An
                        // empty key makes verifySignature throw out of this listener.
                        if (verifySignature(purchase.originalJson, purchase.signature)) {
                            purchasesResult[purchase.sku] = IapItem(
                                    sku = purchase.sku,
                                    iapState = IapState.fromPurchaseState(purchase.purchaseState),
                                    orderId = purchase.orderId
                            )
                            // Remember already owned items so later owned-item queries include them
                            purchasedItems[purchase.sku] = IapItem(
                                    sku = purchase.sku,
                                    iapState = IapState.fromPurchaseState(purchase.purchaseState),
                                    orderId = purchase.orderId
                            )
                        }
                    }
                    iapClient?.onPurchaseComplete(purchasesResult)
                } else {
                    iapClient?.onPurchaseComplete(emptyMap())
                }
            }
            OK -> {
                // With OK and a null list the client gets no callback at all.
                if (purchaseList != null) {
                    for (purchase in purchaseList) {
                        if (verifySignature(purchase.originalJson, purchase.signature)) {
                            // Acknowledge purchase if not yet and is purchase is completed properly
                            if (!purchase.isAcknowledged && purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                                val acknowledgePurchaseParams = AcknowledgePurchaseParams
                                        .newBuilder()
                                        .setPurchaseToken(purchase.purchaseToken)
                                        .build()
                                billingClient.acknowledgePurchase(acknowledgePurchaseParams, AcknowledgePurchaseListener(logEnabled))
                            }
                            // Added whatever its state, so a PENDING purchase reaches the client
                            // with the matching IapState.
                            purchasesResult[purchase.sku] = IapItem(
                                    sku = purchase.sku,
                                    iapState = IapState.fromPurchaseState(purchase.purchaseState),
                                    orderId = purchase.orderId
                            )
                        }
                    }
                    iapClient?.onPurchaseComplete(purchasesResult)
                }
            }
            else -> {
                iapClient?.onServiceState(IapServiceState.OTHER_ERROR)
            }
        }
    }


    /**
     * Invoked with the queried SkuDetails of a purchase request.
     *
     * Launches the billing flow for the requested sku if its details are available.
     */
    private fun onSkuDetailsForPurchase(sku: String, activity: Activity, result: BillingResult, skuDetailsList: List<SkuDetails>?) {
        // A failed or empty details query ends the purchase silently, with no callback to the
        // client.
        if (result.responseCode == OK && skuDetailsList != null) {
            for (skuDetails in skuDetailsList) {
                // The flow launches only for details whose sku equals the requested one, so any
                // extra entries are skipped.
                if (skuDetails.sku == sku) {
                    if (logEnabled) Log.v(TAG, "makeIap(): launching billing flow...")
                    val billingFlowParams = BillingFlowParams
                            .newBuilder()
                            .setSkuDetails(skuDetails)
                            .build()
                    billingClient.launchBillingFlow(activity, billingFlowParams)
                }
            }
        }
    }


    private fun queryOwnedItems(callback: (purchases: Map<String, IapItem>, newState: IapType) -> Unit, skuType: String) {
        // When disconnected, the callback fires only after a later successful setup re-runs this
        // method. If setup never succeeds, it never fires.
        if (!billingClient.isReady) {
            pendingAction = RetryQueryOwnedItemsTask(this, callback, skuType)
            setupBillingService()
            return
        }
        val resultMap: MutableMap<String, IapItem> = LinkedHashMap()
        // This is a synchronous call on the caller's thread, which reads the purchases the Play
        // Store app has cached instead of asking the network.
        val result: Purchase.PurchasesResult = billingClient.queryPurchases(skuType)
        // On a non-OK code the verified list stays empty, but the remembered owned items below are
        // still returned.
        if (result.responseCode == OK) {
            val purchasesList: MutableList<Purchase>? = result.purchasesList

            if (purchasesList != null) {
                for (purchase in purchasesList) {
                    if (verifySignature(purchase.originalJson, purchase.signature)) {
                        if (logEnabled) {
                            val stateString: String
                            when (purchase.purchaseState) {
                                Purchase.PurchaseState.PENDING -> stateString = "PENDING(2)"
                                Purchase.PurchaseState.PURCHASED -> stateString = "PURCHASED(1)"
                                else -> stateString = "UNSPECIFIED_STATE(" + purchase.purchaseState + ")"
                            }
                            if (logEnabled) Log.d(TAG, "BillingServiceManager.updateOwnedItems(): purchased confirmed for {state: $stateString,  sku: ${purchase.sku}}")
                        }

                        // The first verified purchase for a sku wins, and later duplicates are
                        // ignored.
                        if (false == resultMap.containsKey(purchase.sku)) {
                            resultMap[purchase.sku] = IapItem(
                                    sku = purchase.sku,
                                    iapState = IapState.fromPurchaseState(purchase.purchaseState),
                                    orderId = purchase.orderId
                            )
                        }
                    }
                }
            }
        }
        // Add the remembered already owned items that the query did not return
        for ((key, purchaseItem) in purchasedItems) {
            // Items from the query take precedence over remembered entries with the same sku.
            if (!resultMap.containsKey(key)) {
                resultMap[key] = purchaseItem
            }
        }
        // The type passed back is derived from the same skuType that was queried, so INAPP and
        // SUBS results can be told apart.
        callback(
                resultMap,
                IapType.fromBillingProdType(skuType)
        )
    }

    /**
     * Starts the connection of the BillingClient and reports the resulting service state to the IapClient.
     */
    @Synchronized
    fun setupBillingService() {
        if (logEnabled) Log.v(TAG, "setupBillingService() invoked")
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (logEnabled) Log.v(TAG, "setupBillingService() with responseCode: ${billingResult.responseCode}")
                // Codes not listed here are ignored, and the client gets no state for them.
                when (val billingResponse = billingResult.responseCode) {
                    OK -> {
                        if (logEnabled) Log.v(TAG, "setupBillingService() OK")
                        // A successful connection makes any scheduled reconnect redundant.
                        if (retryJob != null && retryJob!!.isActive) {
                            if (logEnabled) Log.v(TAG, "setupBillingService() cancelling active retryJob...")
                            retryJob!!.cancel()
                        }
                        // The parked request runs before READY is reported. It now finds the
                        // client ready, so it proceeds instead of parking itself again. Clearing
                        // the slot afterwards stops it from running twice.
                        pendingAction?.run()
                        pendingAction = null
                        iapClient?.onServiceState(IapServiceState.READY)
                    }
                    // Disconnection and unavailability are reported once and are not retried here.
                    SERVICE_DISCONNECTED -> {
                        if (logEnabled) Log.v(TAG, "setupBillingService() SERVICE_DISCONNECTED")
                        iapClient?.onServiceState(IapServiceState.SERVICE_UNAVAILABLE)
                    }
                    SERVICE_UNAVAILABLE -> {
                        if (logEnabled) Log.v(TAG, "setupBillingService() SERVICE_UNAVAILABLE")
                        iapClient?.onServiceState(IapServiceState.SERVICE_UNAVAILABLE)
                    }
                    BILLING_UNAVAILABLE -> {
                        if (logEnabled) Log.v(TAG, "setupBillingService() BILLING_UNAVAILABLE")
                        iapClient?.onServiceState(IapServiceState.SERVICE_UNAVAILABLE)
                    }
                    FEATURE_NOT_SUPPORTED -> {
                        if (logEnabled) Log.v(TAG, "setupBillingService() FEATURE_NOT_SUPPORTED")
                        iapClient?.onServiceState(IapServiceState.SERVICE_UNAVAILABLE)
                    }
                    DEVELOPER_ERROR -> {
                        if (logEnabled) Log.v(TAG, "setupBillingService() DEVELOPER_ERROR")
                        // Only DEVELOPER_ERROR is retried with backoff. For example, the first
                        // time, 750 is not above 8000, so a reconnect is scheduled after 750 ms.
                        if (retryDelayMs > RETRY_LIMIT_MS) {
                            if (logEnabled) Log.v(TAG, "setupBillingService() giving up, reached max retryDelayMs=$retryDelayMs")
                            iapClient?.onServiceState(IapServiceState.SERVICE_UNAVAILABLE)
                        } else {
                            // A new reconnect is scheduled only when none exists or the previous
                            // one has finished, so retries never stack.
                            retryJob?.let {
                                if (!it.isActive) {
                                    retryJob = retrySetup()
                                }
                            } ?: run {
                                retryJob = retrySetup()
                            }
                        }
                    }
                }
            }

            // Nothing reconnects here. The next request sees isReady false and reconnects through
            // the pendingAction path.
            override fun onBillingServiceDisconnected() {
                // Nothing to do here.
            }
        })
    }

    fun setupBillingService(iapClient: IapClient) {
        if (logEnabled) Log.v(TAG, "setupBillingService(iapClient) invoked")
        // The client is stored before connecting, so that the READY or error state from this
        // connection reaches it.
        this.iapClient = iapClient
        setupBillingService()
    }

    fun retrySetup() : Job {
        if (logEnabled) Log.v(TAG, "retrySetup() launching with retryDelayMs=$retryDelayMs")
        // The job waits the current delay, grows it (750 becomes 975), and then starts a new
        // connection. The result of that connection decides whether another retry follows.
        return scope.launch {
            delay(retryDelayMs)
            retryDelayMs = (retryDelayMs * 1.3).toLong()
            if (logEnabled) Log.v(TAG, "retrySetup() retrying now...")
            setupBillingService()
        }
    }

    fun tearDown() {
        if (logEnabled) Log.v(TAG, "tearDown() tearing down BillingClient...")
        // Only the scheduled reconnect is cancelled. The connection is ended only if it is
        // currently ready.
        retryJob?.let {
            if (it.isActive) {
                it.cancel()
            }
        }
        if (billingClient.isReady) {
            billingClient.endConnection()
        }
    }

    /**
     * Queries the purchase history and then checks the owned items.
     */
    private fun queryOwnedItemsNoCache(callback: (purchases: Map<String, IapItem>, newState: IapType) -> Unit, skuType: String) {
        if (logEnabled) Log.v(TAG, "checkOwnedItemsNoCache()")
        // Same parking pattern as queryOwnedItems, so this method re-runs after setup.
        if (!billingClient.isReady) {
            pendingAction = RetryQueryOwnedItemsNoCacheTask(this, callback, skuType)
            setupBillingService()
            return
        }
        // The history query goes to the Play servers. Its listener then re-reads the owned items,
        // so they reflect whatever the history call returned.
        billingClient.queryPurchaseHistoryAsync(skuType, PurchaseHistoryListener(this, callback, skuType))
    }

    private fun verifySignature(originalJson: String, signature: String): Boolean {
        // A missing key is treated as a setup mistake and thrown. Callers here do not catch it.
        if (base64PubKey.isEmpty()) {
            throw RuntimeException("Did you forget to set your app's public key?")
        }
        var verified = false
        try {
            // An IOException leaves verified false, so the purchase is treated as unverified
            // rather than failing the call.
            verified = Security.verifyPurchase(base64PubKey, originalJson, signature)
        } catch (e: IOException) {
            if (logEnabled) Log.e(TAG, "Got an exception trying to validate a purchase", e)
        }
        return verified
    }

    private fun queryIapPrice(sku: String, callback: (sku: String, price: String) -> Unit, skuType: String) {
        // When disconnected, the price request is parked and replayed after setup.
        if (false == billingClient.isReady) {
            pendingAction = RetryQuerySkuPriceTask(this, sku, callback, skuType)
            setupBillingService()
            return
        }

        // Query Price
        val params = SkuDetailsParams.newBuilder()
                .setSkusList(listOf(sku))
                .setType(skuType)
                .build()
        // The list holds a single sku, and SkuPriceListener filters the response back to that sku.
        billingClient.querySkuDetailsAsync(params, SkuPriceListener(sku, callback))
    }

    // ------------------------------------------------------------------------------------------------
    // Retry tasks and listeners
    // ------------------------------------------------------------------------------------------------

    /**
     * Retries launching a purchase once the BillingClient is ready.
     */
    private inner class RetryLaunchPurchaseTask(manager: BillingServiceManager, private val activity: Activity, private val sku: String, private val skuType: String) : Runnable {
        override fun run() {
            // launchPurchase re-checks readiness, so a second disconnect parks the request again.
            launchPurchase(activity, sku, skuType)
        }
    }

    /**
     * Retries querying the owned items once the BillingClient is ready.
     */
    private inner class RetryQueryOwnedItemsTask(manager: BillingServiceManager, private val callback: (purchases: Map<String, IapItem>, newState: IapType) -> Unit, private val skuType: String) : Runnable {

        override fun run() {
            // Replays with the same callback and sku type that the original request carried.
            queryOwnedItems(callback, skuType)
        }
    }

    /**
     * Retries querying the owned items without cache once the BillingClient is ready.
     */
    private inner class RetryQueryOwnedItemsNoCacheTask(manager: BillingServiceManager, private val callback: (purchases: Map<String, IapItem>, newState: IapType) -> Unit, private val skuType: String) : Runnable {

        override fun run() {
            // Replays the history query, which in turn re-runs queryOwnedItems.
            queryOwnedItemsNoCache(callback, skuType)
        }
    }

    /**
     * Retry Task for querying the sku price. Invoked when the BillingClient is not setup and ready at the time of a
     * queryIapPrice() or querySubPrice() call.
     */
    private inner class RetryQuerySkuPriceTask(manager: BillingServiceManager, private val sku: String, private val callback: (sku: String, price: String) -> Unit, private val skuType: String) : Runnable {

        override fun run() {
            // Calls the private three-argument overload, keeping the original sku type.
            queryIapPrice(sku, callback, skuType)
        }
    }

    private inner class AcknowledgePurchaseListener(logEnabled: Boolean) : AcknowledgePurchaseResponseListener {
        override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
            // The response is only logged. A failed acknowledgement is not retried or reported.
            if (logEnabled) Log.d(TAG, "billingClient purchase acknowledged with billing result of: ${billingResult.responseCode}")
        }
    }

    private inner class PurchaseHistoryListener(manager: BillingServiceManager, private val callback: (purchases: Map<String, IapItem>, newState: IapType) -> Unit, private val skuType: String) : PurchaseHistoryResponseListener {

        override fun onPurchaseHistoryResponse(billingResult: BillingResult, purchasesList: MutableList<PurchaseHistoryRecord>?) {
            if (logEnabled) Log.d(TAG, "PurchaseHistoryResponseListener invoked\n\t" +
                    "                            responseCode: ${billingResult.responseCode}\n\t" +
                    "                            purchasesList: $purchasesList")

            // Re-check the owned items
            queryOwnedItems(callback, skuType)
        }
    }

    /**
     * Extension helper class for the queryIapPrice() method -> contains the callback for the IAP price
     */
    private inner class SkuPriceListener(private val sku: String, private val callback: (sku: String, price: String) -> Unit) : SkuDetailsResponseListener {

        override fun onSkuDetailsResponse(result: BillingResult, skuDetailsList: MutableList<SkuDetails>?) {
            // The callback fires only on OK with a sku that matches. Otherwise the caller is never
            // called back.
            if (result.responseCode == OK && skuDetailsList != null) {
                for (skuDetails in skuDetailsList) {
                    if (skuDetails.sku == sku) {
                        // price is the formatted price string that the billing library provides
                        // for display.
                        callback.invoke(sku, skuDetails.price)
                    }
                }
            }
        }
    }

    /**
     * Extension helper class for the makeIap() method -> contains the callback for the SkuDetails availability
     */
    private inner class SkuDetailsPurchaseListener(private val sku: String, manager: BillingServiceManager, private val activity: Activity) : SkuDetailsResponseListener {

        override fun onSkuDetailsResponse(result: BillingResult, skuDetailsList: MutableList<SkuDetails>?) {
            // Delegates so that all purchase-launch logic stays in onSkuDetailsForPurchase.
            onSkuDetailsForPurchase(sku, activity, result, skuDetailsList)
        }
    }

    // ------------------------------------------------------------------------------------------------
    // Public API
    // ------------------------------------------------------------------------------------------------

    fun checkOwnedItems(callback: (purchases: Map<String, IapItem>, newState: IapType) -> Unit) {
        // Fast path, which reads the cached purchases of one-time products.
        queryOwnedItems(callback, BillingClient.SkuType.INAPP)
    }

    fun checkOwnedItemsNoCache(callback: (purchases: Map<String, IapItem>, newState: IapType) -> Unit) {
        // Refreshes from the purchase history before reading owned one-time products, so the
        // callback arrives asynchronously.
        queryOwnedItemsNoCache(callback, BillingClient.SkuType.INAPP)
    }

    fun checkOwnedSubs(callback: (purchases: Map<String, IapItem>, newState: IapType) -> Unit) {
        // Same as checkOwnedItems, but for subscriptions.
        queryOwnedItems(callback, BillingClient.SkuType.SUBS)
    }

    fun checkOwnedSubsNoCache(callback: (purchases: Map<String, IapItem>, newState: IapType) -> Unit) {
        queryOwnedItemsNoCache(callback, BillingClient.SkuType.SUBS)
    }

    fun isReady(): Boolean {
        // Reflects the current connection only. It starts no connection.
        return billingClient.isReady
    }

    fun makeIap(activity: Activity, sku: String) {
        // Parks the purchase and connects if needed. The outcome arrives later in
        // onPurchasesUpdated.
        launchPurchase(activity, sku, BillingClient.SkuType.INAPP)
    }

    fun makeSub(activity: Activity, sku: String) {
        launchPurchase(activity, sku, BillingClient.SkuType.SUBS)
    }

    private fun launchPurchase(activity: Activity, sku: String, skuType: String) {
        if (logEnabled) Log.v(TAG, "makeIap(sku=$sku, skuType=$skuType)")
        // The Activity is held in the parked task until setup succeeds.
        if (!billingClient.isReady) {
            pendingAction = RetryLaunchPurchaseTask(this, activity, sku, skuType)
            setupBillingService()
            return
        }
        /**
         *  1. get available products from playstore
         *  2. if available continue, else abort
         *  3. launch the purchase flow for the user
         */
        pendingSku = sku
        // The product details must be fetched first, because the billing flow is launched from
        // SkuDetails rather than from a bare sku.
        val params = SkuDetailsParams.newBuilder()
                .setSkusList(listOf(sku))
                .setType(skuType)
                .build()
        billingClient.querySkuDetailsAsync(params, SkuDetailsPurchaseListener(sku, this, activity))
    }

    fun queryIapPrice(sku: String, callback: (sku: String, price: String) -> Unit) {
        // Delegates with INAPP, and the price arrives through the callback.
        queryIapPrice(sku, callback, BillingClient.SkuType.INAPP)
    }

    fun querySubPrice(sku: String, callback: (sku: String, price: String) -> Unit) {
        // Same path as queryIapPrice, but queried as a subscription.
        queryIapPrice(sku, callback, BillingClient.SkuType.SUBS)
    }


}
