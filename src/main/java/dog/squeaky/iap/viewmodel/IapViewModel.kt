/*
 * Connects the UI to Play Billing. A BillingClientWrapper is built from the key and product map,
 * and its connection starts at construction. Connection status is reported through a LiveData
 * flag. Owned-item lists, product details and per-product states come from a
 * SubscriptionDataRepository built over the same wrapper. Purchases turn ProductDetails into
 * BillingFlowParams and launch the flow, and the connection is ended when the ViewModel is
 * cleared.
 */
package dog.squeaky.iap.viewmodel

import android.app.Activity
import android.content.Context
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import dog.squeaky.iap.billing.BillingClientWrapper
import dog.squeaky.iap.data.IapItem
import dog.squeaky.iap.data.IapState
import dog.squeaky.iap.data.IapType
import dog.squeaky.iap.repository.SubscriptionDataRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import logcat.LogPriority
import logcat.logcat

/**
 * ViewModel for dynamic state of the app
 */
class IapViewModel(context: Context, pubKey: String, listOfProducts: Map<String, IapType>) :
    ViewModel() {
    private var billingClient =
        BillingClientWrapper(context, pubKey, listOfProducts)
    private val purchaseJob = Job()

    /**
     * Must be created after billingClient, since it is built over that same wrapper instance.
     */
    private val subscriptionRepository =
        SubscriptionDataRepository(billingClient)

    /**
     * Starts false and is handed to the wrapper, which updates it as the connection changes.
     */
    private val mutableConnectionState = MutableLiveData(false)
    val billingConnectionState: LiveData<Boolean> = mutableConnectionState

    init {
        // Runs after the fields above are set, so the wrapper and the LiveData already exist here.
        billingClient.startBillingConnection(mutableConnectionState)
    }

    val currentIapItems: StateFlow<List<IapItem>> = subscriptionRepository.iapItems
    val currentSubItems: StateFlow<List<IapItem>> = subscriptionRepository.subItems

    private fun buildBillingParams(
        prodDetails: ProductDetails,
        offerToken: String
    ): BillingFlowParams.Builder {
        return BillingFlowParams.newBuilder().setProductDetailsParamsList(
            listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(prodDetails)
                    .setOfferToken(offerToken)
                    .build()
            )
        )
    }

    /**
     * Keeps only offers whose tags include the given tag, in their original order. An empty result
     * is returned when none match.
     */
    private fun filterOffersByTag(
        list: List<ProductDetails.SubscriptionOfferDetails>,
        tag: String
    ): MutableList<ProductDetails.SubscriptionOfferDetails> {
        val newList = mutableListOf<ProductDetails.SubscriptionOfferDetails>()
        list.forEach {
            if (it.offerTags.contains(tag)) newList.add(it)
        }
        return newList
    }

    /**
     * Returns an empty token for a null or empty list.
     */
    private fun findLeastPricedOffer(offerList: List<ProductDetails.SubscriptionOfferDetails>?): String {
        var leastPricedOffer = ""
        if (offerList.isNullOrEmpty()) {
            return leastPricedOffer
        }

        var lowestPrice = Int.MAX_VALUE

        offerList.forEach {
            // Every pricing phase is compared, so a free-trial phase can decide the result. For
            // example, an offer with phases of 0 and 4990000 micros wins over one with a single
            // 2990000 phase.
            for (price in it.pricingPhases.pricingPhaseList) {
                if (price.priceAmountMicros < lowestPrice) {
                    lowestPrice = price.priceAmountMicros.toInt()
                    leastPricedOffer = it.offerToken
                }
            }
        }

        return leastPricedOffer
    }

    fun buy(productDetails: ProductDetails, activity: Activity, tag: String) {
        logcat(LogPriority.DEBUG, TAG) { "buy(prodDetails=$productDetails, tag=$tag)" }

        // The tag is lowercased before matching offer tags.
        val builder = productDetails.subscriptionOfferDetails?.let {
            filterOffersByTag(
                it,
                tag.lowercase()
            )
        }
            ?.let { findLeastPricedOffer(it) }
            ?.let {
                buildBillingParams(
                    prodDetails = productDetails,
                    offerToken = it
                )
            }


        // The builder is null only when the product has no subscription offer details, as with a
        // one-time product.
        if (builder != null) {
            val params = builder.build()

            billingClient.launchBillingFlow(activity, params)
        } else {
            Toast.makeText(activity, "That didn't work", Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * Sets no offer token, so it suits one-time products.
     */
    fun buy(productDetails: ProductDetails, activity: Activity) {
        logcat(LogPriority.DEBUG, "BillingClient") { "buy(prodDetails=$productDetails)" }

        val builder = listOf(
            BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .build())
            .let {
                BillingFlowParams.newBuilder().setProductDetailsParamsList(it)
            }

        billingClient.launchBillingFlow(activity, builder.build())

    }

    override fun onCleared() {
        // Closes the billing connection opened in init when the ViewModel's owner is finished with
        // it.
        billingClient.terminateBillingConnection()
    }

    /**
     * Delegates to the repository, which is fed by the same billing wrapper.
     */
    fun productDetailsFor(sku: String): Flow<ProductDetails> =
        subscriptionRepository.productDetailsFor(sku)

    // Subscription state for sku
    fun subStateFor(sku: String): Flow<IapState> = subscriptionRepository.subStateFor(sku)

    // InApp state for Sku
    fun iapStateFor(sku: String): Flow<IapState> = subscriptionRepository.iapStateFor(sku)

    companion object {
        public const val TAG = "sds.iap"
    }
}
