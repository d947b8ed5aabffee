/*
 * Turns a list of Report objects into list rows, picking the row text by report type and by the
 * Setting the list is grouped on, if any. Each getView call inflates a new row, binds its views
 * through ReportViewHolder, fills the amount, icons, media preview and name labels, and stores the
 * holder as the row tag. The grouping setting and parent fragment given to the constructor only
 * change which labels are shown. The report list is kept by reference, not copied.
 */
package com.pribetro.fieldlyandroid2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.pribetro.fieldlyandroid2.R;
import com.pribetro.fieldlyandroid2.fragments.ReportsGroupOnFragment;
import com.pribetro.fieldlyandroid2.models.MediaFile;
import com.pribetro.fieldlyandroid2.models.Report;
import com.pribetro.fieldlyandroid2.models.Setting;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ReportsAdapter extends BaseAdapter {

    LayoutInflater mInflater;
    private List<Report> mReportsList;
    /**
     * Null means ungrouped: rows then show the report's own name string and hide the type icon.
     */
    private Setting mReportsGroupedOn;
    /**
     * Day without padding, full month name and four-digit year, with month names in the device's
     * default locale.
     */
    private SimpleDateFormat mDateFormat;
    private Context mContext;
    private Fragment mParentFragment;

    public ReportsAdapter(Context c, ArrayList<Report> reports, Setting reportsGroupedOn, Fragment fragment) {
        super();
        mInflater = LayoutInflater.from(c);
        mReportsList = reports;
        mReportsGroupedOn = reportsGroupedOn;
        mContext = c;
        mParentFragment = fragment;
        mDateFormat = new SimpleDateFormat("d MMMM yyyy", Locale.getDefault());
    }

    @Override
    public int getCount() {
        return mReportsList.size();
    }

    @Override
    public Object getItem(int position) {
        return mReportsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id goes through intValue before it is widened to long, so only its int part is used.
        return mReportsList.get(position).getId().intValue();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Report report = (Report) getItem(position);
        // attachToRoot is false: parent only supplies layout params, and the list adds the row
        // itself.
        View rowView = mInflater.inflate(R.layout.item_reports, parent, false);
        ReportViewHolder holder = new ReportViewHolder(rowView);
        // The report type picks the amount label: "expense" shows the amount with the article or
        // the description, "field" hides the amount and lets the name use two lines, and any other
        // type shows the bare amount string. getReportType must not be null here.
        if (report.getReportType().equals("expense")) {
            if (report.getArticleId() != null) {
                if (report.isSmartArticle()) {
                    // Smart articles print the amount cut to a whole number by intValue and %d,
                    // e.g. amount 2.7 with unit "kg" and title "Sand" gives "2 kg - Sand"; other
                    // articles use getAmountString.
                    holder.mAmountTextView.setText(String.format("%d %s - %s", report.getAmount().intValue(), report.getArticle().getUnit(), report.getArticle().getTitle()));
                } else {
                    holder.mAmountTextView.setText(report.getAmountString() + " " + report.getArticle().getUnit() + " - " + report.getArticle().getTitle());
                }
            } else {
                holder.mAmountTextView.setText(report.getAmountString() + " " + report.getDescription());
            }
            holder.mNameTextView.setMaxLines(1);
        } else if (report.getReportType().equals("field")) {
            holder.mAmountTextView.setVisibility(View.GONE);
            holder.mNameTextView.setMaxLines(2);
        } else {
            holder.mAmountTextView.setText(report.getAmountString());
        }
        // The edit icon appears only when the worker has not approved the report, edit mode is on
        // and the parent object is active; both other branches show the authority icon.
        if (report.getApprovedByWorker()) holder.mReportEditModeIconTextView.setText(mContext.getString(R.string.icon_authority));
        else if (report.isEditModeEnabled() && report.isUnderActiveParentObject()) holder.mReportEditModeIconTextView.setText(mContext.getString(R.string.icon_edit));
        else holder.mReportEditModeIconTextView.setText(mContext.getString(R.string.icon_authority));
        holder.mReportTypeIconTextView.setText(Report.getHeaderIcon(mContext, report.getReportType()));
        // The type icon is shown only in grouped lists.
        holder.mReportTypeIconTextView.setVisibility(mReportsGroupedOn != null ? View.VISIBLE : View.GONE);
        // Only the first media file gets a preview, while the counter shows how many files there
        // are in all.
        if (report.getMediaFiles().size() > 0) {
            MediaFile file = report.getMediaFiles().get(0);
            holder.mPhotoPreviewImageView.setVisibility(View.VISIBLE);
            // A null or empty thumbnail url falls back to loading the file's full url.
            if (file.getThumbImageUrl() != null && file.getThumbImageUrl().length() > 0) {
                Glide.with(mContext).load(file.getThumbImageUrl()).into(holder.mPhotoPreviewImageView);
            } else {
                Glide.with(mContext).load(file.getUrl()).into(holder.mPhotoPreviewImageView);
            }
            holder.mImagesCounterTextView.setVisibility(View.VISIBLE);
            holder.mImagesCounterTextView.setText(String.valueOf(report.getMediaFiles().size()));
        } else {
            holder.mPhotoPreviewImageView.setVisibility(View.GONE);
            holder.mImagesCounterTextView.setVisibility(View.GONE);
        }
        // Grouping on "date" names the row by reporter, grouping on "type" or "user" names it by
        // the formatted reported-at date, and any other field value leaves the name text null.
        if (mReportsGroupedOn != null) {
            String nameString = null;
            if (mReportsGroupedOn.getFieldValue().equals("date")) {
                nameString = report.getUserFullName();
            } else if (mReportsGroupedOn.getFieldValue().equals("type")) {
                nameString = mDateFormat.format(report.getReportedAt());
            } else if (mReportsGroupedOn.getFieldValue().equals("user")) {
                nameString = mDateFormat.format(report.getReportedAt());
            }
            // if report grouped on type and fragment is ReportsGroupOnFragment - fill reporterNameText
            if (mReportsGroupedOn.getFieldValue().equals("type") && mParentFragment instanceof ReportsGroupOnFragment) {
                holder.mReporterNameTextView.setVisibility(View.VISIBLE);
                holder.mReporterNameTextView.setText(report.getUserFullName());
            } else {
                holder.mReporterNameTextView.setVisibility(View.GONE);
            }
            holder.mNameTextView.setText(nameString);
        } else {
            holder.mNameTextView.setText(report.getNameString());
            holder.mReporterNameTextView.setVisibility(View.GONE);
        }
        rowView.setTag(holder);
        return rowView;
    }

    static class ReportViewHolder {
        @BindView(R.id.reporterNameTextView) TextView mReporterNameTextView;
        @BindView(R.id.reportNameTextView) TextView mNameTextView;
        @BindView(R.id.reportAmountTextView) TextView mAmountTextView;
        @BindView(R.id.reportTypeIconTextView) TextView mReportTypeIconTextView;
        @BindView(R.id.reportEditModeIconTextView) TextView mReportEditModeIconTextView;
        @BindView(com.pribetro.dev.R.id.photoPreviewImageView) ImageView mPhotoPreviewImageView;
        @BindView(com.pribetro.dev.R.id.imagesCounterTextView) TextView mImagesCounterTextView;

        public ReportViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
