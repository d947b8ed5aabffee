/*
 * Drives the checklists feature end to end under Robolectric against the server set up in
 * ChecklistsTestBase. Most tests first download templates and answers with fetchChecklists, then
 * open the list or detail screens and work their views as a user would. They check results in
 * three places: the view model's checklist, the local repository, and the requests and records the
 * server keeps. A screen started by another is read with startedBy, built by hand, and its result
 * returned with receiveResult, in the order the app would see it. Most saves go through saveWith,
 * which opens the save sheet and clicks one of its rows.
 */
package com.pribetro.checklists

import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.JsonParser
import com.pribetro.checklists.db.entity.Checklist
import com.pribetro.checklists.db.entity.ChecklistElement
import com.pribetro.checklists.ui.ChecklistParams
import com.pribetro.checklists.ui.details.ChecklistActivity
import com.pribetro.checklists.ui.list.ChecklistsActivity
import com.pribetro.checklists.ui.list.ChecklistsFragment
import com.pribetro.checklists.ui.select_template.SelectChecklistTemplateActivity
import com.pribetro.checklists.ui.signature.ChecklistSignatureActivity
import com.pribetro.core.ui.FilesPreviewActivity
import com.pribetro.core.ui.ViewState
import com.pribetro.test.waitUntil
import java.net.URL
import javax.imageio.ImageIO
import kotlinx.android.synthetic.main.activity_checklist.*
import kotlinx.android.synthetic.main.activity_checklists.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDatePickerDialog
import org.robolectric.shadows.ShadowDialog

/**
 * NATIVE graphics gives real bitmaps for the photo tests. The very tall screen lets each
 * RecyclerView bind far more rows at once, so rowWith and texts can reach elements low in a
 * checklist without scrolling.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application::class, qualifiers = "w411dp-h3000dp")
class ChecklistsJobsTest : ChecklistsTestBase() {

    @Test
    fun `lists drafts and done checklists in tabs`() {
        // Adds a pending answer with id and serial_number 11 to the server's checklist_answers
        // before the download, so it lands among the drafts; the list shows it as the title
        // followed by the serial number in parentheses.
        server.put("checklist_answers", JsonParser.parseString("""{"id": 11, "user_id": 1, "reported_on_user_id": 1,
            "serial_number": 11, "title": "Roof inspection", "show_description": false, "fully_expanded": true,
            "send_after_finish": false, "allow_tags": false, "lock_answers": false, "visible_in_mobile": true,
            "department_ids": [], "recipient_emails": [], "state": "pending", "content": {"elements": []}}""").asJsonObject)
        fetchChecklists()

        val intent = ChecklistsActivity.createIntent(app, ChecklistParams.List(1, null))
        val controller = Robolectric.buildActivity(ChecklistsActivity::class.java, intent).setup()
        val activity = controller.get()
        // The tabs are added after the screen is set up, so the test waits for both before reading
        // their labels.
        waitUntil { activity.tabs.tabCount == 2 }
        assertEquals(listOf("Drafts", "Done"), (0 until 2).map { activity.tabs.getTabAt(it)!!.text.toString() })
        waitUntil { activity.viewPager.texts().contains("Roof inspection (11)") }
        // Tab 1 holds the done checklists; the row checked next comes from the server's own
        // records, not from the answer added above.
        activity.viewPager.currentItem = 1
        waitUntil { activity.viewPager.texts().contains("Safety check before start (1)") }

        // Turned: the view model outlives the screen and keeps its lists.
        val turned = controller.recreate().get()
        // The recreated screen rebinds its pager asynchronously, so the same text is awaited again
        // rather than asserted at once.
        waitUntil { turned.viewPager.texts().contains("Safety check before start (1)") }
    }

    @Test
    fun `starts a new checklist from a template`() {
        fetchChecklists()
        val list = Robolectric.buildActivity(ChecklistsActivity::class.java,
            ChecklistsActivity.createIntent(app, ChecklistParams.List(1, null))).setup().get()

        // The floating button starts the template picker; startedBy takes that intent off
        // Robolectric's list so the later startedBy call sees only the next one.
        list.fab.performClick()
        val pick = startedBy(list)
        // Turned once: one list of templates, from the view model that outlived the first screen.
        val select = Robolectric.buildActivity(SelectChecklistTemplateActivity::class.java, pick).setup().recreate().get()
        // Exactly one ChecklistsFragment must exist after recreation; a fragment added again on
        // recreate would make the count two.
        assertEquals(1, select.supportFragmentManager.fragments.count { it is ChecklistsFragment })
        waitUntil { "Handover protocol" in select.window.decorView.texts() }
        // Picking a template sets the picker's result and finishes it, and the result is then
        // handed back to the list screen by hand.
        select.window.decorView.rowWith("Safety check before start").performClick()
        assertTrue(select.isFinishing)
        shadowOf(list).receiveResult(pick, shadowOf(select).resultCode, shadowOf(select).resultIntent)

        // The list screen reacts to the returned result by starting ChecklistActivity, whose
        // intent is read here.
        val checklist = Robolectric.buildActivity(ChecklistActivity::class.java, startedBy(list)).setup().get()
        waitUntil { "Who is the site contact?" in checklist.recycler.texts() }
        // The first visible text in the recycler is the checklist title, ahead of any element.
        assertEquals("Safety check before start", checklist.recycler.texts().first())
    }

    @Test
    fun `fills in every element type`() {
        fetchChecklists()
        val activity = openChecklist(template("Safety check before start").id)
        val list = activity.recycler
        waitUntil { "Inspection date" in list.texts() }

        // Each row is found by its label and its input by view id, so the answers below are keyed
        // by the same labels.
        list.rowWith("Who is the site contact?").findViewById<EditText>(R.id.editText).setText("Lars Nyman")
        // The spinner is opened and the looper idled before setSelection; index 2 is later read
        // back as the stored value rain, not as the label shown.
        list.rowWith("Weather").findViewById<Spinner>(R.id.spinner).apply { performClick(); shadowOf(Looper.getMainLooper()).idle() }.setSelection(2) // opened first
        // Gloves is the second of three options of the protective equipment element, which gives
        // the flag list false, true, false asserted below.
        list.rowWith("Gloves").findViewById<CheckBox>(R.id.optionCheckbox).performClick()
        // withText narrows to the innermost view showing No inside that row, so the click hits the
        // answer button rather than the row.
        list.rowWith("Work at height?").withText("No").performClick()
        list.rowWith("Hot work?").withText("Yes").performClick()
        // The note typed on the Hot work row is stored as the comment of questionnaire item 1.
        list.rowWith("Hot work?").findViewById<EditText>(R.id.noteEditText).setText("Fire watch")
        list.rowWith("Inspection date").performClick()
        // DatePickerDialog months are zero-based, so month 4 here is stored as month 05 in the
        // text answer.
        ShadowDatePickerDialog.getLatestDialog().let {
            (it as android.app.DatePickerDialog).updateDate(2024, 4, 7)
            it.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        list.findViewById<EditText>(R.id.tagsInput).setText("safety, roof")
        list.rowWith("Safety rules").performClick()
        // A link element starts an intent carrying its address as data instead of showing it in
        // the list.
        assertEquals("https://example.com/safety", startedBy(activity).dataString)
        // The paragraph element is rendered as a WebView that is a direct child of the recycler;
        // single fails if there is none or more than one.
        val paragraph = (0 until list.childCount).map { list.getChildAt(it) }.filterIsInstance<WebView>().single()
        assertTrue(shadowOf(paragraph).lastLoadDataWithBaseURL.data.contains("Report every incident"))
        // Idling the main looper lets pending text watchers and posts reach the view model before
        // the checklist is read.
        shadowOf(android.os.Looper.getMainLooper()).idle()

        val checklist = activity.checklistNow()
        // Answers are keyed by question text, falling back to the element's class name for
        // elements without a question; a repeated key keeps the last element's answer.
        val answers = checklist.content.elements.associate { (it.settings.question ?: it.javaClass.simpleName) to it.lastAnswer?.answer }
        assertEquals("Lars Nyman", answers["Who is the site contact?"]?.text)
        assertEquals("rain", answers["Weather"]?.text)
        assertEquals(listOf(false, true, false), answers["Protective equipment"]?.multiSelectOptions)
        assertEquals("2024-05-07", answers["Inspection date"]?.text)
        val risks = checklist.content.elements.filterIsInstance<ChecklistElement.Questionnaire>().single()
        // The questionnaire stores its two answers by item index, in lower case, whatever the
        // button labels are.
        assertEquals(listOf("no", "yes"), listOf(0, 1).map { risks.getLastAnswer(it)?.answer?.text })
        assertEquals("Fire watch", risks.getLastAnswer(1)?.comment)
        assertEquals("safety, roof", checklist.tagList)
    }

    @Test
    fun `adds a photo from the gallery, rotated, uploaded and previewed`() {
        fetchChecklists()
        val activity = openChecklist(template("Safety check before start").id)
        waitUntil { "Photos of the site" in activity.recycler.texts() }

        // The helper walks the source dialog, a granted permission check, the gallery result and
        // one turn in the rotation screen.
        addPhotoFromGallery(activity, "Photos of the site")

        // A lambda, so each call reads the view model's latest checklist as the upload replaces
        // it.
        val gallery = { activity.checklistNow().content.elements.filterIsInstance<ChecklistElement.PhotoGallery>().single() }
        // The photo is added first and uploaded later; the test waits until the single photo is
        // marked uploaded.
        waitUntil { gallery().lastAnswer?.answer?.photos?.singleOrNull()?.isUploaded == true }
        val url = gallery().lastAnswer!!.answer.photos.single().url!!
        // The URL is built from the server's s3 path, the bucket and the uploads prefix given in
        // the test base's S3Config.
        assertTrue(url.startsWith(server.url() + "s3/example-bucket/uploads/"))
        // The object key after the s3 prefix must match a PUT that the server received.
        assertTrue(server.requests().contains("PUT /s3/" + url.removePrefix(server.url() + "s3/")))
        val uploaded = ImageIO.read(URL(url)) // the 64x48 picture, turned once
        // One right turn swaps the sides: the 64 by 48 picture comes back 48 wide and 64 high.
        assertEquals(listOf(48, 64), listOf(uploaded.width, uploaded.height))

        val photoRow = activity.recycler.rowWith("Photos of the site").findViewById<RecyclerView>(R.id.galleryRecycler)
        // The photo strip is its own RecyclerView and binds its item asynchronously.
        waitUntil { photoRow.childCount == 1 }
        photoRow.getChildAt(0).performClick()
        val preview = startedBy(activity)
        assertEquals(FilesPreviewActivity::class.java.name, preview.component?.className)
        // Building the preview screen from the captured intent checks that it can start with the
        // extras the checklist passed.
        Robolectric.buildActivity(FilesPreviewActivity::class.java, preview).setup()
    }

    @Test
    fun `signs in the signature screen, then saves the checklist as finished`() {
        fetchChecklists()
        val activity = openChecklist(template("Handover protocol").id)
        waitUntil { "Client" in activity.recycler.texts() }
        activity.recycler.rowWith("Remarks").findViewById<EditText>(R.id.editText).setText("All done")

        // Each signature label opens ChecklistSignatureActivity; the same steps run for both so
        // the element ends with two signed items.
        for (label in listOf("Client", "Technician")) {
            activity.recycler.rowWith(label).performClick()
            val signIntent = startedBy(activity)
            val sign = Robolectric.buildActivity(ChecklistSignatureActivity::class.java, signIntent).setup().get()
            shadowOf(sign).clickMenuItem(R.id.action_sign)
            assertFalse(sign.isFinishing) // nothing drawn yet: the warning, and the screen stays
            val ink = sign.findViewById<View>(R.id.signatureView)
            // The three events share down time t with event times 50 ms apart, drawing one stroke
            // from (20, 20) to (200, 90); ACTION_UP ends it.
            val t = SystemClock.uptimeMillis()
            ink.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20f, 20f, 0))
            ink.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 120f, 60f, 0))
            ink.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 200f, 90f, 0))
            shadowOf(sign).clickMenuItem(R.id.action_sign)
            assertTrue(sign.isFinishing)
            // Returning the signature screen's result is what adds the signature to the checklist;
            // without it the element stays unsigned.
            shadowOf(activity).receiveResult(signIntent, shadowOf(sign).resultCode, shadowOf(sign).resultIntent)
        }
        val signatures = { activity.checklistNow().content.signatureElements.single() }
        // Signatures are uploaded after they are added, so every history entry must report
        // isUploaded before the finish is tried.
        waitUntil { signatures().answersHistory.all { it.answer.signature.isUploaded } }
        assertTrue(signatures().areAllItemsSigned())

        // Opened by hand like saveWith, because Save as finished appears only once all mandatory
        // items are answered.
        shadowOf(activity).clickMenuItem(R.id.checklistSave)
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        waitUntil { "Save as finished" in sheet.window!!.decorView.texts() }
        sheet.window!!.decorView.rowWith("Save as finished").performClick()
        waitUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The finished checklist is the last record the server holds, and it must arrive with
        // state done.
        val sent = server.list("checklist_answers").last()
        assertEquals("done", sent.get("state").asString)
    }

    @Test
    fun `saves as started, and a done checklist still missing a signature as pending signature`() {
        fetchChecklists()
        val activity = openChecklist(template("Handover protocol").id)
        waitUntil { "Remarks" in activity.recycler.texts() }
        activity.recycler.rowWith("Remarks").findViewById<EditText>(R.id.editText).setText("Waiting for the client")
        // Save as started keeps the checklist as a local draft; its state is read back from the
        // repository as PENDING.
        saveWith(activity, "Save as started")
        waitUntil { activity.isFinishing }
        val draft = koinGet<ChecklistsLocalRepository>().getDraftsByUserId(1).await().single()
        assertEquals(Checklist.AnswerState.PENDING, draft.state)

        // A done answer with id 10 whose mandatory Client signature has no answers yet, put on the
        // server before the list is opened.
        server.put("checklist_answers", JsonParser.parseString("""{"id": 10, "user_id": 1, "reported_on_user_id": 1,
            "serial_number": 10, "title": "Handover protocol", "show_description": false, "fully_expanded": true,
            "send_after_finish": false, "allow_tags": true, "lock_answers": false, "visible_in_mobile": true,
            "department_ids": [1], "recipient_emails": [], "tag_list": "", "state": "done", "content": {"elements": [
            {"index": 0, "type": "signature", "expand": true, "settings": {"mandatory": true, "actions_active": false,
            "labels": ["Client"]}, "answers_history": []}]}}""").asJsonObject)
        val list = Robolectric.buildActivity(ChecklistsActivity::class.java,
            ChecklistsActivity.createIntent(app, ChecklistParams.List(1, null))).setup().get()
        // The done tab lists server records, so the answer added above shows there as its title
        // with serial number 10.
        list.viewPager.currentItem = 1
        waitUntil { "Handover protocol (10)" in list.viewPager.texts() }
        list.viewPager.rowWith("Handover protocol (10)").performClick()
        val done = Robolectric.buildActivity(ChecklistActivity::class.java, startedBy(list)).setup().get()
        waitUntil { "Client" in done.recycler.texts() }
        done.recycler.findViewById<EditText>(R.id.tagsInput).setText("client signs on Monday")
        // On a checklist that is already done the sheet offers a plain Save.
        saveWith(done, "Save")
        waitUntil { done.isFinishing }
        // A checklist with a known server id is sent as a PUT to that id, not posted again.
        assertTrue(server.requests().contains("PUT /api/mobile/v5/checklist_answers/10"))
        // The missing mandatory signature turns the saved state from done into pending_signature.
        assertEquals("pending_signature", server.list("checklist_answers").first { it.get("id").asInt == 10 }.get("state").asString)
    }

    @Test
    fun `an empty mandatory element is marked and the checklist cannot be finished`() {
        fetchChecklists()
        val activity = openChecklist(template("Handover protocol").id)
        waitUntil { "Remarks" in activity.recycler.texts() }
        val remarks = activity.recycler.rowWith("Remarks")
        val label = remarks.findViewById<TextView>(R.id.labelTextView)
        // An empty mandatory element shows its required marker and an error-coloured label until
        // it is answered.
        assertTrue(remarks.findViewById<View>(R.id.requiredView).isShown)
        assertEquals(app.getColor(R.color.pribetro_error), label.currentTextColor)

        shadowOf(activity).clickMenuItem(R.id.checklistSave)
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        waitUntil { "Cancel and exit" in sheet.window!!.decorView.texts() }
        // drop(1) skips the sheet's first text; Save as finished is missing from the rest because
        // a mandatory element is empty.
        assertEquals(listOf("Save as started", "Back to checklist", "Cancel and exit"), sheet.window!!.decorView.texts().drop(1))
        sheet.window!!.decorView.rowWith("Back to checklist").performClick()

        // Typing an answer restores the normal label colour at once, with no save in between.
        remarks.findViewById<EditText>(R.id.editText).setText("Fine")
        assertEquals(app.getColor(R.color.pribetro_text_font_color), label.currentTextColor)
    }

    @Test
    fun `sends saved checklists when online - new ones posted after their photos, known ones put`() {
        fetchChecklists()
        // Offline before the checklist opens, so neither the photo upload nor the save can reach
        // the server.
        setOnline(false)
        val offline = openChecklist(template("Safety check before start").id)
        waitUntil { "Photos of the site" in offline.recycler.texts() }
        addPhotoFromGallery(offline, "Photos of the site")
        saveWith(offline, "Save as started")
        waitUntil { offline.isFinishing }
        // Nothing may be uploaded or posted while offline; both wait for the sync below.
        assertTrue(server.requests().none { it.startsWith("PUT /s3/") || it.startsWith("POST /api/mobile/v5/checklist_answers") })

        setOnline(true)
        koinGet<SyncChecklistsViewModel>().syncChecklists()
        val repository = koinGet<ChecklistsLocalRepository>()
        val saved = { repository.getDraftsByUserId(1).await().single() }
        // The sync marks the local draft sentToBackend once the server has accepted it.
        waitUntil { saved().sentToBackend }
        val requests = server.requests()
        val upload = requests.indexOfFirst { it.startsWith("PUT /s3/example-bucket/uploads/") }
        // The photo PUT must come before the checklist POST. If the POST is missing, indexOf gives
        // -1 and upload < -1 fails the assertion.
        assertTrue(upload >= 0 && upload < requests.indexOf("POST /api/mobile/v5/checklist_answers"))
        // remoteId is the id the server assigned on the POST; the later PUT must target it.
        val remoteId = saved().remoteId
        val posted = server.list("checklist_answers").single { it.get("id").asInt == remoteId }
        // The posted record carries the uploaded photo's URL rather than a local file.
        assertTrue(posted.toString().contains(server.url() + "s3/example-bucket/uploads/"))

        // The draft is reopened by its local id, and saving it now goes straight to the server
        // while online.
        val again = openChecklist(saved().id)
        waitUntil { "Who is the site contact?" in again.recycler.texts() }
        again.recycler.rowWith("Who is the site contact?").findViewById<EditText>(R.id.editText).setText("Lars Nyman")
        saveWith(again, "Save as started")
        waitUntil { again.isFinishing }
        assertTrue(server.requests().contains("PUT /api/mobile/v5/checklist_answers/$remoteId"))
        assertTrue(server.list("checklist_answers").single { it.get("id").asInt == remoteId }.toString().contains("Lars Nyman"))
    }

    @Test
    fun `searches the done checklists`() {
        // No fetchChecklists here: the done tab loads from the server directly.
        val list = Robolectric.buildActivity(ChecklistsActivity::class.java,
            ChecklistsActivity.createIntent(app, ChecklistParams.List(1, null))).setup().get()
        list.viewPager.currentItem = 1
        waitUntil { "Safety check before start (1)" in list.viewPager.texts() }
        // ViewPager2's FragmentStateAdapter tags the fragment for item 1 as f1. The lambda looks
        // the field up again on each call.
        val search = { list.supportFragmentManager.findFragmentByTag("f1")!!.requireView().findViewById<EditText>(R.id.searchPhrase) }

        search().setText("handover")
        waitUntil { "No checklists" in list.viewPager.texts() }
        // Typing runs a server search with the phrase, page 1 and 500 results per page; no match
        // shows the empty text.
        assertTrue(server.requests().contains("GET /api/mobile/v5/checklist_answers/search?query=handover&page=1&per_page=500"))
        search().setText("safety")
        waitUntil { "Safety check before start (1)" in list.viewPager.texts() }
    }

    @Test
    fun `offline the done tab is disabled`() {
        setOnline(false)
        val list = Robolectric.buildActivity(ChecklistsActivity::class.java,
            ChecklistsActivity.createIntent(app, ChecklistParams.List(1, null))).setup().get()
        waitUntil { list.tabs.tabCount == 2 }
        // Offline, the done tab is disabled and the offline banner is shown, because that tab
        // reads only from the server.
        assertFalse(list.tabs.getTabAt(1)!!.view.isEnabled)
        assertTrue(list.findViewById<View>(R.id.offlineModeView).isShown)
    }

    @Test
    fun `a version 1 database is migrated to the table the program reads`() {
        // Creates an old version 1 database holding the table checklist before Koin's Room
        // database first opens the file.
        app.openOrCreateDatabase("checklists.db", 0, null).use {
            it.execSQL("CREATE TABLE checklist (id TEXT NOT NULL PRIMARY KEY, remoteId INTEGER, isTemplate INTEGER)")
            it.version = 1
        }
        // Downloading opens the Room database, which runs the migration on the file made above.
        fetchChecklists()
        val database = koinGet<com.pribetro.checklists.db.room.ChecklistsRoomDatabase>()
        database.query("SELECT name FROM sqlite_master WHERE type = 'table' AND name LIKE 'checklist%'", null).use {
            // LIKE 'checklist%' matches both the old and the new table name, so only checklists
            // may remain. generateSequence stops at the first null, after the last row.
            assertEquals(listOf("checklists"), generateSequence { if (it.moveToNext()) it.getString(0) else null }.toList())
        }
    }

    /**
     * Opens the save sheet from the menu, waits until the sheet lists the wanted action (it fills
     * in asynchronously), then clicks that row.
     */
    private fun saveWith(activity: ChecklistActivity, action: String) {
        shadowOf(activity).clickMenuItem(R.id.checklistSave)
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        waitUntil { action in sheet.window!!.decorView.texts() }
        sheet.window!!.decorView.rowWith(action).performClick()
    }

    /**
     * Throws if the view model's state is anything but Success, or if its data is null, so it must
     * run after loading has finished.
     */
    private fun ChecklistActivity.checklistNow(): Checklist =
        (viewModel.checklist.value as ViewState.Success<Checklist?>).data!!
}
