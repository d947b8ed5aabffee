/*
 * Shows the reports of one reportable, either a work item or the signed-in user's profile when
 * reportableType is "User", and lets the user add time, travel, expense, article or smart article
 * reports from a floating action menu. onCreate reads the reportable from intent extras and asks
 * ReportingViewModel for the first page; its results LiveData then rebuilds the sectioned recycler
 * list. Adding a report to a work item that is not "activated" first runs activateWorkItem,
 * possibly through a start checklist, and sendChangeStateRequest replays the stored
 * addingReportType once the server accepts the change. Results from the editor, filter and search
 * screens decide which page fetch the view model runs next.
 */
package com.pribetro.fieldlyandroid2.controllers.reporting

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.pribetro.checklists.ui.ChecklistParams
import com.pribetro.checklists.ui.details.ChecklistActivity
import com.pribetro.core.api.ApiResponse
import com.pribetro.core.extensions.hide
import com.pribetro.core.extensions.observeNotNull
import com.pribetro.core.extensions.showInfoSnackbar
import com.pribetro.core.extensions.showMaterialDialog
import com.pribetro.core.tracker.Event
import com.pribetro.core.ui.ViewState
import com.pribetro.core.ui.isLoading
import com.pribetro.core.view.FloatingActionButtonMenu
import com.pribetro.core.view.FloatingActionButtonMenuItem
import com.pribetro.fieldlyandroid2.R
import com.pribetro.fieldlyandroid2.adapters.reporting.ReportsSection
import com.pribetro.fieldlyandroid2.api.reports.ReportsGroupResponse
import com.pribetro.fieldlyandroid2.controllers.ReportActivity
import com.pribetro.fieldlyandroid2.controllers.RxBaseActivity
import com.pribetro.fieldlyandroid2.controllers.SettingsActivity
import com.pribetro.fieldlyandroid2.controllers.article_search.ArticleSearchActivity
import com.pribetro.fieldlyandroid2.controllers.article_search.MultiArticleSearchActivity
import com.pribetro.fieldlyandroid2.controllers.multi_article_report.MultiArticleReportActivity
import com.pribetro.fieldlyandroid2.controllers.multi_article_report.MultiArticleReportItem
import com.pribetro.fieldlyandroid2.controllers.multi_article_report.MultiArticleReportResult
import com.pribetro.fieldlyandroid2.controllers.smart_article_search.SmartArticleSearchActivity
import com.pribetro.fieldlyandroid2.data.workitem.RepositoryProvider
import com.pribetro.fieldlyandroid2.data.workitem.model.WorkItem
import com.pribetro.fieldlyandroid2.endpoints.requests.WorkOrderChangeStateAndSubstatusRequest
import com.pribetro.fieldlyandroid2.endpoints.requests.WorkOrderChangeStateBaseRequest
import com.pribetro.fieldlyandroid2.endpoints.requests.WorkOrderChangeStateRequest
import com.pribetro.fieldlyandroid2.helpers.EndlessScrollListener
import com.pribetro.fieldlyandroid2.helpers.Utils
import com.pribetro.fieldlyandroid2.PribetroApplication
import com.pribetro.fieldlyandroid2.models.Report
import com.pribetro.fieldlyandroid2.models.Setting
import com.pribetro.fieldlyandroid2.models.User
import com.pribetro.fieldlyandroid2.models.firestore.FirebaseSettings
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.LazyThreadSafetyMode
import org.koin.androidx.viewmodel.ext.android.getViewModel
import pl.lanlera.android.inlineactivityresult.extension.startActivityForResult
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

/**
 * Owns the list screen and every route into report creation; paging state and filter settings live
 * in the view model, while the activation flow is kept here in addingReportType, wiState and
 * workItem.
 */
class ReportingActivity : RxBaseActivity() {

    /**
     * Held so setupEndlessScroll can remove the previous listener before adding a new one;
     * otherwise two listeners would each call fetchNextPage on the same scroll.
     */
    private var scrollListener: EndlessScrollListener? = null
    /**
     * Koin resolves the view model on first access of viewModel; LazyThreadSafetyMode.NONE skips
     * locking, which holds because every access here happens on the main thread, starting in
     * onCreate.
     */
    private val viewModelDelegate = lazy(LazyThreadSafetyMode.NONE) { getViewModel<ReportingViewModel>() }
    private val viewModel: ReportingViewModel by viewModelDelegate

    /**
     * Cached from the recycler's own layout manager on the first setupEndlessScroll call and
     * handed to EndlessScrollListener.
     */
    private var linearLayout: LinearLayoutManager? = null

    private var tutorialOverlay: View? = null

    /**
     * Read from the intent extra, 0 when the extra is missing; passed to every fetch, to the
     * repository lookup and to each report editor.
     */
    var reportableId: Int = 0
    /**
     * The value "User" turns on personalMode; any other value is treated as a work item.
     */
    var reportableType: String = ""
    /**
     * Work item state as received from the caller; addReport checks it, and a successful state
     * change sets it to "activated".
     */
    var wiState: String = ""

    // report type the user is adding, kept while the work item gets activated first
    private var addingReportType: String? = null

    /**
     * Loaded from the repository in onCreate and nullable; each use checks for null before reading
     * readOnly, checklistBeforeId, state or id.
     */
    var workItem: WorkItem? = null

    /**
     * True for profile reports: skips work item activation in addReport, disables the smart
     * article button, and selects the "profileReports" filter metadata and the profile event list
     * type.
     */
    private val personalMode: Boolean
        get() = reportableType == "User"
    private val eventTrackingReportsListType: Event.ReportsListType
        get() = if (personalMode) Event.ReportsListType.PROFILE_REPORTS else Event.ReportsListType.WORK_ITEM_REPORTS

    // ########### LIFECYCLE ###############################################################################

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The companion dates are static, so each new screen resets both to now before anything
        // reads getCurrentDateString.
        currentDate = Calendar.getInstance(TimeZone.getDefault()).time
        todayDate = Calendar.getInstance(TimeZone.getDefault()).time

        setContentView(R.layout.activity_reporting)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        setActionBarTitle(getString(R.string.reports_list_activity_title))

        // The !! on reportableType and wiState throws if a caller starts this screen without those
        // extras; reportableId silently falls back to 0.
        val intent = intent
        if (intent != null) {
            reportableId = intent.getIntExtra("com.pribetro.dev.reportableId", 0)
            reportableType = intent.getStringExtra("com.pribetro.dev.reportableType")!!
            wiState = intent.getStringExtra("com.pribetro.dev.wiState")!!

            // The enter event and the first page fetch both depend on the extras, so they run
            // inside the intent check.
            trackEvent(Event.Reports.List.Enter(eventTrackingReportsListType))
            viewModel.fetchFirstPage(reportableType, reportableId)
        }
        // Loaded before initViews, which reads readOnly to decide whether the menu is shown at
        // all.
        workItem = RepositoryProvider.workItemRepo.getWorkItem(reportableId)
        initViews()

        // A failure shows its throwable message in a snackbar; a success replaces the whole list
        // with the grouped reports it carries.
        viewModel.results.observeNotNull(this) {
            when (it) {
                is ApiResponse.Failure -> {
                    showSnackbar(it.throwable.message)
                }
                is ApiResponse.Success -> {
                    showGroupedReports(it.data)
                }
            }
        }

        // Captured by the observer lambda so a later, non-loading emission can dismiss the dialog
        // that the loading emission opened.
        var multiArticleReportProgressDialog: MaterialDialog? = null
        viewModel.multiArticleReportSuccessCount.observeNotNull(this) {
            // Loading opens a non-cancelable sending dialog; every other state dismisses whatever
            // dialog the variable holds.
            if (it.isLoading) {
                multiArticleReportProgressDialog = showMaterialDialog {
                    message(R.string.dialog_sending_message)
                    cancelable(false)
                }
            } else {
                multiArticleReportProgressDialog?.dismiss()
            }

            // The success value is the number of reports sent; the list is reloaded from the first
            // page so they appear, and the count is put into the message.
            if (it is ViewState.Success) {
                val count = it.data

                viewModel.fetchFirstPage(reportableType, reportableId)
                showMaterialDialog {
                    message(text = getString(R.string.report_article_multi_success_message, count))
                    positiveButton(R.string.dialog_ok)
                }
            }
            // The failure dialog shows only the error message, with no explicit button.
            if (it is ViewState.Failure) {
                showMaterialDialog {
                    message(text = it.throwable.message)
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_reporting_top, menu)
        // Returning true makes the inflated menu visible.
        return true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(Bundle())
    }

    /**
     * Settings is opened without expecting a result; filters is opened with request code 3000 and
     * told whether it edits personal or work item filters.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        if (id == R.id.action_settings) {
            val intent = Intent(this, SettingsActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            startActivity(intent)
        } else if (id == R.id.action_filters) {
            val intent = Intent(this, ReportingFiltersActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            intent.putExtra("com.pribetro.dev.reportingFiltersPersonalMode", personalMode)
            startActivityForResult(intent, 3000)
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * A read-only work item hides the whole menu, so no report can be started from here; otherwise
     * each menu id maps to the report type string that addReport and startCreateReport switch on.
     */
    private fun initViews() {
        if (workItem != null && workItem!!.readOnly) {
            findViewById<FloatingActionButtonMenu>(R.id.fabMenu).hide()

        } else {
            findViewById<FloatingActionButtonMenu>(R.id.fabMenu).onMenuItemClickedListener = { menuItemId: Int ->

                findViewById<FloatingActionButtonMenu>(R.id.fabMenu).startCloseAnimation()

                when (menuItemId) {
                    R.id.smartArticleReportButton -> addReport("smart")
                    R.id.articleReportButton -> addReport("article")
                    R.id.timeReportButton -> addReport("time")
                    R.id.travelReportButton -> addReport("travel")
                    R.id.expenseReportButton -> addReport("expense")
                }
            }
            // Assumes a signed-in user; the !! throws otherwise. Each button is enabled from the
            // matching module flag on that user.
            val myUser = User.getMyUser()

            findViewById<FloatingActionButtonMenuItem>(R.id.timeReportButton).isEnabled = myUser!!.isModuleActive("time_report")
            findViewById<FloatingActionButtonMenuItem>(R.id.travelReportButton).isEnabled = myUser.isModuleActive("travel_report")
            findViewById<FloatingActionButtonMenuItem>(R.id.expenseReportButton).isEnabled = myUser.isModuleActive("expense_report")
            findViewById<FloatingActionButtonMenuItem>(R.id.articleReportButton).isEnabled = myUser.isModuleActive("article")
            // Smart article reports are tied to a work item, so the button stays disabled in
            // personal mode even when the module is active.
            findViewById<FloatingActionButtonMenuItem>(R.id.smartArticleReportButton).isEnabled = !personalMode && myUser.isModuleActive("smart_article")
        }

        // The recycler must already carry a LinearLayoutManager from the layout, or the cast in
        // setupEndlessScroll throws.
        setupEndlessScroll()
        // Starts empty; showGroupedReports fills it each time the view model emits.
        findViewById<RecyclerView>(R.id.recycler).adapter = SectionedRecyclerViewAdapter()
    }

    /**
     * Can be called repeatedly: the old listener is removed first and the layout manager is only
     * looked up once.
     */
    private fun setupEndlessScroll() {
        scrollListener?.let { findViewById<RecyclerView>(R.id.recycler).removeOnScrollListener(it) }
        if (linearLayout == null) {
            linearLayout = (findViewById<RecyclerView>(R.id.recycler).layoutManager as LinearLayoutManager)
        }
        val listener = object : EndlessScrollListener(linearLayout!!) {
            // page and totalItemCount are ignored; the view model keeps its own paging position
            // and decides which page comes next.
            override fun onLoadMore(page: Int, totalItemCount: Int) {
                viewModel.fetchNextPage(reportableType, reportableId)
            }

            override fun onScroll(firstVisibleItem: Int, dy: Int, scrollPosition: Int) {
                Timber.i("TEST")
            }
        }
        findViewById<RecyclerView>(R.id.recycler).addOnScrollListener(listener)
        scrollListener = listener
    }

    // ############################################################################

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request codes here match those used when launching: 3018 for the start checklist, 3000
        // for filters, 3004 for the report editor; 3003 is handled as an edit result.
        super.onActivityResult(requestCode, resultCode, data)

        // start checklist signed
        if (requestCode == 3018 && resultCode == Activity.RESULT_OK) {
            showMaterialDialog {
                title(R.string.checklist_dialog_title)
                message(R.string.checklist_dialog_saved_message)
                positiveButton(R.string.dialog_ok) {
                    sendChangeStateRequest(WorkOrderChangeStateRequest("activated", false))
                }
            }
        }

        // back from the filters
        if (requestCode == 3000) {
            viewModel.fetchFirstPage(reportableType, reportableId)
        }

        // A new report was saved; its type is checked against the active filter settings so it
        // does not land hidden behind a filter.
        if (requestCode == 3004 && resultCode == Activity.RESULT_OK) {

            // reset the filters if the new report's type is not among the active filter settings
            val reportType = data?.getStringExtra("com.pribetro.dev.reportType")
            if (reportType != null) {
                val metadata = if (personalMode) "profileReports" else "reports"
                // Example: the active filters only show "time" and the user added an "expense"
                // report; no setting has fieldValue "expense", so the filters for this mode are
                // reset.
                val setting = Setting.getActiveSettings(metadata, "filter").firstOrNull { it.fieldValue == reportType }
                if (setting == null) {
                    if (metadata == "profileReports") {
                        Setting.resetPersonlReportingFilters(this)
                    } else {
                        Setting.resetWorkItemReportingFilters(this)
                    }
                }
            }

            // load pages until the returned reports are found
            val reportIds = if (data?.extras?.containsKey("com.pribetro.dev.reportId") == true) {
                listOf(data.extras!!.getInt("com.pribetro.dev.reportId"))
            } else {
                data?.extras?.getIntArray("com.pribetro.dev.reportIds")?.toList()
            }
            if (reportIds != null) {
                viewModel.fetchUntilIdsAreFound(reportableType, reportableId, reportIds)
            } else {
                viewModel.fetchFirstPage(reportableType, reportableId)
            }
        } else if (requestCode == 3003 && resultCode == Activity.RESULT_OK) {
            val reportIds = if (data?.extras?.containsKey("com.pribetro.dev.reportId") == true) {
                listOf(data.extras!!.getInt("com.pribetro.dev.reportId"))
            } else data?.extras?.getIntArray("com.pribetro.dev.reportIds")?.toList()
            if (reportIds != null) {
                viewModel.fetchUntilIdsAreFound(reportableType, reportableId, reportIds)
            } else {
                // After a delete the view model reloads every page up to the current one, keeping
                // the user's scroll depth instead of jumping back to the top.
                if (data?.getBooleanExtra("com.pribetro.dev.deletedReport", false) == true) {
                    viewModel.fetchUpToCurrentPage(reportableType, reportableId)
                } else {
                    viewModel.fetchFirstPage(reportableType, reportableId)
                }
            }
        }
    }

    // ############### REPORTS ###############################################################################

    fun addReport(reportType: String) {
        // Stored before any dialog so the report type survives an activation round trip and the
        // permission result callback.
        addingReportType = reportType

        // work item reports need an activated work item; completed or closed ones take no reports, others get activated first
        if (!personalMode && wiState != "activated") {
            if (wiState == "completed" || wiState == "closed") {
                showMaterialDialog {
                    title(R.string.reporting_activate_dialog_title)
                    message(R.string.reporting_completed_dialog_message)
                    cancelable(false)
                    positiveButton(R.string.dialog_ok) {
                        dismiss()
                    }
                }
            } else {
                // Both branches call activateWorkItem; only the message and button differ, telling
                // the user whether a start checklist will open first.
                if (workItem?.checklistBeforeId == null) {
                    showMaterialDialog {
                        title(R.string.reporting_activate_dialog_title)
                        message(R.string.reporting_activate_dialog_message)
                        cancelable(false)
                        positiveButton(R.string.reporting_activate_dialog_activate_btn) {
                            addingReportType = reportType
                            activateWorkItem()
                            dismiss()
                        }
                        negativeButton(R.string.reporting_activate_dialog_cancel_btn) {
                            dismiss()
                        }
                    }

                } else {
                    showMaterialDialog {
                        title(R.string.reporting_activate_dialog_title)
                        message(R.string.reporting_activate_and_checklist_dialog_message)
                        cancelable(false)
                        positiveButton(R.string.reporting_activate_dialog_proceed_btn) {
                            addingReportType = reportType
                            activateWorkItem()
                            dismiss()
                        }
                        negativeButton(R.string.reporting_activate_dialog_cancel_btn) {
                            dismiss()
                        }
                    }
                }
            }
            // Report creation waits here; a successful activation calls addReport again, which
            // then passes this check because wiState is "activated".
            return
        }

        // ask for the location permission before creating the report
        Dexter.withContext(this)
                .withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(object : PermissionListener {
                    override fun onPermissionGranted(response: PermissionGrantedResponse) {
                        startCreateReport(reportType)
                    }

                    override fun onPermissionDenied(response: PermissionDeniedResponse) {
                        // starts report if location tracking is not required
                        if (User.getMyUser().requireLocationTracking == false) {
                            startCreateReport(reportType)
                        } else {
                            showInfoSnackbar(getString(R.string.no_required_permissions_message))
                        }
                    }

                    // Continues straight to the system prompt without showing a custom rationale.
                    override fun onPermissionRationaleShouldBeShown(permission: PermissionRequest, token: PermissionToken) {
                        token.continuePermissionRequest()
                    }
                }).check()
    }

    /**
     * Request code 1000 is answered here; when tracking is required and the first result is a
     * denial, the user is offered the app settings screen instead of a report.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1000) {
            val user = User.getMyUser()
            // The !! on requireLocationTracking throws when it is null. An empty grantResults, as
            // from an interrupted request, skips the dialog and falls through to starting the
            // stored report type.
            if (user!!.requireLocationTracking!! && grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showMaterialDialog {
                    title(R.string.permissions_dialog_title)
                    message(R.string.permissions_dialog_location_message)
                    cancelable(true)
                    negativeButton(R.string.dialog_cancel) {
                        dismiss()
                    }
                    positiveButton(R.string.dialog_settings) {
                        // Opens this app's details page in system settings via a "package:" URI
                        // built from packageName.
                        val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        val uri = Uri.fromParts("package", packageName, null)
                        intent.data = uri
                        startActivity(intent)
                        dismiss()
                    }
                }
            } else {
                val reportType = addingReportType
                if (reportType != null) {
                    startCreateReport(reportType)
                }
            }
        }
    }

    /**
     * UI is locked before any screen opens; article and smart types go through a search screen
     * first, every other type opens the editor in create mode with today's date under request code
     * 3004.
     */
    private fun startCreateReport(reportType: String) {
        lockUi()
        when (reportType) {
            "article" -> startArticleSearch()
            "smart" -> startSmartArticleSearch()
            else -> {
                val intent = Intent(this@ReportingActivity, ReportActivity::class.java)
                intent.putExtra("com.pribetro.dev.reportMode", ReportActivity.Mode.CREATE_NEW)
                intent.putExtra("com.pribetro.dev.reportableId", reportableId)
                intent.putExtra("com.pribetro.dev.reportableType", reportableType)
                intent.putExtra("com.pribetro.dev.reportType", reportType)
                intent.putExtra("com.pribetro.dev.selectedDate", Calendar.getInstance(TimeZone.getDefault()).time)
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                startActivityForResult(intent, 3004)
            }
        }
    }

    /**
     * Each emission drops every existing section and rebuilds from groupedList, so the screen
     * shows exactly the latest list, with headers chosen by the current groupBy setting.
     */
    private fun showGroupedReports(groupedList: List<ReportsGroupResponse>) {

        val adapter = findViewById<RecyclerView>(R.id.recycler).adapter as SectionedRecyclerViewAdapter
        adapter.removeAllSections()

        for (index in groupedList.indices) {
            adapter.addSection(ReportsSection(groupedList[index].reports, getSectionTitle(groupedList, index), getSectionIcon(groupedList, index), viewModel.filterSettings.groupBy, this))
        }

        adapter.notifyDataSetChanged()
    }

    /**
     * The index guard returns an empty title for out-of-range indexes; showGroupedReports only
     * passes valid ones.
     */
    private fun getSectionTitle(sections: List<ReportsGroupResponse>, index: Int): String {
        if (index >= sections.size) {
            return ""
        }
        val section = sections[index]
        // For "type" grouping the header comes from the text before the first underscore, e.g. a
        // group named "time_1" gives the header for "time"; a name without an underscore gives an
        // empty title.
        return when (viewModel.filterSettings.groupBy) {
            "date" -> section.groupName
            "type" -> if (section.groupName.contains("_")) Report.getHeaderTitle(this, section.groupName.split("_")[0]) else ""
            else -> section.groupName
        }
    }

    private fun getSectionIcon(sections: List<ReportsGroupResponse>, index: Int): String {
        if (index >= sections.size) {
            return ""
        }
        val section = sections[index]
        // Icons appear only when grouping by type and come from the first report's type; an empty
        // group gets no icon.
        return when (viewModel.filterSettings.groupBy) {
            "type" -> if (section.reports.isNotEmpty()) Report.getHeaderIcon(this, section.reports[0].reportType) else ""
            else -> ""
        }
    }

    // ############ STATES ##############################################################################################

    fun activateWorkItem() {
        // activates a paused or pending work item, going through its start checklist first if it has one
        if (workItem != null) {

            // Only "paused" and "pending" items are activated; any other state returns without a
            // dialog or request.
            if (workItem!!.state != "paused" && workItem!!.state != "pending") {
                return
            }

            // With a start checklist, ChecklistActivity opens as mandatory START under request
            // 3018, and onActivityResult sends the activation after it is saved; without one, the
            // activation is sent at once.
            if (workItem!!.checklistBeforeId != null) {

                val user = User.getMyUser()
                val checklistId = ChecklistParams.ChecklistId(remoteId = workItem!!.checklistBeforeId)
                val workItemInfo = ChecklistParams.WorkItemInfo(reportableId, workItem!!.readOnly)
                val mandatory = ChecklistParams.MandatoryType.START
                // The !! assumes a signed-in user, whose id goes into the checklist parameters.
                val paramDetails = ChecklistParams.Details(user!!.id, checklistId, workItemInfo, mandatory)

                val checklistIntent = ChecklistActivity.createIntent(this, paramDetails)
                checklistIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                startActivityForResult(checklistIntent, 3018)
            } else {
                sendChangeStateRequest(WorkOrderChangeStateRequest("activated", false))
            }
        }
    }

    /**
     * Does nothing when workItem is null. The substatus request goes to its own endpoint; any
     * other subtype is cast to WorkOrderChangeStateRequest, which throws for a different subtype.
     */
    fun sendChangeStateRequest(changeStateRequest: WorkOrderChangeStateBaseRequest) {
        workItem?.let {

            val call = when (changeStateRequest) {
                is WorkOrderChangeStateAndSubstatusRequest -> {
                    getPribetroApiService().updateWorkOrderStatusWithState(it.id, changeStateRequest)
                }
                else -> {
                    getPribetroApiService().updateWorkOrderStatus(it.id, changeStateRequest as WorkOrderChangeStateRequest)
                }
            }

            // Non-cancelable so the user cannot start another action mid-request; every response
            // and failure path dismisses it.
            val updatingDialog = showMaterialDialog {
                title(R.string.workitem_title)
                message(R.string.dialog_updating)
                cancelable(false)
            }

            // Retrofit on Android delivers these callbacks on the main thread, so they can update
            // views and dialogs directly.
            call.enqueue(object : Callback<WorkItem> {
                override fun onResponse(call: Call<WorkItem>, response: Response<WorkItem>) {

                    // A non-null check result means an error response: the parsed error is shown
                    // and local state is left unchanged.
                    if (Utils.NetworkUtils.checkResponseForError(response, applicationContext) != null) {
                        val responseError = Utils.NetworkUtils.parseResponseError(response, application as PribetroApplication)
                        showErrorMessage(responseError)
                        updatingDialog.dismiss()
                    } else {
                        // Success marks the item activated in memory and in the stored work item,
                        // whatever target state the request carried.
                        wiState = "activated"

                        // update work item state inside db
                        workItem?.state = wiState
                        workItem?.changeState(wiState)

                        // The pending type is cleared before replaying addReport, which stores it
                        // again and now goes straight to the permission step.
                        addingReportType?.let {
                            addingReportType = null
                            addReport(it)
                        }
                        updatingDialog.dismiss()
                    }
                }

                // Network or conversion failures only log and show the message; wiState and
                // addingReportType keep their values.
                override fun onFailure(call: Call<WorkItem>, t: Throwable) {
                    Timber.e(t, t.message)
                    showSnackbar(t.message)
                    updatingDialog.dismiss()
                }
            })
        }
    }

    override fun onBackPressed() {
        // The leave event is tracked on back press only; other ways of leaving this screen do not
        // send it.
        trackEvent(Event.Reports.List.Leave(eventTrackingReportsListType))
        super.onBackPressed()
    }

    // article reports are single or multi depending on the settings
    private fun startArticleSearch() {
        val articleType = Setting.getActiveSettings(FirebaseSettings.COLLECTION_NAME, "article_reports")[0].fieldValue

        if (articleType == "multi") {
            val intent = MultiArticleSearchActivity.createIntent(this)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            // Inline result callbacks are used here instead of onActivityResult; a result that
            // takeIfIsOk rejects ends the chain with nothing started.
            startActivityForResult(intent) { result ->
                result.takeIfIsOk()?.let {
                    val reports = MultiArticleSearchActivity.extractResult(it.intent)
                    onMultiArticleSearchResult(reports)
                }
            }
        } else {

            val intent = Intent(this@ReportingActivity, ArticleSearchActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)

            // The single search returns the chosen article as a string extra, which is passed on
            // to the editor unchanged.
            startActivityForResult(intent) { result ->
                result.takeIfIsOk()?.intent?.getStringExtra("com.pribetro.dev.selectedArticle")?.let { article ->
                    startReportActivity(selectedArticle = article)
                }
            }
        }
    }

    /**
     * The smart search gets reportableId so it can offer lines for this work item; its JSON result
     * becomes the editor's smart article line.
     */
    private fun startSmartArticleSearch() {
        val intent = SmartArticleSearchActivity.createIntent(this, reportableId)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)

        startActivityForResult(intent) { result ->
            result.takeIfIsOk()
                    ?.let { SmartArticleSearchActivity.getResultJson(it.intent) }
                    ?.let { startReportActivity(selectedSmartArticleLine = it) }
        }
    }

    /**
     * require throws IllegalArgumentException when neither value is given. If both are given, the
     * later put wins and the report type is "smart". The editor result returns under 3004, taking
     * the same reload path as other new reports.
     */
    private fun startReportActivity(selectedArticle: String? = null, selectedSmartArticleLine: String? = null) {
        require(!(selectedArticle == null && selectedSmartArticleLine == null))

        val intent = Intent(this@ReportingActivity, ReportActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        intent.putExtra("com.pribetro.dev.reportMode", ReportActivity.Mode.CREATE_NEW)
        intent.putExtra("com.pribetro.dev.reportableId", reportableId)
        intent.putExtra("com.pribetro.dev.reportableType", reportableType)
        if (selectedArticle != null) {
            intent.putExtra("com.pribetro.dev.reportType", "article")
            intent.putExtra("com.pribetro.dev.selectedArticle", selectedArticle)
        }
        if (selectedSmartArticleLine != null) {
            intent.putExtra("com.pribetro.dev.reportType", "smart")
            intent.putExtra("com.pribetro.dev.selectedSmartArticleLine", selectedSmartArticleLine)
        }
        intent.putExtra("com.pribetro.dev.selectedDate", Calendar.getInstance(TimeZone.getDefault()).time)
        startActivityForResult(intent, 3004)
    }

    /**
     * Selected items go to the multi report screen; its result is sent by the view model rather
     * than through a report editor.
     */
    private fun onMultiArticleSearchResult(selectedItems: List<MultiArticleReportItem>) {
        val intent = MultiArticleReportActivity.createIntent(this, selectedItems)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        startActivityForResult(intent) { result ->
            result.takeIfIsOk()
                    ?.let { MultiArticleReportActivity.extractResult(it.intent) }
                    ?.let { onMultiArticleReportResult(it) }
        }
    }

    /**
     * A null result is ignored; otherwise the chosen date and items are sent, and progress and
     * outcome return through multiArticleReportSuccessCount.
     */
    private fun onMultiArticleReportResult(out: MultiArticleReportResult?) {
        out?.let {
            viewModel.sendMultiArticleReport(reportableType, reportableId, it.date, it.items)
        }
    }

    /**
     * Static state shared by every instance and readable elsewhere through getCurrentDateString;
     * onCreate resets both dates when a screen opens.
     */
    companion object {
        var currentDate: Date = Calendar.getInstance(TimeZone.getDefault()).time
        var todayDate: Date = Calendar.getInstance(TimeZone.getDefault()).time

        /**
         * Formats as four-digit year, two-digit month and two-digit day, joined by hyphens, using
         * the default locale's digits.
         */
        private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

        fun getCurrentDateString(): String {
            return dateFormat.format(currentDate)
        }
    }
}
