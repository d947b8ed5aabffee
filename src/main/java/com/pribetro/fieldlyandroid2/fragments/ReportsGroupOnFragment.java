/*
 * Lists the locally stored reports that share a group with a reference report, where the group is
 * chosen by a setting's field value of "type", "user" or "date". onCreateView looks up the
 * reference report and the setting by the ids in the arguments, and getReports fills mReportsArray
 * with copies that stay usable after the Realm is closed. A header row names the group and a
 * footer row counts its reports. Tapping a report row opens ReportActivity in edit or preview
 * mode.
 */
package com.pribetro.fieldlyandroid2.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pribetro.fieldlyandroid2.R;
import com.pribetro.fieldlyandroid2.adapters.ReportsAdapter;
import com.pribetro.fieldlyandroid2.controllers.BaseActivity;
import com.pribetro.fieldlyandroid2.controllers.ReportActivity;
import com.pribetro.fieldlyandroid2.helpers.Utils;
import com.pribetro.fieldlyandroid2.models.Report;
import com.pribetro.fieldlyandroid2.models.Setting;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import timber.log.Timber;

@SuppressWarnings("ConstantConditions")
public class ReportsGroupOnFragment extends Fragment {
    @BindView(R.id.reportsOfTypeListView)
    ListView mReportsGroupListView;

    private ArrayList<Report> mReportsArray;
    private Report mReferenceReport;
    private Setting mGroupOnSetting;
    private TextView mFooterTextView;
    private SimpleDateFormat mDateFormat;

    public ReportsGroupOnFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reports_list_of_type, container, false);

        ButterKnife.bind(this, view);

        // When the arguments are missing, 0 is passed to both lookups.
        Integer referenceReportId = (getArguments() != null ? getArguments().getInt("referenceReportId") : 0);
        Integer settingsId = (getArguments() != null ? getArguments().getInt("settingsId") : 0);
        mReferenceReport = Report.getReport(referenceReportId);
        mGroupOnSetting = Setting.getSetting(settingsId);

        mDateFormat = new SimpleDateFormat("d MMM yyyy", Locale.getDefault());

        // If either lookup returns nothing, mReportsArray is not filled here.
        if (mReferenceReport != null && mGroupOnSetting != null) {
            getReports(); // Load the grouped report list
        }

        // Creates a header view
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.item_header, null);
        // Replaces the header title
        TextView headerTextView = headerView.findViewById(R.id.titleTextView);
        headerTextView.setText(getHeaderTitle());
        // The header icon is hidden
        TextView iconTextView = headerView.findViewById(R.id.iconTextView);
        iconTextView.setVisibility(View.GONE);

        // Creates a footer view
        View footerView = LayoutInflater.from(getContext()).inflate(R.layout.item_footer, null);
        // Replaces the footer string
        mFooterTextView = footerView.findViewById(R.id.titleTextView);
        mFooterTextView.setText(getFooterString());

        // The header takes list position 0, which shifts every report row down by one; the footer
        // comes after the last report.
        mReportsGroupListView.addHeaderView(headerView);
        mReportsGroupListView.addFooterView(footerView);

        mReportsGroupListView.setAdapter(new ReportsAdapter(getActivity(), mReportsArray, mGroupOnSetting, this));

        // Positions 1 through the list size map to mReportsArray[position - 1]. With three
        // reports, position 2 opens index 1, while position 0 (header) and position 4 (footer) are
        // ignored.
        mReportsGroupListView.setOnItemClickListener((parent, view1, position, id) -> {
            if (position != 0 && position <= mReportsArray.size()) {
                ((BaseActivity) getActivity()).lockUi();

                int idx = position - 1;
                Report r = mReportsArray.get(idx);
                Timber.i("Show mReport details idx[%d]: id = %d", idx, r.getId());
                Intent i = new Intent(getContext(), ReportActivity.class);
                i.putExtra("com.pribetro.dev.reportId", r.getId());
                i.putExtra("com.pribetro.dev.selectedDate", r.getReportedAt());
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

                // Edit mode needs three things: editing is enabled, the worker has not approved
                // the report, and the report sits under an active parent object. Only that case is
                // started for a result, with request code 3003; every other case opens a plain
                // preview.
                if (r.isEditModeEnabled() && !r.getApprovedByWorker()) {
                    if(r.isUnderActiveParentObject()) {
                        i.putExtra("com.pribetro.dev.reportMode", ReportActivity.Mode.EDIT);
                        startActivityForResult(i, 3003);
                    } else {
                        i.putExtra("com.pribetro.dev.reportMode", ReportActivity.Mode.PREVIEW);
                        startActivity(i);
                    }
                } else {
                    i.putExtra("com.pribetro.dev.reportMode", ReportActivity.Mode.PREVIEW);
                    startActivity(i);
                }
            }
        });

        Utils.ListUtils.setDynamicHeightAtListWidth(mReportsGroupListView);

        return view;
    }

    /**
     * Picks the header icon by field value: a type-specific icon, a person icon or a calendar
     * icon, and null for any other value.
     */
    private String getHeaderIcon() {
        return mGroupOnSetting.getFieldValue().equals("type") ? Report.getHeaderIcon(getContext(), mReferenceReport.getReportType()) :
                mGroupOnSetting.getFieldValue().equals("user") ? getString(R.string.icon_person) :
                        mGroupOnSetting.getFieldValue().equals("date") ? getString(R.string.icon_calendar) : null;
    }

    /**
     * For "date" the title is the reference report's day in "d MMM yyyy"; any value other than the
     * three known ones yields null.
     */
    private String getHeaderTitle() {
        return mGroupOnSetting.getFieldValue().equals("type") ? Report.getHeaderTitle(getContext(), mReferenceReport.getReportType()) :
                mGroupOnSetting.getFieldValue().equals("user") ? mReferenceReport.getUserFullName() :
                        mGroupOnSetting.getFieldValue().equals("date") ? mDateFormat.format(mReferenceReport.getReportedAt()) : null;
    }

    /**
     * Each group has its own string resource, filled with the number of reports loaded.
     */
    private String getFooterString() {
        return mGroupOnSetting.getFieldValue().equals("type") ? String.format(getString(R.string.reports_group_on_type_footer), mReportsArray.size()) :
                mGroupOnSetting.getFieldValue().equals("user") ? String.format(getString(R.string.reports_group_on_user_footer), mReportsArray.size()) :
                        mGroupOnSetting.getFieldValue().equals("date") ? String.format(getString(R.string.reports_group_on_date_footer), mReportsArray.size()) : null;
    }

    /**
     * Queries by the setting's field value, appends detached copies to mReportsArray, and closes
     * the Realm it opened.
     */
    private void getReports() {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<Report> where = null;

        // "type" matches the same report type and reportable id, and "user" matches the same user
        // and reportable id. "date" fetches everything under the reportable id and is filtered by
        // day further down.
        if (mGroupOnSetting.getFieldValue().equals("type")) {
            where = realm.where(Report.class).equalTo("report_type", mReferenceReport.getReportType()).equalTo("reportable_id", mReferenceReport.getReportableId());
        } else if (mGroupOnSetting.getFieldValue().equals("user")) {
            where = realm.where(Report.class).equalTo("user_id", mReferenceReport.getUserId()).equalTo("reportable_id", mReferenceReport.getReportableId());
        } else if (mGroupOnSetting.getFieldValue().equals("date")) {
            where = realm.where(Report.class).equalTo("reportable_id", mReferenceReport.getReportableId());
        }

        RealmResults<Report> storedReports = where.findAll();

        // Results are appended, and the list is only created when it does not exist yet.
        if (mReportsArray == null) {
            mReportsArray = new ArrayList<>();
        }

        // Dates are compared as formatted day strings in the default time zone, so reports at
        // 09:00 and 17:30 on the same day both match.
        if (mGroupOnSetting.getFieldValue().equals("date")) {
            SimpleDateFormat sdf = new SimpleDateFormat("d MMM yyyy", Locale.getDefault());
            String referenceDate = sdf.format(mReferenceReport.getReportedAt());

            for (int i = 0; i < storedReports.size(); i++) {
                Report r = storedReports.get(i);
                String reportDate = sdf.format(r.getReportedAt());

                if (reportDate.equals(referenceDate)) {
                    mReportsArray.add(realm.copyFromRealm(r));
                }
            }

        } else {
            // copyFromRealm detaches the objects, so the list stays usable after realm.close
            // below.
            mReportsArray.addAll(realm.copyFromRealm(storedReports));
        }

        // Closes the instance opened by getDefaultInstance at the top of this method.
        realm.close();
    }
}
