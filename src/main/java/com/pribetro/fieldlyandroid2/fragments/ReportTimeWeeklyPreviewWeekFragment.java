/*
 * Shows a five-day preview of one repeated time entry and sends it as a single weekly request.
 * onCreateView reads the start date, hours, minutes, report type and optional role from the
 * fragment arguments, then setupListView builds one WeeklyTimeReport per day and hands the list to
 * the adapter. sendReports reads the rows back from the adapter and turns each into a
 * ReportTimeTypeRequest using the hosting ReportActivity's report, edit mode and location. The
 * EventBus registration made in onCreateView is undone in onDestroyView, so each view lifetime
 * registers exactly once.
 */
package com.pribetro.fieldlyandroid2.fragments;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pribetro.fieldlyandroid2.PribetroApplication;
import com.pribetro.fieldlyandroid2.R;
import com.pribetro.fieldlyandroid2.adapters.WeeklyTimeReportsAdapter;
import com.pribetro.fieldlyandroid2.controllers.BaseActivity;
import com.pribetro.fieldlyandroid2.controllers.ReportActivity;
import com.pribetro.fieldlyandroid2.endpoints.requests.ReportTimeTypeRequest;
import com.pribetro.fieldlyandroid2.endpoints.requests.WeeklyReportTimeTypeRequest;
import com.pribetro.fieldlyandroid2.events.RemovedWeeklyReportEvent;
import com.pribetro.fieldlyandroid2.helpers.MaterialDialogsHelper;
import com.pribetro.fieldlyandroid2.helpers.Utils;
import com.pribetro.fieldlyandroid2.models.ReportType;
import com.pribetro.fieldlyandroid2.models.Role;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class ReportTimeWeeklyPreviewWeekFragment extends Fragment {

    @BindView(R.id.weekReportsListView) ListView mReportsListView;

    /**
     * Backing list given to the adapter; rebuilt by generateDays on each view creation.
     */
    private ArrayList<WeeklyTimeReport> mArrayOfDays;

    /**
     * Optional role; null when the arguments carry no "role" key, and then no role id is sent.
     */
    private Role mRole;

    private Date mStartDate;
    /**
     * Hours and minutes copied into every generated day, so all rows start with the same duration.
     */
    private int mTimeHours;
    private int mTimeMinutes;
    private ReportType mReportTimeType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_report_time_weekly_preview_week, container, false);
        ButterKnife.bind(this, rootView);
        // Registration is paired with the unregister in onDestroyView; registering the same object
        // twice throws, so it must not move to a callback that runs more often.
        EventBus.getDefault().register(this);


        Bundle args = getArguments();
        // Without arguments the fields keep their defaults: mStartDate stays null, which Joda's
        // DateTime reads as the current instant, and the type stays null.
        if (args != null) {
            long reportDateTime = args.getLong("reportWeeklyStartDate");
            mStartDate = new Date(reportDateTime);
            mStartDate = Utils.DateUtils.beginOffTheWeek(mStartDate);
            mTimeHours = args.getInt("reportWeeklyTimeAmountHours");
            mTimeMinutes = args.getInt("reportWeeklyTimeAmountMinutes");
            mReportTimeType = ReportType.getReportType(args.getInt("reportWeeklyTimeTypeId"));

            if (args.containsKey("role")) {
                mRole = args.getParcelable("role");
            } else {
                mRole = null;
            }
        }

        // Needed for onPrepareOptionsMenu to be called at all.
        setHasOptionsMenu(true);
        setupListView();

        return rootView;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Empties the menu so no action items show while this preview is on screen.
        menu.clear();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe
    public void onMessageEvent(RemovedWeeklyReportEvent event) {
        Utils.ListUtils.setDynamicHeight(mReportsListView);
    }

    private void setupListView() {
        generateDays();

        // The footer is added before setAdapter, which older ListView versions require; the list
        // then counts it as one extra item, which sendReports subtracts.
        View footer = LayoutInflater.from(getContext()).inflate(R.layout.item_footer_empty, null);
        mReportsListView.addFooterView(footer);

        WeeklyTimeReportsAdapter adapter = new WeeklyTimeReportsAdapter(getContext(), mArrayOfDays, mRole);
        mReportsListView.setAdapter(adapter);
        // Recomputed after the adapter is set because the height depends on the rows.
        Utils.ListUtils.setDynamicHeight(mReportsListView);
    }

    /**
     * Creates rows for the start date plus 0 through 4 days, each with the same hours, minutes and
     * type.
     */
    private void generateDays() {
        mArrayOfDays = new ArrayList<>();

        DateTime start = new DateTime(mStartDate);

        for (int i = 0; i < 5; i++) {
            mArrayOfDays.add(new WeeklyTimeReport(start.plusDays(i).toDate(), mTimeHours, mTimeMinutes, mReportTimeType));
        }
    }

    @OnClick(R.id.sendReportsButton)
    public void sendReports() {
        // The cast assumes the host is a ReportActivity; any other host throws ClassCastException
        // here.
        final ReportActivity activity = ((ReportActivity)getActivity());

        WeeklyTimeReport reportItem;

        List<ReportTimeTypeRequest> reportList = new ArrayList<>();
        // The last adapter item is the empty footer
        int reportsCount = mReportsListView.getAdapter().getCount() - 1;
        // Iterates the adapter rather than mArrayOfDays, so the loop sends whatever rows the
        // adapter holds at click time.
        for (int i = 0; i < reportsCount; i++) {
            reportItem = (WeeklyTimeReport) mReportsListView.getAdapter().getItem(i);
            // Each day is sent as starting at 08:00:00.000 UTC. The calendar day is the one the
            // instant falls on in the device zone.
            DateTime startAtDateTime = new DateTime(reportItem.mDate)
                    .withZoneRetainFields(DateTimeZone.UTC)
                    .withHourOfDay(8)
                    .withMinuteOfHour(0)
                    .withSecondOfMinute(0)
                    .withMillisOfSecond(0);

            ReportTimeTypeRequest reportItemRequest = new ReportTimeTypeRequest();
            reportItemRequest.setId(activity.mReport.getId());
            reportItemRequest.setTimereportabeId(activity.mReport.getReportableId());
            // For example, 7 hours 30 minutes gives (7*60+30)*60 = 27000 seconds.
            reportItemRequest.setAmount((reportItem.mHours * 60 + reportItem.mMinutes) * 60); // Amount is prepared in seconds (*60)
            reportItemRequest.setTypeId(reportItem.mType.getId());
            reportItemRequest.setBreakTime(0L);
            reportItemRequest.setDescription("");
            // Sent as whole seconds since the epoch, truncating the milliseconds.
            reportItemRequest.setStartAt(startAtDateTime.toDate().getTime() / 1000L);
            reportItemRequest.setKind("hours");

            // The role id is attached only when a role was passed and the reportable type is not
            // "User".
            if (mRole != null && !activity.mReport.getReportableType().equals("User")) {
                reportItemRequest.setRoleId(mRole.getId());
            }

            // Location is sent only when creating a new report and a last location exists; edits
            // never carry coordinates.
            if (activity.mEditMode == ReportActivity.Mode.CREATE_NEW) {
                Location location = activity.getLastLocation();
                if (location != null) {
                    reportItemRequest.setLatLon(location.getLatitude(), location.getLongitude());
                }
            }

            reportList.add(reportItemRequest);
        }

        WeeklyReportTimeTypeRequest request = new WeeklyReportTimeTypeRequest(reportList);
        Call<ResponseBody> call = activity.getPribetroApiService().createWeeklyTimeReport(activity.mReport.getReportableContext(), activity.mReport.getReportableId(), request);
        // The dialog is stored on the activity so both callbacks below can dismiss it.
        activity.mProgressDialog = MaterialDialogsHelper.showDialog(activity, getString(R.string.dialog_time_report_title), getString(R.string.dialog_sending_message), null, null, null, false, null, null);
        activity.mProgressDialog.show();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                activity.mProgressDialog.dismiss();

                String error = Utils.NetworkUtils.checkResponseForError(response, activity.getApplicationContext());
                if (error != null) {
                    // A 422 error gets its own message; any other error is parsed from the
                    // response body.
                    if (response.code() == 422) {
                        activity.showNoRateMessage();
                    } else {
                        ((BaseActivity)activity).showErrorMessage(Utils.NetworkUtils.parseResponseError(response, (PribetroApplication) activity.getApplication()));
                    }
                } else {

                    // Success returns RESULT_OK to the caller and closes the activity.
                    Intent resultIntent = new Intent();
                    activity.setResult(Activity.RESULT_OK, resultIntent);
                    activity.finish();

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                activity.mProgressDialog.dismiss();
                Timber.e(t, t.getMessage());

                // On transport failure the message is shown and the activity stays open, so the
                // week can be sent again.
                activity.showSnackbar(t.getMessage());
            }
        });
    }

    /**
     * One preview row; an inner non-static class, so each instance keeps a reference to the
     * fragment.
     */
    public class WeeklyTimeReport {
        public Date mDate;
        public int mHours;
        public int mMinutes;
        public ReportType mType;

        public WeeklyTimeReport(Date date, int hours, int minutes, ReportType type) {
            this.mDate = date;
            this.mHours = hours;
            this.mMinutes = minutes;
            this.mType = type;
        }
    }
}
