/*
 * Drives the app from its launch through the dashboard's tiles, checking what the screens show and
 * what reaches the server, Firestore and Realm. Each test begins with start(), which launches,
 * logs in and settles until the dashboard is on top; openProfile() then taps Profile. The server
 * lasts for the whole class, so user 1's record is captured once before any test and put back
 * after each one, which undoes profile saves. settings() and active() read the same report choice
 * from Firestore and from Realm, so a test can compare the written copy with the mirrored one.
 */
package com.pribetro.fieldlyandroid2

import butterknife.OnClick
import com.google.firebase.firestore.FirebaseFirestore
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.pribetro.fieldlyandroid2.controllers.DashboardActivity
import com.pribetro.fieldlyandroid2.controllers.DepartmentsActivity
import com.pribetro.fieldlyandroid2.controllers.LedgersListActivity
import com.pribetro.fieldlyandroid2.controllers.ProfileActivity
import com.pribetro.fieldlyandroid2.controllers.ReportModeActivity
import com.pribetro.fieldlyandroid2.controllers.SettingsActivity
import com.pribetro.fieldlyandroid2.models.Setting
import com.pribetro.fieldlyandroid2.models.User
import io.intercom.android.sdk.Intercom
import io.realm.Realm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/** The dashboard's own tiles from the program's start: profile, departments, report settings, support. */
class DashboardTilesJobsTest : FromTheStartTest() {

    @After
    fun tearDown() {
        // Profile saves change user 1 on the server. Putting back the record taken in keepAnna
        // makes every test's profile start from the same values.
        host.server.put("users", anna)
    }

    @Test
    fun theEditedProfileIsGeocodedSavedAndKeptAfterARestart() {
        openProfile()
        // Opening the profile fetches the profile, the counters and the country list; containsAll
        // ignores their order and any other requests.
        assertTrue(server.requests().containsAll(listOf("GET $API/profile", "GET $API/counters", "GET $API/countries")))
        host.perform("type firstNameField Annie")
        host.perform("type addressField Skeppsbron 2")
        host.perform("type zipCodeField 111 30")
        host.perform("tap Hide my mobile number")
        host.perform("menu Save")

        // The save geocodes the typed address before it writes, so a geocode request must carry
        // the street part of the address field.
        assertTrue(server.requests().any { it.startsWith("GET /maps/api/geocode/json?") && it.contains("address=Skeppsbron") })
        val body = JsonParser.parseString(server.lastBody("$API/profile")).asJsonObject
        assertEquals("Annie", body["firstname"].asString)
        assertFalse(body["phone_2_visible_in_mobile"].asBoolean)
        // The server's stored user shows that the geocoded location was saved with the address;
        // the latitude is compared to within 0.001.
        val location = server.list("users").first { it["id"].asInt == 1 }["location"].asJsonObject
        assertEquals("Skeppsbron 2", location["address"].asString)
        assertEquals(59.3236, location["latitude"].asDouble, 0.001)

        // After the restart the profile is read again, so the typed first name and address
        // appearing on screen prove the save was kept.
        host.perform("restart")
        host.perform("tap Profile")
        assertTrue(host.screen("").contains("[Annie]"))
        assertTrue(host.screen("").contains("[Skeppsbron 2]"))
    }

    @Test
    fun anInvalidEmailIsRefusedBeforeAnythingIsSent() {
        openProfile()
        host.perform("type emailField anna.example.com")
        // The request count taken before the save lets the check look only at the requests the
        // save caused, dropping the earlier ones by index.
        val before = server.requests().size
        host.perform("menu Save")

        assertTrue(host.screen("").contains(host.app.getString(R.string.put_valid_email_message)))
        // An invalid e-mail must stop both the profile PUT and any geocoding call.
        assertFalse(server.requests().drop(before).any { it.startsWith("PUT $API/profile") || it.startsWith("GET /maps/") })
    }

    @Test
    fun aSaveTheServerRefusesShowsItsMessageAndLeavesTheScreenUsable() {
        openProfile()
        host.perform("type emailField erik@example.com")
        host.perform("menu Save")

        // The server's refusal text is shown, the latest dialog is closed, and the locally stored
        // user keeps its old e-mail.
        assertTrue(host.screen("").contains("E-mail has already been taken"))
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals("anna@example.com", User.getMyUser().email)
    }

    @Test
    fun aProfileFetchAnsweredWithAnErrorLeavesNoLoadingDialog() {
        start()
        // Maintenance is on only for the profile fetch. Switching it off before Check again shows
        // that the error path leaves the profile screen on top with no open dialog, and that back
        // still returns to the dashboard.
        host.perform("server maintenance on")
        host.perform("tap Profile")
        host.perform("server maintenance off")
        host.perform("tap Check again")

        assertEquals(ProfileActivity::class.java, host.top.javaClass)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        host.perform("back")
        assertEquals(DashboardActivity::class.java, host.top.javaClass)
    }

    @Test
    fun theChosenDepartmentIsSavedWithTheProfile() {
        openProfile()
        host.perform("tap departmentField")
        assertEquals(DepartmentsActivity::class.java, host.top.javaClass)
        host.perform("tap 2 departments") // the footer picks nothing
        assertEquals(DepartmentsActivity::class.java, host.top.javaClass)
        // Picking a real row closes the picker and returns to the profile with that department
        // shown.
        host.perform("row Service")

        assertEquals(ProfileActivity::class.java, host.top.javaClass)
        assertTrue(host.screen("").contains("textView: Service"))
        host.perform("menu Save")
        // The picked department's id 2 goes both into the PUT body and into the user the server
        // stores, and the label still reads Service after the save.
        assertEquals(2, JsonParser.parseString(server.lastBody("$API/profile")).asJsonObject["current_department_id"].asInt)
        assertEquals(2, server.list("users").first { it["id"].asInt == 1 }["current_department_id"].asInt)
        assertTrue(host.screen("").contains("textView: Service"))
    }

    @Test
    fun theCountryLabelOpensTheCountryPicker() {
        openProfile()
        host.perform("tap Country")
        // The latest dialog is the country picker opened by the label tap.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // countryClicked names its views by number
        assertEquals(listOf(R.id.countryPicker, R.id.countryLabelTextView, R.id.formCountry),
            ProfileActivity::class.java.getDeclaredMethod("countryClicked").getAnnotation(OnClick::class.java)!!.value.toList())
    }

    @Test
    fun theReportModesAreWrittenToFirestoreMirroredAndKept() {
        start()
        host.perform("tap Settings")
        assertEquals(SettingsActivity::class.java, host.top.javaClass)
        host.perform("tap Start and end time")
        host.perform("tap Kilometers")
        host.perform("tap Single") // the active travel type's mode
        assertEquals(ReportModeActivity::class.java, host.top.javaClass)
        // Weekly is picked in the mode list, and back returns to the settings screen for the next
        // tap.
        host.perform("row Weekly")
        host.perform("back")
        host.perform("tap Multiple articles")

        // Each report kind has its own Firestore document holding type and mode; for article
        // reports only the mode is checked.
        assertEquals(mapOf("type" to "startEndTime", "mode" to "single"), settings("time_reports"))
        assertEquals(mapOf("type" to "kilometers", "mode" to "weekly"), settings("travel_reports"))
        assertEquals("multi", settings("article_reports")["mode"])
        host.perform("restart")
        // After the restart the active Realm Setting rows match the Firestore choices, listed in
        // the same order: time, travel, article.
        assertEquals(listOf("startEndTime", "kilometers", "multi"), listOf("time_reports", "travel_reports", "article_reports").map { active(it) })
        host.perform("tap Settings")
        // The settings screen still shows the travel mode chosen before the restart.
        assertTrue(host.screen("").contains("modeTextView: Weekly"))
    }

    @Test
    fun afterALogoutTheNextUserReadsAndWritesHisOwnSettings() {
        // User 1 picks Kilometers before logging out. The second user must then see the default
        // travel type rather than user 1's choice.
        start()
        host.perform("tap Settings")
        host.perform("tap Kilometers")
        host.perform("back")
        host.perform("menu Log out")
        host.perform("tap Yes")
        logIn("erik@example.com", "secret2")
        host.settle()
        host.perform("tap Settings")
        assertEquals("startAddressEndAddress", active("travel_reports"))
        host.perform("tap Start and end time")

        // The second user's time choice lands under his own Firestore document, while user 1's
        // travel and time documents keep their values, time staying at hoursMinutes.
        assertEquals("startEndTime", settings("time_reports", "user_2@users.example")["type"])
        assertEquals(mapOf("type" to "kilometers", "mode" to "single"), settings("travel_reports"))
        assertEquals("hoursMinutes", settings("time_reports")["type"])
    }

    @Test
    fun theSupportTileOpensTheChatForTheUser() {
        start()
        // The composer counter is read before the tap, so the check sees exactly one new chat
        // request. The dashboard stays on top, and the chat client carries user id 1.
        val before = Intercom.client().composerRequests
        host.perform("tap Support")

        assertEquals(DashboardActivity::class.java, host.top.javaClass)
        assertEquals(before + 1, Intercom.client().composerRequests)
        assertEquals("1", Intercom.client().userId)
    }

    @Test
    fun theLedgersTileOpensTheLedgersList() {
        start()
        host.perform("tap Ledgers")
        assertEquals(LedgersListActivity::class.java, host.top.javaClass)
    }

    private fun start() {
        launchAndLogIn()
        host.settle() // the first start in a fresh JVM can outlast one settle
        assertEquals(DashboardActivity::class.java, host.top.javaClass)
    }

    private fun openProfile() {
        start()
        host.perform("tap Profile")
        assertEquals(ProfileActivity::class.java, host.top.javaClass)
    }

    /**
     * Reads one report document under the user's mobileSettings2 entry; the default user is user
     * 1. result!! assumes the task has already completed, and data!! fails the test when the
     * document is missing.
     */
    private fun settings(document: String, user: String = "user_1@users.example") = FirebaseFirestore.getInstance().collection("mobileSettings2").document(user)
        .collection("settings").document(document).get().result!!.data!!

    /**
     * Returns the value of the active Realm Setting row of the given type in the settings domain;
     * findFirst()!! fails the test when no row is active.
     */
    private fun active(document: String) = Realm.getDefaultInstance().where(Setting::class.java)
        .equalTo("domain", "settings").equalTo("type", document).equalTo("isActive", true).findFirst()!!.fieldValue

    companion object {
        private const val API = "/api/mobile/v5"
        private lateinit var anna: JsonObject

        @BeforeClass
        @JvmStatic
        fun keepAnna() {
            // Runs once before any test, so user 1's record is read from the class-wide server
            // before any test changes it.
            anna = server.list("users").first { it["id"].asInt == 1 }
        }
    }
}
