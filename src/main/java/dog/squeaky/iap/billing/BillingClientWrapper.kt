/*
 * Wraps a Play Billing client and turns its callbacks into StateFlows that a UI can collect. Call
 * startBillingConnection first. Once setup reports OK, it queries owned in-app and subscription
 * purchases and product details, then posts true to the caller's LiveData. Purchases from queries
 * or from the purchase listener are kept only if their signature checks out against the public
 * key. Kept purchases go into the in-app or subscription list by the type the product map gives
 * them, and unacknowledged ones are acknowledged. A disconnect schedules a delayed reconnect on a
 * coroutine under scopeJob, with the delay growing each attempt; terminateBillingConnection
 * cancels that job and ends the client.
 */
package dog.squeaky.iap.billing

import android.app.Activity
import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode.OK
import com.android.billingclient.api.BillingClient.BillingResponseCode.USER_CANCELED
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams

import dog.squeaky.iap.Security
import dog.squeaky.iap.data.IapItem
import dog.squeaky.iap.data.IapState
import dog.squeaky.iap.data.IapType

import java.io.IOException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import logcat.LogPriority
import logcat.asLog
import logcat.logcat

/**
 * A wrapper around the Android Play Billing Library for In-App Purchases and subscriptions.
 *
 * @param base64PubKey Your app's public key used to verify in-app billing signatures.
 * @param listOfProducts a list of Product IDs and their product types.
 */
class BillingClientWrapper(context: Context, private val base64PubKey: String,
                           private val listOfProducts: Map<String, IapType>):
    PurchasesUpdatedListener, ProductDetailsResponseListener {

    /**
     * Delay before the next reconnect attempt; it only grows, since each retry multiplies it by
     * 1.3, and once it passes 8000 a disconnect no longer schedules a retry.
     */
    private var retryDelayMs = 750L
    /**
     * Parent of every retry coroutine, so cancelling it stops any pending reconnect; coroutines
     * launched under it after cancellation are cancelled at once.
     */
    private val scopeJob = Job()

    // backing states
    private val _productDetailsMap = MutableStateFlow(mapOf<String, ProductDetails>())
    /**
     * Product details keyed by product ID, replaced whole on each successful details response.
     */
    val productWithProductDetails: StateFlow<Map<String, ProductDetails>> = _productDetailsMap.asStateFlow()

    /**
     * In-app and subscription purchases are held separately; onPurchasesUpdated merges into them
     * per product list, while queryPurchases replaces them.
     */
    private val _iapItems = MutableStateFlow(listOf<IapItem>())
    val iapItems: StateFlow<List<IapItem>> = _iapItems.asStateFlow()

    private val _subItems = MutableStateFlow(listOf<IapItem>())
    val subItems: StateFlow<List<IapItem>> = _subItems.asStateFlow()

    /**
     * Set to true only when an unacknowledged purchase in PURCHASED state is acknowledged
     * successfully; nothing here resets it.
     */
    private val _newPurchase = MutableStateFlow(false)
    val isNewPurchaseAcknowledged: StateFlow<Boolean> = _newPurchase.asStateFlow()

    /**
     * Each turns true after a successful queryPurchases for its type, whether or not any purchases
     * came back; a failed query leaves it false. isQueryComplete reports the in-app query only.
     */
    private val _isInAppQueryComplete = MutableStateFlow(false)
    val isQueryComplete: StateFlow<Boolean> = _isInAppQueryComplete.asStateFlow()
    private val _isSubQueryComplete = MutableStateFlow(false)
    val isSubQueryComplete: StateFlow<Boolean> = _isSubQueryComplete.asStateFlow()

    /**
     * The [BillingClient] this wrapper communicates with.
     */
    private val billingClient: BillingClient = BillingClient.newBuilder(context)
        .setListener(this)
        .enablePendingPurchases()
        .build()

    /* this is used to set up a retry timer to reconnect when the BillingClient gets disconnected */
    private var retryJob: Job? = null

    /**
     * This listener will send a signal when purchases have been completed or when the user cancels
     * the checkout process.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {

        // Only an OK result with at least one purchase changes state; other codes apart from a
        // cancel are ignored.
        if (billingResult.responseCode == OK &&
                !purchases.isNullOrEmpty()) {

            /* only purchases with a valid signature update the backing states */
            val verifiedPurchases = purchases.filter { purchase ->
                verifySignature(purchase.originalJson, purchase.signature).also { verified ->
                    if (!verified) {
                        logcat(TAG, LogPriority.WARN) { "purchase ${purchase.orderId} FAILED verification" }
                    }
                }
            }

            // Purchases that failed the signature check were dropped above and are neither stored
            // nor acknowledged.
            for (purchase in verifiedPurchases) {

                /* get type so we can insert into correct states */
                val type = listOfProducts[purchase.products.first()]

                /* insert into respective states so the 2 billing types get put into individual sets */
                when (type) {
                    // The type comes from the purchase's first product; if that product isn't in
                    // listOfProducts the else branch stores nothing, though the purchase is still
                    // acknowledged below.
                    IapType.INAPP -> {
                        // Any item with an equal product list is removed before appending, so a
                        // purchase moving from pending to purchased replaces its entry; e.g. [A
                        // pending] plus an update for A purchased gives [A purchased].
                        _iapItems.value = _iapItems.value.filter { it.prodIds != purchase.products } + IapItem(purchase.products, IapState.fromPurchaseState(purchase.purchaseState), purchase.orderId)
                    }
                    IapType.SUBS -> {
                        _subItems.value = _subItems.value.filter { it.prodIds != purchase.products } + IapItem(purchase.products, IapState.fromPurchaseState(purchase.purchaseState), purchase.orderId)
                    }
                    /* why are we here */
                    else -> { }
                }
            }

            // Acknowledgement runs after both lists are updated, so collectors see the new item
            // before isNewPurchaseAcknowledged can flip.
            for (purchase in verifiedPurchases) {
                logcat(TAG) { "purchase ${purchase.orderId} verified" }
                acknowledgePurchase(purchase)
            }
        } else if (billingResult.responseCode == USER_CANCELED) {
            // A cancel is only logged; state stays unchanged.
            logcat(TAG, LogPriority.ERROR) { "User has cancelled" }
        }
    }

    private fun acknowledgePurchase(purchase: Purchase?) {
        purchase?.let {
            // Already acknowledged purchases are skipped, so no second acknowledge request is sent
            // for them.
            if (!it.isAcknowledged) {
                val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(it.purchaseToken)
                    .build()

                // The result arrives asynchronously; a failed acknowledgement is not retried here
                // and leaves the flag as it was.
                billingClient.acknowledgePurchase(acknowledgePurchaseParams) { billingResult ->
                    if (billingResult.responseCode == OK) {
                        // Pending purchases are still acknowledged but do not raise the flag.
                        if (it.purchaseState == Purchase.PurchaseState.PURCHASED) {
                            _newPurchase.value = true
                        }
                    }
                }
            }
        }
    }

    /**
     * Checks a purchase's JSON against its signature with the app key via Security.verifyPurchase;
     * an IOException counts as a failed check, returning false so the purchase is filtered out,
     * while other exceptions propagate.
     */
    private fun verifySignature(signedData: String, signature: String): Boolean {
        // An empty key throws instead of returning false, so the exception escapes through the
        // filters of both callers rather than every purchase quietly failing verification.
        return if (base64PubKey.isEmpty()) {
            throw RuntimeException("Did you forget to set your app's public key?")
        } else try {
            Security.verifyPurchase(base64PubKey, signedData, signature)
        } catch (e: IOException) {
            logcat(TAG, LogPriority.ERROR) { "Got an exception trying to validate a purchase: ${e.asLog()}" }
            false
        }
    }

    fun launchBillingFlow(activity: Activity, params: BillingFlowParams) {
        if (!billingClient.isReady) { logcat(TAG, LogPriority.ERROR) { "launchBillingFlow: BillingClient is not ready" } }
        billingClient.launchBillingFlow(activity, params)
    }

    /**
     * Listener for queryProductDetailsAsync; on OK the whole map is replaced, and any other code
     * leaves the previous map in place.
     */
    override fun onProductDetailsResponse(billingResult: BillingResult, productDetailsList: MutableList<ProductDetails>) {
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage

        when (responseCode) {
            OK -> {
                logcat(TAG) { "onProductDetailsResponse: $debugMessage" }

                // An empty list clears the map rather than keeping older details.
                val map = if (productDetailsList.isEmpty()) {
                    logcat(TAG, LogPriority.ERROR) {
                        "onProductDetailsResponse: " +
                            "Found null or empty ProductDetails. " +
                            "Check to see if the Products you requested are correctly published " +
                            "in the Google Play Console."
                    }
                    emptyMap()
                } else {
                    // associateBy keeps the last entry when two details share a product ID.
                    productDetailsList.associateBy(keySelector = { it.productId })
                }

                _productDetailsMap.value = map
            }
            else -> {
                logcat(TAG) { "onProductDetailsResponse: $responseCode : $debugMessage" }
            }
        }
    }

    /**
     * Builds a Product entry for each map entry, using the type's billingProdType, and sends the
     * request with this wrapper as the response listener.
     */
    fun queryProductDetails() {
        val params = QueryProductDetailsParams.newBuilder()
        val productList = mutableListOf<QueryProductDetailsParams.Product>()
        for (product in listOfProducts) {
            val prodId = product.key
            val prodType = product.value
            val product = QueryProductDetailsParams.Product.newBuilder()
                .setProductId(prodId)
                .setProductType(prodType.billingProdType)
                .build()
            productList.add(product)
            params.setProductList(productList).let { productDetailsParams ->
                logcat(TAG) { "queryProductDetailsAsync" }
                billingClient.queryProductDetailsAsync(productDetailsParams.build(), this)
            }
        }
    }

    /**
     * Queries the owned purchases of the given type and publishes them to the matching state.
     */
    fun queryPurchases(iapType: IapType) {
        if (!billingClient.isReady) { logcat(TAG, LogPriority.ERROR) { "queryPurchases: BillingClient is not ready" } }
        // The lambda runs when the client answers, so state updates happen after this method
        // returns.
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
            .setProductType(iapType.billingProdType).build()
        ) { billingResult, purchaseList ->
            logcat("sds.iap") { "queryPurchases() result: $billingResult, $purchaseList" }

            if (billingResult.responseCode == OK) {
                // Same signature filter as onPurchasesUpdated.
                val verifiedPurchaseList = purchaseList.filter { purchase ->
                    verifySignature(purchase.originalJson, purchase.signature).also { verified ->
                        if (!verified) {
                            logcat(TAG, LogPriority.WARN) { "purchase ${purchase.orderId} FAILED verification" }
                        }
                    }
                }
                if (verifiedPurchaseList.isNotEmpty()) {
                    logPurchases(verifiedPurchaseList)

                    when (iapType) {
                        // Unlike onPurchasesUpdated, the list is replaced outright, so stored
                        // items missing from the query disappear; e.g. stored [A, B] with a query
                        // returning only B becomes [B].
                        IapType.INAPP -> _iapItems.value = verifiedPurchaseList.map {
                            IapItem(it.products, IapState.fromPurchaseState(it.purchaseState), it.orderId )
                        }
                        IapType.SUBS -> _subItems.value = verifiedPurchaseList.map {
                            IapItem(it.products, IapState.fromPurchaseState(it.purchaseState), it.orderId )
                        }
                        /* why are we here */
                        else -> { }
                    }
                } else { // purchaseList is empty
                    // No verified purchases clears the list, including when every returned
                    // purchase failed verification.
                    when (iapType) {
                        IapType.INAPP -> _iapItems.value = listOf()
                        IapType.SUBS -> _subItems.value = listOf()
                        else -> {}
                    }
                }

                logcat("sds.iap") { "setting isQueryComplete to true, iapType: $iapType" }
                // Completion is marked only on OK and after the list has been set, so a collector
                // that sees true also finds that query's items.
                when (iapType) {
                    IapType.INAPP -> _isInAppQueryComplete.value = true
                    IapType.SUBS -> _isSubQueryComplete.value = true
                    else -> {}
                }
            } else {
                logcat(TAG, LogPriority.ERROR) { billingResult.debugMessage }
            }
        }
    }

    /**
     * Connects the client; each retry calls this method again with the same LiveData, so the same
     * readiness signal is posted on reconnect.
     */
    fun startBillingConnection(billingConnectionState: MutableLiveData<Boolean>) {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                val billingResponse = billingResult.responseCode
                val debugMessage = billingResult.debugMessage
                when (billingResponse) {
                    // On OK a pending retry is cancelled, then purchases and product details are
                    // requested before posting true; those requests are asynchronous, so true can
                    // arrive before their results.
                    OK -> {
                        if (retryJob != null && retryJob!!.isActive) {
                            logcat(TAG) { "setupBillingService() cancelling active retryJob..." }
                            retryJob!!.cancel()
                        }
                        logcat(TAG) { "Billing response OK" }

                        // broadcast changes
                        queryPurchases(IapType.INAPP)
                        queryPurchases(IapType.SUBS)
                        queryProductDetails()

                        // signal to the clients that the billingClient is ready
                        billingConnectionState.postValue(true)
                    }
                    else -> {
                        // A failed setup is only logged; retries are scheduled from
                        // onBillingServiceDisconnected alone.
                        logcat(TAG, LogPriority.ERROR) { debugMessage }
                    }
                }
            }

            override fun onBillingServiceDisconnected() {
                logcat(TAG, LogPriority.VERBOSE) { "Billing connection disconnected" }
                // Retries stop once the next delay exceeds 8000 ms; starting at 750 and
                // multiplying by 1.3 with truncation, delays run 750, 975, 1267, 1647, 2141, 2783,
                // 3617, 4702, 6112, 7945, after which the value becomes 10328 and no further retry
                // is scheduled.
                if (retryDelayMs <= 8000) {
                    // A retry still waiting is not duplicated if another disconnect arrives
                    // meanwhile.
                    if (retryJob == null || !retryJob!!.isActive)
                        retryJob = retrySetup(billingConnectionState)
                }
            }
        })
    }

    /**
     * Cancelling scopeJob first stops any pending retry, so it cannot reconnect after
     * endConnection.
     */
    fun terminateBillingConnection() {
        logcat(TAG) { "Terminating connection" }
        scopeJob.cancel()
        billingClient.endConnection()
    }

    /**
     * Logs each verified purchase's state and products for queryPurchases; it changes no state.
     */
    private fun logPurchases(purchases: List<Purchase>) {
        for (purchase in purchases) {
            // States other than pending and purchased print their raw int value.
            val stateString = when (purchase.purchaseState) {
                Purchase.PurchaseState.PENDING -> "PENDING(2)"
                Purchase.PurchaseState.PURCHASED -> "PURCHASED(1)"
                /* why are we here */
                else -> "UNSPECIFIED_STATE(${purchase.purchaseState})"
            }
            logcat(TAG) { "queryPurchases(): purchased confirmed for { state: $stateString,  prodIds: ${purchase.products} }" }
        }
    }

    /**
     * Returns the launched job so the disconnect handler can track and cancel it; the coroutine
     * runs on the IO dispatcher under scopeJob.
     */
    fun retrySetup(billingConnectionState: MutableLiveData<Boolean>): Job {
        logcat(TAG) { "retrySetup() launching with retryDelayMs=$retryDelayMs" }
        return CoroutineScope(Dispatchers.IO + scopeJob).launch {
            // delay is cancellable, so cancelling the job or scopeJob during the wait ends it
            // without reconnecting.
            delay(retryDelayMs)
            if (isActive) {
                // The delay grows before reconnecting, so the next disconnect waits longer; e.g.
                // 750 becomes 975.
                retryDelayMs = (retryDelayMs * 1.3).toLong()
                logcat(TAG) { "retrySetup() retrying now..." }
                startBillingConnection(billingConnectionState)
            }
        }
    }

    companion object {
        private const val TAG = "sds.iap.billing"
    }
}
