/*
 * Adds the authorization and client-context headers to each outgoing OkHttp call, and sends
 * nothing when the device reports no internet connection. The authorization is read from
 * AuthDataProvider every time a request is prepared, so after a 401 the token can be refreshed and
 * the request replayed with the new value.
 */
package com.pribetro.fieldlyandroid2.api

import android.content.Context
import com.pribetro.core.AuthDataProvider
import com.pribetro.core.api.HttpCodes
import com.pribetro.core.api.interceptors.AuthorizationInterceptor
import com.pribetro.core.extensions.hasInternetConnection
import com.pribetro.fieldlyandroid2.endpoints.custom.NoConnectivityException
import com.pribetro.fieldlyandroid2.events.InternetConnectionProblemEvent
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import org.greenrobot.eventbus.EventBus
import java.util.Locale
import java.util.TimeZone

class AppAuthorizationInterceptor(
    private val context: Context,
    private val authDataProvider: AuthDataProvider
) : AuthorizationInterceptor {

    /**
     * Headers are added only when an authorization exists. With null the request passes through
     * unchanged, without locale, version or timezone headers.
     */
    private fun prepareRequest(originalRequest: Request): Request {
        var request = originalRequest

        val authorization = authDataProvider.getAuthorization()
        if (authorization != null) {
            val locale = Locale.getDefault()

            request = originalRequest.newBuilder()
                .addHeader("Authorization", authorization)
                .addHeader("locale", locale.language)
                .addHeader("app-version", "ANDROID_2.9.1")
                .addHeader("timezone", TimeZone.getDefault().id)
                .build()
        }

        return request
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        // This check runs before any network access: listeners receive the event and the caller
        // gets NoConnectivityException instead of a timeout.
        if (!context.hasInternetConnection()) {
            EventBus.getDefault().post(InternetConnectionProblemEvent())
            throw NoConnectivityException()
        }

        var request = chain.request()
        var response = chain.proceed(prepareRequest(request))

        // On 401 try to refresh the token once and repeat the request with the new authorization
        if (response.code == HttpCodes.UNAUTHORIZED) {
            // runBlocking holds the OkHttp worker thread until the suspend refresh finishes. If
            // the refresh fails, the original 401 response is returned. The replayed response is
            // returned as it is, so a second 401 does not trigger another refresh.
            val isRefreshed = runBlocking { authDataProvider.refreshToken() }
            if (isRefreshed) {
                response.close()
                response = chain.proceed(prepareRequest(request))
            }
        }
        return response
    }
}
