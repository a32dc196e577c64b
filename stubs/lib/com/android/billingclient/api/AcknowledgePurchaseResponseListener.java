// Stand-in for Play Billing's AcknowledgePurchaseResponseListener (not served here): receives the answer of BillingClient.acknowledgePurchase, on the main thread.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
