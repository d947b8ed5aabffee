/*
 * Drives the project's reporting screens through scripted user steps, then checks both the screen
 * text and the JSON the app sent. Each test starts with openReporting, which grants location
 * permissions, logs in and walks from the dashboard into one project's report list. perform passes
 * each script line to host in order, and field writes straight into a form field's inner EditText.
 * After a save, body and reports parse the last request body that server recorded under
 * /api/mobile/v5 for a path. Tests that need another mode, such as stopwatch, start and end times,
 * kilometres or weekly reports, pick it in the Settings menu before opening the form.
 */
package com.pribetro.fieldlyandroid2

import android.Manifest
import android.app.TimePickerDialog
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.pribetro.fieldlyandroid2.components.FormSpinnerField
import com.pribetro.fieldlyandroid2.controllers.ReportActivity
import com.pribetro.fieldlyandroid2.controllers.reporting.FieldReportingActivity
import com.pribetro.fieldlyandroid2.controllers.reporting.ReportingActivity
import java.awt.image.BufferedImage
import java.io.File
import java.util.TimeZone
import javax.imageio.ImageIO
import org.joda.time.DateTime
import org.joda.time.DateTimeConstants
import org.joda.time.DateTimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The report forms in ReportActivity, reached as a user does: dashboard › Work › project › Reporting (or Field reports).
 * The class's reports pile up in one list, with this week's days around today: the screen is tall enough to show them all on any weekday.
 */
@Config(qualifiers = "w411dp-h6000dp")
class ReportsJobsTest : FromTheStartTest() {

    @Test
    fun aTimeReportInHoursAndMinutesIsSentForTheProject() {
        openReporting()
        // Supervisor and Site supervision reach the server as role_id 2 and time_type_id 3, the
        // same ids that the stopwatch and weekly tests check later.
        perform("tap +", "tap Time", "tap roleField", "row Supervisor", "tap timeTypeField", "row Site supervision")
        field(R.id.hoursField, "2"); field(R.id.minutesField, "30"); field(R.id.commentsField, "Pipes")
        perform("menu Save")

        val body = body("work_items/1/time_reports")
        assertEquals(listOf(2, 3, "Pipes"), listOf(body["role_id"].asInt, body["time_type_id"].asInt, body["description"].asString))
        // A successful save closes the form and returns to the report list, which then shows the
        // new entry's summary.
        assertEquals(ReportingActivity::class.java, host.top.javaClass)
        assertTrue(host.screen("").contains("2 h 30 min, Site supervision"))
    }

    @Test
    fun aTimeReportWhoseSendFailsForWantOfAConnectionStaysOpenToBeSentAgain() {
        openReporting()
        perform("tap +", "tap Time", "tap roleField", "row Supervisor", "tap timeTypeField", "row Site supervision")
        field(R.id.hoursField, "2")
        // With the server unreachable the save fails, and the form must stay on top with its
        // entries kept, so that the second save can send them unchanged.
        server.setReachable(false)
        perform("menu Save")
        assertEquals(ReportActivity::class.java, host.top.javaClass)

        server.setReachable(true)
        perform("menu Save")
        // The two hours entered become 2 × 3600 = 7200 seconds in internal_total_time.
        assertEquals(7200, body("work_items/1/time_reports")["internal_total_time"].asInt)
        assertEquals(ReportingActivity::class.java, host.top.javaClass)
    }

    @Test
    fun aTravelReportBetweenTheWorkItemsAddressesIsSentWithTheRoutesDistance() {
        openReporting()
        // The start is first set to Skeppsbron, cleared with the trash icon and then set to
        // Hamngatan, so the body must carry the second pick; the end is Skeppsbron.
        perform("tap +", "tap Travel", "tap roleField", "row Technician", "tap travelTypeField", "row Own car",
            "tap startDestinationLabelTextView", "row Skeppsbron 2, 111 30 Stockholm, Sweden", "tap startLocationTrashTextView",
            "tap startDestinationLabelTextView", "row Hamngatan 12, 111 47 Stockholm, Sweden",
            "tap endDestinationLabelTextView", "row Skeppsbron 2, 111 30 Stockholm, Sweden", "menu Save")

        val report = reports("work_items/1/travel_reports")[0]
        assertEquals("Hamngatan 12, 111 47 Stockholm, Sweden", report["start_address"].asString)
        assertEquals("Skeppsbron 2, 111 30 Stockholm, Sweden", report["end_address"].asString)
        // internal_distance is in metres, since the kilometre tests send 9 km as 9000, and the
        // route between the two addresses must come within 50 m of 1070.
        assertEquals(1070.0, report["internal_distance"].asDouble, 50.0)
        assertEquals(ReportingActivity::class.java, host.top.javaClass)
    }

    @Test
    fun aTravelFromASearchedAddressToWhereIAmIsSentWithTheRoutesDistance() {
        openReporting()
        // The location line sets the device position before the form opens. The start comes from
        // an address search and the end from the current position, which the screen shows resolved
        // to Skeppsbron.
        perform("location 59.3236 18.076", "tap +", "tap Travel", "tap roleField", "row Technician", "tap travelTypeField", "row Own car",
            "tap startSearchLabelTextView", "type searchField Lagerv", "row Lagervägen 5, 141 75 Kungens Kurva, Sweden", "tap endCurrentLabelTextView")
        assertTrue(host.screen("").contains("endLabelTextView: Skeppsbron 2, 111 30 Stockholm, Sweden"))
        perform("menu Save")

        val report = reports("work_items/1/travel_reports").single()
        assertEquals(listOf("Lagervägen 5, 141 75 Kungens Kurva, Sweden", "Skeppsbron 2, 111 30 Stockholm, Sweden"), listOf(report["start_address"].asString, report["end_address"].asString))
        assertEquals(10830.0, report["internal_distance"].asDouble, 100.0)
    }

    @Test
    fun anExpenseReportIsSentWithItsReceiptUploaded() {
        // Storage permission is granted on top of the location permissions that openReporting
        // grants, because the receipt is attached from a file.
        shadowOf(host.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        openReporting()
        // A temporary file that starts with a PDF header is handed to the picker by its absolute
        // path.
        perform("tap +", "tap Expense", "tap newFileThumb", "tap pdfButton", "file " + File(createTempDir(), "receipt.pdf").apply { writeText("%PDF-1.4") }.absolutePath)
        field(R.id.totalPriceField, "150"); field(R.id.commentsField, "Parking")
        perform("menu Save")

        val body = body("work_items/1/expense_reports")
        // The 150 typed as the total price is sent in cents: 150 × 100 = 15000.
        assertEquals(15000, body["internal_price_cents"].asInt)
        val file = body["media_files"].asJsonArray.single().asJsonObject
        assertEquals("receipt.pdf", file["file_title"].asString)
        // The recorded request lines hold only a method and a path, so just the path of the media
        // file's URL is matched against the PUT uploads.
        assertTrue(server.requests().contains("PUT " + java.net.URI(file["url"].asString).path))
        assertTrue(host.screen("").contains("150.00 - Parking"))
    }

    /**
     * Robolectric's native graphics mode is on, so the three JPEGs written below are handled by
     * real graphics code.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aPictureDeletedOnTheRotationScreenMovesTheNextOnesUp() {
        shadowOf(host.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        openReporting()
        // Three 40 by 30 pixel RGB JPEGs are written, each in its own temporary directory, and
        // passed to the gallery picker on one space-separated line.
        val pictures = (1..3).map { File(createTempDir(), "receipt$it.jpg").apply { ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", this) } }
        perform("tap +", "tap Expense", "tap newFileThumb", "tap galleryButton", "file " + pictures.joinToString(" "))
        // The counter is one-based, so the first of three pictures shows 1 of 3.
        assertTrue(host.screen("").contains("counter: 1 of 3"))

        // Deleting the first picture, which is the one shown, drops the count to 2, and the next
        // picture moves into the first place.
        perform("tap Delete")
        assertTrue(host.screen("").contains("counter: 1 of 2"))
        // The pager's item is set directly, and settling lets its page-change handling update the
        // counter to the second of two.
        host.top.findViewById<ViewPager2>(R.id.viewPager).currentItem = 1
        host.settle()
        assertTrue(host.screen("").contains("counter: 2 of 2"))
        perform("menu Save")
        // Both remaining pictures survive the save, each showing one imageLabel line.
        assertEquals(2, Regex("imageLabel: ").findAll(host.screen("")).count())
    }

    @Test
    fun aFieldReportIsSent() {
        // This entry opens the field reports list instead of the time, travel and expense list; a
        // field report is opened with the floating button.
        openReporting("fieldReportsLabelTextView")
        perform("tap fab")
        field(R.id.commentsField, "Leak found")
        perform("menu Save")

        assertEquals("Leak found", body("work_items/1/field_reports")["description"].asString)
        assertEquals(FieldReportingActivity::class.java, host.top.javaClass)
        assertTrue(host.screen("").contains("descriptionTextView: Leak found"))
    }

    @Test
    fun myOwnReportIsEditedWhileAnApprovedOneOpensInPreviewOnly() {
        openReporting()
        // The 2 h Overtime row is an approved report, so it opens read-only: there is no Save menu
        // and no delete button, and the hours input is disabled.
        perform("tap 2 h 0 min, Overtime")
        val preview = host.screen("")
        assertFalse(preview.contains("menu: Save") || preview.contains("deleteReportButton"))
        assertFalse(host.top.findViewById<View>(R.id.hoursField).findViewById<View>(R.id.editTextView).isEnabled)

        // Back in the list, the user's own 8 h 30 min row opens for editing. Saving 45 minutes
        // updates report 1 with a PUT instead of creating a new report.
        perform("back", "tap 8 h 30 min, Normal hours")
        field(R.id.minutesField, "45")
        perform("menu Save")

        assertTrue(server.requests().contains("PUT /api/mobile/v5/work_items/1/time_reports/1"))
        assertTrue(host.screen("").contains("8 h 45 min, Normal hours"))
    }

    @Test
    fun aReportIsDeletedAfterTheConfirm() {
        openReporting()
        // Answering No to the delete prompt leaves the report open. Only Yes sends the DELETE for
        // travel report 2 and returns to a list without that row.
        perform("tap 12 km (Own car)", "tap deleteReportButton", "tap No")
        assertEquals(ReportActivity::class.java, host.top.javaClass)
        perform("tap deleteReportButton", "tap Yes")

        assertTrue(server.requests().contains("DELETE /api/mobile/v5/work_items/1/travel_reports/2"))
        assertEquals(ReportingActivity::class.java, host.top.javaClass)
        assertFalse(host.screen("").contains("12 km (Own car)"))
    }

    @Test
    fun withoutRoleAndTypeTheTimeFormMarksBothAndSendsNothing() {
        openReporting()
        perform("tap +", "tap Time")
        field(R.id.hoursField, "1")
        // The request count is taken before the save, so only requests made by the save are
        // checked for a POST.
        val before = server.requests().size
        perform("menu Save")

        // The role and type pickers carry their error on an inner TextView (see error), not on an
        // EditText.
        assertEquals(listOf("Required", "Required"), listOf(R.id.roleField, R.id.timeTypeField).map { error(it) })
        assertFalse(server.requests().drop(before).any { it.startsWith("POST") })
        assertEquals(ReportActivity::class.java, host.top.javaClass)
    }

    @Test
    fun anArticleReportIsSentForTheArticlePickedInTheSearch() {
        openReporting()
        perform("tap +", "tap Article", "type queryField Copper", "tap (CU15) Copper pipe 15 mm (m)")
        // A lone dot is not a number, so it must be rejected as required before anything is sent.
        field(R.id.quantityField, ".")
        perform("menu Save")
        assertEquals(ReportActivity::class.java, host.top.javaClass)
        assertEquals(host.app.getString(R.string.error_required), host.top.findViewById<View>(R.id.quantityField).findViewById<EditText>(R.id.editTextView).error?.toString())
        field(R.id.quantityField, "3")
        perform("menu Save")

        val body = body("work_items/1/expense_reports")
        // Three is sent as internal_amount for article 1, the copper pipe picked from the search.
        assertEquals(listOf(1, 3), listOf(body["article_id"].asInt, body["internal_amount"].asInt))
        assertEquals(ReportingActivity::class.java, host.top.javaClass)
    }

    @Test
    fun aRunningStopwatchOutlivesARestartAndItsStopSendsTheTime() {
        openReporting()
        // The settings switch time entry to the start/stop watch before the form opens.
        perform("menu Settings", "row Start/stop watch", "back")
        perform("tap +", "tap Time", "tap roleField", "row Supervisor", "tap timeTypeField", "row Site supervision",
            "tap startStopWatchButton", "wait 1000", "restart")
        // After the restart the project and a new time form are reached again from the dashboard,
        // and the watch started before the restart must still be running.
        perform("tap Work", "row Renovation Hamnkvarteret", "tap reportingLabelTextView", "tap +", "tap Time")
        // This prefix matches any reading from 00:00:00 to 00:00:09.
        assertTrue(host.screen("").contains("timerTextView: 00:00:0"))
        // The stored start is moved back by 60, and the stop then sends internal_total_time 60, so
        // the stored start and that field use one unit.
        startedAMinuteEarlier()
        perform("tap stopStopWatchButton")

        val body = body("work_items/1/time_reports")
        // The body has already been captured, so switching time entry back to hours and minutes
        // here does not change it.
        perform("menu Settings", "row Hours and minutes", "back")
        // The role and type picked before the restart still reach the server as role 2 and type 3,
        // with the shifted 60 as the total.
        assertEquals(listOf("date", 3, 60, 2), listOf(body["kind"].asString, body["time_type_id"].asInt, body["internal_total_time"].asInt, body["role_id"].asInt))
        assertEquals(ReportingActivity::class.java, host.top.javaClass)
    }

    @Test
    fun aStopwatchStoppedOnTheSameVisitSendsTheRolePicked() {
        openReporting()
        perform("menu Settings", "row Start/stop watch", "back")
        perform("tap +", "tap Time", "tap roleField", "row Supervisor", "tap timeTypeField", "row Site supervision", "tap startStopWatchButton")
        startedAMinuteEarlier()
        perform("tap stopStopWatchButton")

        // With no restart in between, stopping must still send the Supervisor role, id 2.
        assertEquals(2, body("work_items/1/time_reports")["role_id"].asInt)
        assertEquals(ReportingActivity::class.java, host.top.javaClass)
    }

    /** The watch reads the wall clock, which the looper's idling does not move. */
    private fun startedAMinuteEarlier() = host.app.getSharedPreferences("1", Context.MODE_PRIVATE).let { it.edit().putLong("start_time", it.getLong("start_time", 0) - 60).commit() }

    @Test
    fun aTimeReportOfNoTimeIsRefusedWithTheServersMessage() {
        openReporting()
        perform("tap +", "tap Time", "tap roleField", "row Supervisor", "tap timeTypeField", "row Site supervision")
        field(R.id.hoursField, "0"); field(R.id.minutesField, "0")
        // The server's report count is taken before the save, to show that the refused report adds
        // none.
        val before = server.list("reports").size
        perform("menu Save")

        // The snackbar shows the server's refusal text, and the form stays open.
        assertTrue(host.screen("").contains("snackbar_text: The reported time must be more than zero"))
        assertEquals(listOf(ReportActivity::class.java, before), listOf(host.top.javaClass, server.list("reports").size))
    }

    @Test
    fun aDrillingSmartArticleReportIsSentForThePickedLineAndReopensAsSmart() {
        openReporting()
        // The drilling line opens the drilling form, which has diameter, depth and material
        // fields.
        perform("tap +", "tap Smart article", "row Core drilling Hamnkvarteret")
        field(R.id.drillingDiameterField, "50"); field(R.id.drillingDepthField, "20")
        assertEquals("Concrete", material().selectedItem) // the default
        // Index 1 of the material spinner is Brick, as the reopened report shows.
        material().setSelection(1)
        // Settling lets the spinner's selection reach the form before the save reads it.
        host.settle()
        perform("menu Save")

        val body = body("work_items/1/expense_reports")
        assertEquals(listOf(1, 1, 50), listOf(body["framework_agreement_smart_article_line_id"].asInt, body["internal_amount"].asInt, body["diameter"].asInt))
        // The list label packs diameter, depth and material as 50mm/20cm/Brick. Reopening that row
        // must show the drilling form and restore Brick instead of the Concrete default.
        perform("tap 1 pcs - Core drilling Hamnkvarteret (50mm/20cm/Brick)")
        assertTrue(host.top.findViewById<View>(R.id.smartArticleDrillingForm).isShown)
        assertEquals("Brick", material().selectedItem)
    }

    /**
     * Reaches the Spinner inside the material FormSpinnerField, whose selectedItem is the
     * material's title.
     */
    private fun material() = host.top.findViewById<FormSpinnerField>(R.id.drillingMaterialField).findViewById<Spinner>(R.id.spinnerView)

    @Test
    fun aTimeReportIsSentForThePickedCoWorker() {
        openReporting()
        perform("tap +", "tap Time", "tap roleField", "row Supervisor", "tap timeTypeField", "row Site supervision",
            "tap Report for co-workers", "tap formCoWorkersList", "tap Erik Lund", "menu Save")
        // The first Save confirms the co-worker pick and leaves the form open, showing the name in
        // brackets; the second Save sends the report.
        assertTrue(host.screen("").contains("(Erik Lund)"))
        field(R.id.hoursField, "1")
        perform("menu Save")

        // Exactly one report is sent, made on behalf of Erik Lund, who is user 2.
        assertEquals(listOf(2), reports("work_items/1/time_reports").map { it["reported_on_user_id"].asInt })
        assertEquals(ReportingActivity::class.java, host.top.javaClass)
    }

    @Test
    fun aTimeReportWithTheCoWorkersSwitchedOffIsSentForMeAlone() {
        openReporting()
        // The final tap switches reporting for co-workers off again after Erik was picked, so his
        // pick must be dropped.
        perform("tap +", "tap Time", "tap roleField", "row Supervisor", "tap timeTypeField", "row Site supervision",
            "tap Report for co-workers", "tap formCoWorkersList", "tap Erik Lund", "menu Save", "tap Report for co-workers")
        field(R.id.hoursField, "1")
        perform("menu Save")

        val body = body("work_items/1/time_reports")
        // A co-worker report wraps its entries in a reports array, while a plain report has none;
        // one hour is sent as 3600 seconds.
        assertFalse(body.has("reports"))
        assertEquals(3600, body["internal_total_time"].asInt)
    }

    @Test
    fun aStartAndEndTimeReportIsSentOnlyOnceItEndsAfterItStarts() {
        openReporting()
        perform("menu Settings", "tap Start and end time", "back")
        perform("tap +", "tap Time", "tap roleField", "row Supervisor", "tap timeTypeField", "row Site supervision")
        // An end at 07:00 before an 08:00 start must be refused on the device with error_set_time,
        // and no POST may be sent.
        pickTime("startTimeField", 8, 0); pickTime("endTimeField", 7, 0)
        val before = server.requests().size
        perform("menu Save")
        assertTrue(host.screen("").contains("snackbar_text: " + host.app.getString(R.string.error_set_time)))
        assertFalse(server.requests().drop(before).any { it.startsWith("POST") })

        pickTime("endTimeField", 16, 30); field(R.id.pauseField, "30")
        perform("menu Save")
        val body = body("work_items/1/time_reports")
        // From 08:00 to 16:30 is 30600 seconds. Taking off the 30-minute pause of 1800 seconds
        // gives 28800, and break_time is sent as 1800.
        assertEquals(listOf("date", 28800, 1800), listOf(body["kind"].asString, body["internal_total_time"].asInt, body["break_time"].asInt))
        assertEquals(ReportingActivity::class.java, host.top.javaClass)
    }

    /**
     * The whole test runs with Stockholm as the default zone, so day boundaries fall at
     * Stockholm's local midnight.
     */
    @Test
    fun aWeekOfTimeIsGeneratedAndItsKeptDaysAreSentAtOnce() = inStockholm {
        openReporting()
        // The report frequency is switched from Single to Weekly.
        perform("menu Settings", "tap Single", "row Weekly", "back", "back")
        perform("tap +", "tap Time", "tap roleField", "row Supervisor", "tap timeTypeField", "row Site supervision",
            "tap timeField", "tap OK", "menu Save")
        // Saving a weekly form lists one 8 h row for each weekday, five in all, before anything is
        // sent.
        assertEquals(5, host.screen("").lines().count { it.contains("timeAmountTextView: 8 h 0 min") })
        // One day is removed, and Send posts the remaining four together.
        perform("tap removeReportIconTextView", "tap Send")

        val reports = reports("work_items/1/time_reports")
        // Every kept day carries 8 h (28800 s), time type 3 and role 2.
        assertEquals(listOf(28800, 3, 2), reports.map { listOf(it["internal_total_time"].asInt, it["time_type_id"].asInt, it["role_id"].asInt) }.distinct().single())
        // start_at is in seconds, and each later day lies 1, 2 and 3 × 86400 after the first. The
        // four kept days are therefore consecutive and, ending on Friday, run Tuesday to Friday.
        assertEquals(listOf(1L, 2L, 3L), reports.map { (it["start_at"].asLong - reports[0]["start_at"].asLong) / 86400 }.drop(1))
        // Each day at 08:00 UTC of that very day, so the kept days run up to Friday.
        assertEquals(DateTimeConstants.FRIDAY, DateTime(reports.last()["start_at"].asLong * 1000, DateTimeZone.UTC).dayOfWeek)
        assertEquals(ReportingActivity::class.java, host.top.javaClass)
    }

    /** The app's users work in Stockholm, east of UTC, where a local midnight falls on the day before in UTC. */
    private fun inStockholm(test: () -> Unit) {
        // Both the JDK and the Joda default zones are saved, because both are switched below and
        // both must be restored.
        val zone = TimeZone.getDefault()
        val jodaZone = DateTimeZone.getDefault()
        // Stockholm is set in both libraries, so code that reads either one sees the same local
        // day.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Stockholm"))
        DateTimeZone.setDefault(DateTimeZone.forID("Europe/Stockholm"))
        try {
            test()
        } finally {
            // These run in finally, so both zones are restored even when the test fails, and later
            // tests keep the original defaults.
            TimeZone.setDefault(zone)
            DateTimeZone.setDefault(jodaZone)
        }
    }

    @Test
    fun aWeekOfKilometreTravelsWithReturnTripsIsSentAtOnceWithADayEdited() {
        openReporting()
        perform("menu Settings", "tap Start and end time", "tap Kilometers", "tap Single", "row Weekly", "back", "back")
        perform("tap +", "tap Travel", "tap roleField", "row Technician", "tap travelTypeField", "row Own car", "tap Return trip")
        field(R.id.distanceField, "9")
        perform("menu Save")
        // Five weekdays, each with a return trip, give ten rows of 9 km.
        assertEquals(10, host.screen("").lines().count { it.contains("distanceTextView: 9 km (Own car)") })
        perform("tap Wednesday")
        // The checkmark menu item is visible while the tapped Wednesday row is being edited.
        assertTrue((host.top as ReportActivity).mCheckmarkMenuItem.isVisible)
        field(R.id.distanceField, "4")
        perform("menu Save", "tap Send")

        val reports = reports("work_items/1/travel_reports")
        // The distances are in metres: only the fifth entry changes to 4000, and the other nine
        // stay at 9000.
        assertEquals(List(4) { 9000 } + 4000 + List(5) { 9000 }, reports.map { it["internal_distance"].asInt })
        // Technician and Own car arrive as role_id 1 and travel_type_id 1, with kind distance.
        assertEquals(listOf(1, 1, "distance"), reports.map { listOf(it["travel_type_id"].asInt, it["role_id"].asInt, it["kind"].asString) }.distinct().single())
        // There are five distinct reported_at values, because each day's outward and return trips
        // share one time.
        assertEquals(5, reports.map { it["reported_at"].asLong }.distinct().size)
    }

    @Test
    fun aKilometreTravelWithAReturnTripIsSentBothWays() {
        openReporting()
        perform("menu Settings", "tap Kilometers", "back")
        perform("tap +", "tap Travel", "tap roleField", "row Technician", "tap travelTypeField", "row Own car", "tap Return trip")
        field(R.id.distanceField, "7"); field(R.id.commentsField, "Depot")
        perform("menu Save")

        val reports = reports("work_items/1/travel_reports")
        // A return trip is sent as two identical reports, each with 7 km as 7000 metres and the
        // same comment.
        assertEquals(listOf(listOf(7000, "Depot"), listOf(7000, "Depot")), reports.map { listOf(it["internal_distance"].asInt, it["description"].asString) })
        assertEquals(ReportingActivity::class.java, host.top.javaClass)
        assertTrue(host.screen("").contains("7 km (Own car)"))
    }

    @Test
    fun whenTheCompanyRequiresLocationAReportWaitsForAFixAndCarriesIt() {
        // Anna is user 1. Her server record gets require_location_tracking, and the finally below
        // puts the original back.
        val anna = server.list("users").first { it["id"].asInt == 1 }
        server.put("users", anna.deepCopy().apply { addProperty("require_location_tracking", true) })
        try {
            openReporting()
            perform("menu Settings", "tap Kilometers", "back")
            perform("tap +", "tap Travel", "tap roleField", "row Technician", "tap travelTypeField", "row Own car")
            // An empty distance is refused as Required before the location requirement comes into
            // play.
            field(R.id.distanceField, "")
            perform("menu Save")
            assertEquals("Required", host.top.findViewById<View>(R.id.distanceField).findViewById<EditText>(R.id.editTextView).error?.toString())
            field(R.id.distanceField, "5")
            val before = server.requests().size
            perform("menu Save")
            // With a valid distance but no position yet, the save shows the weak GPS message and
            // posts nothing.
            assertTrue(host.screen("").contains(host.app.getString(R.string.gps_signal_weak_message)))
            assertFalse(server.requests().drop(before).any { it.startsWith("POST") })

            // OK closes the message and a position is supplied; the retried save then carries that
            // latitude and longitude.
            perform("tap OK", "location 59.3236 18.076", "menu Save")
            val report = reports("work_items/1/travel_reports").single()
            assertEquals(listOf(59.3236, 18.076), listOf(report["latitude"].asDouble, report["longitude"].asDouble))
        } finally {
            server.put("users", anna)
        }
    }

    /**
     * Runs each script line through host in the given order, so each line acts on the screen that
     * the earlier lines left.
     */
    private fun perform(vararg lines: String) = lines.forEach { host.perform(it) }

    /**
     * Form fields wrap an EditText with the id editTextView, and the text is set on it directly,
     * without key events.
     */
    private fun field(id: Int, text: String) = host.top.findViewById<View>(id).findViewById<EditText>(R.id.editTextView).setText(text)

    /**
     * Picker fields carry their error on an inner TextView with the id textView; the result is
     * null when no error is set.
     */
    private fun error(id: Int) = host.top.findViewById<View>(id).findViewById<TextView>(R.id.textView).error?.toString()

    /**
     * Parses the last body the server recorded for the path under /api/mobile/v5 as a single JSON
     * object.
     */
    private fun body(path: String): JsonObject = JsonParser.parseString(server.lastBody("/api/mobile/v5/$path")).asJsonObject

    /**
     * Opens the field's time dialog, sets the time on the latest TimePickerDialog and confirms
     * with OK. The tap must open a new dialog, so that the latest one is this field's.
     */
    private fun pickTime(field: String, hour: Int, minute: Int) {
        host.perform("tap $field")
        (ShadowDialog.getLatestDialog() as TimePickerDialog).updateTime(hour, minute)
        host.perform("tap OK")
    }

    /**
     * Takes the last body for the path and returns its reports, whether they were sent as a bare
     * array or as an object holding them under reports.
     */
    private fun reports(path: String) = JsonParser.parseString(server.lastBody("/api/mobile/v5/$path")).let { if (it.isJsonArray) it.asJsonArray else it.asJsonObject["reports"].asJsonArray }.map { it.asJsonObject }

    /**
     * The default entry opens the time, travel and expense list, and the field report test passes
     * its own label.
     */
    private fun openReporting(entry: String = "reportingLabelTextView") {
        shadowOf(host.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        launchAndLogIn()
        perform("tap Work", "row Renovation Hamnkvarteret", "tap $entry")
    }
}
