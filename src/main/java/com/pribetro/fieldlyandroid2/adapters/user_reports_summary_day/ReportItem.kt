package com.pribetro.fieldlyandroid2.adapters.user_reports_summary_day

import com.pribetro.fieldlyandroid2.R
import com.pribetro.fieldlyandroid2.models.Report
import pl.lanlera.android.simplerecyclerviewadapter.SimpleAdapterItem
import java.util.Date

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
    override val layoutResId: Int
        get() = R.layout.item_user_summary_reports

    /**
     * The amount is truncated toward zero, so 7.9 becomes 7 and -2.5 becomes -2. amountFormatted
     * keeps report.amountString unchanged, so it can show digits that amount drops.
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
     * This is true as soon as any one party has approved, not only when all have. It does not
     * check isApprovalModuleActive or isLockedForEdit.
     */
    val isApproved: Boolean
        get() = isApprovedByManager || isApprovedBySalaryOfficer || isApprovedByWorker
}
