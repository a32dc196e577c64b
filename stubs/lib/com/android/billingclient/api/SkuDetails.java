// Stand-in for Play Billing's SkuDetails (not served here): one product of the stand-in store, as
// its product file gives it.
package com.android.billingclient.api;

public final class SkuDetails {

    private String sku;
    private String title;
    private String price;
    private String description;

    public String getSku() {
        return sku;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getDescription() {
        return description;
    }
}
