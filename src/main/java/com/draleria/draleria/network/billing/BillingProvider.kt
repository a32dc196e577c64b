/*
 * Wraps the Play Billing client for in-app course purchases: init builds the client with a
 * purchase listener, connects, and loads SKU details once setup succeeds. Completed purchases from
 * the listener or from restorePurchases are recorded in Prefs, and isCourseFreeOrPurchased reads
 * only Prefs. init must run first, since purchase and restorePurchases do nothing while
 * billingClient is null. purchase also needs skuDetailsList to be loaded.
 */
package com.draleria.draleria.network.billing

import android.app.Activity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.acknowledgePurchase
import com.draleria.draleria.App
import com.draleria.draleria.LANG_COURSES_MAP
import com.draleria.draleria.persistence.prefs.Prefs

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Singleton
class BillingProvider @Inject constructor(
    val context: App,
    val prefs: Prefs
) {

    private var billingClient: BillingClient? = null
    var skuDetailsList: List<SkuDetails>? = null
    /**
     * Each map value is a comma-separated list of ids, so a value "a,b" gives "course_a" and
     * "course_b". The list is mutable so that loadProducts can append the test id.
     */
    private val skuList = LANG_COURSES_MAP.values.map { it.split(",").toList() }.flatten().map { "course_$it" }.toMutableList()
    var initiated = false

    fun init() {
        billingClient = BillingClient.newBuilder(context)
            .setListener(object : PurchasesUpdatedListener{
                override fun onPurchasesUpdated(billingResult: BillingResult, list: List<Purchase>?) {
                    // OK and ITEM_ALREADY_OWNED are both treated as success, and a null list is
                    // ignored.
                    if ((billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED || billingResult.responseCode == BillingClient.BillingResponseCode.OK) && list != null) {
                        // Only PURCHASED entries are acknowledged and recorded, so pending
                        // purchases are skipped here.
                        list.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }.forEach { purchase ->
                            GlobalScope.launch {
                                withContext(Dispatchers.IO) {
                                    billingClient?.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                                        .setPurchaseToken(purchase.purchaseToken)
                                        .build())
                                }
                            }
                            // The course is recorded at once, without waiting for the
                            // acknowledgement result.
                            markOwned(purchase.sku)
                        }
                    }
                }
            })
            .enablePendingPurchases()
            .build()

        billingClient?.startConnection(object : BillingClientStateListener{
            override fun onBillingServiceDisconnected() {
                initiated = false
            }

            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // If setup fails, products are never loaded, skuDetailsList stays null and
                // purchase does nothing.
                if (billingResult.responseCode ==  BillingClient.BillingResponseCode.OK) {
                    loadProducts()
                }
            }
        })
    }

    private fun markOwned(sku: String) {
        prefs.courseBought(sku)
    }

    private fun loadProducts() {
        // The contains check stops repeated calls from adding the test id twice.
        if (!skuList.contains("android.test.purchased")) {
            skuList.add("android.test.purchased")
        }
        if (billingClient?.isReady == true) {
            val params = SkuDetailsParams.newBuilder()
                .setSkusList(skuList)
                .setType(BillingClient.SkuType.INAPP).build()
            billingClient?.querySkuDetailsAsync(params) { billingResult, list ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    println("querySkuDetailsAsync, billingResult: $billingResult")
                    // Each successful query replaces the earlier list.
                    skuDetailsList = list
                } else {
                    println("Can't querySkuDetailsAsync, billingResult: $billingResult")
                }
            }
        } else {
            println("Billing Client not ready")
        }
    }

    fun purchase(activity: Activity, courseId: String) {
        // courseId must be the full SKU with the "course_" prefix. An unknown id, or a list that
        // has not loaded, returns silently without starting a flow.
        skuDetailsList?.find { it.sku == courseId }?.let {
            val flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(it)
                .build()
            billingClient?.launchBillingFlow(activity, flowParams)
        }
    }

    fun isCourseFreeOrPurchased(courseId: String): Boolean {
        // This takes a bare id and adds the prefix itself, so "x" is looked up as "course_x".
        return prefs.isCourseBought("course_$courseId")
    }

    fun restorePurchases() {
        GlobalScope.launch {
            // After two seconds the query runs even if the connection is not ready. If
            // billingClient is null, purchases is null and nothing is marked.
            delay(2000L)
            val purchases = billingClient?.queryPurchases(BillingClient.SkuType.INAPP)?.purchasesList
            purchases?.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }?.forEach {
                markOwned(it.sku)
            }
        }
    }

}
