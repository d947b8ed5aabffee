/*
 * Drives the app from launch and login through the host's text actions, then checks three things:
 * the top activity, the request lines the server logged, and the server's collections or the text
 * of the views on screen. Each test reaches its screen through openWorkItemTile, openTile or
 * launchAndLogIn, fills FormEditableTextField views directly and saves through the toolbar action.
 * The server lives for the whole class, so the snapshot in kept is restored after every test and
 * later tests start from the same people, comments and ledger data. texts and views walk the live
 * view tree to read what is shown.
 */
package com.pribetro.fieldlyandroid2

import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import com.google.firebase.analytics.FirebaseAnalytics
import com.pribetro.fieldlyandroid2.components.FormEditableTextField
import com.pribetro.fieldlyandroid2.controllers.EmployeeInfoActivity
import com.pribetro.fieldlyandroid2.controllers.LedgerAuthorityActivity
import com.pribetro.fieldlyandroid2.controllers.LedgerShowActivity
import com.pribetro.fieldlyandroid2.controllers.PersonDetailsActivity
import com.pribetro.fieldlyandroid2.controllers.comment_new.CommentNewActivity
import com.pribetro.fieldlyandroid2.controllers.comments.CommentsActivity
import com.pribetro.fieldlyandroid2.controllers.people.PeopleActivity
import com.pribetro.fieldlyandroid2.endpoints.responses.pribetro.ResponseSearchPerson
import com.pribetro.fieldlyandroid2.models.Ledger
import io.realm.Realm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** People, comments, colleagues and ledgers, each reached from the program's start as a user taps. */
class PeopleJobsTest : FromTheStartTest() {

    /**
     * JUnit builds a new instance for each test, so this snapshot of five collections is taken
     * before every test runs, and tearDown restores it afterwards.
     */
    private val kept = listOf("people", "contacts", "comments", "ledger_entries", "ledger_authority_codes").associateWith { server.list(it) }

    @After
    fun tearDown() {
        // For each collection, rows whose id is not in the snapshot are removed, because the test
        // added them. Snapshot rows that are now missing are put back, because the test deleted
        // them. Example: snapshot ids [1, 2, 3] and current ids [1, 2, 4] remove 4 and restore 3.
        // Rows that still exist are left as they are.
        kept.forEach { (collection, items) ->
            val ids = items.map { it["id"].asInt }
            server.list(collection).filter { it["id"].asInt !in ids }.forEach { server.remove(collection, it["id"].asInt) }
            // Ids are compared as JSON elements here, not as ints, and the list is read again from
            // the server after the removals above.
            items.filter { item -> server.list(collection).none { it["id"] == item["id"] } }.forEach { server.put(collection, it) }
        }
    }

    @Test
    fun thePeopleOfAWorkItemShowInTwoSections() {
        openWorkItemTile("People")

        assertEquals(PeopleActivity::class.java, host.top.javaClass)
        assertTrue(server.requests().contains("GET /api/mobile/v5/work_items/1/people"))
        // The order is the order of the views in the tree, so any change to the sorting or
        // sectioning of the list fails this check.
        assertEquals(listOf("Anna Berg", "Erik Lund", "Lars Nyman (BRF Hamnkvarteret)"), texts("personNameTextView"))
        assertEquals(listOf("Internal", "External"), texts("titleTextView"))
    }

    @Test
    fun aUserFoundBySearchIsAddedToTheWorkItem() {
        openWorkItemTile("People")
        host.perform("tap +")
        host.perform("tap User")

        // searchField is a container: the single AutoCompleteTextView in its subtree is the input,
        // and single() fails if there are none or several.
        val search = views(host.top.findViewById(R.id.searchField)).filterIsInstance<AutoCompleteTextView>().single()
        search.setText("Oskar")
        // settle lets the search request and the adapter update finish before the request log and
        // the adapter are read.
        host.settle()
        assertTrue(server.requests().any { it.startsWith("GET /api/mobile/v5/people/search?query=Oskar&type=internal_user") })
        // The listener is called directly with a null parent and view, so the activity's handler
        // must rely only on the position it gets.
        val index = (0 until search.adapter.count).single { (search.adapter.getItem(it) as ResponseSearchPerson.FoundPerson).fullName == "Oskar Nilsson" }
        search.onItemClickListener.onItemClick(null, null, index, 0)
        host.settle()

        assertEquals(PeopleActivity::class.java, host.top.javaClass)
        // The add is checked on the server's data: a people row for work item 1 that carries the
        // chosen title.
        assertTrue(server.list("people").any { it["work_item_id"].asInt == 1 && it["title"].asString == "Oskar Nilsson" })
        assertTrue(texts("personNameTextView").contains("Oskar Nilsson"))
    }

    @Test
    fun groupsCanBeAddedOnlyWithTheGroupModule() {
        openWorkItemTile("People")
        host.perform("tap +")
        assertTrue(host.screen("").contains("Group"))
        // After the restart action, the user logs out through the options menu and confirms the
        // dialog. This leaves the login screen for the second account.
        host.perform("restart")
        host.perform("menu Log out")
        host.perform("tap Yes")

        // The second account is offered User but not Group, which is how the group module gate is
        // observed.
        logIn("erik@example.com", "secret2")
        openTile("People")
        host.perform("tap +")
        assertTrue(host.screen("").contains("User"))
        assertFalse(host.screen("").contains("Group"))
    }

    @Test
    fun aNewContactIsCheckedSavedAndListed() {
        openWorkItemTile("People")
        host.perform("tap +")
        host.perform("tap New contact")
        // The first save has no last name and an email without a domain, so it must be refused
        // before any POST is sent.
        field(R.id.firstNameField, "Kalle")
        field(R.id.emailField, "kalle@")
        save()
        assertFalse(server.requests().any { it == "POST /api/mobile/v5/work_items/1/people" })

        // The first name from the refused attempt is still in its field, so only the missing and
        // wrong fields are filled for the second save.
        field(R.id.lastNameField, "Ek")
        field(R.id.emailField, "kalle@ek.example")
        field(R.id.phoneField, "+46700000001")
        save()

        assertEquals(PeopleActivity::class.java, host.top.javaClass)
        val body = server.lastBody("/api/mobile/v5/work_items/1/people")
        assertTrue(body, body.contains("external_contact") && body.contains("Kalle") && body.contains("kalle@ek.example"))
        assertTrue(texts("personNameTextView").any { it.startsWith("Kalle Ek") })
    }

    @Test
    fun aPersonsDetailsCallAndAnExternalContactIsRemoved() {
        openWorkItemTile("People")
        host.perform("tap Erik Lund")
        assertEquals(PersonDetailsActivity::class.java, host.top.javaClass)
        // The remove button is not shown for this person, while it is tapped for the next one
        // opened.
        assertFalse(host.top.findViewById<View>(R.id.removeButton).isShown)
        host.perform("back")

        host.perform("tap Lars Nyman (BRF Hamnkvarteret)")
        host.perform("tap phone1CallButton")
        // The dial intent is not started; the host reports intents that leave the app as "asked
        // outside the app:" lines on the screen.
        assertTrue(host.screen("").contains("asked outside the app: android.intent.action.DIAL tel:+46703334455"))
        host.perform("tap removeButton")
        host.perform("tap Yes")

        assertEquals(PeopleActivity::class.java, host.top.javaClass)
        // The delete goes to the server by the person's id (3) under work item 1, and the row
        // disappears from the list.
        assertTrue(server.requests().contains("DELETE /api/mobile/v5/work_items/1/people/3"))
        assertFalse(texts("personNameTextView").any { it.startsWith("Lars Nyman") })
    }

    @Test
    fun colleaguesAreSearchedAndOneIsMailed() {
        launchAndLogIn()
        host.perform("tap Profile")
        host.perform("tap Colleagues")
        host.perform("type searchPhrase Sara")

        // The request log is the failure message. Typing sends a search for page 1 with 50 results
        // per page.
        assertTrue(server.requests().toString(), server.requests().contains("GET /api/mobile/v5/employees/search?query=Sara&page=1&per_page=50"))
        assertEquals(listOf("Sara Wik"), texts("colleagueTextView"))
        host.perform("tap Sara Wik")
        assertEquals(EmployeeInfoActivity::class.java, host.top.javaClass)
        host.perform("tap emailButton")
        // The "@" in the address is percent-encoded as %40 in the mailto URI.
        assertTrue(host.screen("").contains("asked outside the app: android.intent.action.SENDTO mailto:sara%40example.com"))
    }

    @Test
    fun aNewCommentIsRefusedWhenEmptyThenSavedAndListed() {
        openWorkItemTile("Comments")
        assertEquals(CommentsActivity::class.java, host.top.javaClass)
        assertEquals(listOf("Material levereras på torsdag.", "Nycklar hämtas hos styrelsen."), texts("commentTextView"))

        // Saving an empty comment must keep CommentNewActivity on top and send no POST to any
        // comments path.
        host.perform("tap fab")
        save()
        assertEquals(CommentNewActivity::class.java, host.top.javaClass)
        assertFalse(server.requests().any { it.startsWith("POST") && it.endsWith("/comments") })
        field(R.id.commentField, "Porten är låst efter 17.")
        save()

        assertEquals(CommentsActivity::class.java, host.top.javaClass)
        assertTrue(server.lastBody("/api/mobile/v5/work_items/1/comments").contains("Porten är låst efter 17."))
        assertTrue(texts("commentTextView").contains("Porten är låst efter 17."))
    }

    @Test
    fun aLedgerIsCheckedIntoItsEmergencyListShownAndAnAuthorityCodeFetched() {
        launchAndLogIn()
        host.perform("tap Ledgers")
        assertTrue(server.requests().contains("GET /api/mobile/v5/ledgers"))
        host.perform("row Hamnkvarteret site ledger")

        assertEquals(LedgerShowActivity::class.java, host.top.javaClass)
        assertTrue(server.requests().contains("GET /api/mobile/v5/ledgers/1?get_info=true"))
        assertTrue(host.screen("").contains("SE-ID06-4455"))
        // Toggling records an "in" entry for user 1 on the server; takeLast(1) checks only the
        // newest one. It also stores IN on the first Ledger in Realm.
        host.perform("tap toggleStateButton")
        assertEquals(listOf("in"), server.list("ledger_entries").filter { it["user_id"].asInt == 1 }.takeLast(1).map { it["entry_type"].asString })
        assertEquals(Ledger.EntryType.IN, Realm.getDefaultInstance().where(Ledger::class.java).findFirst()!!.entryType)

        host.perform("tap emergencyListButton")
        assertTrue(host.screen("").contains("Erik Lund"))
        // The emergency list is a dialog. It is dismissed so that the next taps reach the
        // activity.
        ShadowDialog.getLatestDialog().dismiss()

        host.perform("tap authorityButton")
        assertEquals(LedgerAuthorityActivity::class.java, host.top.javaClass)
        // An address outside the accepted domain is refused locally: no request carries email=,
        // and an OK dialog has to be dismissed.
        field(R.id.emailField, "inspector@other.example")
        host.perform("tap sendButton")
        assertFalse(server.requests().any { it.contains("email=") })
        host.perform("tap OK")
        field(R.id.emailField, "inspector@skatteverket.se")
        host.perform("tap sendButton")

        // The accepted address creates exactly one authority code on the server, and that code
        // must be the one shown in codeTextView.
        val code = server.list("ledger_authority_codes").single()["code"].asString
        assertTrue(host.screen("").contains("codeTextView: $code"))
        // Analytics events are compared by name only. containsAll ignores their order and any
        // other events.
        val events = FirebaseAnalytics.getInstance(host.app).loggedEvents.map { it.first }
        assertTrue(events.toString(), events.containsAll(listOf("enter_ledger_dashboard", "ledger_toggle_state_in", "enter_ledger_emergency_list")))
    }

    private fun openWorkItemTile(tile: String) {
        launchAndLogIn()
        openTile(tile)
    }

    /**
     * Goes from the dashboard to the Work list, then the named project, then the tile. The groups
     * test calls it alone after logging in again.
     */
    private fun openTile(tile: String) {
        host.perform("tap Work")
        host.perform("tap Renovation Hamnkvarteret")
        host.perform("tap $tile")
    }


    private fun field(id: Int, text: String) = host.top.findViewById<FormEditableTextField>(id).setText(text)

    private fun save() {
        // Clicks the toolbar save item through Robolectric's activity shadow, then settles so any
        // request it starts has finished.
        shadowOf(host.top).clickMenuItem(R.id.action_save)
        host.settle()
    }

    /**
     * The id name is resolved at run time. Only shown views with that id count, in tree order, and
     * each is cast to TextView.
     */
    private fun texts(idName: String): List<String> {
        val id = host.app.resources.getIdentifier(idName, "id", host.app.packageName)
        return views(host.top.window.decorView).filter { it.id == id && it.isShown }.map { (it as android.widget.TextView).text.toString() }
    }

    /**
     * Lists a view and all its descendants depth-first, each parent before its children.
     */
    private fun views(view: View): List<View> = listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
}
