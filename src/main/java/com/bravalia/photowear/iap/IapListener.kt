package com.bravalia.photowear.iap

/** Told by [IapHelper] when the pro status changes. */
interface IapListener {
    /**
     * Called only when the combined status changes, with its new value.
     */
    fun onIapChanged(hasPro: Boolean)
}
