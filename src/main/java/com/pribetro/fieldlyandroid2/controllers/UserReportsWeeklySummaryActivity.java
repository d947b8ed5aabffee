/*
 * Shows one week of the signed-in user's reports of one type ("time", "travel" or "expense"), lets
 * the user move between weeks and approve the shown reports. The shared state is in fields:
 * mReportsType picks the type, and mBeginOfWeek, mEndOfWeek and mWeekNumber hold the current
 * Monday-to-Sunday window set by calculateWeekBounds. These all end in fetchReports: a change of
 * type or week, a pull to refresh, a RESULT_OK return from request 3003 and the two bus events.
 * fetchReports loads the window from the API, stores it in Realm and rebuilds the list adapter.
 * Approval sends the loaded time and travel report ids and then fetches again, and the header and
 * total are redrawn after each fetch.
 */
package com.pribetro.fieldlyandroid2.controllers;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.pribetro.core.tracker.Event;
import com.pribetro.fieldlyandroid2.PribetroApplication;
import com.pribetro.fieldlyandroid2.R;
import com.pribetro.fieldlyandroid2.adapters.UserReportsSummaryDayAdapterKt;
import com.pribetro.fieldlyandroid2.endpoints.requests.ApproveReportsRequest;
import com.pribetro.fieldlyandroid2.endpoints.responses.pribetro.ResponseReports;
import com.pribetro.fieldlyandroid2.events.ReportEditCompletedEvent;
import com.pribetro.fieldlyandroid2.events.UnApproveReportEvent;
import com.pribetro.fieldlyandroid2.helpers.MaterialDialogsHelper;
import com.pribetro.fieldlyandroid2.helpers.Utils;
import com.pribetro.fieldlyandroid2.models.Report;
import com.pribetro.fieldlyandroid2.models.User;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;

import org.greenrobot.eventbus.Subscribe;

import pl.lanlera.android.simplerecyclerviewadapter.SimpleAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class UserReportsWeeklySummaryActivity extends BaseActivity {

    @BindView(com.pribetro.dev.R.id.swipeContainerLayout)
    protected SwipeRefreshLayout mSwipeContainerLayout;
    @BindView(R.id.reports)
    protected RecyclerView recyclerView;
    @BindView(R.id.buttonIconTimeReports)
    protected TextView mButtonTimeReports;
    @BindView(R.id.buttonIconTravelReports)
    protected TextView mButtonTravelReports;
    @BindView(R.id.buttonIconExpenseReports)
    protected TextView mButtonExpenseReport;
    @BindView(R.id.weekNameTextView)
    protected TextView mWeekNameTextView;
    @BindView(R.id.weekAmountTextView)
    protected TextView mWeekAmountTextView;

    /**
     * Read once in onCreate; its "approval" module flag is copied into mActiveApprovals, which
     * controls the approve menu item.
     */
    User mUser;
    boolean mActiveApprovals;
    /**
     * Kept so the type buttons can show or hide approval after the menu exists; it is assigned in
     * onCreateOptionsMenu.
     */
    MenuItem mApproveReportsMenuItem;

    /**
     * Starts from the intent extra and is replaced by the type buttons; it selects the adapter,
     * the Realm total, the button colours and whether approval is offered.
     */
    private String mReportsType;
    private SimpleAdapter adapter;
    /**
     * Reports from the last successful fetch; approveReports shows nothing while this is null or
     * empty, and startApproveReports takes ids from it.
     */
    private List<Report> mAllReportsInWeek;
    /**
     * Shared by the loading and confirmation dialogs; each new dialog replaces the reference, so
     * dismissProgressDialog only reaches the latest one.
     */
    private MaterialDialog mProgressDialog;

    /**
     * Bounds of the shown week, Monday at midnight to Sunday at the end of the day; both are sent
     * to the API in seconds.
     */
    private Date mBeginOfWeek;
    private Date mEndOfWeek;
    private Integer mWeekNumber;
    /**
     * Formats as day number and full month name in the device locale, used for both ends of the
     * header range.
     */
    private SimpleDateFormat mDateFormat;

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // 3003 is the request code the adapter callback uses to open the add-record screen;
        // RESULT_OK means data changed, so the same week is loaded again.
        if (requestCode == 3003 &&
                resultCode == RESULT_OK) {
            fetchReports();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Inflates the activity, calling ButterKnife bind(), calculates the week boundaries,
     * sets up the report type buttons and pull to refresh, and calls fetchReports.
     *
     * @param savedInstanceState Saved instance state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        trackEvent(Event.Approvals.Enter.INSTANCE);
        setContentView(R.layout.activity_user_reports_weekly_summary);
        ButterKnife.bind(UserReportsWeeklySummaryActivity.this);

        mDateFormat = new SimpleDateFormat("dd MMMM", Locale.getDefault());

        // Any string can arrive here; setupReportTypeButtons greys out all three buttons for a
        // value other than the three known types.
        mReportsType = getIntent().getStringExtra("com.pribetro.dev.reportType");
        mUser = User.getMyUser();
        mActiveApprovals = mUser.isModuleActive("approval");

        // Null makes calculateWeekBounds use the current date, so the screen opens on this week;
        // the bounds must exist before the header and fetch read them.
        calculateWeekBounds(null);
        updateWeekNameHeader();
        setupReportTypeButtons();
        setupPullToRefresh();
        // With the expense button gone, the expense type is reachable only when the intent extra
        // asks for it.
        setupModulesActivity();

        fetchReports();
    }

    @Override
    protected void onDestroy() {
        // A fetch still running later calls dismissProgressDialog again, which skips a dialog that
        // is no longer showing.
        dismissProgressDialog();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        dismissProgressDialog();
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_approve, menu);
        // The item is shown and enabled only with the approval module active, then hidden again
        // for any type but time and travel, the only two collected for approval.
        mApproveReportsMenuItem = menu.findItem(R.id.action_approve);
        mApproveReportsMenuItem.setVisible(mActiveApprovals);
        mApproveReportsMenuItem.setEnabled(mActiveApprovals);

        if (!(mReportsType.equals("time")) && !(mReportsType.equals("travel")))
            mApproveReportsMenuItem.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_calendar:
                openDatePicker();
                return true;
            case R.id.action_approve:
                approveReports();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.buttonIconTimeReports)
    protected void timeReportsClicked() {
        mReportsType = "time";
        setupReportTypeButtons();
        // Switching type recolours the buttons, re-offers approval when the module is active and
        // reloads the same week for the new type.
        mApproveReportsMenuItem.setVisible(mActiveApprovals);
        fetchReports();
    }

    @OnClick(R.id.buttonIconTravelReports)
    protected void travelReportsClicked() {
        mReportsType = "travel";
        setupReportTypeButtons();
        mApproveReportsMenuItem.setVisible(mActiveApprovals);
        fetchReports();
    }

    @OnClick(R.id.buttonIconExpenseReports)
    protected void expenseReportsClicked() {
        mReportsType = "expense";
        setupReportTypeButtons();
        // Expense reports are not collected for approval, so the item is hidden whatever the
        // module flag says.
        mApproveReportsMenuItem.setVisible(false);
        fetchReports();
    }

    @OnClick(R.id.buttonArrowLeft)
    protected void previousWeekClicked() {
        // Paired with unlockUi, which fetchReports calls on every outcome; moving seven days from
        // the Monday still lands on a Monday, and calculateWeekBounds normalises it again.
        lockUi();
        calculateWeekBounds(dateWithDaysOffset(mBeginOfWeek, -7));
        updateWeekNameHeader();
        fetchReports();
    }

    @OnClick(R.id.buttonArrowRight)
    protected void nextWeekClicked() {
        lockUi();
        calculateWeekBounds(dateWithDaysOffset(mBeginOfWeek, 7));
        updateWeekNameHeader();
        fetchReports();
    }

    /**
     * The selected type gets the normal text colour and the other two the disabled colour; an
     * unknown type leaves all three disabled.
     */
    private void setupReportTypeButtons() {
        switch (mReportsType) {
            case "time":
                mButtonTimeReports.setTextColor(ContextCompat.getColor(this, R.color.pribetro_text_font_color));
                mButtonTravelReports.setTextColor(ContextCompat.getColor(this, R.color.pribetro_disable_color));
                mButtonExpenseReport.setTextColor(ContextCompat.getColor(this, R.color.pribetro_disable_color));
                break;
            case "travel":
                mButtonTimeReports.setTextColor(ContextCompat.getColor(this, R.color.pribetro_disable_color));
                mButtonTravelReports.setTextColor(ContextCompat.getColor(this, R.color.pribetro_text_font_color));
                mButtonExpenseReport.setTextColor(ContextCompat.getColor(this, R.color.pribetro_disable_color));
                break;
            case "expense":
                mButtonTimeReports.setTextColor(ContextCompat.getColor(this, R.color.pribetro_disable_color));
                mButtonTravelReports.setTextColor(ContextCompat.getColor(this, R.color.pribetro_disable_color));
                mButtonExpenseReport.setTextColor(ContextCompat.getColor(this, R.color.pribetro_text_font_color));
                break;
            default:
                mButtonTimeReports.setTextColor(ContextCompat.getColor(this, R.color.pribetro_disable_color));
                mButtonTravelReports.setTextColor(ContextCompat.getColor(this, R.color.pribetro_disable_color));
                mButtonExpenseReport.setTextColor(ContextCompat.getColor(this, R.color.pribetro_disable_color));
        }
    }

    private void setupModulesActivity() {
        mButtonExpenseReport.setVisibility(View.GONE);
    }

    private void setupPullToRefresh() {
        // Four equal entries give the spinner a single colour; a pull runs fetchReports, which
        // first stops this spinner and shows the loading dialog instead.
        mSwipeContainerLayout.setColorSchemeResources(
                R.color.pribetro_main_color,
                R.color.pribetro_main_color,
                R.color.pribetro_main_color,
                R.color.pribetro_main_color
        );

        mSwipeContainerLayout.setOnRefreshListener(this::fetchReports);
    }

    private void approveReports() {
        // Asks for confirmation first; the yes handler closes the confirmation before
        // startApproveReports reuses mProgressDialog for its loading dialog.
        if (mAllReportsInWeek != null && mAllReportsInWeek.size() > 0) {
            mProgressDialog = MaterialDialogsHelper.showDialog(
                    this,
                    getString(R.string.reports_approvals_dialog_title),
                    getString(R.string.reports_approvals_dialog_message_approve_reports_question),
                    getString(R.string.dialog_yes),
                    null,
                    getString(R.string.dialog_no),
                    false,
                    () -> {
                        mProgressDialog.dismiss();
                        startApproveReports();
                    },
                    () -> {
                        mProgressDialog.dismiss();
                    });
            mProgressDialog.show();
        }
    }

    private void openDatePicker() {
        // The picker opens on today; the chosen day keeps the current time of day, which
        // calculateWeekBounds clears, so picking any day selects its whole week.
        Calendar now = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                this,
                R.style.PribetroDatePickerStyle,
                (DatePickerDialog.OnDateSetListener) (view, year, monthOfYear, dayOfMonth) -> {
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    calendar.set(Calendar.MONTH, monthOfYear);
                    calendar.set(Calendar.YEAR, year);
                    calculateWeekBounds(calendar.getTime());
                    updateWeekNameHeader();
                    fetchReports();
                },
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH)
        );
        datePickerDialog.setTitle(getString(R.string.weekly_summary_title));
        datePickerDialog.show();
    }

    /**
     * Example: a Sunday at 15:30 becomes the Monday six days earlier at 00:00:00.000 for
     * mBeginOfWeek, because the week starts on Monday; adding six days returns to that Sunday, set
     * to 23:59:59 for mEndOfWeek. The week number is read on the Monday, under the same
     * Monday-first rule.
     */
    private void calculateWeekBounds(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        if (date != null) calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
        mBeginOfWeek = calendar.getTime();
        mWeekNumber = calendar.get(Calendar.WEEK_OF_YEAR);
        calendar.add(Calendar.DATE, 6);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 99);
        mEndOfWeek = calendar.getTime();
    }

    /**
     * Adding to DATE rolls month and year over, so seven days back from the first Monday of a
     * month lands in the previous month.
     */
    private Date dateWithDaysOffset(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, days);
        return calendar.getTime();
    }

    /**
     * Stops any pull-to-refresh spinner and shows a loading dialog. On success the body is passed
     * through clearReportedAtTime, saved to Realm and used for a new adapter; on an error response
     * or failure the old list stays. Each of the three outcomes dismisses the dialog and calls
     * unlockUi.
     */
    private void fetchReports() {
        if (mSwipeContainerLayout != null && mSwipeContainerLayout.isRefreshing()) {
            mSwipeContainerLayout.setRefreshing(false);
        }
        mProgressDialog = MaterialDialogsHelper.showDialog(
                this,
                getString(R.string.reports_approvals_dialog_title),
                getString(R.string.reports_approvals_dialog_message),
                null,
                null,
                null,
                false,
                null,
                null);
        mProgressDialog.show();
        // Milliseconds are divided down to seconds: 1,700,000,000,500 ms is sent as 1,700,000,000,
        // with the remainder dropped.
        getPribetroApiService().getReports(
                mBeginOfWeek.getTime() / 1000,
                mEndOfWeek.getTime() / 1000).enqueue(new Callback<ResponseReports>() {
            @Override
            public void onResponse(Call<ResponseReports> call, Response<ResponseReports> response) {
                if (Utils.NetworkUtils.checkResponseForError(response, getApplicationContext()) != null) {
                    showErrorMessage(Utils.NetworkUtils.parseResponseError(response, (PribetroApplication) getApplication()));
                    dismissProgressDialog();
                    unlockUi();
                    return;
                }
                // With a null body the adapter is kept as it was, yet the header is still redrawn
                // below.
                if (response.body() != null) {
                    response.body().clearReportedAtTime();
                    response.body().saveReportsToRealm(true);
                    mAllReportsInWeek = response.body().getReports();
                    adapter = UserReportsSummaryDayAdapterKt.userReportsSummaryDayAdapter(
                            mReportsType,
                            mAllReportsInWeek,
                            getPribetroApiService(),
                            (intentAddRecord) -> {
                                // The Kotlin callback must return Unit, hence Unit.INSTANCE; the
                                // result comes back through onActivityResult.
                                UserReportsWeeklySummaryActivity.this.startActivityForResult(intentAddRecord, 3003);
                                return Unit.INSTANCE;
                            }
                    );

                    recyclerView.setAdapter(adapter);
                }
                dismissProgressDialog();
                // Redrawn after saving because the total is read from Realm, which
                // saveReportsToRealm has just updated.
                updateWeekNameHeader();
                unlockUi();
            }

            @Override
            public void onFailure(Call<ResponseReports> call, Throwable t) {
                dismissProgressDialog();
                Timber.e(t, t.getMessage());
                showSnackbar(t.getMessage());
                unlockUi();
            }
        });
    }

    private void updateWeekNameHeader() {
        String week = String.format(
                Locale.getDefault(),
                "%s - %s",
                mDateFormat.format(mBeginOfWeek),
                mDateFormat.format(mEndOfWeek));

        mWeekNameTextView.setText(week);
        mWeekAmountTextView.setText(getTotalAmountString());
        // The title fills the week number into the title_week_number string and upper-cases it.
        setActionBarTitle(String.format(getString(R.string.title_week_number), mWeekNumber).toUpperCase());
    }

    /**
     * Sums the amount column over every stored Report row whose report_type matches; for expense
     * the row count is returned instead. The try-with-resources closes the Realm instance on
     * return.
     */
    private int getTotalAmount() {
        try (Realm realm = Realm.getDefaultInstance()) {
            RealmQuery<Report> query = realm.where(Report.class).equalTo("report_type", mReportsType);
            Number rowSum = query.findAll().sum("amount");

            return mReportsType.equals("expense") ? query.findAll().size() : rowSum.intValue();
        }
    }

    /**
     * Time amounts are seconds: 5430 gives 5430/3600 = 1 hour and 5430/60 - 60 = 30 minutes.
     * Travel amounts are divided by 1000 and truncated, so 12500 shows "12 km". Expense shows the
     * row count; any other type gives an empty string.
     */
    private String getTotalAmountString() {
        int totalAmount = getTotalAmount();
        if (mReportsType.equals("time")) {
            int totalHrs = totalAmount / 60 / 60;
            int totalMin = totalAmount / 60 - totalHrs * 60;
            return  String.format(Locale.getDefault(), getString(R.string.hours_minutes_format), totalHrs, totalMin);
        } else if (mReportsType.equals("travel")) {
            return String.format(Locale.getDefault(), "%d km", totalAmount / 1000);
        } else if (mReportsType.equals("expense")) {
            return String.format(Locale.getDefault(), getString(R.string.reports_format), totalAmount);
        }
        return "";
    }

    @Subscribe
    public void onEvent(UnApproveReportEvent event){
        fetchReports();
    }

    @Subscribe
    public void onEvent(ReportEditCompletedEvent event) {
        fetchReports();
    }

    private void startApproveReports() {
        // Only time and travel reports are collected; other types in the list are left out, and
        // the window is sent in seconds as in the fetch.
        List<Integer> timeReportIds = new ArrayList<>();
        List<Integer> travelReportIds = new ArrayList<>();

        for (Report r : mAllReportsInWeek) {
            if (r.getReportType().equals("time")) {
                timeReportIds.add(r.getId());
            } else if (r.getReportType().equals("travel")){
                travelReportIds.add(r.getId());
            }
        }

        ApproveReportsRequest mApproveReportsRequest = new ApproveReportsRequest();
        mApproveReportsRequest.setTimeReportIds(timeReportIds);
        mApproveReportsRequest.setTravelReportIds(travelReportIds);
        mApproveReportsRequest.setFromTime(mBeginOfWeek.getTime() / 1000);
        mApproveReportsRequest.setToTime(mEndOfWeek.getTime() / 1000);

        mProgressDialog = MaterialDialogsHelper.showDialog(
                this,
                getString(R.string.reports_approvals_dialog_title),
                getString(R.string.reports_approvals_dialog_message),
                null,
                null,
                null,
                false,
                null,
                null);
        mProgressDialog.show();

        getPribetroApiService().approveReports(mApproveReportsRequest).enqueue(new Callback<ResponseReports>() {
            @Override
            public void onResponse(Call<ResponseReports> call, Response<ResponseReports> response) {
                if (Utils.NetworkUtils.checkResponseForError(response, getApplicationContext()) != null) {
                    showErrorMessage(Utils.NetworkUtils.parseResponseError(response, (PribetroApplication) getApplication()));
                    dismissProgressDialog();
                    return;
                }
                // On success the returned reports go to Realm, the dialog closes and the week is
                // fetched again; an error response or a failure reloads nothing.
                response.body().saveReportsToRealm(false);

                dismissProgressDialog();
                fetchReports();
            }

            @Override
            public void onFailure(Call<ResponseReports> call, Throwable t) {
                Timber.e(t, t.getMessage());
                showSnackbar(t.getMessage());
                dismissProgressDialog();

            }
        });
    }

    private void dismissProgressDialog() {
        // Checking both null and isShowing lets every callback and lifecycle method call this
        // without tracking which dialog is up.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Records leaving the screen before normal back handling, matching the Enter event sent in
        // onCreate.
        trackEvent(Event.Approvals.Leave.INSTANCE);

        super.onBackPressed();
    }
}
