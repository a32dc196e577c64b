/*
 * Reports the device's active network as a ConnectivityResponse and turns it into labels.
 * getNetwork picks its query by API level: from 23 it reads NetworkCapabilities transports, below
 * it reads the legacy NetworkInfo type. The type field therefore holds a TRANSPORT_* or a TYPE_*
 * value depending on the api it carries. getConnectionString, isConnected and the private checks
 * each call getNetwork again instead of sharing one result.
 */
package com.draleria.draleria.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities.TRANSPORT_BLUETOOTH
import android.net.NetworkCapabilities.TRANSPORT_CELLULAR
import android.net.NetworkCapabilities.TRANSPORT_ETHERNET
import android.net.NetworkCapabilities.TRANSPORT_LOWPAN
import android.net.NetworkCapabilities.TRANSPORT_VPN
import android.net.NetworkCapabilities.TRANSPORT_WIFI
import android.net.NetworkCapabilities.TRANSPORT_WIFI_AWARE
import android.os.Build
import com.draleria.draleria.App
import javax.inject.Inject

/**
 * The injected App is used only to look up the connectivity system service.
 */
class Connectivity @Inject constructor(val context: App) {

    companion object {
        /**
         * The same number means different things in the two tables, so api must be the one stored
         * with the type: type 1 with api 23 gives "Wifi", with api 21 gives "TYPE_WIFI".
         */
        fun connectivityName(api: Int, type: Int): String = if (api >= Build.VERSION_CODES.M) {
            when (type) {
                TRANSPORT_WIFI -> "Wifi"
                TRANSPORT_CELLULAR -> "Cellular"
                TRANSPORT_BLUETOOTH -> "BLUETOOTH"
                TRANSPORT_ETHERNET -> "ETHERNET"
                TRANSPORT_VPN -> "VPN"
                TRANSPORT_WIFI_AWARE -> "WIFI_AWARE"
                TRANSPORT_LOWPAN -> "LOWPAN"
                else -> "Other"
            }
        } else {
            // Raw numbers are the values of hidden ConnectivityManager type constants
            when (type) {
                ConnectivityManager.TYPE_BLUETOOTH -> "TYPE_BLUETOOTH"
                ConnectivityManager.TYPE_DUMMY -> "TYPE_DUMMY"
                ConnectivityManager.TYPE_ETHERNET -> "TYPE_ETHERNET"
                ConnectivityManager.TYPE_MOBILE -> "TYPE_MOBILE"
                ConnectivityManager.TYPE_MOBILE_DUN -> "TYPE_MOBILE_DUN"
                10 -> "TYPE_MOBILE_FOTA"
                11 -> "TYPE_MOBILE_IMS"
                ConnectivityManager.TYPE_MOBILE_MMS -> "TYPE_MOBILE_MMS"
                ConnectivityManager.TYPE_MOBILE_SUPL -> "TYPE_MOBILE_SUPL"
                16 -> "TYPE_PR OXY"
                12 -> "TYPE_MOBILE_CBS"
                13 -> "TYPE_WIFI_P2P"
                14 -> "TYPE_MOBILE_IA"
                15 -> "TYPE_MOBILE_EMERGENCY"
                ConnectivityManager.TYPE_VPN -> "TYPE_VPN"
                -1 -> "TYPE_NONE ="
                ConnectivityManager.TYPE_WIFI -> "TYPE_WIFI"
                ConnectivityManager.TYPE_WIMAX -> "TYPE_WIMAX"
                ConnectivityManager.TYPE_MOBILE_HIPRI -> "TYPE_MOBILE_HIPRI"
                18 -> "TYPE_TEST"
                else -> "TYPE_OTHER"
            }
        }
    }

    /**
     * type is -1 when, from API 23, none of the listed transports is present.
     */
    data class ConnectivityResponse(val connected: Boolean, val type: Int, val api: Int)

    fun getNetwork(): ConnectivityResponse? {

        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val api = Build.VERSION.SDK_INT
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // When nc is null the method returns null, not a disconnected response.
            val nc = connectivityManager?.getNetworkCapabilities(connectivityManager.activeNetwork)
            return nc?.let {
                // Transports are tested in this order and the first match wins, so a network
                // reporting both Wi-Fi and VPN comes back as TRANSPORT_WIFI.
                when {
                    it.hasTransport(TRANSPORT_WIFI) -> {
                        ConnectivityResponse(true, TRANSPORT_WIFI, api)
                    }
                    it.hasTransport(TRANSPORT_CELLULAR) -> {
                        ConnectivityResponse(true, TRANSPORT_CELLULAR, api)
                    }
                    it.hasTransport(TRANSPORT_BLUETOOTH) -> {
                        ConnectivityResponse(true, TRANSPORT_BLUETOOTH, api)
                    }
                    it.hasTransport(TRANSPORT_ETHERNET) -> {
                        ConnectivityResponse(true, TRANSPORT_ETHERNET, api)
                    }
                    it.hasTransport(TRANSPORT_VPN) -> {
                        ConnectivityResponse(true, TRANSPORT_VPN, api)
                    }
                    it.hasTransport(TRANSPORT_WIFI_AWARE) -> {
                        ConnectivityResponse(true, TRANSPORT_WIFI_AWARE, api)
                    }
                    it.hasTransport(TRANSPORT_LOWPAN) -> {
                        ConnectivityResponse(true, TRANSPORT_LOWPAN, api)
                    }
                    else -> ConnectivityResponse(false, -1, api)
                }
            }
        } else {
            return connectivityManager?.let {
                val network = connectivityManager.activeNetworkInfo
                network?.let {
                    // Below API 23 only Wi-Fi and mobile count as connected; an Ethernet network
                    // gives connected false but keeps its type.
                    ConnectivityResponse(
                        (network.type == ConnectivityManager.TYPE_WIFI || network.type == ConnectivityManager.TYPE_MOBILE),
                        network.type,
                        api
                    )

                }
            }
        }
    }

    fun getConnectionString(): String {
        // Each check queries the network again, so answers can come from different moments. An
        // Ethernet network yields "Other" from API 23, but "Not Connected" below it.
        return if (isConnected())
            if (isConnectedWifi())
                "Wifi"
            else if (isConnectedMobile())
                "Data"
            else
                "Other"
        else
            "Not Connected"
    }

    fun isConnected(): Boolean {
        val network = getNetwork()
        // A null response counts as not connected.
        return network?.connected ?: false
    }

    private fun isConnectedWifi(): Boolean {
        val network = getNetwork()
        // Compared with legacy TYPE_WIFI even when the stored value is TRANSPORT_WIFI; both
        // constants are 1, so either matches.
        return network?.type == ConnectivityManager.TYPE_WIFI

    }

    private fun isConnectedMobile(): Boolean {
        val network = getNetwork()
        // TYPE_MOBILE and TRANSPORT_CELLULAR are both 0, so this matches on any API.
        return network?.type == ConnectivityManager.TYPE_MOBILE
    }
}
