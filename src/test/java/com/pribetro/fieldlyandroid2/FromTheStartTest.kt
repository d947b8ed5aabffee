package com.pribetro.fieldlyandroid2

import com.google.android.gms.location.FusedLocationProviderApi
import com.google.android.gms.location.LocationServices
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.pribetro.start.Host
import com.pribetro.start.TaskShadow
import io.realm.Realm
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.StandInServer

/**
 * The program from its start, as the start command runs it: the manifest's Application and launcher
 * activity against the stand-in server (retrofit2 in its own sandbox: Host.prepare makes it post
 * its callbacks to the main thread, as on a device, before any other class can load it).
 * The job tests build on it; each test class gets a fresh server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp", instrumentedPackages = ["retrofit2"], shadows = [TaskShadow::class])
abstract class FromTheStartTest {

    protected val host = Host(server)

    @After
    fun closeTheProgram() {
        host.close()
        Realm.getDefaultInstance().executeTransaction { it.deleteAll() }
        FirebaseAuth.getInstance().signOut()
        // The Firestore stand-in is the cloud, shared by every class in the JVM: each test starts it empty.
        listOf("documents", "listeners").forEach { name ->
            (FirebaseFirestore::class.java.getDeclaredField(name).apply { isAccessible = true }.get(FirebaseFirestore.getInstance()) as MutableMap<*, *>).clear()
        }
        // So is the device's location: each test starts without a fix.
        FusedLocationProviderApi::class.java.getDeclaredField("location").apply { isAccessible = true }.set(LocationServices.FusedLocationApi, null)
        stopKoin()
    }

    /** From the login screen the start shows. */
    protected fun logIn(email: String = "anna@example.com", password: String = "secret1") {
        host.perform("type emailEditText $email")
        host.perform("type passwordEditText $password")
        host.perform("tap logInButton")
    }

    protected fun launchAndLogIn() {
        host.launch()
        logIn()
    }

    companion object {
        lateinit var server: StandInServer

        // Before the Application is made: its Google services read their hosts when it starts.
        @BeforeClass
        @JvmStatic
        fun startTheServer() {
            // Spinners tell their listener of a selection after laying out, as on a device (not at once, without a view).
            System.setProperty("robolectric.useRealSpinnerSelection", "true")
            server = StandInServer.start()
            Host.prepare(server)
        }

        @AfterClass
        @JvmStatic
        fun stopTheServer() {
            server.stop()
            System.clearProperty("robolectric.useRealSpinnerSelection")
        }
    }
}
