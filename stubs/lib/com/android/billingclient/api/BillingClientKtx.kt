// Stand-in for Play Billing KTX's suspend extension (billing-ktx, not served here):
// BillingClient.acknowledgePurchase(params) suspending until the stand-in store answers.
@file:JvmName("BillingClientKotlinKt")

package com.android.billingclient.api

import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun BillingClient.acknowledgePurchase(params: AcknowledgePurchaseParams): BillingResult =
    suspendCancellableCoroutine { continuation ->
        acknowledgePurchase(params) { result ->
            if (continuation.isActive) continuation.resume(result)
        }
    }
