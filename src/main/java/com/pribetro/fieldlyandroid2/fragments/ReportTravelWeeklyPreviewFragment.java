/*
 * Builds a week of travel reports from the hosting ReportActivity's current report and the
 * fragment arguments, shows them for review, and sends them to the server as one batch.
 * onCreateView reads the start date, travel type, distance, return-trip flag and optional role,
 * then generateDays creates one report per day for five consecutive days. When the flag is set,
 * each day also gets a return report with its start and end swapped. sendReports reads the rows
 * back from the list adapter, turns each into a request and enqueues one call. On success it
 * passes the new ids back through the activity result and finishes the activity. The fragment
 * listens for RemovedWeeklyReportEvent only between onCreateView and onDestroyView, and uses it to
 * resize the list.
 */
package com.pribetro.fieldlyandroid2.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pribetro.fieldlyandroid2.PribetroApplication;
import com.pribetro.fieldlyandroid2.R;
import com.pribetro.fieldlyandroid2.adapters.WeeklyTravelReportsAdapter;
import com.pribetro.fieldlyandroid2.controllers.BaseActivity;
import com.pribetro.fieldlyandroid2.controllers.ReportActivity;
import com.pribetro.fieldlyandroid2.controllers.reporting.ReportingActivity;
import com.pribetro.fieldlyandroid2.endpoints.requests.MultipleTravelReportRequest;
import com.pribetro.fieldlyandroid2.endpoints.requests.ReportTravelTypeRequest;
import com.pribetro.fieldlyandroid2.endpoints.responses.pribetro.ResponseId;
import com.pribetro.fieldlyandroid2.events.RemovedWeeklyReportEvent;
import com.pribetro.fieldlyandroid2.helpers.MaterialDialogsHelper;
import com.pribetro.fieldlyandroid2.helpers.Utils;
import com.pribetro.fieldlyandroid2.models.Report;
import com.pribetro.fieldlyandroid2.models.ReportType;
import com.pribetro.fieldlyandroid2.models.Role;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

@SuppressWarnings("ConstantConditions")
public class ReportTravelWeeklyPreviewFragment extends Fragment {
    /**
     * Assigned by ReportTravelWeeklyPreviewFragment_ViewBinding during ButterKnife.bind, so it is
     * null until onCreateView has bound the view.
     */
    @BindView(R.id.weekReportsListView)
    ListView mReportsListView;

    /**
     * First day of the generated sequence; day i of the list is this date plus i days.
     */
    private Date mStartDate;
    private ReportType mReportType;
    /**
     * Copied unchanged into every generated report, including the return reports, and rounded to a
     * whole number only when it is sent.
     */
    private float mDistanceInMeters;
    private Boolean mAddReturnTrip;
    /**
     * The list handed to the adapter; sendReports reads the adapter's items, not this field.
     */
    private ArrayList<Report> mArrayOfReports;
    /**
     * Stays null when the arguments carry no "role"; it is only read for reports whose reportable
     * type is not "User".
     */
    private Role mRole;

    public ReportTravelWeeklyPreviewFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report_travel_weekly_preview_week, container, false);

        ButterKnife.bind(this, view);

        EventBus.getDefault().register(this);

        // The keys must match the ones the caller puts in the bundle; a missing key yields
        // Bundle's default of 0 or false.
        Bundle args = getArguments();
        if (args != null) {
            long startTime = args.getLong("reportWeeklyStartDate");
            mStartDate = new Date(startTime);
            mReportType = ReportType.getReportType(args.getInt("reportWeeklyTimeTypeId"));
            mDistanceInMeters = args.getFloat("reportWeeklyDayAmount");
            mAddReturnTrip = args.getBoolean("reportWeeklyAddReturnTrip");

            // containsKey tells an absent role apart from a role that was stored.
            if (args.containsKey("role")) {
                mRole = args.getParcelable("role");
            } else  {
                mRole = null;
            }
        }

        ((BaseActivity) getActivity()).setActionBarTitle(getTitle());

        // Must run after the arguments are read, because generateDays uses every field set above.
        setupListView();

        return view;
    }

    @Override
    public void onDestroyView() {
        // Undoes the register call in onCreateView, so events stop arriving once the view is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * The list is sized to its content, so its height is recomputed each time this event is
     * posted.
     */
    @Subscribe
    public void onMessageEvent(RemovedWeeklyReportEvent event) {
        Utils.ListUtils.setDynamicHeight(mReportsListView);
    }

    /**
     * generateDays must run first, because the adapter is built on the list it fills.
     */
    private void setupListView() {
        generateDays();

        WeeklyTravelReportsAdapter adapter = new WeeklyTravelReportsAdapter(getContext(), mArrayOfReports, mRole);
        mReportsListView.setAdapter(adapter);
        // Gives the ListView an explicit height computed at its current width, so every row is
        // laid out.
        Utils.ListUtils.setDynamicHeightAtListWidth(mReportsListView);
    }

    /**
     * Formats the week that contains the activity's reporting date as "dd MMM - dd MMM yyyy". The
     * end is the week's first day plus six days, and the year comes from that end date, so a week
     * that crosses the new year shows the later year.
     */
    private String getTitle() {
        Date beginOfTheWeek = Utils.DateUtils.beginOffTheWeek(ReportingActivity.Companion.getCurrentDate()); // Current reporting date to begin of the week
        Calendar calendar = Calendar.getInstance(); // Creates a new calendar with the date from today
        calendar.setTime(beginOfTheWeek); // Set the calendar with the begin of the week date
        // Calendar.add carries over into the next month or year, so the end date is correct at
        // month boundaries.
        calendar.add(Calendar.DAY_OF_YEAR, 6); // Add 6 days
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 99);
        Date endOfTheWeek = calendar.getTime(); // Gets the sum date into a variable
        // Formats into the text to display
        SimpleDateFormat yearDateFormat = new SimpleDateFormat("yyyy", Locale.getDefault());
        SimpleDateFormat shortDateFormat = new SimpleDateFormat("dd MMM", Locale.getDefault());
        return String.format(Locale.getDefault(),
                "%s - %s %s",
                shortDateFormat.format(beginOfTheWeek),
                shortDateFormat.format(endOfTheWeek),
                yearDateFormat.format(endOfTheWeek));
    }

    /**
     * Uses the activity's mReport as the template for the kind, the reportable target, the
     * addresses, the coordinates and the description. Without the return flag it produces five
     * reports, one per day. With it, it produces ten, ordered day 0 outbound, day 0 return, day 1
     * outbound, and so on.
     */
    private void generateDays() {
        Report report = ((ReportActivity) getActivity()).mReport;

        DateTime referenceDate = new DateTime(mStartDate);

        mArrayOfReports = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            Report newReport = new Report();
            newReport.setReportedAt(referenceDate.plusDays(i).toDate());
            newReport.setAmount(mDistanceInMeters);
            newReport.setTypeId(mReportType.getId());
            newReport.setTypeTitle(mReportType.getTitle());

            // Each generated report is tagged as the "travel" report type, whatever the template's
            // type is.
            newReport.setReportType("travel");

            // In this case mRole must have been passed in the arguments, because its id and title
            // are read here.
            if (!report.getReportableType().equals("User")) {
                newReport.setRole(mRole.getId(), mRole.getTitle());
            }

            newReport.setKind(report.getKind());
            newReport.setReportableType(report.getReportableType());
            newReport.setReportableId(report.getReportableId());

            newReport.setStartAddress(report.getStartAddress());
            newReport.setStartLatitude(report.getStartLatitude());
            newReport.setStartLongitude(report.getStartLongitude());

            newReport.setEndAddress(report.getEndAddress());
            newReport.setEndLatitude(report.getEndLatitude());
            newReport.setEndLongitude(report.getEndLongitude());

            newReport.setDescription(report.getDescription());

            mArrayOfReports.add(newReport);

            // The return report has the same date, distance and type, but start and end are
            // swapped, so it runs from the template's end address back to its start.
            if (mAddReturnTrip) {
                Report returnTrip = new Report();
                returnTrip.setReportedAt(referenceDate.plusDays(i).toDate());
                returnTrip.setAmount(mDistanceInMeters);
                returnTrip.setTypeId(mReportType.getId());
                returnTrip.setTypeTitle(mReportType.getTitle());
                returnTrip.setReportType("travel");
                if (!report.getReportableType().equals("User")) {
                    returnTrip.setRole(mRole.getId(), mRole.getTitle());
                }

                returnTrip.setKind(report.getKind());
                returnTrip.setReportableType(report.getReportableType());
                returnTrip.setReportableId(report.getReportableId());

                returnTrip.setStartAddress(report.getEndAddress());
                returnTrip.setStartLatitude(report.getEndLatitude());
                returnTrip.setStartLongitude(report.getEndLongitude());

                returnTrip.setEndAddress(report.getStartAddress());
                returnTrip.setEndLatitude(report.getStartLatitude());
                returnTrip.setEndLongitude(report.getStartLongitude());

                returnTrip.setDescription(report.getDescription());

                mArrayOfReports.add(returnTrip);
            }
        }
    }

    /**
     * Builds the request from whatever rows the adapter holds when the button is tapped, so the
     * rows it sends can differ from what generateDays produced.
     */
    @OnClick(R.id.sendReportsButton)
    public void sendReports() {
        final ReportActivity activity = (ReportActivity) getActivity();

        List<ReportTravelTypeRequest> reports = new ArrayList<>();

        int size = mReportsListView.getAdapter().getCount();

        for (int i = 0; i < size; i++) {
            Report report = (Report) mReportsListView.getAdapter().getItem(i);

            // Sets the time to 00:00:00:00
            Calendar c = Calendar.getInstance();
            c.setTime(report.getReportedAt());
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);

            ReportTravelTypeRequest r = new ReportTravelTypeRequest();
            r.setId(report.getId());
            r.setTravelreportableId(activity.mReport.getReportableId());
            r.setTravelTypeId(report.getTypeId());
            // The float distance is rounded to the nearest whole number, so 1234.5 is sent as
            // 1235.
            r.setDistance(Math.round(report.getAmount()));
            r.setDescription(report.getDescription());
            r.setReportedAt(c.getTimeInMillis() / 1000);
            // The kind comes from the activity's current report, not from the row, and the same
            // kind also decides which fields are sent below.
            r.setKind(activity.mReport.getKind());
            // A role id is only sent for rows whose reportable type is not "User", matching the
            // rows generateDays gave a role.
            if (!report.getReportableType().equals("User")) {
                r.setRoleId(report.getRoleId());
            }
            // For the "distance" kind only the amount is sent; for any other kind, the coordinates
            // and addresses of each row go along too.
            if (!activity.mReport.getKind().equals("distance")) {
                r.setStartLatitude(report.getStartLatitude());
                r.setStartLongitude(report.getStartLongitude());
                r.setEndLatitude(report.getEndLatitude());
                r.setEndLongitude(report.getEndLongitude());
                r.setStartAddress(report.getStartAddress());
                r.setEndAddress(report.getEndAddress());
            }

            reports.add(r);
        }

        final MultipleTravelReportRequest request = new MultipleTravelReportRequest(reports);

        // The reportable context and id in the URL come from the activity's report, so every row
        // in the batch is filed under the same target.
        Call<ResponseId> call = activity.getPribetroApiService().createMultipleTravelReports(activity.mReport.getReportableContext(),
                activity.mReport.getReportableId(),
                request);

        // The dialog is stored on the activity, so both callbacks below can dismiss it.
        activity.mProgressDialog = MaterialDialogsHelper.showDialog(activity,
                getString(R.string.dialog_travel_report_title),
                getString(R.string.dialog_sending_message),
                null,
                null,
                null,
                false,
                null,
                null);

        activity.mProgressDialog.show();

        // Sends the request in the background; Retrofit on Android delivers these callbacks on the
        // main thread, where they can touch the dialog and finish the activity.
        call.enqueue(new Callback<ResponseId>() {
            @Override
            public void onResponse(Call<ResponseId> call, Response<ResponseId> response) {
                activity.mProgressDialog.dismiss();

                // A non-null result from checkResponseForError means the request failed. Status
                // 422 gets its own message, and any other error shows the parsed server message.
                // The early return keeps the activity open.
                if (Utils.NetworkUtils.checkResponseForError(response, activity.getApplicationContext()) != null) {
                    if (response.code() == 422) {
                        activity.showNoRateMessage();
                    } else {
                        ((BaseActivity) activity).showErrorMessage(Utils.NetworkUtils.parseResponseError(response, (PribetroApplication) activity.getApplication()));
                    }
                    return;
                }

                ResponseId responseBody = response.body();
                Intent returnIntent = new Intent();
                // The body is either a single id or a list of ids, each under its own extra key.
                // The list is copied into an int array to be stored as an extra. Any other body
                // leaves the intent without ids.
                if (responseBody instanceof ResponseId.Single) {
                    returnIntent.putExtra("com.pribetro.dev.reportId", ((ResponseId.Single) responseBody).getId());
                } else if (responseBody instanceof ResponseId.Multiple) {
                    List<Integer> ids = ((ResponseId.Multiple) responseBody).getIds();
                    int[] idArray = new int[ids.size()];
                    for (int i = 0; i < ids.size(); i++) {
                        idArray[i] = ids.get(i);
                    }
                    returnIntent.putExtra("com.pribetro.dev.reportIds", idArray);
                }
                // Reports success to whichever activity started ReportActivity for a result, then
                // closes it.
                activity.setResult(Activity.RESULT_OK, returnIntent);
                activity.finish();
            }

            @Override
            public void onFailure(Call<ResponseId> call, Throwable t) {
                activity.mProgressDialog.dismiss();

                Timber.e(t, t.getMessage());
                // On a network failure the message is shown and the activity stays open, so the
                // week can be sent again.
                activity.showSnackbar(t.getMessage());
            }
        });
    }
}
