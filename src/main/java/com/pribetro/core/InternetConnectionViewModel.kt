/*
 * Publishes internet availability as read-only LiveData. It seeds the value from the current state
 * at construction, then listens for networks with the INTERNET capability until onCleared
 * unregisters the callback. If the ConnectivityManager is null, the value is false and no callback
 * is registered.
 */
package com.pribetro.core

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.pribetro.core.extensions.hasInternetConnection
import com.pribetro.core.extensions.immutable
import com.pribetro.core.extensions.postValueIfChanged

class InternetConnectionViewModel constructor(private val connectivityManager: ConnectivityManager?) : ViewModel() {

    private val _hasInternetConnection = MutableLiveData<Boolean>()
    val hasInternetConnection: LiveData<Boolean> = _hasInternetConnection.immutable()

    private val _networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            // postValueIfChanged keeps repeated availability events from re-emitting the same
            // value to observers.
            _hasInternetConnection.postValueIfChanged(true)
        }

        override fun onLost(network: Network) {
            // Losing one network does not mean all connectivity is gone, so the current state is
            // queried again instead of posting false.
            _hasInternetConnection.postValueIfChanged(connectivityManager?.hasInternetConnection() ?: false)
        }
    }

    init {
        // postValue delivers the starting value asynchronously, whatever thread constructs the
        // view model.
        _hasInternetConnection.postValue(connectivityManager?.hasInternetConnection() ?: false)
        val networkRequest = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
        connectivityManager?.registerNetworkCallback(networkRequest, _networkCallback)
    }

    override fun onCleared() {
        connectivityManager?.unregisterNetworkCallback(_networkCallback)
    }
}
