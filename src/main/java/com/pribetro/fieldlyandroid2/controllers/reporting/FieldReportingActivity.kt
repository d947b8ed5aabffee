/*
 * Shows the field reports of one reportable object, either a work item or a user, as a grouped and
 * paged list, and lets the user add, edit or preview reports. The intent carries Params, which
 * onCreate hands to FieldReportingViewModel. It then observes three streams. The work item decides
 * whether the floating button adds reports or is hidden, a successful state change clicks that
 * button again, and grouped reports are flattened into header and row items. An
 * EndlessScrollListener requests further pages and is reset before every full reload after a saved
 * report or changed filters.
 */
package com.pribetro.fieldlyandroid2.controllers.reporting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import androidx.recyclerview.widget.LinearLayoutManager
import com.afollestad.materialdialogs.MaterialDialog
import com.pribetro.checklists.ui.ChecklistParams
import com.pribetro.checklists.ui.details.ChecklistActivity
import com.pribetro.core.extensions.createMaterialDialog
import com.pribetro.core.extensions.hide
import com.pribetro.core.extensions.lockUI
import com.pribetro.core.extensions.observeNotNull
import com.pribetro.core.extensions.showErrorSnackbar
import com.pribetro.core.extensions.showInfoSnackbar
import com.pribetro.core.extensions.showMaterialDialog
import com.pribetro.core.extensions.startingWith
import com.pribetro.core.extensions.unlockUI
import com.pribetro.core.ui.BaseActivity
import com.pribetro.core.ui.LoadingAdapterItem
import com.pribetro.core.ui.ViewState
import com.pribetro.core.ui.isLoading
import com.pribetro.fieldlyandroid2.R
import com.pribetro.fieldlyandroid2.adapters.FieldReportingAdapterItem
import com.pribetro.fieldlyandroid2.adapters.fieldReportingAdapter
import com.pribetro.fieldlyandroid2.controllers.ReportActivity
import com.pribetro.fieldlyandroid2.data.workitem.model.WorkItem
import com.pribetro.fieldlyandroid2.helpers.EndlessScrollListener
import com.pribetro.fieldlyandroid2.models.Report
import com.pribetro.fieldlyandroid2.models.User
import java.util.Calendar
import java.util.TimeZone
import kotlinx.android.parcel.Parcelize
import kotlinx.android.synthetic.main.activity_field_reporting.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.lanlera.android.inlineactivityresult.extension.startActivityForResult
import pl.lanlera.android.simplerecyclerviewadapter.SimpleAdapterItem
import timber.log.Timber

/**
 * The screen's layout is inflated by BaseActivity from the id passed to its constructor, and the
 * synthetic views fab and reportsRV come from that layout.
 */
class FieldReportingActivity : BaseActivity(R.layout.activity_field_reporting) {

    override fun getActionBarTitle() = getString(R.string.field_reporting_activity_title)

    private lateinit var onScrollListener: EndlessScrollListener

    /**
     * Read lazily from the launching intent and throws IllegalArgumentException when the extra is
     * absent, so the activity must be started through createIntent.
     */
    private val params by lazy { intent.getParcelableExtra<FieldReportingActivity.Params>(EXTRA_PARAMS) ?: throw IllegalArgumentException() }
    internal val viewModel by viewModel<FieldReportingViewModel>()

    /**
     * Non-cancelable progress dialog whose visibility follows the loading flag of the changeState
     * stream.
     */
    private val changeStateDialog: MaterialDialog by lazy {
        createMaterialDialog {
            title(R.string.workitem_title)
            message(R.string.dialog_updating)
            cancelable(false)
        }
    }

    /**
     * Created with the activity instance, so it already exists when onCreate attaches it to the
     * RecyclerView; row clicks pass back only the report id.
     */
    private val adapter = fieldReportingAdapter(::onReportClicked)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel.init(params.reportableId, params.reportableType)
        viewModel.workItem.observeNotNull(this) {
            when (it) {
                is ViewState.Success -> {
                    // A read-only work item hides the button. Otherwise, including when data is
                    // null, each Success installs a fresh listener that captures that emission's
                    // work item, so the newest one is used on tap.
                    if (it.data?.readOnly == true) {
                        fab.hide()
                    } else {
                        fab.setOnClickListener { _ -> addReport(it.data) }
                    }
                }
                else -> {}
            }
        }
        // Success simulates a tap, which re-enters addReport with the work item captured by the
        // last workItem Success, so report creation only follows if that item is already
        // "activated" or the reportable is a user.
        viewModel.changeState.observeNotNull(this) {
            when (it) {
                is ViewState.Success -> fab.callOnClick()
                is ViewState.Failure -> {
                    Timber.e(it.throwable, it.throwable.message)
                    showErrorSnackbar(it.throwable.message ?: getString(R.string.error_general))
                }
                else -> {}
            }

            // Evaluated for every state, so a Failure or Success also closes the dialog opened
            // while loading.
            if (it.isLoading) changeStateDialog.show() else changeStateDialog.dismiss()
        }
        viewModel.reports.observeNotNull(this) {
            // Appends the loading row while a page is in flight and removes it otherwise; a
            // Success then replaces the whole list anyway.
            if (it.isLoading) adapter.submitList(adapter.items + LoadingAdapterItem) else adapter.submitList(adapter.items - LoadingAdapterItem)
            when (it) {
                is ViewState.Success -> {
                    val listItems = mutableListOf<SimpleAdapterItem<*>>()
                    // Each group key becomes one header. An empty group contributes only its
                    // header, a filled one its header plus one row per report. For example, groups
                    // a with none and b with two reports give four items.
                    it.data.forEach { keyValue ->
                        val key = keyValue.key
                        val reports = keyValue.value
                        val section = FieldReportingAdapterItem.Group(getSectionTitle(key), getSectionIcon(reports))
                        listItems.addAll(
                            if (reports.isEmpty()) {
                                listOf(section)
                            } else {
                                reports.map {
                                    FieldReportingAdapterItem.Item(
                                        it.id,
                                        it.reportType,
                                        it.userFullName,
                                        it.dateString2,
                                        it.amountString,
                                        Report.getHeaderIcon(this, it.reportType),
                                        if (it.approvedByWorker) getString(R.string.icon_authority) else if (it.isEditModeEnabled) {
                                            // The edit icon appears only when the report is not
                                            // approved by the worker, edit mode is on and the
                                            // parent object is active. That is the same test
                                            // onReportClicked uses to open EDIT mode; every other
                                            // combination shows the authority icon.
                                            if (it.isUnderActiveParentObject) getString(R.string.icon_edit)
                                            else getString(R.string.icon_authority)
                                        } else getString(R.string.icon_authority),
                                        it.mediaFiles.firstOrNull()?.url,
                                        it.mediaFiles.firstOrNull()?.thumbImageUrl,
                                        it.mediaFiles.size,
                                        viewModel.filterSettings.groupBy
                                    )
                                }.startingWith(section)
                            }
                        )
                    }
                    adapter.submitList(listItems)
                }
                is ViewState.Failure -> {
                    Timber.e(it.throwable, it.throwable.message)
                    showErrorSnackbar(it.throwable.message ?: getString(R.string.error_general))
                }
                else -> {}
            }
        }

        val manager = LinearLayoutManager(this)

        // onLoadMore passes no page number to the view model, so paging position lives there, and
        // reset() must accompany every full reload.
        onScrollListener = object : EndlessScrollListener(manager) {
            override fun onScroll(firstVisibleItem: Int, dy: Int, scrollPosition: Int) {

            }

            override fun onLoadMore(currentPage: Int, totalItemCount: Int) {
                viewModel.fetchReports()
            }
        }

        reportsRV.layoutManager = manager
        reportsRV.adapter = adapter
        reportsRV.addOnScrollListener(onScrollListener)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_field_reporting_top, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_filters -> {
                // The filters screen is opened in field mode, and in personal mode only when the
                // reportable type is "User".
                val intent = Intent(this, ReportingFiltersActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                intent.putExtra("com.pribetro.dev.reportingFiltersFieldMode", true)
                intent.putExtra("com.pribetro.dev.reportingFiltersPersonalMode", params.isUserType)
                startActivity(intent)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Unlocks the UI that startCreateReport and onReportClicked locked before leaving. Filter
     * changes made on ReportingFiltersActivity are applied here, with paging reset first.
     */
    override fun onResume() {
        super.onResume()
        unlockUI()
        if (viewModel.areFilterSettingsChanged()) {
            onScrollListener.reset()
            viewModel.updateFilterSettings()
        }
    }

    /**
     * Users, and work items in state "activated", go straight to the location-permission check. If
     * permission is denied, creation still proceeds unless the current user requires location
     * tracking. Completed or closed items only get an info dialog. A non-null item without a
     * before-checklist is offered activation. Any other case, such as a null item for a non-user
     * reportable, does nothing.
     */
    internal fun addReport(workItem: WorkItem?) {
        if (params.isUserType || workItem?.state == "activated") {
            if (hasPermission(android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                startCreateReport()
            } else {
                requestPermissions(
                    arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION),
                    { startCreateReport() },
                    {
                        if (User.getMyUser().requireLocationTracking) {
                            showInfoSnackbar(getString(R.string.no_required_permissions_message))
                        } else {
                            startCreateReport()
                        }
                    }
                )
            }
        } else if (workItem?.state == "completed" || workItem?.state == "closed") {
            showMaterialDialog {
                title(R.string.reporting_activate_dialog_title)
                message(R.string.reporting_completed_dialog_message)
                positiveButton(R.string.dialog_ok) {
                    dismiss()
                }
                cancelable(false)
            }
        } else if (workItem != null && workItem.checklistBeforeId == null) {
            showMaterialDialog {
                title(R.string.reporting_activate_dialog_title)
                message(R.string.reporting_activate_dialog_message)
                cancelable(false)
                positiveButton(R.string.reporting_activate_dialog_activate_btn) {
                    activateWorkItem(workItem)
                    dismiss()
                }
                negativeButton(R.string.reporting_activate_dialog_cancel_btn) {
                    dismiss()
                }
            }
        }
    }

    /**
     * Only "paused" or "pending" items are changed; other states return silently. With a
     * before-checklist, the START checklist must return OK, and the user must confirm the saved
     * dialog, before the state change is sent.
     */
    internal fun activateWorkItem(workItem: WorkItem) {
        if (workItem.state == "paused" || workItem.state == "pending") {
            if (workItem.checklistBeforeId != null) {
                val intent =
                    ChecklistActivity
                        .createIntent(
                            this,
                            ChecklistParams.Details(
                                User.getMyUser().id,
                                ChecklistParams.ChecklistId(remoteId = workItem.checklistBeforeId),
                                ChecklistParams.WorkItemInfo(workItem.id, workItem.readOnly),
                                ChecklistParams.MandatoryType.START
                            )
                        ).apply {
                            addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                        }
                startActivityForResult(intent) {
                    if (it.takeIfIsOk() != null) {
                        showMaterialDialog {
                            title(R.string.checklist_dialog_title)
                            message(R.string.checklist_dialog_saved_message)
                            positiveButton(R.string.dialog_ok) {
                                viewModel.changeState(workItem, "activated", false)
                            }
                        }
                    }
                }
            } else {
                viewModel.changeState(workItem, "activated", false)
            }
        }
    }

    /**
     * The UI stays locked until onResume runs on return. The report is created for the current
     * moment in the default time zone, and an OK result triggers a full reload from the first
     * page.
     */
    private fun startCreateReport() {
        lockUI()
        val intent = Intent(this, ReportActivity::class.java).apply {
            putExtra("com.pribetro.dev.reportMode", ReportActivity.Mode.CREATE_NEW)
            putExtra("com.pribetro.dev.reportableId", params.reportableId)
            putExtra("com.pribetro.dev.reportableType", params.reportableType)
            putExtra("com.pribetro.dev.reportType", "field")
            putExtra("com.pribetro.dev.selectedDate", Calendar.getInstance(TimeZone.getDefault()).time)
            addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        }
        startActivityForResult(intent) {
            if (it.takeIfIsOk() != null) {
                onScrollListener.reset()
                viewModel.fetchReports(true)
            }
        }
    }

    /**
     * Searches every group of the current Success list. If the list is not in Success or the id is
     * missing, no activity is launched, so the lock is released right away.
     */
    private fun onReportClicked(reportId: Int) {
        lockUI()
        val report = viewModel.reports.value.let {
            when (it) {
                is ViewState.Success -> it.data.flatMap { it.value }.firstOrNull { r -> r.id == reportId }
                else -> null
            }
        }
        if (report == null) unlockUI()
        report?.let {
            val intent = Intent(this, ReportActivity::class.java).apply {
                putExtra("com.pribetro.dev.reportId", it.id)
                putExtra("com.pribetro.dev.selectedDate", it.reportedAt)
                addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            }
            // The same three conditions that choose the edit icon decide between EDIT mode, which
            // reloads on an OK result, and a read-only PREVIEW that expects no result.
            if (it.isEditModeEnabled && !it.approvedByWorker && it.isUnderActiveParentObject) {
                intent.putExtra("com.pribetro.dev.reportMode", ReportActivity.Mode.EDIT)
                startActivityForResult(intent) {
                    if (it.takeIfIsOk() != null) {
                        onScrollListener.reset()
                        viewModel.fetchReports(true)
                    }
                }
            } else {
                intent.putExtra("com.pribetro.dev.reportMode", ReportActivity.Mode.PREVIEW)
                startActivity(intent)
            }
        }
    }

    /**
     * When grouping by type, only the text before the first underscore is passed to
     * Report.getHeaderTitle, so a key "photo_2" is titled from "photo". Other groupings show the
     * raw key.
     */
    private fun getSectionTitle(groupName: String): String {
        return if (viewModel.filterSettings.groupBy == "type") {
            Report.getHeaderTitle(this, groupName.split('_').first())
        } else {
            groupName
        }
    }

    /**
     * When grouping by type, the icon comes from the first report's type, or an empty string for
     * an empty group; other groupings return null.
     */
    private fun getSectionIcon(reports: List<Report>): String? {
        return if (viewModel.filterSettings.groupBy == "type") {
            reports.firstOrNull()?.let {
                Report.getHeaderIcon(this, it.reportType)
            } ?: ""
        } else {
            null
        }
    }

    @Parcelize
    data class Params @JvmOverloads constructor(val reportableId: Int, val reportableType: String, val workItemState: String = "") : Parcelable {
        val isUserType
            get() = reportableType == "User"
    }

    companion object {
        private const val EXTRA_PARAMS = "params"

        @JvmStatic
        fun createIntent(context: Context, params: Params): Intent =
            Intent(context, FieldReportingActivity::class.java).apply {
                putExtra(EXTRA_PARAMS, params)
            }
    }
}
