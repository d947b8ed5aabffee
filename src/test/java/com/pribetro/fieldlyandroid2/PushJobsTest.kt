/*
 * Checks push handling and the sync it starts, always from a logged-in start. Host "push" actions
 * deliver messages, and the results are read from the notifications held by Robolectric's
 * NotificationManager shadow, the top activity and the server's collections. Silent pushes carry
 * an operation, model, id and timestamp. The app fetches changed items, drops deleted ones and
 * records a confirmation in fom_confirms under this device's token, which confirmed() matches.
 * Tests that change server fixtures restore them in finally, because the server is shared across
 * the class.
 */
package com.pribetro.fieldlyandroid2

import android.app.Notification
import android.app.NotificationManager
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import com.google.firebase.iid.FirebaseInstanceId
import com.pribetro.checklists.ChecklistsLocalRepository
import com.pribetro.fieldlyandroid2.controllers.WorkOrderDetailsActivity
import com.pribetro.fieldlyandroid2.services.PribetroInstanceIDService
import io.realm.Realm
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Push messages (delivered as the start command does) and the silent sync they and the start run. */
class PushJobsTest : FromTheStartTest() {

    /**
     * The token is read on each use rather than stored, and it is the key the server stores for
     * this device.
     */
    private val token get() = FirebaseInstanceId.getInstance().token

    @Test
    fun theDashboardAndANewTokenRegisterThisDevice() {
        launchAndLogIn()
        // Logging in is enough to register the current token for user 1.
        assertTrue(server.list("device_tokens").any { it["token"].asString == token && it["user_id"].asInt == 1 })

        // Robolectric builds and creates the service, and onNewToken is called the way the
        // messaging library would call it. settle lets the upload finish.
        Robolectric.buildService(PribetroInstanceIDService::class.java).create().get().onNewToken("fresh-token")
        host.settle()

        assertTrue(server.list("device_tokens").any { it["token"].asString == "fresh-token" && it["user_id"].asInt == 1 && it["platform"].asString == "android" })
    }

    @Test
    fun showMeOnAWorkOrderPushOpensItsDetailsAndCancelsTheNotification() {
        launchAndLogIn()
        host.perform("push action=WORKORDER_SHOW id=2 title=New work order body=Replace the heat pump today")

        val notification = notifications().single()
        // Work order pushes post on this channel, with the push's title as the notification title.
        assertEquals("pribetro_channel_id", notification.channelId)
        assertEquals("New work order", notification.extras.getString(Notification.EXTRA_TITLE))
        val showMe = notification.actions.single()
        assertEquals("Show me", showMe.title)
        // Sending the action's PendingIntent acts like a tap. It must open work order 2's details
        // and cancel the notification.
        showMe.actionIntent.send()
        host.settle()

        assertEquals(WorkOrderDetailsActivity::class.java, host.top.javaClass)
        assertTrue(host.screen("").contains("Replace heat pump"))
        assertEquals(emptyList<Notification>(), notifications())
    }

    @Test
    fun eachWorkOrderNotificationOpensItsOwnWorkOrder() {
        launchAndLogIn()
        host.perform("push action=WORKORDER_SHOW id=2 title=New work order body=Replace the heat pump today")
        host.perform("push action=WORKORDER_SHOW id=3 title=Work order changed body=The ventilation service moved")

        // Each notification must carry its own target. Opening the first shows work order 2 and
        // leaves only the second, which then shows work order 3.
        host.perform("notification New work order")
        assertTrue(host.screen("").contains("Replace heat pump"))
        assertEquals(listOf("Work order changed"), notifications().map { it.extras.getString(Notification.EXTRA_TITLE) })
        host.perform("notification Work order changed")
        assertTrue(host.screen("").contains("Annual ventilation service"))
    }

    @Test
    fun aPushWithoutActionOrOperationShowsItsTitleAndBody() {
        launchAndLogIn()
        host.perform("push title=Heads up body=The office is closed on Friday")

        // With neither action nor operation, the notification shows "title | body" and has no
        // action buttons.
        assertTrue(host.screen("").contains("notification: Heads up | The office is closed on Friday"))
        assertTrue(notifications().single().actions.isNullOrEmpty())
    }

    @Test
    fun openingTheDashboardClearsTheNotifications() {
        launchAndLogIn()
        host.perform("tap Work")
        host.perform("push title=Heads up body=Anything")
        assertEquals(1, notifications().size)

        // Going back to the dashboard clears every notification, including one posted while
        // another screen was on top.
        host.perform("back")

        assertEquals(emptyList<Notification>(), notifications())
    }

    @Test
    fun silentPushesUpdateAndDeleteWhatTheOpenListShowsAndAreConfirmed() {
        launchAndLogIn()
        host.perform("tap Work")
        assertTrue(titles().containsAll(listOf("Replace heat pump", "Annual ventilation service")))
        val heatPump = server.list("work_items").first { it["id"].asInt == 2 }
        // The server data is changed before the pushes so that the fetches return new values.
        // finally puts the originals back even if an action fails.
        server.put("work_items", heatPump.deepCopy().apply { addProperty("title", "Replace heat pump and valves") })
        val template = server.list("checklist_templates").first { it["id"].asInt == 1 }
        server.put("checklist_templates", template.deepCopy().apply { addProperty("title", "Safety check, revised") })
        try {
            host.perform("push operation=update model=WorkItem id=2 timestamp=1700000001")
            host.perform("push operation=delete model=WorkItem id=3 timestamp=1700000002")
            host.perform("push operation=update model=ChecklistTemplate id=1 timestamp=1700000003")
            host.perform("push operation=delete model=ChecklistAnswer id=7 timestamp=1700000004")
            // Gives the sync started by the four pushes time to finish before the list, the local
            // store and the confirmations are checked.
            host.perform("wait 500")
        } finally {
            server.put("work_items", heatPump)
            server.put("checklist_templates", template)
        }

        assertTrue(titles().contains("Replace heat pump and valves"))
        // Item 3 was deleted and item 2 was renamed, so neither old title may stay in the open
        // list.
        assertTrue(titles().none { it == "Replace heat pump" || it == "Annual ventilation service" })
        assertTrue(server.requests().containsAll(listOf("GET /api/mobile/v5/work_items/2", "GET /api/mobile/v5/checklist_templates/1")))
        // The template is read through the Koin-provided repository inside runBlocking because the
        // lookup suspends. It must hold the fetched title.
        assertEquals("Safety check, revised", runBlocking { get(ChecklistsLocalRepository::class.java).getChecklistByRemoteId(1) }?.title)
        assertTrue(confirmed("WorkItem", "update", 2, "1700000001"))
        assertTrue(confirmed("WorkItem", "delete", 3, "1700000002"))
        assertTrue(confirmed("ChecklistTemplate", "update", 1, "1700000003"))
        assertTrue(confirmed("ChecklistAnswer", "delete", 7, "1700000004"))
    }

    @Test
    fun savingADraftAndDeletingATemplateLeaveTheOtherChecklistsAlone() {
        launchAndLogIn()
        // Opens the second work order's checklist, saves it as a started draft (PUT on answer 4)
        // and goes on to the next screen.
        for (step in listOf("tap Work", "row Annual ventilation service", "tap Checklists", "tap Handover protocol (2)", "menu Save", "tap Save as started", "tap fab")) host.perform(step)
        assertTrue(server.requests().contains("PUT /api/mobile/v5/checklist_answers/4"))
        // Screen lines are indented two spaces. The exact line match keeps "Handover protocol"
        // apart from "Handover protocol (2)".
        assertTrue(host.screen("").lines().contains("  nameLabel: Handover protocol"))

        host.perform("back")
        // Deleting template 2 by push must leave the checklist list's "Handover protocol (2)"
        // entry in place.
        host.perform("push operation=delete model=ChecklistTemplate id=2 timestamp=1700000005")
        host.perform("wait 500")
        assertTrue(host.screen("").lines().contains("  nameLabel: Handover protocol (2)"))
    }

    @Test
    fun theStartCatchesUpOnChangesMadeWhileNoPushCameAndConfirmsThem() {
        launchAndLogIn()
        // The count is taken before the restart, so only confirmations added after that point are
        // searched.
        val confirmsBefore = server.list("fom_confirms").size
        val heatPump = server.list("work_items").first { it["id"].asInt == 2 }
        server.put("work_items", heatPump.deepCopy().apply { addProperty("title", "Heat pump, moved to Monday") })
        try {
            // The process starts again: the Application, then the launcher; the session stays stored.
            host.close()
            // Application.onCreate starts Koin again, and Koin refuses a second start while one is
            // running.
            stopKoin()
            host.app.onCreate()
            host.launch()
            host.perform("tap Work")
        } finally {
            server.put("work_items", heatPump)
        }

        // At start, the app asks for changes with this token and the android platform and applies
        // them without any push.
        assertTrue(server.requests().contains("GET /api/mobile/v5/fom/changes?device_token=$token&platform=android"))
        assertTrue(titles().contains("Heat pump, moved to Monday"))
        assertTrue(server.list("fom_confirms").drop(confirmsBefore).any { it["device_token"].asString == token && it["model"].asString == "WorkItem" && it["model_id"].asInt == 2 })
    }

    /**
     * A confirmation matches only if all five fields agree: token, model, operation, model id and
     * timestamp string.
     */
    private fun confirmed(model: String, operation: String, id: Int, timestamp: String) = server.list("fom_confirms").any {
        it["device_token"].asString == token && it["model"].asString == model && it["operation"].asString == operation &&
            it["model_id"].asInt == id && it["timestamp"].asString == timestamp
    }

    /**
     * Reads only notifications that were posted and not yet cancelled.
     */
    private fun notifications(): List<Notification> = shadowOf(host.app.getSystemService(NotificationManager::class.java)).allNotifications

    /**
     * Reads titles only from the RecyclerView's laid-out children, so rows that are off screen are
     * not included.
     */
    private fun titles(): List<String> = host.top.findViewById<RecyclerView>(R.id.recycler).let { list ->
        (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.titleTextView)?.text?.toString() }
    }

    private fun realm() = Realm.getDefaultInstance()
}
