/*
 * Runs the login activity under Robolectric against a local HTTP server that each test starts. The
 * server's URL goes into a system property, and Koin is built from the core and authentication
 * modules plus two test bindings. Each test opens the screen, types into its fields and clicks,
 * then polls with waitUntil, which drains the main looper between checks while network and
 * database work finishes elsewhere. The assertions check the server's recorded request lines and
 * bodies, the user stored in Room and the activities that were started.
 */
package com.pribetro.authentication

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import com.pribetro.authentication.db.entity.PribetroUser
import com.pribetro.authentication.db.room.AuthenticationRoomDatabase
import com.pribetro.authentication.service.TokenRefresher
import com.pribetro.authentication.ui.login.LoginViewModel
import com.pribetro.core.AuthDataProvider
import com.pribetro.core.api.ApiClient
import com.pribetro.core.api.ApiResponse
import com.pribetro.core.api.interceptors.AuthorizationInterceptor
import com.pribetro.core.coreModule
import com.pribetro.core.ui.MaintenanceActivity
import com.pribetro.core.ui.dataOrNull
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.StandInServer

/**
 * The login screens against the stand-in server, with Koin's core and authentication modules alone (in the
 * program its Application joins them with the others).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AuthenticationJobsTest {

    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        server = StandInServer.start()
        // Set before startKoin, so the property is in place before any module's definitions are
        // created.
        System.setProperty("pribetro.api.host", server.url())
        // A static on MaintenanceActivity, set before any screen in these tests can start it.
        MaintenanceActivity.splashActivityClassName = "com.pribetro.fieldlyandroid2.controllers.SplashActivity"
        startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(listOf(coreModule, authenticationModule, module {
                // An interceptor that forwards each request unchanged.
                single<AuthorizationInterceptor> {
                    object : AuthorizationInterceptor {
                        override fun intercept(chain: Interceptor.Chain) = chain.proceed(chain.request())
                    }
                }
                // Both get() calls resolve from the modules above: the Room database and the
                // TokenRefresher.
                single<AuthDataProvider> { StoredUserAuthData(get(), get()) }
            }))
        }
    }

    @After
    fun tearDown() {
        get(AuthenticationRoomDatabase::class.java).close()
        stopKoin()
        server.stop()
    }

    @Test
    fun logInStoresTheTokensAndOpensTheDashboard() {
        val activity = loginScreen()
        logIn(activity, "anna@example.com", "secret1")

        // The fragment shown in the login nav host. Its ViewModel holds the user that the login
        // produced.
        val loginFragment = activity.supportFragmentManager.findFragmentById(R.id.loginNavHostFragment)!!
            .childFragmentManager.primaryNavigationFragment!!
        val authenticatedUser = ViewModelProvider(loginFragment).get(LoginViewModel::class.java).authenticatedUser
        // The login completes off the main thread, so the test polls instead of asserting at once.
        waitUntil("the logged-in user") { authenticatedUser.value?.dataOrNull != null }
        val user = runBlocking { get(AuthenticationRoomDatabase::class.java).pribetroUserDao().loadUser() }!!
        assertEquals(authenticatedUser.value?.dataOrNull, user)
        // single fails if the profile was requested zero times or more than once.
        val profileRequest = server.requests().single { it.startsWith("GET /api/mobile/v5/profile?") }
        // The profile request carries the stored access token as its only query parameter.
        assertEquals("GET /api/mobile/v5/profile?access_token=${user.accessToken}", profileRequest)
        assertEquals("Anna", user.firstName)
        assertTrue(!user.refreshToken.isNullOrEmpty())

        // The dashboard is looked up by class name.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(DASHBOARD, started.component?.className)
        // The dashboard intent carries the same user that Room stored, under the authUser extra.
        assertEquals(user, started.getParcelableExtra<PribetroUser>("authUser"))
        // The login activity finishes after it starts the dashboard.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun wrongPasswordShowsTheErrorAndAnEmptyEmailIsNotSent() {
        val activity = loginScreen()
        logIn(activity, "anna@example.com", "wrong")

        val error = activity.findViewById<View>(R.id.errorMessage)
        // The error label becoming visible is the sign that the failed login has returned.
        waitUntil("the error label") { error.visibility == View.VISIBLE }
        // A failed login clears the password, keeps the e-mail and re-enables the button.
        assertEquals("", activity.findViewById<EditText>(R.id.passwordEditText).text.toString())
        assertEquals("anna@example.com", activity.findViewById<EditText>(R.id.emailEditText).text.toString())
        assertTrue(activity.findViewById<View>(R.id.logInButton).isEnabled)
        // A wrong password stores no user in Room.
        assertNull(runBlocking { get(AuthenticationRoomDatabase::class.java).pribetroUserDao().loadUser() })

        activity.findViewById<View>(R.id.forgotPassword).performClick()
        idle()
        // The e-mail field is left empty here, so the click must fail local validation.
        activity.findViewById<View>(R.id.getLinkButton).performClick()
        idle()
        assertEquals(
            activity.getString(R.string.forgot_password_email_validation_error),
            activity.findViewById<TextInputLayout>(R.id.emailInputLayout).error
        )
        // No request path contains /password, so the empty address never reached the server.
        assertFalse(server.requests().any { it.contains("/password") })
    }

    @Test
    fun forgotPasswordShowsTheAddressAndGoesBackToLogin() {
        val activity = resetLinkSentToErik()
        assertEquals(
            "We have sent a link to reset your password to erik@example.com.",
            activity.findViewById<TextView>(R.id.message).text.toString()
        )
        // The server recorded this exact JSON body for the password endpoint, with the address
        // nested under user.
        assertEquals("{\"user\":{\"email\":\"erik@example.com\"}}", server.lastBody("/api/mobile/v5/password"))

        activity.findViewById<View>(R.id.goToLogInButton).performClick()
        idle()
        // The NavController is taken from the nav host view to check that the login destination is
        // current.
        val navController = activity.findViewById<View>(R.id.loginNavHostFragment).findNavController()
        assertEquals(R.id.loginFragment, navController.currentDestination?.id)
        assertTrue(activity.findViewById<View>(R.id.logInButton).isShown)
    }

    @Test
    fun backFromTheSentLinkLeavesTheFormReadyAndTheLoginThenOpensOneDashboard() {
        val activity = resetLinkSentToErik()
        // The first Back leaves the sent-link screen. The form's button must be enabled again
        // there.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertTrue(activity.findViewById<View>(R.id.getLinkButton).isEnabled)
        // The second Back returns to the login form.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        logIn(activity, "anna@example.com", "secret1")
        waitUntil("the dashboard") { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(DASHBOARD, shadowOf(activity).nextStartedActivity.component?.className)
        // A second nextStartedActivity is null, so this login started the dashboard only once.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun anExpiredTokenIsRefreshedOnceAndTheRequestRepeated() {
        logIn(loginScreen(), "anna@example.com", "secret1")
        val oldToken = waitForStoredUser().accessToken
        // Makes the server reject the current tokens, so the next authorized request must be
        // refreshed.
        server.expireTokens()

        // The suspending request runs off the main thread, so waitUntil can keep idling the main
        // looper while it is in flight.
        val response = GlobalScope.async {
            get(ApiClient::class.java).getRequest<JsonObject>("api/mobile/v5/profile")
        }
        waitUntil("the profile") { response.isCompleted }

        val profile = runBlocking { response.await() }
        assertTrue("$profile", profile is ApiResponse.Success)
        assertEquals("anna@example.com", (profile as ApiResponse.Success).data["email"].asString)
        // Query strings are cut off and both lists are sorted, so the check covers which requests
        // were made and how often, not their order. The expected list holds the login token
        // request, the profile fetch during login, the screen's health check, the rejected profile
        // request, one refresh and the repeated profile request.
        val requests = server.requests().map { it.substringBefore('?') }
        assertEquals(
            listOf(
                "POST /api/mobile/v5/oauth/token", "GET /api/mobile/v5/profile", "GET /health",
                "GET /api/mobile/v5/profile", "POST /api/mobile/v5/oauth/token", "GET /api/mobile/v5/profile"
            ).sorted(),
            requests.sorted()
        )
        // The last token request is the refresh grant, not a password login.
        assertTrue(server.lastBody("/api/mobile/v5/oauth/token").contains("grant_type=refresh_token"))
        val newToken = runBlocking { get(AuthenticationRoomDatabase::class.java).pribetroUserDao().loadUser() }!!.accessToken
        // Room now holds the refreshed token, which differs from the one stored at login.
        assertNotEquals(oldToken, newToken)
    }

    @Test
    fun maintenanceOpensTheMaintenanceScreenUntilTheServiceIsBack() {
        val activity = loginScreen()
        activity.findViewById<View>(R.id.forgotPassword).performClick()
        idle()
        // Turned on after the screen opened, so the opening health check was already done and the
        // link request is the first to meet maintenance.
        server.setMaintenance(true)
        activity.findViewById<EditText>(R.id.emailEditText).setText("erik@example.com")
        activity.findViewById<View>(R.id.getLinkButton).performClick()

        // MaintenanceActivity is recorded on the application's shadow, not the login activity's,
        // so the test looks there.
        val app = shadowOf(RuntimeEnvironment.getApplication())
        waitUntil("the maintenance screen") { app.peekNextStartedActivity() != null }
        val intent = app.nextStartedActivity
        assertEquals(MaintenanceActivity::class.java.name, intent.component?.className)
        // The form re-enables its button once the rejected request has ended.
        waitUntil("the get link button") { activity.findViewById<View>(R.id.getLinkButton).isEnabled }

        // The recorded intent builds the maintenance screen directly. After the server leaves
        // maintenance, the check button must close it.
        val maintenance = Robolectric.buildActivity(MaintenanceActivity::class.java, intent).setup().get()
        server.setMaintenance(false)
        maintenance.findViewById<View>(R.id.checkConnection).performClick()
        waitUntil("the maintenance screen to close") { maintenance.isFinishing }
    }

    private fun loginScreen(): LoginActivity {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // The screen checks the service's health when it opens.
        waitUntil("the health check") { server.requests().contains("GET /health") }
        // One more idle runs the main-thread work queued by the health check response.
        idle()
        return activity
    }

    private fun resetLinkSentToErik(): LoginActivity {
        val activity = loginScreen()
        activity.findViewById<View>(R.id.forgotPassword).performClick()
        idle()
        activity.findViewById<EditText>(R.id.emailEditText).setText("erik@example.com")
        activity.findViewById<View>(R.id.getLinkButton).performClick()
        // findViewById gives null until the check-e-mail screen with its message view is shown.
        waitUntil("the check e-mail screen") { activity.findViewById<View>(R.id.message) != null }
        return activity
    }

    private fun logIn(activity: LoginActivity, email: String, password: String) {
        activity.findViewById<EditText>(R.id.emailEditText).setText(email)
        activity.findViewById<EditText>(R.id.passwordEditText).setText(password)
        activity.findViewById<View>(R.id.logInButton).performClick()
    }

    private fun waitForStoredUser(): PribetroUser {
        val dao = get(AuthenticationRoomDatabase::class.java).pribetroUserDao()
        var user: PribetroUser? = null
        // Keeps the user loaded inside the condition, so it is not loaded a second time.
        waitUntil("the stored user") { runBlocking { dao.loadUser() }.also { user = it } != null }
        return user!!
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitUntil(what: String, condition: () -> Boolean) {
        // Polls every 10 ms for up to 10 s, then fails naming what was awaited. Each round idles
        // the looper first, so callbacks posted from background work run before the check.
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(10)
        }
    }

    /**
     * In place of the app's AuthDataProvider (fieldlyandroid2's AppModule), which these modules alone lack: this
     * one reads the token Room holds and refreshes it through TokenRefresher as that one does.
     */
    private class StoredUserAuthData(
        private val database: AuthenticationRoomDatabase,
        private val tokenRefresher: TokenRefresher
    ) : AuthDataProvider {
        /**
         * getAuthToken is not a suspend function, so it blocks on the DAO. It gives null when no
         * user is stored.
         */
        override fun getAuthToken() = runBlocking { database.pribetroUserDao().loadUser()?.accessToken }
        override fun getDepartmentIds() = emptyList<Int>()
        /**
         * True when TokenRefresher returns a non-null result.
         */
        override suspend fun refreshToken() = tokenRefresher.refreshToken() != null
        override suspend fun getDeviceId() = "device"
    }

    private companion object {
        /**
         * A class name string, compared with the started intent's component class name.
         */
        const val DASHBOARD = "com.pribetro.fieldlyandroid2.controllers.DashboardActivity"
    }
}
