package com.pribetro.fieldlyandroid2.services

import com.pribetro.fieldlyandroid2.api.PribetroApiProvider
import com.google.firebase.messaging.FirebaseMessagingService
import timber.log.Timber

class PribetroInstanceIDService : FirebaseMessagingService() {
    /**
     * Sending every new token to the backend lets it keep reaching this device.
     */
    override fun onNewToken(newToken: String) {
        super.onNewToken(newToken)

        Timber.d("Refreshed token: $newToken")
        sendRegistrationToServer(newToken)
    }

    private fun sendRegistrationToServer(token: String?) {
        // A null token is skipped.
        token?.let {
            PribetroApiProvider.singleton.registerDeviceToken(token)
        }
    }
}
