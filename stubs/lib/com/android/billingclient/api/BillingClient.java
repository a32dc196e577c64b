// Stand-in for Play Billing's BillingClient (not served here): a plain local store that answers
// unpaid. It connects at once and lists the requested products that its own product file names (the
// class-path resource /billing-products.json: sku, title, price, description). A purchase flow ends
// USER_CANCELED and queryPurchases is empty, unless a test's own call has recorded a purchase
// (recordPurchaseForTest), the only way one can be made. Answers are posted to the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.gson.Gson;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_ALREADY_OWNED = 7;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    private static final Map<String, Purchase> recordedPurchases = new ConcurrentHashMap<>();

    /** For tests only: records a purchase of sku, which its next purchase flow completes and queryPurchases lists. */
    public static Purchase recordPurchaseForTest(String sku) {
        Purchase purchase = new Purchase(sku, "token-" + sku);
        recordedPurchases.put(sku, purchase);
        return purchase;
    }

    /** For tests only: forgets the recorded purchases. */
    public static void resetForTest() {
        recordedPurchases.clear();
    }

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        main.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(ok());
        });
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener detailsListener) {
        List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails product : products()) {
            if (params.getSkusList().contains(product.getSku())) found.add(product);
        }
        main.post(() -> detailsListener.onSkuDetailsResponse(ok(), found));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        Purchase purchase = recordedPurchases.get(params.getSkuDetails().getSku());
        main.post(() -> {
            if (purchase == null) {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "The stand-in store takes no payment"), null);
            } else {
                listener.onPurchasesUpdated(ok(), Collections.singletonList(purchase));
            }
        });
        return ok();
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(new ArrayList<>(recordedPurchases.values()));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener ackListener) {
        main.post(() -> ackListener.onAcknowledgePurchaseResponse(ok()));
    }

    private static BillingResult ok() {
        return new BillingResult(BillingResponseCode.OK, "");
    }

    /** The store's products, from its product file. */
    private static List<SkuDetails> products() {
        try (Reader reader = new InputStreamReader(BillingClient.class.getResourceAsStream("/billing-products.json"), StandardCharsets.UTF_8)) {
            SkuDetails[] products = new Gson().fromJson(reader, SkuDetails[].class);
            return Arrays.asList(products);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
