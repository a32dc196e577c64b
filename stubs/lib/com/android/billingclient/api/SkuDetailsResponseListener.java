// Stand-in for Play Billing's SkuDetailsResponseListener (not served here): receives the answer of BillingClient.querySkuDetailsAsync, on the main thread.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
