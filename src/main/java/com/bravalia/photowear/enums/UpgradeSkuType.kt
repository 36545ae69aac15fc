package com.bravalia.photowear.enums

import com.bravalia.common.CommonDefs

/** The store products that upgrade the app to Pro. */
enum class UpgradeSkuType(val sku: String) {
    /**
     * These are the same strings IapHelper looks up among owned purchases.
     */
    UPGRADE_PRO_SKU(CommonDefs.UPGRADE_PRO_SKU),
    UPGRADE_TIZEN_PRO_SKU(CommonDefs.UPGRADE_TIZEN_PRO_SKU)
}
