// Stand-in for Play Billing's PurchasesUpdatedListener (not served here): told of a purchase flow's outcome, on the main thread.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
