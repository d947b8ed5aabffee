/*
 * Shows a week of WeeklyTimeReport entries, one row per entry with its duration, its type title
 * (after the role title when a role is given) and its capitalized weekday name. Rows edit the
 * shared list in place: the remove icon deletes that entry and posts a RemovedWeeklyReportEvent on
 * the default EventBus, and tapping the duration opens a 24-hour TimePickerDialog that writes
 * hours and minutes back into the entry. Both edits call notifyDataSetChanged so the list redraws.
 * The caller's list is the same object, so it sees these changes.
 */
package com.pribetro.fieldlyandroid2.adapters;

import android.app.TimePickerDialog;
import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pribetro.fieldlyandroid2.R;
import com.pribetro.fieldlyandroid2.events.RemovedWeeklyReportEvent;
import com.pribetro.fieldlyandroid2.fragments.ReportTimeWeeklyPreviewWeekFragment.WeeklyTimeReport;
import com.pribetro.fieldlyandroid2.helpers.Utils;
import com.pribetro.fieldlyandroid2.models.Role;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class WeeklyTimeReportsAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<WeeklyTimeReport> mDaysList;
	private Context mContext;
    private Role mRole;

	public WeeklyTimeReportsAdapter(Context context, List<WeeklyTimeReport> days, Role role) {
		mInflater = LayoutInflater.from(context);
		mDaysList = days;
		mContext = context;
        mRole = role;
	}

	@Override
	public int getCount() {
		return mDaysList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDaysList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so an entry's id changes when an entry before it is
		// removed.
		return position;
	}

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

		View rowView = mInflater.inflate(R.layout.item_time_report_weekly_preview, parent, false);
		ReportViewHolder holder = new ReportViewHolder(rowView);
		final WeeklyTimeReport weeklyTimeReport = (WeeklyTimeReport) getItem(position);

		// E.g. mHours 7 and mMinutes 5 give "7 h 5 min"; minutes are not zero-padded.
		holder.mTimeAmountTextView.setText(String.format(Locale.getDefault(), "%d h %d min", weeklyTimeReport.mHours, weeklyTimeReport.mMinutes));
        if (mRole == null) {
            holder.mTimeTypeTextView.setText(weeklyTimeReport.mType.getTitle());
        } else {
            // E.g. role title "Driver" and type title "Overtime" give "Driver, Overtime".
            holder.mTimeTypeTextView.setText(String.format("%s, %s", mRole.getTitle(), weeklyTimeReport.mType.getTitle()));
        }
		// "EEEE" gives the full weekday name of the entry's date, which capitalizeString then
		// adjusts.
		holder.mDayName.setText(Utils.StringUtils.capitalizeString(DateFormat.format("EEEE", weeklyTimeReport.mDate).toString()));

		holder.mRemoveReportTextView.setOnClickListener(v -> {
            // The listener captured the entry itself, so it removes the first element equal to it
            // rather than trusting a position that may have shifted since the row was drawn.
            mDaysList.remove(weeklyTimeReport);
            notifyDataSetChanged();
            EventBus.getDefault().post(new RemovedWeeklyReportEvent());
        });

		holder.mTimeAmountTextView.setOnClickListener(v ->
				new TimePickerDialog(mContext, (view, hourOfDay, minute) -> {
					weeklyTimeReport.mHours = hourOfDay;
					weeklyTimeReport.mMinutes = minute;
					notifyDataSetChanged();
				}, weeklyTimeReport.mHours, weeklyTimeReport.mMinutes, true).show());

		rowView.setTag(holder);

		return rowView;
	}

	static class ReportViewHolder {
		@BindView(R.id.timeAmountTextView) TextView mTimeAmountTextView;
		@BindView(R.id.timeTypeTextView) TextView mTimeTypeTextView;
		@BindView(R.id.removeReportIconTextView) TextView mRemoveReportTextView;
		@BindView(R.id.dayNameTextView) TextView mDayName;

		public ReportViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
