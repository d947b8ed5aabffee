/*
 * Checks how ApiClient answers three HTTP outcomes against the server. The token provider counts
 * its refreshes and takes a fresh token from the server each time. A 200 returns the body with no
 * refresh. A 401 after expireTokens brings exactly one refresh and a repeated request that
 * succeeds. A 503 in maintenance fails with an HttpException and starts MaintenanceActivity from
 * the application context.
 */
package com.pribetro.core.api

import android.app.Application
import com.google.gson.Gson
import com.pribetro.core.AuthDataProvider
import com.pribetro.core.ui.MaintenanceActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ApiClientTest {

    private val server = StandInServer.start()
    private val context = RuntimeEnvironment.getApplication()

    /** Stands for the app's provider: a refresh asks the server for a new token. */
    private val tokens = object : AuthDataProvider {
        // Mutable, so refreshToken can swap in a new token that the repeated request then sends.
        var token: String? = server.tokenFor("anna@example.com")
        var refreshes = 0
        override fun getAuthToken() = token
        override fun getDepartmentIds() = emptyList<Int>()
        override suspend fun refreshToken(): Boolean {
            refreshes++
            token = server.tokenFor("anna@example.com")
            return true
        }
        override suspend fun getDeviceId() = "device-1"
    }

    /**
     * The client talks to the server's URL and asks this provider for its tokens.
     */
    private val client = ApiClient(context, server.url(), tokens, Gson())

    @After
    fun tearDown() = server.stop()

    @Test
    fun `200 returns the body`() = runBlocking {
        val response = client.requestAsString(ApiClient.RequestMethod.GET, "api/mobile/v5/profile")

        assertTrue((response as ApiResponse.Success).data.contains("anna@example.com"))
        assertEquals(0, tokens.refreshes)
    }

    @Test
    fun `401 refreshes the token once and repeats the request`() = runBlocking {
        // Makes the server reject the current token with 401, while a token issued afterwards is
        // accepted.
        server.expireTokens()

        val response = client.requestAsString(ApiClient.RequestMethod.GET, "api/mobile/v5/profile")

        assertTrue(response is ApiResponse.Success)
        assertEquals(1, tokens.refreshes)
    }

    @Test
    fun `503 fails and opens the maintenance screen`() = runBlocking {
        // Set before the 503 so the maintenance screen has a splash class name to carry.
        MaintenanceActivity.splashActivityClassName = "splash"
        server.setMaintenance(true)

        val response = client.requestAsString(ApiClient.RequestMethod.GET, "api/mobile/v5/profile")

        // The failure keeps the HTTP code, 503, inside the HttpException.
        assertEquals(503, ((response as ApiResponse.Failure).throwable as HttpException).responseCode)
        assertEquals(
            MaintenanceActivity::class.java.name,
            shadowOf(context).nextStartedActivity.component?.className
        )
    }
}
