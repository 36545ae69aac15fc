package dog.squeaky.iap.data

/**
 * Internal representation of a known item you can purchase in-app
 */
data class IapItem(
    val prodIds: List<String>,
    val state: IapState,
    val orderId: String? = null
) {
    // one sku, as the Play Billing 3 purchases name it
    constructor(sku: String, iapState: IapState, orderId: String?) : this(listOf(sku), iapState, orderId)

    /**
     * Equality and hash use prodIds alone, so items differing only in state or orderId compare
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as IapItem

        if (prodIds != other.prodIds) return false

        return true
    }

    override fun hashCode(): Int {
        return prodIds.hashCode()
    }
}
