/*
 * Checks the reporting screens after logging in. start grants location permissions, logs in and
 * runs host actions, and perform turns any failed action into an AssertionError that carries the
 * screen text. Assertions read the last endless_index request for its query, the extras of the
 * ReportActivity intent, request bodies, server collections and Firestore documents. The reports
 * collection is snapshotted when each test instance is built and put back after the test, so
 * changes such as approvals do not reach later tests.
 */
package com.pribetro.fieldlyandroid2

import android.Manifest
import com.pribetro.authentication.LoginActivity
import com.pribetro.checklists.ui.details.ChecklistActivity
import com.pribetro.fieldlyandroid2.controllers.ReportActivity
import com.pribetro.fieldlyandroid2.controllers.UserReportsWeeklySummaryActivity
import com.pribetro.fieldlyandroid2.controllers.article_search.MultiArticleSearchActivity
import com.pribetro.fieldlyandroid2.controllers.multi_article_report.MultiArticleReportActivity
import com.pribetro.fieldlyandroid2.controllers.reporting.FieldReportingActivity
import com.pribetro.fieldlyandroid2.controllers.reporting.ReportingActivity
import com.pribetro.fieldlyandroid2.models.Setting
import com.pribetro.fieldlyandroid2.models.firestore.FirebaseTutorials
import com.pribetro.fieldlyandroid2.models.firestore.FirebaseUserSettings
import com.google.firebase.firestore.FirebaseFirestore
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The reporting lists from the program's start: Profile's and the work items' reports, filters, article searches, approvals. */
class ReportingJobsTest : FromTheStartTest() {

    /**
     * The snapshot is taken before each test runs, because JUnit creates a new instance for every
     * test.
     */
    private val reports = server.list("reports")

    @After
    fun tearDown() {
        // Every snapshot report is put back, so approval flags and other edits made by a test are
        // undone. Reports a test adds are not removed, and the count check below relies on that
        // base.
        reports.forEach { server.put("reports", it) }
    }

    @Test
    fun profileReportingListsTheUsersReportsByDayAndOpensOrCreatesThem() {
        start("tap Profile", "tap Reporting")

        assertEquals(ReportingActivity::class.java, host.top.javaClass)
        val screen = host.screen("")
        // All four texts must be on the rendered screen; the screen text is the failure message.
        assertTrue(screen, listOf("(today)", "2 h 0 min, Normal hours", "12 km (Own car)", "Copper pipe 15 mm").all { screen.contains(it) })
        // The profile list is ascending, grouped by reported_at and limited to user_id=1, which
        // the query string shows.
        assertTrue(endless().contains("direction=asc&group_by=reported_at") && endless().endsWith("&user_id=1"))

        host.perform("tap 12 km (Own car)")
        // The report form receives its mode and the report id as intent extras, and extra() reads
        // them.
        assertEquals(ReportActivity.Mode.EDIT, extra("reportMode"))
        assertEquals(2, extra("reportId"))
        host.perform("back")

        host.perform("tap +")
        host.perform("tap Time")
        assertEquals(ReportActivity.Mode.CREATE_NEW, extra("reportMode"))
        assertEquals("time", extra("reportType"))
        assertEquals("User", extra("reportableType"))
    }

    @Test
    fun aPendingWorkOrderIsActivatedThroughItsStartChecklistBeforeReporting() {
        start("tap Work", "row Replace heat pump", "tap Reporting")
        // Opened from a work item, the list query ends with that item's work_item_id (2).
        assertTrue(endless().endsWith("&work_item_id=2"))

        host.perform("tap +")
        host.perform("tap Time")
        // Creating a report on a pending work order first asks to activate it and fill its start
        // checklist; proceeding opens ChecklistActivity.
        assertTrue(host.screen("").contains(host.app.getString(R.string.reporting_activate_and_checklist_dialog_message)))
        host.perform("tap " + host.app.getString(R.string.reporting_activate_dialog_proceed_btn))

        assertEquals(ChecklistActivity::class.java, host.top.javaClass)
    }

    @Test
    fun fieldReportsOfAProjectFollowTheShowOnlyMineFilter() {
        start("tap Work", "row Renovation Hamnkvarteret", "tap Field reports")

        assertEquals(FieldReportingActivity::class.java, host.top.javaClass)
        assertTrue(host.screen("").contains("Erik"))
        assertTrue(endless().contains("filter_by=field&work_item_id=1"))

        // The "only mine" filter adds user_id=1 to the query and hides other users' rows.
        host.perform("menu Filters")
        host.perform("tap " + host.app.getString(R.string.reporting_filters_options_only_my))
        host.perform("back")

        assertFalse(host.screen("").contains("Erik"))
        assertTrue(endless().endsWith("filter_by=field&work_item_id=1&user_id=1"))
    }

    @Test
    fun filtersChangeTheTypesAndTheDirectionOfTheList() {
        // Unchecking Travel and choosing Descending send direction=desc without travel, keep time
        // in the query, and hide the travel report.
        start("tap Profile", "tap labelIconReporting", "menu Filters", "tap Travel", "tap Descending", "back")

        assertEquals(ReportingActivity::class.java, host.top.javaClass)
        assertFalse(host.screen("").contains("12 km (Own car)"))
        assertTrue(endless(), endless().contains("direction=desc") && !endless().contains("travel") && endless().contains("time"))
        host.perform("menu Filters")
        // When the filters are reopened, the descending choice shows its check mark.
        assertTrue(host.screen("").contains("Descending\n  checkedTextView: ✓"))
    }

    @Test
    fun articleSearchHandsTheChosenArticleToTheReportForm() {
        // The waits give the typed query time to reach the server before a result row is tapped.
        start("tap Profile", "tap labelIconReporting", "tap +", "tap Article", "type queryField valve", "wait 1500", "tap (VALVE-22) Ball valve 22 mm (pcs)")

        assertTrue(server.requests().any { it.startsWith("GET /api/mobile/v5/articles?") && it.contains("query=valve") })
        assertEquals("article", extra("reportType"))
        // The chosen article reaches the form as a string extra that contains its article number.
        assertTrue((extra("selectedArticle") as String).contains("VALVE-22"))
    }

    @Test
    fun smartArticleSearchListsTheWorkItemsLinesAndHandsOneToTheReportForm() {
        start("tap Work", "row Renovation Hamnkvarteret", "tap Reporting", "tap +", "tap Smart article", "wait 1000", "row #1")

        assertTrue(server.requests().any { it.startsWith("GET /api/mobile/v5/framework_agreement_smart_article_lines?") && it.contains("work_item_id=1") })
        assertEquals("smart", extra("reportType"))
        assertTrue((extra("selectedSmartArticleLine") as String).contains("Core drilling Hamnkvarteret"))
    }

    @Test
    fun multipleArticlesArePickedReportedTogetherAndTheTutorialIsDismissedForGood() {
        // The Multiple articles setting makes Article open MultiArticleSearchActivity instead of
        // the single-article search.
        start("tap Settings", "tap Multiple articles", "back", "tap Profile", "tap labelIconReporting", "tap +", "tap Article")
        assertEquals(MultiArticleSearchActivity::class.java, host.top.javaClass)
        perform("type queryField valve", "wait 1500", "tap (VALVE-22) Ball valve 22 mm (pcs)", "tap plusButton")
        perform("type queryField pipe", "wait 1500", "tap (CU15) Copper pipe 15 mm (m)", "tap badge") // the toolbar's action view
        assertEquals(MultiArticleReportActivity::class.java, host.top.javaClass)

        host.perform("tap tutorialDontShowAgain")
        assertFalse(host.screen("").contains("tutorialDontShowAgain"))
        // Dismissing the tutorial stores an active tutorials setting for the multiple-article
        // report.
        assertTrue(Setting.getSettings("tutorials", FirebaseTutorials.Document.MULTIPLE_ARTICLE_REPORT.value).first().isActive)
        host.perform("type quantityInput 4") // still being typed
        host.perform("menu Save")

        val sent = JsonParser.parseString(server.lastBody("/api/mobile/v5/users/1/expense_reports")).asJsonObject["reports"].asJsonArray
        // Both articles go in one body, in this order with these amounts: article 3 with 4.0 and
        // article 1 with 1.0.
        assertEquals(listOf(3 to 4.0, 1 to 1.0), sent.map { it.asJsonObject }.map { it["article_id"].asInt to it["internal_amount"].asDouble })
        assertEquals(2, server.list("reports").size - reports.size)
    }

    @Test
    fun favouritesAndRecentlyUsedArticlesComeFromFirestoreAndGoBackToIt() {
        // Logs in with no actions so that the Firestore documents can be seeded before reporting
        // is opened.
        start()
        articlesDocument("favorites").set(mapOf("items" to listOf(2L)))
        articlesDocument("recent").set(mapOf("items" to listOf(mapOf("id" to 1L, "used_times" to 4L))))
        perform("wait 1000", "tap Profile", "tap labelIconReporting", "tap +", "tap Article")

        // The favorites endpoint is asked once per document, with the favorite id 2 and the recent
        // id 1.
        assertTrue(server.requests().containsAll(listOf("GET /api/mobile/v5/articles/favorites?ids=2", "GET /api/mobile/v5/articles/favorites?ids=1")))
        assertTrue(host.screen("").contains("(CU15) Copper pipe 15 mm (m)")) // recently used, before any query
        perform("tap favoriteIcon")
        // Marking the shown article as a favorite adds its id 1 to the list, which then sorts to
        // [1, 2].
        assertEquals(listOf(1L, 2L), (read("favorites")["items"] as List<*>).map { (it as Number).toLong() }.sorted())
        perform("tap (CU15) Copper pipe 15 mm (m)")
        // Choosing the recent article raises its used_times from 4 to 5.
        assertEquals(5L, ((read("recent")["items"] as List<*>).single() as Map<*, *>)["used_times"].let { (it as Number).toLong() })
        perform("back")
        perform("tap +", "tap Article", "tap Favorites")
        assertTrue(host.screen("").let { it.contains("(HPF-1) Heat pump filter (pcs)") && it.contains("(CU15) Copper pipe 15 mm (m)") })
    }

    private fun userDocument() = FirebaseFirestore.getInstance().collection(FirebaseUserSettings.COLLECTION_NAME).document(FirebaseUserSettings.USER_DOCUMENT)

    private fun articlesDocument(name: String) = userDocument().collection("articles").document(name)

    /**
     * Reads the task's result directly and fails with a NullPointerException if there is no result
     * or data.
     */
    private fun read(name: String) = articlesDocument(name).get().result!!.data!!

    @Test
    fun approvalsShowTheWeekApproveItAndUnapproveOne() {
        start("tap Profile")
        // The approvals badge is read as the text between its label and the end of the line.
        assertEquals("3", host.screen("").substringAfter("approvalsNotificationTextView: ").substringBefore("\n"))
        host.perform("tap Approvals")
        assertEquals(UserReportsWeeklySummaryActivity::class.java, host.top.javaClass)
        assertTrue(server.requests().any { it.startsWith("GET /api/mobile/v5/reports?from=") })
        assertTrue(host.screen("").contains("8 h 30 min, Normal hours"))

        host.perform("menu Approve")
        host.perform("tap Yes")
        // Approving the week sets approved_by_worker on reports 1, 2 and 6 on the server.
        assertTrue(server.list("reports").filter { it["id"].asInt in listOf(1, 2, 6) }.all { it["approved_by_worker"].asBoolean })

        host.perform("tap reportApproveIconTextView")
        // Unapproving a single report sends a DELETE to its time report's unapprove path, whatever
        // its id.
        assertTrue(server.requests().any { it.matches(Regex("DELETE /api/mobile/v5/time_reports/\\d+/unapprove")) })
        host.perform("tap Travel")
        assertTrue(host.screen("").contains("12 km (Own car)"))
        host.perform("back")
        // Back on Profile, the badge count has dropped from 3 to 1.
        assertTrue(host.screen("").contains("approvalsNotificationTextView: 1"))
    }

    private fun start(vararg actions: String) {
        // Location permissions are granted before launch, so the screens that follow have them
        // from the start.
        shadowOf(host.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        launchAndLogIn()
        if (host.top is LoginActivity) host.settle() // a slow answer under load
        perform(*actions)
    }

    private fun perform(vararg actions: String) {
        // Each action runs in turn. On failure, the AssertionError message is host.screen given
        // that action's text, and the cause is the original error.
        actions.forEach { runCatching { host.perform(it) }.onFailure { e -> throw AssertionError(host.screen(it), e) } }
    }

    /**
     * Takes the newest endless_index request and throws NoSuchElementException if none was made.
     */
    private fun endless() = server.requests().last { it.startsWith("GET /api/mobile/v5/reports/endless_index?") }

    /**
     * First asserts that ReportActivity is on top, then reads the extra under the
     * "com.pribetro.dev." prefix. The extras must exist.
     */
    private fun extra(name: String): Any? = host.top.also { assertEquals(ReportActivity::class.java, it.javaClass) }.intent.extras!!.get("com.pribetro.dev.$name")
}
