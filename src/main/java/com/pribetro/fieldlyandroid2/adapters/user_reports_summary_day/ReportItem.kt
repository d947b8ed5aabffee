/*
 * Builds one row of a day's report summary list. ReportItem flattens a Report, plus the workday
 * length and the approval-module flag, into immutable fields, and reportItemViewHolder binds those
 * fields onto the row's views. Binding fills in the text, shows a progress bar for time reports
 * and shows an approval icon that depends on who approved. It also wires a row click that builds a
 * ReportActivity intent and hands it to the caller. Tapping a worker-approved icon runs
 * unApproveReport, which blocks with a dialog, calls the matching unapprove endpoint and, on
 * success, posts UnApproveReportEvent on the default EventBus for subscribers.
 */
package com.pribetro.fieldlyandroid2.adapters.user_reports_summary_day

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.pribetro.core.extensions.getColorCompat
import com.pribetro.core.extensions.getDrawableCompat
import com.pribetro.core.extensions.hasInternetConnection
import com.pribetro.core.extensions.hide
import com.pribetro.core.extensions.makeInvisible
import com.pribetro.core.extensions.show
import com.pribetro.core.extensions.showMaterialDialog
import com.pribetro.fieldlyandroid2.PribetroApplication
import com.pribetro.fieldlyandroid2.R
import com.pribetro.fieldlyandroid2.controllers.BaseActivity
import com.pribetro.fieldlyandroid2.controllers.ReportActivity
import com.pribetro.fieldlyandroid2.endpoints.PribetroApiService
import com.pribetro.fieldlyandroid2.events.UnApproveReportEvent
import com.pribetro.fieldlyandroid2.extensions.enqueue
import com.pribetro.fieldlyandroid2.helpers.Utils.NetworkUtils
import com.pribetro.fieldlyandroid2.models.Report
import java.util.Date
import org.greenrobot.eventbus.EventBus
import pl.lanlera.android.simplerecyclerviewadapter.SimpleAdapterItem
import pl.lanlera.android.simplerecyclerviewadapter.ViewHolder

/**
 * As a data class, two items with equal field values compare equal; id overrides the id required
 * by SimpleAdapterItem and is taken from the report.
 */
data class ReportItem(
    override val id: Int,
    val amount: Int,
    val amountFormatted: String,
    val reportedAt: Date,
    val reportType: String,
    val reportableType: String,
    val reportableTitle: String?,
    val reportableSerialNumber: String?,
    val typeTitle: String,
    val workDayLengthInSeconds: Int,
    val isApprovalModuleActive: Boolean,
    val isApprovedByManager: Boolean,
    val isApprovedBySalaryOfficer: Boolean,
    val isApprovedByWorker: Boolean,
    val isLockedForEdit: Boolean
) : SimpleAdapterItem<Int> {
    /**
     * Every ReportItem inflates the same row layout, so the binder below handles one view
     * structure.
     */
    override val layoutResId: Int
        get() = R.layout.item_user_summary_reports

    /**
     * The amount goes through toFloat().toInt(), which truncates toward zero, so an amount of
     * 3600.7 becomes 3600 and drives the progress bar and colour checks as a whole number.
     */
    constructor(report: Report, workDayLengthInSeconds: Int, isApprovalModuleActive: Boolean) : this(
        id = report.id,
        amount = report.amount.toFloat().toInt(),
        amountFormatted = report.amountString,
        reportedAt = report.reportedAt,
        reportType = report.reportType,
        reportableType = report.reportableType,
        reportableTitle = report.reportableTitle,
        reportableSerialNumber = report.reportableSerialNumber,
        typeTitle = report.typeTitle,
        workDayLengthInSeconds = workDayLengthInSeconds,
        isApprovalModuleActive = isApprovalModuleActive,
        isApprovedByManager = report.approvedByManager,
        isApprovedBySalaryOfficer = report.approvedBySalaryOfficer,
        isApprovedByWorker = report.approvedByWorker,
        isLockedForEdit = report.isLockedForEdit
    )

    /**
     * True as soon as any one of the three roles has approved; the row click uses it to force
     * preview mode.
     */
    val isApproved: Boolean
        get() = isApprovedByManager || isApprovedBySalaryOfficer || isApprovedByWorker
}

/**
 * Sends an unapprove request for one report and keeps the UI blocked until the call ends.
 */
private fun unApproveReport(context: Context, item: ReportItem, pribetroApiService: PribetroApiService) {

    // The dialog is not cancelable, so it stays until the response or failure callback dismisses
    // it; every callback path dismisses it.
    val approvingDialog = context.showMaterialDialog {
        title(R.string.reports_approvals_dialog_title)
        message(R.string.reports_loading_dialog_message)
        cancelable(false)
    }

    pribetroApiService
            .let {
                // Only "time" goes to the time endpoint; every other reportType, whatever it is,
                // is unapproved as a travel report.
                when (item.reportType) {
                    "time" -> it.unapproveTimeReport(item.id.toInt())
                    else -> it.unapproveTravelReport(item.id.toInt())
                }
            }
            .enqueue {
                onResponse = { response ->
                    if (NetworkUtils.checkResponseForError(response, context) != null) {
                        val error = NetworkUtils.parseResponseError(response, context.applicationContext as PribetroApplication)
                        approvingDialog.dismiss()
                        (context as? BaseActivity)?.showErrorMessage(error)
                    } else {
                        // The event is posted before the dialog is dismissed.
                        EventBus.getDefault().post(UnApproveReportEvent())
                        approvingDialog.dismiss()
                    }
                }

                // A transport failure only closes the dialog; no message is shown.
                onFailure = {
                    approvingDialog.dismiss()
                }
            }
}

/**
 * The lambda runs on each bind of a recycled holder, so every view it touches is set or reset on
 * each pass to clear state left by a previous item.
 */
fun reportItemViewHolder(view: View,
                         pribetroApiService: PribetroApiService,
                         onReportClickListener: (Intent) -> Unit): ViewHolder {

    return ViewHolder(view, { holder: ViewHolder, item: SimpleAdapterItem<*> ->
        when (item) {
            is ReportItem ->  {
                holder.containerView.findViewById<TextView>(R.id.amountTextView).text = item.amountFormatted
                holder.containerView.findViewById<TextView>(R.id.typeTextView).text = item.typeTitle

                // For non-User reportables the text is "(serial) title"; serial "A12" and title
                // "Drill" give "(A12) Drill", and with both empty the text becomes empty.
                if (item.reportableType != "User") {
                    holder.containerView.findViewById<TextView>(R.id.reporterTextView).text = buildString {
                        if (!item.reportableSerialNumber.isNullOrEmpty()) {
                            append("(${item.reportableSerialNumber}) ")
                        }
                        if (!item.reportableTitle.isNullOrEmpty()) {
                            append(item.reportableTitle)
                        }
                    }
                } else {
                    holder.containerView.findViewById<TextView>(R.id.reporterTextView).setText(R.string.user_summary_reports_personal)
                }

                // progress-bar
                when (item.reportType) {
                    "time" -> {
                        // For time reports max is the workday length and progress is the amount;
                        // with a workday of 28800, an amount of 27000 is blue, 28800 is green and
                        // 30000 is red. Other report types only make the bar invisible.
                        val progressBar = holder.containerView.findViewById<ProgressBar>(R.id.progressBar)
                        progressBar.max = item.workDayLengthInSeconds
                        progressBar.progress = item.amount
                        progressBar.show()

                        progressBar.progressDrawable = holder.containerView.context.getDrawableCompat(when {
                            item.amount < item.workDayLengthInSeconds -> R.drawable.progress_blue
                            item.amount > item.workDayLengthInSeconds -> R.drawable.progress_red
                            else -> R.drawable.progress_green
                        })
                    }
                    else -> holder.containerView.findViewById<ProgressBar>(R.id.progressBar).makeInvisible()
                }

                // approve-flag
                holder.containerView.findViewById<TextView>(R.id.reportApproveIconTextView).let {

                    // The icon is hidden and made non-clickable first, so a recycled row never
                    // keeps the colour or listener of an earlier item.
                    it.setText(R.string.icon_authority)
                    it.hide()
                    it.setOnClickListener(null)
                    it.isClickable = false
                    if (item.isApprovalModuleActive) {

                        when {
                            // Manager or salary-officer approval wins over worker approval: it
                            // shows a red icon that cannot be clicked. Only a report approved by
                            // the worker alone gets the green, clickable icon.
                            item.isApprovedByManager || item.isApprovedBySalaryOfficer -> {
                                it.apply {
                                    setTextColor(context.getColorCompat(R.color.pribetro_button_red_box_background))
                                }.show()
                            }
                            item.isApprovedByWorker -> {
                                it.apply {

                                    setTextColor(context.getColorCompat(R.color.pribetro_button_green_box_background))
                                    show()
                                    setOnClickListener {
                                        // Without a connection the tap does nothing; no request
                                        // and no dialog.
                                        if (context.hasInternetConnection()) {
                                            unApproveReport(context, item, pribetroApiService)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // on-click
                with(holder) {

                    itemView.setOnClickListener {
                        val intent = Intent(containerView.context, ReportActivity::class.java)

                        // All flags are cleared first, so the intent carries only
                        // FLAG_ACTIVITY_NO_ANIMATION.
                        intent.flags = 0
                        // Edit mode needs both conditions: the report is not locked and no role
                        // has approved it; anything else opens it in preview.
                        intent.putExtra("com.pribetro.dev.reportMode", if (!item.isLockedForEdit && !item.isApproved) {
                            ReportActivity.Mode.EDIT
                        } else {
                            ReportActivity.Mode.PREVIEW
                        })
                        intent.putExtra("com.pribetro.dev.reportId", item.id.toInt())
                        intent.putExtra("com.pribetro.dev.selectedDate", item.reportedAt)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)

                        // The intent is handed to the caller rather than started here, so the
                        // caller decides how to launch it.
                        onReportClickListener.invoke(intent)
                    }
                }
            }
            else -> {
                // This binder only understands ReportItem; binding any other item type throws.
                throw IllegalStateException()
            }
        }
    })
}
