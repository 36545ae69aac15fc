package dog.squeaky.iap.repository

import com.android.billingclient.api.ProductDetails
import dog.squeaky.iap.billing.BillingClientWrapper
import dog.squeaky.iap.data.IapItem
import dog.squeaky.iap.data.IapState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

/**
 * The purchases and product details that the billing wrapper publishes, looked up by sku.
 */
class SubscriptionDataRepository(private val billingClient: BillingClientWrapper) {

    val iapItems: StateFlow<List<IapItem>> = billingClient.iapItems
    val subItems: StateFlow<List<IapItem>> = billingClient.subItems

    /**
     * This emits each time the map is published with the sku in it. An sku that never appears
     * never emits.
     */
    fun productDetailsFor(sku: String): Flow<ProductDetails> =
        billingClient.productWithProductDetails.filter { it.containsKey(sku) }.map { it.getValue(sku) }

    /**
     * Subscriptions and in-app items each wait on their own query's completion flag.
     */
    fun subStateFor(sku: String): Flow<IapState> = stateFor(sku, subItems, billingClient.isSubQueryComplete)

    fun iapStateFor(sku: String): Flow<IapState> = stateFor(sku, iapItems, billingClient.isQueryComplete)

    // Nothing is reported until the store's first answer, so "not owned" is never a guess
    private fun stateFor(sku: String, items: Flow<List<IapItem>>, queryComplete: Flow<Boolean>): Flow<IapState> =
        combine(items, queryComplete) { list, complete ->
            if (complete) list.firstOrNull { sku in it.prodIds }?.state ?: IapState.NOT_OWNED else null
        }.filterNotNull()
}
