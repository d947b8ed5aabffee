/*
 * Watches every OkHttp response and opens the maintenance screen when the server signals
 * maintenance mode. The request always proceeds first, so the check runs on the real response, and
 * that response is returned unchanged whether or not the screen is started.
 */
package com.pribetro.core.api.interceptors

import android.content.Context
import com.pribetro.core.api.HttpCodes
import com.pribetro.core.ui.MaintenanceActivity
import okhttp3.Interceptor
import okhttp3.Response

class MaintenanceModeInterceptor(private val context: Context) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)

        // Only the final path segment is compared, so "/api/v1/sessions" matches "sessions".
        val path = request.url.encodedPathSegments.last()
        val maintenanceModeCodes = listOf(HttpCodes.METHOD_NOT_ALLOWED, HttpCodes.SERVICE_UNAVAILABLE)
        val emailApiPaths = listOf("sessions", "password")
        // The first listed code, METHOD_NOT_ALLOWED, counts only for the "sessions" and "password"
        // endpoints.
        val emailMaintenanceCheck = path in emailApiPaths && response.code == maintenanceModeCodes.first()
        // The last listed code, SERVICE_UNAVAILABLE, triggers maintenance on any path.
        val regularCheck = response.code == maintenanceModeCodes.last()

        if (emailMaintenanceCheck || regularCheck) {
            MaintenanceActivity.startIfNotStarted(context)
        }
        return response
    }
}
