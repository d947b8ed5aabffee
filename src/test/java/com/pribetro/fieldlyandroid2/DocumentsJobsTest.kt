/*
 * Walks through documents and signatures from the app's launch: the Work list, a project or work
 * order, then its Documents, Checklists or Signature tile. Each test checks the lists on screen
 * and the bodies the server receives. open() is the shared path into a work item's tile. names()
 * reads the visible document rows and also asserts that the documents screen is on top. Because
 * the server lasts for the whole class, tearDown removes the attachments tests add and clears the
 * fused location that location steps inject.
 */
package com.pribetro.fieldlyandroid2

import android.Manifest
import android.view.View
import android.view.WindowManager
import android.widget.AutoCompleteTextView
import android.widget.Filterable
import android.widget.ListView
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.github.barteksc.pdfviewer.PDFView
import com.google.android.gms.location.LocationServices
import com.google.gson.JsonParser
import com.pribetro.checklists.ui.list.ChecklistsActivity
import com.pribetro.core.ui.RotatePhotoActivity
import com.pribetro.fieldlyandroid2.controllers.DocumentPreviewActivity
import com.pribetro.fieldlyandroid2.controllers.DocumentsActivity
import com.pribetro.fieldlyandroid2.controllers.SendDocumentActivity
import com.pribetro.fieldlyandroid2.controllers.SignatureActivity
import com.pribetro.fieldlyandroid2.controllers.SignatureOverviewActivity
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** Documents and signatures, reached from the start through the Work list's project and work order. */
class DocumentsJobsTest : FromTheStartTest() {

    @After
    fun tearDown() {
        // The server lives for the class: uploads and signature folders go, the seeded documents (1-5) stay.
        server.list("attachments").map { it["id"].asInt }.filter { it > 5 }.forEach { server.remove("attachments", it) }
        // The fused location API keeps the injected location in a private field. Setting it to
        // null keeps one test's location out of the next, where a signature without a location
        // must send nothing.
        LocationServices.FusedLocationApi.javaClass.getDeclaredField("location").apply { isAccessible = true }.set(LocationServices.FusedLocationApi, null)
    }

    @Test
    fun projectDocumentsListFoldersFirstAndAFolderOpensItsOwnList() {
        open(PROJECT, "Documents")

        // The expected rows in their order, with the Drawings folder first.
        assertEquals(listOf("Drawings", "Leak photo", "Manufacturer site"), names())
        val listing = "GET /api/mobile/v5/work_items/1/attachments?hierarchy=true"
        // Counting the listing requests made so far lets the refresh be proved by exactly one
        // more.
        val listed = server.requests().count { it == listing }
        assertTrue(listed > 0)
        // Pull to refresh: the swipe layout's listener, as its gesture calls it.
        val swipe = host.top.findViewById<SwipeRefreshLayout>(R.id.swipeContainerLayout)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The 200 ms wait lets the refreshed listing request finish before it is counted.
        host.perform("wait 200")
        assertEquals(listed + 1, server.requests().count { it == listing })
        // Opening the folder lists only its own contents and shows the folder name, upper-cased,
        // in the title.
        host.perform("row Drawings")
        assertEquals(listOf("Basement plan"), names())
        assertTrue(host.screen("").contains("Documents - DRAWINGS"))
    }

    @Test
    fun aFileIsDownloadedAndHandedToAViewerAndALinkToTheBrowser() {
        open(PROJECT, "Documents")

        host.perform("row Leak photo")
        // A file row is first fetched from its storage URL, then handed to a viewer as a content
        // URI from the app's provider; a link row goes out as its web address instead.
        assertTrue(server.requests().contains("GET /s3/fieldly-uploads/uploads/leak.png"))
        assertTrue(host.screen("").contains("asked outside the app: android.intent.action.VIEW content://com.pribetro.dev.provider/"))
        host.perform("row Manufacturer site")
        assertTrue(host.screen("").contains("asked outside the app: android.intent.action.VIEW https://example.com/heatpumps"))
    }

    @Test
    fun aFileThatCantBeDownloadedSaysSoAndTheListTakesTapsAgain() {
        // Adds a sixth attachment whose download the test expects to fail. Its id is above 5, so
        // tearDown removes it.
        server.put("attachments", JsonParser.parseString("""{"id": 6, "attachable_type": "Project", "attachable_id": 1, "parent_id": null, "title": "Lost scan",
            "attachment_type": "file", "filetype": "pdf", "filename": "lost.pdf", "description": "", "fileurl": "/s3/fieldly-uploads/uploads/lost.pdf"}""").asJsonObject)
        open(PROJECT, "Documents")
        host.perform("row Lost scan")

        assertTrue(host.screen("").contains("snackbar_text: " + host.app.getString(R.string.error_general)))
        // A window without FLAG_NOT_TOUCHABLE means the list takes taps again after the failed
        // download.
        assertEquals(0, host.top.window.attributes.flags and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    @Test
    fun aPickedFileIsUploadedToTheWorkItemAndListed() {
        // Reading a picked file needs the storage permission granted beforehand.
        shadowOf(host.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        open(PROJECT, "Documents")

        host.perform("tap fabMenuButton")
        host.perform("tap File")
        // A freshly written temporary text file is given as the picked file.
        host.perform("file " + File(createTempDir(), "meter-readings.txt").apply { writeText("Meter 1: 4711 kWh") }.absolutePath)

        // The attachment record is created on work item 1 with the file name as its title, and the
        // content is PUT to the upload storage.
        val body = JsonParser.parseString(server.lastBody("/api/mobile/v5/attachments")).asJsonObject
        assertEquals(1, body["attachable_id"].asInt)
        assertEquals("WorkItem", body["attachable_type"].asString)
        assertTrue(server.requests().any { it.startsWith("PUT /s3/pribetro-production/uploads/") })
        assertEquals("meter-readings.txt", body["title"].asString)
        assertTrue(names().contains("meter-readings.txt"))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aCameraPhotoIsUploadedToTheWorkItemAndListed() {
        shadowOf(host.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        open(PROJECT, "Documents")
        // A 40 by 30 JPEG written by ImageIO, with no orientation data in it.
        val photo = File(createTempDir(), "photo.jpg").apply { ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", this) }

        host.perform("tap fabMenuButton")
        host.perform("tap Camera")
        host.perform("file " + photo.absolutePath)
        // A photo without orientation goes through the rotate screen first; its preview decodes the file
        // through ImageDecoder, which Robolectric's legacy graphics leave undone (hence native graphics here).
        assertEquals(RotatePhotoActivity::class.java, host.top.javaClass)
        // Saving on the rotate screen continues the upload. The title the server received must
        // then show in the list.
        host.perform("menu Save")

        val body = JsonParser.parseString(server.lastBody("/api/mobile/v5/attachments")).asJsonObject
        assertEquals(1, body["attachable_id"].asInt)
        assertTrue(server.requests().any { it.startsWith("PUT /s3/pribetro-production/uploads/") })
        assertTrue(names().contains(body["title"].asString))
    }

    @Test
    fun theUsersOwnDocumentsOffersNoUpload() {
        // The user's own documents are reached through Profile instead of a work item, and list
        // the user's attachments.
        host.launch()
        logIn()
        host.perform("tap Profile")
        host.perform("tap Documents")

        assertEquals(listOf("Safety instructions"), names())
        assertTrue(server.requests().contains("GET /api/mobile/v5/users/1/attachments?hierarchy=true"))
        // The add menu is not shown on this list.
        assertTrue(!host.top.findViewById<android.view.View>(R.id.fabMenu).isShown)
    }

    @Test
    fun aPreviewedDocumentIsSentByEmailWithTheWorkItemSubject() {
        open(PROJECT, "Documents")
        val list = host.top.findViewById<ListView>(R.id.listView)
        val row = names().indexOf("Leak photo")
        // A long press on the row opens the preview. The listener is called directly with the
        // row's view and position, and the short wait lets the preview start.
        list.onItemLongClickListener.onItemLongClick(list, list.getChildAt(row), row, 0)
        host.perform("wait 100")
        assertEquals(DocumentPreviewActivity::class.java, host.top.javaClass)

        host.perform("menu Send")
        // An incomplete address is refused with a dialog and nothing is sent. OK dismisses the
        // dialog before the full address is typed.
        host.perform("type emailField erik@")
        host.perform("menu Send")
        assertTrue(host.screen("").contains(host.app.getString(R.string.send_document_validation_dialog_message)))
        assertNull(server.lastBody("/api/mobile/v5/attachments/send_via_email"))
        host.perform("tap OK")
        host.perform("type emailField erik@example.com")
        host.perform("menu Send")

        // The first message carries attachment 3, the typed address, and the project's title in
        // the subject; the preview stays on top afterwards.
        val message = JsonParser.parseString(server.lastBody("/api/mobile/v5/attachments/send_via_email")).asJsonObject["messages"].asJsonArray[0].asJsonObject
        assertEquals(3, message["attachment_id"].asInt)
        assertEquals("erik@example.com", message["email"].asString)
        assertEquals("Document from $PROJECT", message["subject"].asString)
        assertEquals(DocumentPreviewActivity::class.java, host.top.javaClass)
    }

    @Test
    fun aChecklistIsSentByEmailFromItsSaveSheetToAPickedContact() {
        host.launch()
        logIn()
        // These steps open the project's checklists, pick the checklist, save it and choose Send
        // from the save sheet.
        for (step in listOf("tap Work", "row $PROJECT", "tap Checklists", "tap Done", "tap Safety check before start (1)", "menu Save", "tap Send")) host.perform(step)
        assertEquals(SendDocumentActivity::class.java, host.top.javaClass)
        // The send screen loads the work item's people to build its suggestions.
        assertTrue(server.requests().contains("GET /api/mobile/v5/work_items/1/people"))

        // The suggestions: only contacts and external users, matched by name or e-mail; picking one fills in its address.
        val email = host.top.findViewById<View>(R.id.emailField).findViewById<AutoCompleteTextView>(R.id.editTextView)
        // The filter runs asynchronously, hence the wait before counting. A name part leaves
        // exactly one suggestion, and clicking position 0 picks it.
        email.adapter.let { it as Filterable }.filter.filter("nyman")
        host.perform("wait 200")
        assertEquals(1, email.adapter.count)
        email.onItemClickListener.onItemClick(null, null, 0, 0)
        host.perform("menu Send")

        // Checklist answer 3 is sent to the picked address with the checklist's name as its
        // subject, and the app returns to the checklists list.
        val message = JsonParser.parseString(server.lastBody("/api/mobile/v5/checklist_answers/3/send_via_email")).asJsonObject["messages"].asJsonArray[0].asJsonObject
        assertEquals("lars.nyman@hamnkvarteret.example", message["email"].asString)
        assertEquals("Safety check before start", message["subject"].asString)
        assertEquals(ChecklistsActivity::class.java, host.top.javaClass)
    }

    @Test
    fun aProjectIsSignedOnlyWithALocation() {
        // Signing needs the storage and location permissions.
        grantStorageAndLocation()
        open(PROJECT, "Signature")
        assertEquals(SignatureActivity::class.java, host.top.javaClass)
        host.perform("type fullNameField Anna Andersson")

        // Without a location the first attempt sends no signature.
        sign()
        assertNull(server.lastBody("/api/mobile/v5/work_items/1/signature"))

        // A failed attempt stops the location updates: they start again when the screen is opened again.
        for (step in listOf("location 59.3236 18.076", "back", "tap Signature", "type fullNameField Anna Andersson")) host.perform(step)
        // With a location injected before the screen reopens, the signature is sent with the typed
        // name as title, the latitude, and an image URL on the server's upload storage.
        sign()
        val body = JsonParser.parseString(server.lastBody("/api/mobile/v5/work_items/1/signature")).asJsonObject
        assertEquals("Anna Andersson", body["title"].asString)
        assertEquals(59.3236, body["latitude"].asDouble, 1e-6)
        assertTrue(body["url"].asString.startsWith(server.url() + "s3/pribetro-production/uploads/"))
        assertTrue(host.screen("").contains("The project has been signed."))
    }

    @Test
    fun aSignatureWhoseUploadFailsClosesItsDialog() {
        grantStorageAndLocation()
        open(PROJECT, "Signature")
        host.perform("type fullNameField Anna Andersson")
        host.perform("location 59.3236 18.076")
        // The server is unreachable only during the attempt, so the upload fails. Afterwards the
        // signing dialog's message must be gone from the screen.
        server.setReachable(false)
        sign()
        server.setReachable(true)

        assertFalse(host.screen("").contains(host.app.getString(R.string.signature_dialog_message)))
    }

    @Test
    fun aWorkOrderIsReviewedAsPdfAndSignedByTheCustomer() {
        grantStorageAndLocation()
        // A work order opens an overview that first downloads its PDF. The PDFView's private file
        // field shows that the saved file begins with the PDF header.
        open("Replace heat pump", "Signature")
        assertEquals(SignatureOverviewActivity::class.java, host.top.javaClass)
        assertTrue(server.requests().contains("GET /api/mobile/v5/work_items/2/pdf.pdf"))
        val pdf = PDFView::class.java.getDeclaredField("file").apply { isAccessible = true }.get(host.top.findViewById(R.id.documentPdfView)) as File
        assertEquals("%PDF", pdf.readText().take(4))

        // The customer's name and e-mail go into the body, and ip_location begins with the address
        // resolved from the injected location.
        host.perform("menu Signature")
        host.perform("type fullNameField Karin Lind")
        host.perform("type emailField karin@example.com")
        host.perform("location 59.3236 18.076")
        sign()

        val body = JsonParser.parseString(server.lastBody("/api/mobile/v5/work_items/2/signature")).asJsonObject
        assertEquals("Karin Lind", body["name"].asString)
        assertEquals("karin@example.com", body["email"].asString)
        assertTrue(body["ip_location"].asString.startsWith("Skeppsbron 2"))
        assertTrue(host.screen("").contains("The work order has been signed."))
    }

    /**
     * Launch, log in, then Work, the named row and the tile; every test that works inside a work
     * item starts here.
     */
    private fun open(workItem: String, tile: String) {
        host.launch()
        logIn()
        host.perform("tap Work")
        host.perform("row $workItem")
        host.perform("tap $tile")
    }

    private fun grantStorageAndLocation() = shadowOf(host.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    /** The sign item: the screen adds it to its menu once the permission check reports (Dexter, asynchronously). */
    private fun sign() {
        // The click goes through the activity's shadow by item id. The 500 ms wait lets the
        // signing work that follows finish before the caller checks.
        shadowOf(host.top).clickMenuItem(R.id.action_sign)
        host.perform("wait 500")
    }

    /**
     * Reads the name label of each drawn row of the ListView. Rows without that label are skipped,
     * so only the drawn document rows are returned, in their order.
     */
    private fun names(): List<String> {
        assertEquals(DocumentsActivity::class.java, host.top.javaClass)
        val list = host.top.findViewById<ListView>(R.id.listView)
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.nameLabelTextView)?.text?.toString() }
    }

    companion object {
        /**
         * The project that the Documents, Checklists and Signature tests open from the Work list.
         */
        private const val PROJECT = "Renovation Hamnkvarteret"
    }
}
