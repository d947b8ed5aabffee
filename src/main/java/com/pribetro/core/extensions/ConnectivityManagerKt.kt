package com.pribetro.core.extensions

import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/**
 * Checks if the device is not only connected to a network but if it has internet access.
 */
fun ConnectivityManager.hasInternetConnection(): Boolean {
    // False when there is no active network or its capabilities are unavailable.
    return activeNetwork?.let { getNetworkCapabilities(it) }
        ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        ?: false
}
