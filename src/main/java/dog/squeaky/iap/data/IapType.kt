package dog.squeaky.iap.data

import com.android.billingclient.api.BillingClient

/**
 * Internal representation of the type of an Item that can be purchased in-app
 */
enum class IapType(val value: Int, val billingProdType: String) {
    INAPP(0, BillingClient.ProductType.INAPP),
    SUBS(1, BillingClient.ProductType.SUBS);

    companion object {
        private val valueMap = values().associateBy(IapType::value)
        /**
         * Unrecognised billing product types fall back to SUBS, while unknown numeric values in
         * get() fall back to INAPP.
         */
        private val billingProdTypeMap = values().associateBy(IapType::billingProdType)

        @JvmStatic
        fun get(value: Int) = valueMap[value] ?: INAPP

        @JvmStatic
        fun fromBillingProdType(billingProdType: String) = billingProdTypeMap[billingProdType] ?: SUBS
    }
}
