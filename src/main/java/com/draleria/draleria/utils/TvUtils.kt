/*
 * Classifies the device's UI mode from UiModeManager. When the reported mode is normal or
 * unrecognised, it falls back to package-manager features and battery state to guess whether the
 * device is a TV.
 */
package com.draleria.draleria.utils

import android.app.UiModeManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.BatteryManager
import android.os.Build

class TvUtils(val context: Context) {

    enum class UiModeType {
        NORMAL,
        DESK,
        CAR,
        TV,
        APPLIANCE,
        WATCH,
        VR
    }

    /**
     * Queried afresh on each call; getUiModeType may call it up to six times.
     */
    private fun getModeType(): Int =
        (context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager).currentModeType

    fun getUiModeType(): UiModeType =
        when {
            getModeType() == Configuration.UI_MODE_TYPE_APPLIANCE -> UiModeType.APPLIANCE
            getModeType() == Configuration.UI_MODE_TYPE_CAR -> UiModeType.CAR
            getModeType() == Configuration.UI_MODE_TYPE_DESK -> UiModeType.DESK
            getModeType() == Configuration.UI_MODE_TYPE_TELEVISION -> UiModeType.TV
            getModeType() == Configuration.UI_MODE_TYPE_WATCH -> UiModeType.WATCH
            // The VR headset mode is only checked from API 26.
            Build.VERSION.SDK_INT >= 26 -> {
                if (getModeType() == Configuration.UI_MODE_TYPE_VR_HEADSET)
                    UiModeType.VR
                else
                    if (isLikelyTelevision())
                        UiModeType.TV
                    else
                        UiModeType.NORMAL
            }
            else -> {
                if (isLikelyTelevision())
                    UiModeType.TV
                else
                    UiModeType.NORMAL
            }
        }


    private fun isLikelyTelevision(): Boolean {
        val pm = context.packageManager
        // Leanback alone is enough; otherwise the device must have no battery, USB host and no
        // touchscreen, plus Ethernet from API 24.
        return newTvWithLeanback(pm) ||
                featuresResembleTvSpecs(pm)
    }

    /**
     * Looks for reasonable indication that the device is a TV without checking for open
     * source or software features.
     * @param pm package manager.
     * @return true if has indication.
     */
    private fun featuresResembleTvSpecs(pm: PackageManager): Boolean = isBatteryAbsent() &&
            pm.hasSystemFeature(PackageManager.FEATURE_USB_HOST) &&
            !pm.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN) &&
            (Build.VERSION.SDK_INT < Build.VERSION_CODES.N ||
            pm.hasSystemFeature(PackageManager.FEATURE_ETHERNET))

    /**
     * Returns whether the device declares the leanback feature (API 21 and above).
     */
    private fun newTvWithLeanback(pm: PackageManager): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                pm.hasSystemFeature(PackageManager.FEATURE_LEANBACK)

    /**
     * A capacity of 0 is taken as no battery. Below API 21, or with no BatteryManager, this is
     * false. Since leanback also needs API 21, isLikelyTelevision is then always false.
     */
    private fun isBatteryAbsent(): Boolean {
        var isBatteryAbsent = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            isBatteryAbsent = (context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager?)?.let {
                it.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) == 0
            } ?: false

        }
        return isBatteryAbsent
    }

    /**
     * True for an explicit television mode or for a TV guessed by the fallback.
     */
    fun isTv(): Boolean = getUiModeType() == UiModeType.TV
}
