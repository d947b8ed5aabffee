/*
 * Builds a RecyclerView adapter that lists the reports of one report type, grouped under headers
 * with a footer closing each group. The adapter's view factory maps each of three layout resources
 * to its view holder. The apply block then flattens the filtered, sorted and grouped reports into
 * one mixed item list and submits it once. The current user is read a single time, and their
 * work-day length and approval-module flag are passed to every header and report item.
 */
package com.pribetro.fieldlyandroid2.adapters

import android.content.Intent
import com.pribetro.fieldlyandroid2.R
import com.pribetro.fieldlyandroid2.adapters.user_reports_summary_day.FooterItem
import com.pribetro.fieldlyandroid2.adapters.user_reports_summary_day.HeaderItem
import com.pribetro.fieldlyandroid2.adapters.user_reports_summary_day.ReportItem
import com.pribetro.fieldlyandroid2.adapters.user_reports_summary_day.footerItemView
import com.pribetro.fieldlyandroid2.adapters.user_reports_summary_day.headerItemViewHolder
import com.pribetro.fieldlyandroid2.adapters.user_reports_summary_day.reportItemViewHolder
import com.pribetro.fieldlyandroid2.endpoints.PribetroApiService
import com.pribetro.fieldlyandroid2.models.Report
import com.pribetro.fieldlyandroid2.models.User
import java.text.SimpleDateFormat
import java.util.Locale
import pl.lanlera.android.simplerecyclerviewadapter.SimpleAdapterItem
import pl.lanlera.android.simplerecyclerviewadapter.adapter

fun userReportsSummaryDayAdapter(
  type: String,
  reports: List<Report>,
  pribetroApiService: PribetroApiService,
  onReportClickListener: (Intent) -> Unit,
) = adapter { layoutResId, view ->
  when (layoutResId) {
    R.layout.item_footer -> footerItemView(view)
    R.layout.item_header_day_user_reports_summary -> headerItemViewHolder(view)
    // Only report rows get the API service and the click callback, which receives an Intent to
    // launch.
    R.layout.item_user_summary_reports -> reportItemViewHolder(
      view,
      pribetroApiService,
      onReportClickListener
    )
    else -> throw IllegalStateException()
  }
}.apply {
  // Read once before the loop, so every header and row sees the same user settings.
  val user = User.getMyUser()
  val approvalActive = user.isModuleActive("approval")
  // One formatter is shared by every header, giving the day of the month and the full month name
  // in the device locale.
  val formatter = SimpleDateFormat("dd MMMM", Locale.getDefault())
  // Typed with a star projection so headers, report rows and footers can sit in one list.
  val items = mutableListOf<SimpleAdapterItem<*>>()

  // Newest days first; each day gets a header, its reports and a footer
  reports.filter { it.getReportType() == type }.sortedByDescending { it.getReportedAt() }
    .groupBy { it.getReportedAt() }.forEach { group ->

      items.add(
        HeaderItem(
          date = group.key,
          reportType = type,
          reportsCount = group.value.count(),
          totalAmount = group.value.sumOf { it.getAmount().toInt() },
          workDayLengthInSeconds = user.getWorkDayLengthInSeconds(),
          dateFormat = formatter
        )
      )
      group.value.forEach { report ->
        items.add(
          ReportItem(
            report = report,
            workDayLengthInSeconds = user.getWorkDayLengthInSeconds(),
            isApprovalModuleActive = approvalActive
          )
        )
      }
      items.add(FooterItem(date = group.key, reportsCount = group.value.count()))
    }

  // groupBy keeps first-seen key order, so the newest-first sorting survives into the submitted
  // list.
  submitList(items)
}
