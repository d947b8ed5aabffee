package com.pribetro.fieldlyandroid2

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.pribetro.fieldlyandroid2.endpoints.PribetroApiService
import com.pribetro.fieldlyandroid2.extensions.realmTransaction
import com.pribetro.fieldlyandroid2.models.Migration
import com.pribetro.fieldlyandroid2.models.User
import io.realm.Realm
import io.realm.RealmConfiguration
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import standin.StandInServer

/**
 * The data layer's setting: the app's Application (Koin, which it starts, is stopped after each
 * test), the stand-in server as the backend, the Realm configuration the app opens (schema 39 with
 * models.Migration) under a name of the test's own, and a device that is online.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = PribetroApplication::class)
abstract class DataLayerTestBase {

    protected val server: StandInServer = StandInServer.start()
    protected val app: Context = RuntimeEnvironment.getApplication()
    private val realmConfiguration = RealmConfiguration.Builder()
        .name(javaClass.simpleName)
        .schemaVersion(39)
        .migration(Migration())
        .build()

    @Before
    fun startDataLayer() {
        System.setProperty("pribetro.api.host", server.url())
        Realm.init(app)
        Realm.setDefaultConfiguration(realmConfiguration)
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setDefaultNetworkActive(true)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, capabilities)
    }

    @After
    fun stopDataLayer() {
        stopKoin()
        Realm.deleteRealm(realmConfiguration)
        server.stop()
        System.clearProperty("pribetro.api.host")
    }

    /** Logs in through the app's API service and stores the user, as a login does. */
    protected fun logIn(email: String = "anna@example.com", password: String = "secret1"): User {
        val user = PribetroApiService.instance().login(email, password).execute().body()!!
        realmTransaction { it.copyToRealmOrUpdate(user) }
        return User.getMyUser()
    }
}
