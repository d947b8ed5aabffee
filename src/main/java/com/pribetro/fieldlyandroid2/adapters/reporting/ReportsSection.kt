/*
 * Builds one section of a sectioned RecyclerView list that shows reports under a header carrying a
 * title and an icon text, with a footer. An empty data source swaps the item layout and view
 * holder for a single "no report" row, so the item count, the holder choice and the binding all
 * test emptiness in the same way. Each bound row gets its text from groupBy, an edit-mode icon and
 * an optional preview of the first media file. Tapping a row opens ReportActivity in EDIT or
 * PREVIEW mode, chosen by the same flags that pick the icon.
 */
package com.pribetro.fieldlyandroid2.adapters.reporting

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.core.text.bold
import androidx.core.text.buildSpannedString
import androidx.recyclerview.widget.RecyclerView
import com.pribetro.core.extensions.hide
import com.pribetro.core.extensions.setImageUrl
import com.pribetro.core.extensions.show
import com.pribetro.fieldlyandroid2.R
import com.pribetro.fieldlyandroid2.adapters.reporting.common.HeaderViewHolder
import com.pribetro.fieldlyandroid2.controllers.ReportActivity
import com.pribetro.fieldlyandroid2.controllers.RxBaseActivity
import com.pribetro.fieldlyandroid2.models.Report
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection

/**
 * The item layout is fixed here from whether dataSource is empty, so a source that later changes
 * between empty and non-empty needs a new section.
 */
class ReportsSection(private val dataSource: List<Report>,
                         private val title: String,
                         private val icon: String,
                         private val groupBy: String,
                         val context: Context) :
    StatelessSection(SectionParameters.builder()
        .itemResourceId(if (dataSource.isNullOrEmpty()) R.layout.item_reporting_no_report else R.layout.item_reporting_report)
        .headerResourceId(R.layout.item_reporting_header)
        .footerResourceId(R.layout.item_reporting_footer)
        .build()) {

    override fun getContentItemsTotal(): Int {
        // An empty source still counts one item so that the placeholder row appears: three reports
        // give 3, none gives 1.
        return if (dataSource.isNullOrEmpty()) 1 else dataSource.size
    }

    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder {
        if (dataSource.isNullOrEmpty()) {
            // This matches the placeholder layout chosen in the constructor.
            return NoReportViewHolder(view)
        } else {
            return ReportViewHolder(view)
        }
    }

    override fun getHeaderViewHolder(view: View): RecyclerView.ViewHolder {
        return HeaderViewHolder(view)
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {

        // The placeholder row needs no binding. Here position indexes dataSource directly,
        // starting from 0 within this section.
        if (dataSource.isNotEmpty()) {
            val item = dataSource[position]

            (holder as ReportViewHolder).apply {
                // The line leaves out what the section is grouped by: "user" shows only the bold
                // date, "type" shows the bold date followed by the user name, and any other value
                // shows the bold user name.
                tvName.text = when (groupBy) {
                    "user" -> buildSpannedString {
                        bold { append(item.dateString2) }
                    }
                    "type" -> buildSpannedString {
                        bold { append(item.dateString2) }
                        append(" - ${item.userFullName}")
                    }
                    else -> buildSpannedString {
                        bold { append(item.userFullName) }
                    }
                }

                tvDescription.text = item.amountString
                tvTypeIcon.text = Report.getHeaderIcon(context, item.reportType)

                // Only a report that is not approved by the worker, is in edit mode and is under
                // an active parent object gets the edit icon. Every other case gets the authority
                // icon, which mirrors the EDIT branch in reportClicked.
                when {
                    item.approvedByWorker -> {
                        tvEditModeIcon.text = context.getString(R.string.icon_authority)
                    }
                    item.isEditModeEnabled -> {
                        if (item.isUnderActiveParentObject) {
                            tvEditModeIcon.text = context.getString(R.string.icon_edit)
                        } else {
                            tvEditModeIcon.text = context.getString(R.string.icon_authority)
                        }
                    }
                    else -> {
                        tvEditModeIcon.text = context.getString(R.string.icon_authority)
                    }
                }

                val isFieldType = item.reportType == "field"
                val isExpenseType = item.reportType == "expense"
                val hasImages = item.mediaFiles.isNotEmpty()

                // A preview appears only for field or expense reports with at least one media
                // file; otherwise the preview view is hidden.
                if (hasImages && (isFieldType || isExpenseType)) {

                    vImagesPreview.show()

                    val imageLink = item.mediaFiles.first()

                    val mediaLink = imageLink.url
                    // A URL ending in "pdf" shows the PDF icon instead of loading an image.
                    if (mediaLink.endsWith("pdf")) {
                        tvPdfIcon.show()
                    } else {
                        tvPdfIcon.hide()

                        val thumbUrl = imageLink.thumbImageUrl
                        // When there is no thumbnail URL, the full media URL is loaded instead.
                        if (thumbUrl.isNullOrEmpty()) {
                            ivPhotoPreview.setImageUrl(imageLink.url)
                        } else {
                            ivPhotoPreview.setImageUrl(imageLink.thumbImageUrl)
                        }
                    }


                    // The counter shows the number of all media files, for example 4 for four
                    // files, even though only the first one is previewed.
                    tvPhotosCounter.text = item.mediaFiles.size.toString()

                } else {
                    vImagesPreview.hide()
                }

                // The context must be an RxBaseActivity because of this cast, and lockUi is called
                // before navigating.
                rootView.setOnClickListener {
                    (context as RxBaseActivity).lockUi()
                    reportClicked(item)
                }
            }
        }
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder) {
        (holder as HeaderViewHolder).apply {
            tvHeaderTitle.text = title
            tvHeaderIcon.text = icon
        }
    }

    private fun reportClicked(report: Report) {
        val reportIntent = Intent(context, ReportActivity::class.java)
        // The extras carry the report id and reportedAt. EDIT opens with request code 3003 so that
        // the caller receives a result, while PREVIEW uses a plain startActivity.
        reportIntent.putExtra("com.pribetro.dev.reportId", report.id)
        reportIntent.putExtra("com.pribetro.dev.selectedDate", report.reportedAt)
        reportIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)

        // Reports that are approved by the worker or not in edit mode always open in PREVIEW.
        if (report.isEditModeEnabled && !report.approvedByWorker) {

            if (report.isUnderActiveParentObject) {
                reportIntent.putExtra("com.pribetro.dev.reportMode", ReportActivity.Mode.EDIT)
                (context as RxBaseActivity).startActivityForResult(reportIntent, 3003)
            } else {
                // Edit-enabled reports outside an active parent object also open read-only.
                reportIntent.putExtra("com.pribetro.dev.reportMode", ReportActivity.Mode.PREVIEW)
                context.startActivity(reportIntent)
            }

        } else {
            reportIntent.putExtra("com.pribetro.dev.reportMode", ReportActivity.Mode.PREVIEW)
            context.startActivity(reportIntent)
        }
    }
}
