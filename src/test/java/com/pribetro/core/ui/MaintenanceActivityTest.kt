/*
 * Checks that MaintenanceActivity stays open while the server is in maintenance and finishes once
 * a health check succeeds. Koin is started with coreModule and a provider that has no token. The
 * API host is pointed at the server through a system property, and all of this is undone in
 * tearDown. Each click on checkConnection sends GET /health. A 503 keeps the screen open and shows
 * the button again; a healthy answer finishes it.
 */
package com.pribetro.core.ui

import android.app.Application
import com.pribetro.core.AuthDataProvider
import com.pribetro.core.coreModule
import com.pribetro.test.waitUntil
import kotlinx.android.synthetic.main.activity_maintenance.*
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MaintenanceActivityTest {

    private val server = StandInServer.start()

    @Before
    fun setUp() {
        System.setProperty("pribetro.api.host", server.url())
        // Set before the activity is built, so the screen has a splash class name to use.
        MaintenanceActivity.splashActivityClassName = "splash"
        startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(coreModule, module {
                single<AuthDataProvider> {
                    // With no token and no refresh, the health check runs without any token
                    // handling.
                    object : AuthDataProvider {
                        override fun getAuthToken(): String? = null
                        override fun getDepartmentIds() = emptyList<Int>()
                        override suspend fun refreshToken() = false
                        override suspend fun getDeviceId() = "device-1"
                    }
                }
            })
        }
    }

    @After
    fun tearDown() {
        stopKoin()
        server.stop()
        System.clearProperty("pribetro.api.host")
    }

    @Test
    fun `stays while the service is in maintenance and closes once it is healthy`() {
        server.setMaintenance(true)
        val controller = Robolectric.buildActivity(MaintenanceActivity::class.java).setup()
        val activity = controller.get()

        activity.checkConnection.performClick()
        // Waits for the health request and for the button to show again, which marks the end of
        // the failed check.
        waitUntil { server.requests().contains("GET /health") && activity.checkConnection.isShown }
        assertFalse(activity.isFinishing)

        server.setMaintenance(false)
        activity.checkConnection.performClick()
        // Once maintenance is off, the next check succeeds and the screen finishes itself.
        waitUntil { activity.isFinishing }
        // Destroyed so its lifecycle ends before the application's started intent is read.
        controller.destroy()

        // The 503 asked for the maintenance screen once more (the host keeps no task list): start it
        shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.let {
            // Created and destroyed at once, only to check that the screen starts from that
            // intent.
            Robolectric.buildActivity(MaintenanceActivity::class.java, it).create().destroy()
        }
    }
}
