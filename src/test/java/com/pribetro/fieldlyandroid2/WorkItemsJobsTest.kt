/*
 * Logs in as anna and checks the work-item screens: the list with its local search and saved
 * filters, the archive's paged server queries, the maintenance screen, work order and project
 * details, and the forms that create or edit work orders and clients. start launches, logs in and
 * runs the given script lines. titles and text read what the screen shows, while server.list
 * returns the server's records for comparison. Tests that change a server record put the earlier
 * copy back at their end.
 */
package com.pribetro.fieldlyandroid2

import android.view.View
import android.widget.TextView
import com.google.firebase.firestore.FirebaseFirestore
import com.pribetro.fieldlyandroid2.models.firestore.FirebaseUserSettings
import androidx.recyclerview.widget.RecyclerView
import com.pribetro.core.ui.MaintenanceActivity
import com.pribetro.checklists.ui.details.ChecklistActivity
import com.pribetro.fieldlyandroid2.controllers.ProjectDetailsActivity
import com.pribetro.fieldlyandroid2.controllers.WorkItemActivity
import com.pribetro.fieldlyandroid2.controllers.WorkOrderDetailsActivity
import com.pribetro.fieldlyandroid2.models.Setting
import com.pribetro.fieldlyandroid2.controllers.work_items_list.WorkItemsListActivity
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The work-item jobs from the program's start: anna logs in and taps the dashboard's tiles. */
class WorkItemsJobsTest : FromTheStartTest() {

    @Test
    fun theWorkListShowsTheUsersItemsSearchesLocallyAndOpensARow() {
        start("tap Work")
        assertEquals(WorkItemsListActivity::class.java, host.top.javaClass)
        // The list shows anna's three items, and only the project has a ledger indicator.
        assertEquals(listOf("Annual ventilation service", "Renovation Hamnkvarteret", "Replace heat pump"), titles())
        assertEquals(listOf("Renovation Hamnkvarteret"), titles(R.id.ledgerIndicatorTextView))

        val before = server.requests().size
        host.perform("type searchPhrase heat")
        // After a 1200 ms wait only the matching row remains and no request was sent, so the
        // search filters data already loaded.
        host.perform("wait 1200")
        assertEquals(listOf("Replace heat pump"), titles())
        assertEquals(before, server.requests().size)

        host.perform("row Replace heat pump")
        assertEquals(WorkOrderDetailsActivity::class.java, host.top.javaClass)
        // Work order details show the ledger label disabled.
        assertFalse(host.top.findViewById<View>(R.id.ledgerLabelTextView).isEnabled)
    }

    @Test
    fun theFiltersAreSavedAndTheListFollowsThem() {
        start("tap Work", "menu Filters", "tap Pending", "back")
        assertEquals(WorkItemsListActivity::class.java, host.top.javaClass)
        // Unticking Pending hides Replace heat pump.
        assertEquals(listOf("Annual ventilation service", "Renovation Hamnkvarteret"), titles())
        // The filter is kept both in Realm, as the pending Setting now inactive, and in Firestore
        // under filters/work_items, with state.pending false.
        val pending = Realm.getDefaultInstance().where(Setting::class.java).equalTo("type", "work_items").equalTo("fieldValue", "pending").findFirst()!!
        assertFalse(pending.isActive)
        val saved = FirebaseFirestore.getInstance().collection(FirebaseUserSettings.COLLECTION_NAME).document(FirebaseUserSettings.USER_DOCUMENT)
            .collection("filters").document("work_items")
        assertEquals(false, (saved.get().result!!.data!!["state"] as Map<*, *>)["pending"])
    }

    @Test
    fun theArchiveAsksTheServerForThePagesOfArchivedItems() {
        val before = server.requests().size
        start("tap Archive")
        assertEquals(listOf("Office fit-out Sjöstad", "Drain inspection"), titles())
        // One short page: no further page is asked for.
        assertEquals(listOf("page=1&per_page=20&query=&direction=asc&sorting=serial_number&type="),
            server.requests().drop(before).filter { "/archived?" in it }.map { it.substringAfter('?') }.distinct())

        // Toggling Projects narrows the archive to work orders: the last archive query ends with
        // type=Workorder, and only Drain inspection is left.
        host.perform("menu Filters")
        host.perform("tap Projects")
        host.perform("back")
        assertEquals(listOf("Drain inspection"), titles())
        assertTrue(server.requests().last { "/archived?" in it }.endsWith("&type=Workorder"))
    }

    @Test
    fun anArchiveErrorAnswerIsCaughtAndCheckAgainShowsTheList() {
        val uncaught = mutableListOf<Throwable>()
        val handler = Thread.currentThread().uncaughtExceptionHandler
        // Uncaught throwables are collected instead of ending the test, and the original handler
        // is restored in finally.
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> uncaught += e }
        try {
            // With the server in maintenance, the archive opens the maintenance screen. Once
            // maintenance is over, Check again must return to the list.
            start("server maintenance on", "tap Archive")
            assertEquals(MaintenanceActivity::class.java, host.top.javaClass)
            host.perform("server maintenance off")
            host.perform("tap Check again")
        } finally {
            Thread.currentThread().uncaughtExceptionHandler = handler
        }
        // No error from the failed archive call may reach the thread's handler.
        assertEquals(emptyList<Throwable>(), uncaught)
        assertEquals(listOf("Office fit-out Sjöstad", "Drain inspection"), titles())
    }

    @Test
    fun theWorkOrderDetailsShowTheCountersTranslateAndPauseWithASubStatus() {
        start("tap Work", "row Annual ventilation service")
        assertEquals(WorkOrderDetailsActivity::class.java, host.top.javaClass)
        // Opening the details fetches the counters for work item 3.
        assertTrue(server.requests().contains("GET /api/mobile/v5/counters?work_item_id=3"))
        // Tapping the description shows it in English.
        host.perform("tap descriptionTextView")
        assertEquals("Annual service of ventilation. Replace filters.", text(R.id.descriptionTextView))
        // Pausing asks for a confirmation and then a sub-status; Waiting for parts is stored on
        // the server as sub_status_id 0.
        host.perform("tap pauseWorkOrderButton")
        host.perform("tap OK")
        host.perform("row Waiting for parts")
        assertTrue(host.top.findViewById<View>(R.id.restartWorkOrderButton).isShown)
        // The type and state line ends with the paused label in upper case.
        assertTrue(text(R.id.typeAndStateTextView).endsWith(host.app.getString(R.string.workorder_status_paused).uppercase()))
        val paused = server.list("work_items").first { it["id"].asInt == 3 }
        assertEquals("paused", paused["state"].asString)
        assertEquals(0, paused["sub_status_id"].asInt)
        // The server record is put back to activated with no sub-status, so later tests find the
        // item active.
        server.put("work_items", paused.deepCopy().apply { addProperty("state", "activated"); remove("sub_status_id") })
    }

    @Test
    fun everyPauseChoiceOfAProjectIsTheServersSubStatusOfThatName() {
        start("tap Work", "row Renovation Hamnkvarteret")
        // Each pause choice in the project sub-status array must reach the server as the
        // sub-status with that exact title. Restarting after each choice lets the next pause start
        // from an active project.
        for (choice in host.app.resources.getStringArray(R.array.project_substatuses)) {
            host.perform("tap pauseProjectButton")
            host.perform("tap $choice")
            val subStatus = server.list("work_items").first { it["id"].asInt == 1 }["sub_status_id"]?.asInt
            assertEquals(choice, server.list("sub_statuses").singleOrNull { it["id"].asInt == subStatus }?.get("title")?.asString)
            host.perform("tap restartProjectButton")
        }
    }

    @Test
    fun startingAWorkOrderWithAStartChecklistOpensTheChecklistFirst() {
        start("tap Work", "row Replace heat pump")
        val before = server.requests().size
        // Starting a work order that has a start checklist opens ChecklistActivity first and sends
        // no PUT yet.
        host.perform("tap startWorkOrderButton")
        assertEquals(ChecklistActivity::class.java, host.top.javaClass)
        assertFalse(server.requests().drop(before).any { it.startsWith("PUT") })
    }

    @Test
    fun theProjectDetailsShowTheCountersTheLocationAndEditingSendsTheChangedTitle() {
        start("tap Work", "row Renovation Hamnkvarteret")
        assertEquals(ProjectDetailsActivity::class.java, host.top.javaClass)
        assertTrue(server.requests().contains("GET /api/mobile/v5/counters?work_item_id=1"))
        host.perform("tap bottomContainerLayout")
        // The project's location is shown as a coordinate pair with six decimals.
        assertEquals("(59.323601, 18.076000)", text(R.id.locationLatLonTextView))
        host.perform("back")
        host.perform("menu Edit")
        assertEquals(WorkItemActivity::class.java, host.top.javaClass)
        // The edited title is shown on the details screen and stored on the server, and the old
        // title is put back afterwards.
        host.perform("type editTextView Renovation phase 2")
        host.perform("menu Save")
        assertEquals("Renovation phase 2", text(R.id.titleTextView))
        val project = server.list("work_items").first { it["id"].asInt == 1 }
        assertEquals("Renovation phase 2", project["title"].asString)
        server.put("work_items", project.deepCopy().apply { addProperty("title", "Renovation Hamnkvarteret") })
    }

    @Test
    fun aNewWorkOrderIsPostedAndAMissingTitleGivesTheCodesMessage() {
        start("tap Work", "tap +", "tap Work order")
        assertEquals(WorkItemActivity::class.java, host.top.javaClass)
        // Saving an empty work order is refused with the general validation message.
        host.perform("menu Save")
        assertEquals(host.app.getString(R.string.create_wi_validation_general_message), text(R.id.snackbar_text))
        host.perform("type editTextView Gutter repair")
        host.perform("tap Client")
        // Karin Ek is client 2, and the Service orders series gives a serial number that starts
        // with SO-.
        host.perform("row Karin Ek (C-102)")
        host.perform("tap Serial number")
        host.perform("row Service orders")
        host.perform("menu Save")
        val created = server.list("work_items").first { it["title"].asString == "Gutter repair" }
        assertEquals(2, created["client_id"].asInt)
        assertTrue(created["serial_number"].asString.startsWith("SO-"))
        assertEquals(WorkOrderDetailsActivity::class.java, host.top.javaClass)
        // The created work order is removed from the server afterwards.
        server.remove("work_items", created["id"].asInt)
    }

    @Test
    fun anEditedRotClientKeepsItsWorkType() {
        val karin = server.list("clients").first { it["id"].asInt == 2 }
        // The info icon on Karin's search result opens her client form.
        start("tap Work", "tap +", "tap Work order", "tap Client", "type searchPhrase Karin", "wait 1200", "tap infoIconTextView")
        host.perform("type phoneField +46709998877")
        host.perform("menu Save")
        val edited = server.list("clients").first { it["id"].asInt == 2 }
        assertEquals("+46709998877", edited["phone"].asString)
        // Changing only the phone keeps her rot work type, and her old record is restored
        // afterwards.
        assertEquals("rot", edited["post_tax_discount_type"].asString)
        server.put("clients", karin)
    }

    @Test
    fun aClosedProjectNoLongerOffersEdit() {
        start("tap Work", "row Renovation Hamnkvarteret")
        val project = server.list("work_items").first { it["id"].asInt == 1 }.deepCopy()
        assertTrue(host.screen("").contains("menu: Edit"))
        host.perform("tap stopProjectButton")
        // Stopping the project asks for a row, and choosing #1 closes it.
        host.perform("row #1")

        assertTrue(host.screen("").contains("typeAndStateTextView: PROJECT | CLOSED"))
        assertFalse(host.screen("").contains("menu: Edit"))
        server.put("work_items", project)
    }

    /**
     * Launches the app, logs in and runs each script line in order.
     */
    private fun start(vararg actions: String) {
        launchAndLogIn()
        actions.forEach { host.perform(it) }
    }

    private fun text(id: Int) = host.top.findViewById<TextView>(id).text.toString()

    /** The titles of the rows, or of those that show the given view. */
    private fun titles(shown: Int = R.id.titleTextView): List<String> = host.top.findViewById<RecyclerView>(R.id.recycler).let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(shown)?.isShown == true }
            .mapNotNull { it.findViewById<TextView>(R.id.titleTextView)?.text?.toString() }
    }
}
