// Stand-in for Play Billing's BillingClientStateListener (not served here): told when
// BillingClient.startConnection has connected, or of a lost connection, on the main thread.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
