// Stand-in for Google Play Billing's BillingClient (the library is not served here): only the members
// that the app calls. It answers unpaid.
package com.android.billingclient.api;

public abstract class BillingClient {

    public @interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }
}
