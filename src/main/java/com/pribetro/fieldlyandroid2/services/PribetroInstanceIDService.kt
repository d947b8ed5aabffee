/*
 * Extends the messaging service so that each new push token is logged and sent to the backend's
 * device-token registration on an I/O thread, after the parent has handled it.
 */
package com.pribetro.fieldlyandroid2.services

import com.pribetro.fieldlyandroid2.api.PribetroApiProvider
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * The manifest's one messaging service: the messages PribetroMessagingService handles, and new tokens.
 */
class PribetroInstanceIDService : PribetroMessagingService() {
    override fun onNewToken(newToken: String) {
        super.onNewToken(newToken)

        Timber.d("Refreshed token: $newToken")
        sendRegistrationToServer(newToken)
    }

    /**
     * A null token sends nothing. The subscription is not kept, so the request cannot be
     * cancelled, and either outcome is only logged.
     */
    private fun sendRegistrationToServer(token: String?) {
        token?.let {
            PribetroApiProvider.singleton.registerDeviceToken(token)
                .subscribeOn(Schedulers.io())
                .subscribe({ Timber.i("FCM send to the Pribetro backend: OK") },
                    { Timber.i("FCM send to the Pribetro backend: FAILED -> " + it.localizedMessage) })
        }
    }
}
