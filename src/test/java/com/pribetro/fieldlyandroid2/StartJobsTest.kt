/*
 * Runs the app from a cold launch through login, the dashboard, a restart, logout and an offline
 * restart. It checks the screens and the requests server recorded. To see what each step stored or
 * cleared, the tests read Realm, Room, shared preferences, Firebase, Intercom and the shadowed
 * AlarmManager. Server records changed by a test are put back in finally, and networkOn turns the
 * network back on after each test.
 */
package com.pribetro.fieldlyandroid2

import android.app.AlarmManager
import android.preference.PreferenceManager
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.iid.FirebaseInstanceId
import com.pribetro.authentication.LoginActivity
import com.pribetro.authentication.db.room.AuthenticationRoomDatabase
import com.pribetro.fieldlyandroid2.controllers.DashboardActivity
import com.pribetro.fieldlyandroid2.data.dashboard.model.Dashboard
import com.pribetro.fieldlyandroid2.data.workitem.model.WorkItem
import com.pribetro.fieldlyandroid2.models.Setting
import com.pribetro.fieldlyandroid2.models.User
import io.intercom.android.sdk.Intercom
import io.realm.Realm
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

/** The program's start: login, the dashboard, a restart with the stored session, logout, offline. */
class StartJobsTest : FromTheStartTest() {


    /**
     * Runs after each test, so a test that switched the network off does not leave host offline
     * for the next one.
     */
    @After
    fun networkOn() {
        if (!host.online) host.perform("network on")
    }

    @Test
    fun firstStartLogsInAndShowsTheDashboardTiles() {
        host.launch()
        assertEquals(LoginActivity::class.java, host.top.javaClass)

        logIn()

        assertEquals(DashboardActivity::class.java, host.top.javaClass)
        // The dashboard lists the six tiles followed by a version row.
        assertEquals(ALL_TILES + "Version 2.9.1 (172)", rows().map { it.title() })
        val requests = server.requests()
        // supported_items lists the tile types, URL-encoded with each comma as %2C.
        assertTrue(requests.contains("GET /api/mobile/v5/dashboard?supported_items=$SUPPORTED"))
        assertTrue(requests.containsAll(listOf("GET /api/mobile/v5/time_types", "GET /api/mobile/v5/travel_types")))
        assertTrue(requests.any { it.startsWith("GET /api/mobile/v5/checklist_templates?") })
        val token = FirebaseInstanceId.getInstance().token
        // The Firebase token must be registered on the server for user 1.
        assertTrue(server.list("device_tokens").any { it["token"].asString == token && it["user_id"].asInt == 1 })
        // The Firebase sign-in and the Firestore listeners (they mirror the settings into Realm).
        assertEquals("user_1@users.example", FirebaseAuth.getInstance().currentUser?.email)
        assertTrue(realm().where(Setting::class.java).count() > 0)
        assertEquals("1", Intercom.client().userId)
    }

    @Test
    fun aRestartWithTheStoredSessionOpensTheDashboardWithoutLogin() {
        host.launch()
        logIn()
        val before = server.requests().size
        // Requests are counted before the restart, so only the restart's traffic is checked: it
        // begins with the work items call and makes no token or health request.
        host.perform("restart")

        assertEquals(DashboardActivity::class.java, host.top.javaClass)
        // dropLast(1) drops the version row.
        assertEquals(ALL_TILES, rows().map { it.title() }.dropLast(1))
        val requests = server.requests().drop(before)
        assertTrue(requests.first().startsWith("GET /api/mobile/v5/work_items?device_token="))
        assertFalse(requests.any { it.contains("oauth/token") || it == "GET /health" })
        assertTrue(realm().where(WorkItem::class.java).count() > 0)
    }

    @Test
    fun logoutAfterTheConfirmOpensTheLoginScreenWithTheStoredDataCleared() {
        host.launch()
        logIn("erik@example.com", "secret2")
        val alarms = shadowOf(host.app.getSystemService(AlarmManager::class.java))
        // Erik's server record has a reminder, so his login sets exactly one alarm.
        assertEquals(1, alarms.scheduledAlarms.size) // erik's reminder

        host.perform("menu Log out")
        host.perform("tap No")
        assertEquals(DashboardActivity::class.java, host.top.javaClass)
        // Answering No keeps the session, so the stored user is still there.
        assertTrue(realm().where(User::class.java).count() == 1L)

        host.perform("menu Log out")
        host.perform("tap Yes")

        assertEquals(LoginActivity::class.java, host.top.javaClass)
        assertEquals(0L, realm().where(User::class.java).count())
        assertEquals(0L, realm().where(Dashboard::class.java).count())
        assertNull(runBlocking { get(AuthenticationRoomDatabase::class.java).pribetroUserDao().loadUser() })
        // Of the default preferences, only the first-launch flag is left.
        assertEquals(mapOf("com.pribetro.dev.firstLaunch" to true), PreferenceManager.getDefaultSharedPreferences(host.app).all)
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertNull(Intercom.client().userId)
        assertTrue(alarms.scheduledAlarms.isEmpty())
    }

    @Test
    fun withoutTheServerTheDashboardShowsTheCachedTilesInTheOfflineState() {
        host.launch()
        logIn()

        host.perform("network off")
        host.perform("restart")

        assertEquals(DashboardActivity::class.java, host.top.javaClass)
        val rows = rows().dropLast(1)
        assertEquals(ALL_TILES, rows.map { it.title() })
        // Offline, only Work and Profile stay enabled, and tapping Settings leaves the dashboard
        // on top.
        assertEquals(listOf("Work", "Profile"), rows.filter { it.findViewById<View>(R.id.titleTextView).isEnabled }.map { it.title() })
        assertTrue(host.top.findViewById<View>(R.id.offlineModeView).isShown)
        host.perform("tap Settings")
        assertEquals(DashboardActivity::class.java, host.top.javaClass)
    }

    @Test
    fun theStoredUsersUpgradeAndReminderFlagsGiveThePromptAndTheDailyReminder() {
        val anna = server.list("users").first { it["id"].asInt == 1 }
        // Anna's record gets a forced upgrade and an active reminder for this start only, and
        // finally restores it even if login fails.
        server.put("users", anna.deepCopy().apply { addProperty("app_upgrade", "force_upgrade"); addProperty("reporting_reminder_active", true) })
        try {
            host.launch()
            logIn()
            host.perform("restart")
        } finally {
            server.put("users", anna)
        }

        // The user is stored after the dashboard's first resume: the next screen resumed asks.
        assertTrue(host.screen("").contains(host.app.getString(R.string.app_upgrade_force_message)))
        // Back does not dismiss the forced upgrade dialog.
        ShadowDialog.getLatestDialog().onBackPressed()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // The reminder is one daily repeating alarm set for 16 o'clock local time.
        val reminder = shadowOf(host.app.getSystemService(AlarmManager::class.java)).scheduledAlarms.single()
        assertEquals(AlarmManager.INTERVAL_DAY, reminder.interval)
        assertEquals(16, Calendar.getInstance().apply { timeInMillis = reminder.triggerAtTime }.get(Calendar.HOUR_OF_DAY))
        // Sending the alarm's PendingIntent counts as the alarm firing, and settling lets the
        // notification appear.
        reminder.operation!!.send() // the alarm goes off
        host.settle()
        assertTrue(host.screen("").contains("notification: " + host.app.getString(R.string.reminder_time_report_title)))
    }

    /**
     * Reads, in order, the rows the ListView currently has as child views.
     */
    private fun rows(): List<View> = host.top.findViewById<ListView>(R.id.listView).let { list -> (0 until list.childCount).map { list.getChildAt(it) } }

    private fun View.title() = findViewById<TextView>(R.id.titleTextView).text.toString()

    private fun realm() = Realm.getDefaultInstance()

    companion object {
        private val ALL_TILES = listOf("Work", "Archive", "Profile", "Settings", "Ledgers", "Support")
        // The URL-encoded tile types expected in the dashboard request.
        private const val SUPPORTED = "projects%2Cworkorders%2Cledgers%2Cprofile%2Csettings%2Csupport%2Carchived_work_items%2Cwork"

    }
}
