package dog.squeaky.iap.data

/**
 * Internal representation of the state of an Item that can be purchased in-app
 */
enum class IapState(val value: Int) {
    /**
     * Unknown stored values fall back to NOT_OWNED in get().
     */
    NOT_OWNED(0),
    OWNED(1),
    PENDING(2);

    companion object {
        private val valueMap = values().associateBy(IapState::value)

        @JvmStatic
        fun get(value: Int) = valueMap[value] ?: NOT_OWNED

        @JvmStatic
        fun fromPurchaseState(purchaseState: Int) = when (purchaseState) {
            1 -> OWNED
            2 -> PENDING
            4 -> PENDING
            else -> NOT_OWNED
        }
    }
}
