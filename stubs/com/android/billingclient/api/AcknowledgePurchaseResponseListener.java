// Stand-in for Google Play Billing (the library is not served here; see README.md): only the members
// that the app calls. It answers unpaid.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
