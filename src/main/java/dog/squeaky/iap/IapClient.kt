package dog.squeaky.iap

import dog.squeaky.iap.data.IapItem

/** What [BillingServiceManager] reports to its owner. */
interface IapClient {
    /**
     * Called with each new state of the billing service.
     */
    fun onServiceState(state: IapServiceState)

    /** Verified purchases, keyed by sku. */
    fun onPurchaseComplete(purchases: Map<String, IapItem>)
}
