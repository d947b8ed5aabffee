/*
 * Shows one row per report in a week's travel report list, lets the user remove a row or open an
 * edit screen for it, and writes the edited report back into the list. getView inflates each row
 * and fills in distance, subtitle and weekday. A row click records its index, puts the report and
 * an edit mode on the hosting ReportActivity, and adds a fragment chosen by the report's kind.
 * When the edit finishes, a bus event makes onEvent replace the item at the recorded index. The
 * adapter's EventBus subscription is tied to data set observer registration.
 */
package com.pribetro.fieldlyandroid2.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pribetro.fieldlyandroid2.R;
import com.pribetro.fieldlyandroid2.controllers.ReportActivity;
import com.pribetro.fieldlyandroid2.events.RemovedWeeklyReportEvent;
import com.pribetro.fieldlyandroid2.events.WeeklyTravelReportItemEditFinishedEvent;
import com.pribetro.fieldlyandroid2.fragments.ReportTravelKilometersFragment;
import com.pribetro.fieldlyandroid2.fragments.ReportTravelStartEndAddressFragment;
import com.pribetro.fieldlyandroid2.helpers.Utils;
import com.pribetro.fieldlyandroid2.models.Report;
import com.pribetro.fieldlyandroid2.models.Role;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WeeklyTravelReportsAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<Report> mDaysList;
    private Context mContext;
    private Fragment mReportFragment;
    /**
     * Position of the row most recently clicked for editing. onEvent overwrites the report at this
     * index, and it starts at 0.
     */
    private int mEditReportAtIndex;
    /**
     * May be null. When set, its title is placed before every row's type title.
     */
    private Role mRole;

    public WeeklyTravelReportsAdapter(Context context, List<Report> data, Role role) {
        mInflater = LayoutInflater.from(context);
        // The caller's list itself is kept, so removals and edits made here also change that list.
        mDaysList = data;
        mContext = context;
        mRole = role;

        // EventBus rejects a second registration of the same subscriber, so each register call
        // checks first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public int getCount() {
        return mDaysList.size();
    }

    @Override
    public Object getItem(final int position) {
        return mDaysList.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The id is the position, so a row's id changes after any row above it is removed.
        return position;
    }

    // The list view registers its observer while attached and drops it on detach or adapter swap,
    // so the bus subscription follows it.
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        super.unregisterDataSetObserver(observer);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call inflates a new row and binds a new holder.
        final View view = mInflater.inflate(R.layout.item_travel_report_weekly_preview, parent, false);
        final ReportViewHolder reportViewHolder = new ReportViewHolder(view);
        final Report report = (Report) getItem(position);

        reportViewHolder.mDistanceTextView.setText(String.format(report.getAmountString()));
        //display the subtitle
        if(mRole == null) {
            reportViewHolder.mTravelTypeTextView.setText(report.getTypeTitle());
        } else {
            // The role title and the type title are joined with a comma and a space.
            reportViewHolder.mTravelTypeTextView.setText(String.format("%s, %s", mRole.getTitle(), report.getTypeTitle()));
        }
        // "EEEE" yields the full weekday name of the report date, which is capitalized before
        // display.
        String reportedAt = DateFormat.format("EEEE", report.getReportedAt()).toString();
        reportViewHolder.mDayName.setText(Utils.StringUtils.capitalizeString(reportedAt));

        reportViewHolder.mRemoveReportTextView.setOnClickListener((view1) -> {
            // The item is removed by object equality, the list view is refreshed, and an event
            // with no payload is posted for other subscribers.
            mDaysList.remove(report);
            notifyDataSetChanged();
            EventBus.getDefault().post(new RemovedWeeklyReportEvent());
        });

        view.setOnClickListener((view2) -> {
            // The position captured when this row was built is used both as the edit index and to
            // fetch the report. The context must be a ReportActivity, or the cast throws.
            mEditReportAtIndex = position;
            ReportActivity activity = (ReportActivity) mContext;
            activity.mReport = mDaysList.get(position);
            activity.mEditMode = ReportActivity.Mode.WEEKLY_ITEM_EDIT;

            // "distance" reports open the kilometres fragment, and "address" reports open the
            // start and end address fragment.
            if (activity.mReport.getKind().equals("distance")) {
                mReportFragment = new ReportTravelKilometersFragment();
            }else if(((ReportActivity) mContext).mReport.getKind().equals("address")) {
                mReportFragment = new ReportTravelStartEndAddressFragment();
            }

            final FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            // The fragment is placed in reportFrame on the back stack, so pressing Back removes
            // it.
            transaction.add(R.id.reportFrame, mReportFragment).addToBackStack(null);
            transaction.commit();
        });


        view.setTag(reportViewHolder);

        return view;
    }

    @Subscribe
    public void onEvent(WeeklyTravelReportItemEditFinishedEvent event){
        // The edited report replaces the item at the index recorded by the last row click, and the
        // list is redrawn.
        mDaysList.set(mEditReportAtIndex, event.getEditedReport());
        notifyDataSetChanged();
    }

    static class ReportViewHolder {

        /**
         * The binding class fills these four fields when the holder is built.
         */
        @BindView(R.id.distanceTextView) TextView mDistanceTextView;
        @BindView(R.id.travelTypeTextView) TextView mTravelTypeTextView;
        @BindView(R.id.removeReportIconTextView) TextView mRemoveReportTextView;
        @BindView(R.id.dayNameTextView) TextView mDayName;

        public ReportViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
