/*
 * Fills in, checks and sends a start/end time report. The report being edited is the one held by
 * the hosting ReportActivity. onCreateView binds the views, prefills them once through
 * setupFormData, adapts them to the preview, edit or create mode, and stores a hash of the form as
 * the baseline for hasFormChanged. Pickers for time type, role and co-workers return through
 * onActivityResult, and the time pickers write straight into the report. EventBus events bring in
 * a preselected type and date changes. sendReportClicked saves pause and comments, validates, and
 * then sends either one single request or one co-worker batch through callRequest.
 */
package com.pribetro.fieldlyandroid2.fragments;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pribetro.core.extensions.ViewKt;
import com.pribetro.dev.R;
import com.pribetro.fieldlyandroid2.PribetroApplication;
import com.pribetro.fieldlyandroid2.components.FormEditableTextField;
import com.pribetro.fieldlyandroid2.components.FormSwitchField;
import com.pribetro.fieldlyandroid2.components.FormTextField;
import com.pribetro.fieldlyandroid2.controllers.BaseActivity;
import com.pribetro.fieldlyandroid2.controllers.CoWorkersListActivity;
import com.pribetro.fieldlyandroid2.controllers.ReportActivity;
import com.pribetro.fieldlyandroid2.controllers.ReportTypesActivity;
import com.pribetro.fieldlyandroid2.controllers.RolesActivity;
import com.pribetro.fieldlyandroid2.controllers.reporting.ReportingActivity;
import com.pribetro.fieldlyandroid2.endpoints.requests.CoWorkersTimeReportRequest;
import com.pribetro.fieldlyandroid2.endpoints.requests.ReportTimeTypeRequest;
import com.pribetro.fieldlyandroid2.endpoints.responses.pribetro.ResponseId;
import com.pribetro.fieldlyandroid2.events.ChangedCurrentDateEvent;
import com.pribetro.fieldlyandroid2.events.MatchedTypesAndRolesEvent;
import com.pribetro.fieldlyandroid2.extensions.ViewExtKt;
import com.pribetro.fieldlyandroid2.helpers.MaterialDialogsHelper;
import com.pribetro.fieldlyandroid2.helpers.Utils;
import com.pribetro.fieldlyandroid2.interfaces.FormFragmentInterface;
import com.pribetro.fieldlyandroid2.interfaces.ReportFragment;
import com.pribetro.fieldlyandroid2.models.ReportType;
import com.pribetro.fieldlyandroid2.models.User;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Every report value is read from and written to mActivity.mReport, not kept in fields here.
 * Writes to it go through transactions on the default Realm. EventBus registration in onCreateView
 * is paired with unregistration in onDestroy.
 */
public class ReportTimeStartEndTimeFragment extends ReportFragment implements FormFragmentInterface {

    @BindView(R.id.dateField)
    FormTextField mDateField;
    @BindView(R.id.startTimeField)
    FormTextField mStartTimeField;
    @BindView(R.id.endTimeField)
    FormTextField mEndTimeField;
    @BindView(R.id.pauseField)
    FormEditableTextField mPauseField;
    @BindView(R.id.roleField)
    FormTextField mRoleField;
    @BindView(R.id.timeTypeField)
    FormTextField mTimeTypeField;
    @BindView(R.id.commentsField)
    FormEditableTextField mCommentsField;
    @BindView(R.id.deleteReportButton)
    Button mDeleteButton;
    @BindView(R.id.coWorkersField)
    FormSwitchField mCoWorkersField;
    @BindView(R.id.coWorkersLabel)
    TextView mCoWorkersSummaryTextView;
    @BindView(R.id.coWorkersListLabel)
    TextView mCoWorkersSelectedTextView;
    @BindView(R.id.formCoWorkersList)
    LinearLayout mCoWorkersListForm;
    /**
     * Cast from getActivity() in onCreateView, so this fragment can only be hosted by a
     * ReportActivity.
     */
    private ReportActivity mActivity;
    private SharedPreferences mSharedPreferences;
    /**
     * Maps each selected co-worker's user id to the name shown in the summary label. It is
     * replaced wholesale by the CoWorkersListActivity result, and each key becomes one entry's
     * reportOnUserId in sendCoWorkersReport.
     */
    private HashMap<Integer, String> mSelectedCoWorkers = new HashMap<>();


    /**
     * Hash of the form's views when setup finished. It is taken again after a type is preselected,
     * so values filled in by the code don't count as user edits in hasFormChanged.
     */
    private int initialFormHashCode;
    /**
     * Formats only hour and minute in 24-hour form for the start and end fields, e.g. 14:05.
     */
    private SimpleDateFormat mDateFormat;
    /**
     * Set at the end of setupFormData so that later calls, such as the one from a date change
     * event, leave the fields alone.
     */
    private boolean isFormInitialized = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report_start_end_time, container, false);
        ButterKnife.bind(this, view);
        // Registered before setupFormData runs, so MatchedTypesAndRolesEvent can be received once
        // reportTypePreselect asks for types.
        EventBus.getDefault().register(this);

        mDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        mActivity = (ReportActivity) getActivity();
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mActivity.getApplicationContext());
        mActivity.setActionBarTitle(getString(R.string.time_report_title));

        // Runs before the mode checks so that setupPreviewMode can lock fields that already hold
        // their values.
        setupFormData();
        view.clearFocus();

        if (mActivity.mEditMode == ReportActivity.Mode.PREVIEW) {
            setupPreviewMode();
        } else if (mActivity.mEditMode == ReportActivity.Mode.EDIT) {
            mDeleteButton.setVisibility(View.VISIBLE);
        } else if (mActivity.mEditMode == ReportActivity.Mode.CREATE_NEW) {
            mDeleteButton.setVisibility(View.GONE);
        }
        setupCoWorkersReporting();
        setupLocation();

        // Taken last, after prefill, role setup and co-worker setup, so the filled-in state counts
        // as unchanged.
        initialFormHashCode = ViewExtKt.calculateFormHashCode(view);
        return view;
    }

    /**
     * Makes the form read-only by turning off focus and clicks. Comment links stay clickable so
     * they can still be opened.
     */
    void setupPreviewMode() {
        mDeleteButton.setVisibility(View.GONE);
        mPauseField.setFocusable(false);
        mCommentsField.setFocusable(false);
        mCommentsField.makeLinksClickable();
        mStartTimeField.setClickable(false);
        mEndTimeField.setClickable(false);
        mTimeTypeField.setClickable(false);
        mRoleField.setEnabled(false);
        mRoleField.setClickable(false);
        mDateField.setClickable(false);
    }


    /**
     * The co-worker section is shown only when three things hold: the user has co-worker reporting
     * switched on, a new report is being created, and the reportable context is not "users". In
     * every other case the switch and the list are both hidden, and sendReportClicked can then
     * only take the single-report path.
     */
    private void setupCoWorkersReporting() {
        if (!User.getMyUser().isCoWorkerReportingActive() || mActivity.mEditMode != ReportActivity.Mode.CREATE_NEW || mActivity.mReport.getReportableContext().equals("users")) {
            mCoWorkersField.setVisibility(View.GONE);
            mCoWorkersListForm.setVisibility(View.GONE);
            return;
        }
        mCoWorkersField.setVisibility(View.VISIBLE);
        // The switch shows or hides the list. mSelectedCoWorkers keeps its entries while hidden,
        // and sendReportClicked sends them only while the switch is on.
        mCoWorkersField.setOnCheckedChangeListener((compoundButton, b) -> {
            ViewKt.toggleVisibility(mCoWorkersListForm, b);
        });

        // Tapping the list locks the UI and opens the co-worker picker under request code 3021. It
        // passes the report's domain type, its parent id and the current selection.
        mCoWorkersListForm.setOnClickListener(v -> {
            mActivity.lockUi();
            Intent intent = new Intent(getContext(), CoWorkersListActivity.class);
            intent.putExtra("com.pribetro.dev.coworkersDomainType", mActivity.mReport.getReportableType());
            intent.putExtra("com.pribetro.dev.coworkersParentId", mActivity.mReport.getReportableId());
            intent.putExtra("com.pribetro.dev.coworkersSelected", mSelectedCoWorkers);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivityForResult(intent, 3021);
        });

        updateCoWorkersInfo();
    }

    /**
     * Label text depends on the selection. For example, two entries give the formatted count 2 and
     * a names line like "(Anna, Ben)". The names follow HashMap iteration order, not the order
     * they were picked in. An empty map shows the initial placeholder string instead.
     */
    private void updateCoWorkersInfo() {
        String summary = String.format(getString(R.string.report_coworkers_list_title), mSelectedCoWorkers.size());
        mCoWorkersSummaryTextView.setText(summary);
        if (mSelectedCoWorkers.size() > 0) {
            Iterator iterator = mSelectedCoWorkers.entrySet().iterator();
            StringBuilder namesBuilder = new StringBuilder();
            while (iterator.hasNext()) {
                if (namesBuilder.length() == 0) {
                    namesBuilder.append("(");
                } else {
                    namesBuilder.append(", ");
                }
                namesBuilder.append(((Map.Entry) iterator.next()).getValue());
            }
            namesBuilder.append(")");
            mCoWorkersSelectedTextView.setText(namesBuilder.toString());
        } else {
            mCoWorkersSelectedTextView.setText(getString(R.string.report_coworkers_list_initial_content));
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Location updates were started in setupLocation, and they are stopped here together with
        // the EventBus unregistration.
        mActivity.stopLocationUpdates();
        super.onDestroy();
    }

    /**
     * Location updates start only when fine location is already granted. No permission is
     * requested here, so without it no location is collected.
     */
    private void setupLocation() {
        int permissionCheck = ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            mActivity.startLocationUpdates();
        }
    }


    /**
     * Reacts once the activity reports matched types and roles. It reads the last-used type id
     * that sendReportClicked saved, and applies that type only if it exists in the local Realm. A
     * stored 0 or an unknown id finds nothing and leaves the type empty.
     */
    @Subscribe
    public void onEvent(MatchedTypesAndRolesEvent event) {
        Integer reportTypeId = mSharedPreferences.getInt("com.pribetro.dev.reportTimeLastUsedTimeTypeId", 0);
        try (Realm defaultRealm = Realm.getDefaultInstance()) {
            final ReportType type = defaultRealm.where(ReportType.class)
                    .equalTo("id", reportTypeId)
                    .findFirst();
            if (type != null) {
                defaultRealm.executeTransaction(realm -> {
                    mActivity.mReport.setTypeId(type.getId());
                    mActivity.mReport.setTypeTitle(type.getTitle());
                });
                mTimeTypeField.setText(type.getTitle());
                mTimeTypeField.clearError();
            }
        }
        // Baseline is taken again because the type was filled in by code, not by the user.
        initialFormHashCode = ViewExtKt.calculateFormHashCode(getView());
    }

    /**
     * setupFormData returns at once after its first run because of isFormInitialized. So in
     * practice only the date label below is refreshed.
     */
    @Subscribe
    public void onEvent(ChangedCurrentDateEvent event) {
        setupFormData();
        mDateField.setText(mActivity.mReport.getDateString());
    }


    /**
     * Opens the time type list under request code 3005. When roles apply, the list is narrowed by
     * work item, role and department. If no role has been chosen yet, the UI is unlocked again and
     * nothing opens.
     */
    @OnClick(R.id.timeTypeField)
    protected void timeTypeClicked() {
        mActivity.lockUi();
        mTimeTypeField.clearError();
        Intent intent = new Intent(getContext(), ReportTypesActivity.class);
        intent.putExtra("com.pribetro.dev.reportType", "time");
        if (mActivity.handleRole()) {

            if (mActivity.selectedRole == null) {
                mActivity.unlockUi();
                return;
            }

            intent.putExtra("com.pribetro.dev.reportTypeHandleRole", true);
            intent.putExtra("com.pribetro.dev.reportTypeWorkItemId", mActivity.mReport.getReportableId());
            intent.putExtra("com.pribetro.dev.reportRoleId", mActivity.selectedRole.getId());
            intent.putExtra("com.pribetro.dev.reportDepartmentId", User.getMyUser().getCurrentDepartmentId());
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent, 3005);
    }

    /**
     * Opens the role list with the user's roles under request code 3031.
     */
    @OnClick(R.id.roleField)
    protected void roleTypeClicked() {
        Intent intent = new Intent(getContext(), RolesActivity.class);
        intent.putParcelableArrayListExtra("com.pribetro.dev.reportUserRoles", mActivity.getUserRoles());
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent, 3031);
    }

    /**
     * Results are told apart by request code: 3005 is a time type, 3021 is the co-worker selection
     * and 3031 is a role. Results other than RESULT_OK leave everything unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 3005) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle extras = data.getExtras();
                // Type id comes back as a String extra and is parsed here. A missing or
                // non-numeric value throws instead of being ignored.
                Integer reportTypeId = Integer.parseInt(extras.getString("com.pribetro.dev.reportTimeTypeId"));

                try (Realm defaultRealm = Realm.getDefaultInstance()) {
                    final ReportType type = defaultRealm.where(ReportType.class)
                            .equalTo("id", reportTypeId)
                            .findFirst();

                    defaultRealm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            mActivity.mReport.setTypeId(type.getId());
                            mActivity.mReport.setTypeTitle(type.getTitle());
                            mTimeTypeField.setText(type.getTitle());
                            mTimeTypeField.clearError();
                        }
                    });
                }
            }
        }
        if (requestCode == 3021) {
            if (resultCode == Activity.RESULT_OK) {
                // Replaces the whole selection with what the picker returned and redraws the
                // summary and names.
                mSelectedCoWorkers = (HashMap<Integer, String>) data.getExtras().getSerializable("com.pribetro.dev.coworkersSelected");
                updateCoWorkersInfo();
            }
        }
        if (requestCode == 3031) {
            if (resultCode == Activity.RESULT_OK) {
                mActivity.selectedRole = data.getParcelableExtra("com.pribetro.dev.role");
                mRoleField.setText(mActivity.selectedRole.getTitle());
                mRoleField.clearError();
                // Choosing a role clears the type, since the available types depend on the role.
                // reportTypePreselect may then restore the last-used type for the new role.
                mTimeTypeField.setText("");
                mTimeTypeField.setClickable(true);
                mTimeTypeField.setEnabled(true);
                reportTypePreselect();
            }
        }
    }


    /**
     * Picker starts at the report's start time if set, otherwise at the current reporting date's
     * clock time. Only hour and minute are replaced, and seconds and milliseconds become 0. For
     * example, picking 08:30 stores the calendar's date at 08:30:00.000.
     */
    @OnClick(R.id.startTimeField)
    void startTimeClicked() {
        mStartTimeField.clearError();
        final Calendar calendar = Calendar.getInstance();
        if (mActivity.mReport.getStartAt() != null) {
            calendar.setTime(mActivity.mReport.getStartAt());
        } else {
            calendar.setTime(ReportingActivity.Companion.getCurrentDate());
        }

        // Last argument true selects a 24-hour picker, which matches the HH:mm format of the
        // field.
        final TimePickerDialog startTimePicker = new TimePickerDialog(getActivity(), R.style.PribetroTimePickerStyle, (view1, hourOfDay, minute) -> {
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            try (Realm defaultRealm = Realm.getDefaultInstance()) {
                // Report is updated inside a transaction on the default Realm. updateFormData then
                // redraws the fields from the report.
                defaultRealm.executeTransaction(realm -> mActivity.mReport.setStartAt(calendar.getTime()));
            }
            updateFormData();
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        startTimePicker.setTitle(getString(R.string.start_time));
        startTimePicker.show();
    }


    /**
     * Same flow as startTimeClicked, applied to the end time.
     */
    @OnClick(R.id.endTimeField)
    void endTimeClicked() {
        mEndTimeField.clearError();
        final Calendar calendar = Calendar.getInstance();
        if (mActivity.mReport.getEndAt() != null) {
            calendar.setTime(mActivity.mReport.getEndAt());
        } else {
            calendar.setTime(ReportingActivity.Companion.getCurrentDate());
        }

        final TimePickerDialog endTimePicker = new TimePickerDialog(getActivity(), R.style.PribetroTimePickerStyle, (view1, hourOfDay, minute) -> {
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            try (Realm defaultRealm = Realm.getDefaultInstance()) {
                defaultRealm.executeTransaction(realm -> mActivity.mReport.setEndAt(calendar.getTime()));
            }
            updateFormData();
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        endTimePicker.setTitle(getString(R.string.end_time));
        endTimePicker.show();
    }


    @OnClick(R.id.deleteReportButton)
    void deleteReportClicked() {
        mActivity.deleteReport();
    }


    /**
     * Pause and comments are saved into the report first, so the break check in isFormValid sees
     * the values just typed.
     */
    @Override
    public void sendReportClicked() {
        updatePauseAndDescription();
        if (!isFormValid()) {
            return;
        }
        // Last-used type is saved once validation passes, before the request is sent, so it is
        // stored even if sending later fails. reportTypePreselect and the
        // MatchedTypesAndRolesEvent handler read it back.
        mSharedPreferences.edit().putInt("com.pribetro.dev.reportTimeLastUsedTimeTypeId", mActivity.mReport.getTypeId()).apply();
        // With the switch on, any selected co-worker sends one batch request with an entry per
        // co-worker, all with the same times, type and break. The single-report path, including
        // its location-required dialog, is then skipped.
        if (mCoWorkersField.isChecked() && mSelectedCoWorkers.size() > 0) {
            sendCoWorkersReport();
        } else {
            sendReport();
        }
    }

    /**
     * Builds one request per selected co-worker, all with the same report id, times, type, break
     * and description. They are sent together in one CoWorkersTimeReportRequest through
     * callRequest.
     */
    private void sendCoWorkersReport() {
        ArrayList<ReportTimeTypeRequest> reports = new ArrayList<>();

        for (Map.Entry<Integer, String> entry : mSelectedCoWorkers.entrySet()) {
            ReportTimeTypeRequest request = new ReportTimeTypeRequest();
            request.setId(mActivity.mReport.getId());
            request.setTimereportabeId(mActivity.mReport.getReportableId());
            // Amount is worked time in seconds: the span minus the break. For example, 08:00 to
            // 16:30 is 30600 s, and with a 1800 s break that gives 28800.
            long amount = (mActivity.mReport.getEndAt().getTime() - mActivity.mReport.getStartAt().getTime()) / 1000;
            amount -= mActivity.mReport.getBreakTime().longValue();
            request.setAmount(amount);
            request.setTypeId(mActivity.mReport.getTypeId());
            request.setBreakTime(mActivity.mReport.getBreakTime().longValue());
            request.setDescription(mActivity.mReport.getDescription());

            // The picked times are moved onto the currently selected date
            Date startAt = mActivity.mReport.getStartAt();
            startAt.setYear(ReportingActivity.Companion.getCurrentDate().getYear());
            startAt.setMonth(ReportingActivity.Companion.getCurrentDate().getMonth());
            startAt.setDate(ReportingActivity.Companion.getCurrentDate().getDate());
            startAt.setHours(mActivity.mReport.getStartAt().getHours());
            startAt.setMinutes(mActivity.mReport.getStartAt().getMinutes());
            startAt.setSeconds(mActivity.mReport.getStartAt().getSeconds());

            // Times are sent as whole seconds since the epoch. Integer division drops any
            // milliseconds.
            request.setStartAt(startAt.getTime() / 1000);

            Date endAt = mActivity.mReport.getEndAt();
            endAt.setYear(ReportingActivity.Companion.getCurrentDate().getYear());
            endAt.setMonth(ReportingActivity.Companion.getCurrentDate().getMonth());
            endAt.setDate(ReportingActivity.Companion.getCurrentDate().getDate());
            endAt.setHours(mActivity.mReport.getEndAt().getHours());
            endAt.setMinutes(mActivity.mReport.getEndAt().getMinutes());
            endAt.setSeconds(mActivity.mReport.getEndAt().getSeconds());

            request.setEndAt(endAt.getTime() / 1000);
            // Role id is sent only when roles apply and the reportable type is not "User". It is
            // null if no role is selected.
            if (mActivity.handleRole()) {

                if (mActivity.handleRole() && !mActivity.mReport.getReportableType().equals("User")) {
                    request.setRoleId(mActivity.selectedRole != null ? mActivity.selectedRole.getId() : null);
                }
            }
            request.setKind("date");
            request.setReportOnUserId(entry.getKey());

            if (mActivity.mEditMode == ReportActivity.Mode.CREATE_NEW) {
                Location location = mActivity.getLastLocation();
                // Coordinates are attached only for a new report, and only when neither latitude
                // nor longitude is exactly 0. Otherwise the entry is sent without a location.
                if (location != null && location.getLatitude() != 0 && location.getLongitude() != 0) {
                    request.setLatLon(location.getLatitude(), location.getLongitude());
                }
            }


            reports.add(request);
        }
        CoWorkersTimeReportRequest request = new CoWorkersTimeReportRequest(reports);
        callRequest(mActivity.getPribetroApiService().createCoWorkersTimeReport(mActivity.mReport.getReportableContext(), mActivity.mReport.getReportableId(), request));
    }


    /**
     * When the device settings require a location and a new report has none, an info dialog is
     * shown and nothing is sent; the user has to tap send again. Edits are sent even without a
     * location, and doSendReport then leaves out the coordinates.
     */
    private void sendReport() {
        if (Utils.LocationServices.isLocationRequired(getActivity())) {
            Location location = mActivity.getLastLocation();
            if (location == null && mActivity.mEditMode == ReportActivity.Mode.CREATE_NEW) {
                mActivity.mProgressDialog = MaterialDialogsHelper.showDialog(mActivity, getString(R.string.dialog_info_title),
                        getString(R.string.gps_signal_weak_message),
                        getString(R.string.dialog_ok),
                        null,
                        null,
                        false,
                        () -> mActivity.mProgressDialog.dismiss(),
                        null);
                mActivity.mProgressDialog.show();
            } else {
                doSendReport(true, location);
            }
        } else {
            doSendReport(false, null);
        }
    }

    /**
     * Builds one request the same way as each co-worker entry, minus reportOnUserId. In EDIT mode
     * it calls editTimeReport with the report id, and otherwise createTimeReport.
     */
    private void doSendReport(boolean shouldSendLocation, Location location) {

        ReportTimeTypeRequest request = new ReportTimeTypeRequest();
        request.setId(mActivity.mReport.getId());
        request.setTimereportabeId(mActivity.mReport.getReportableId());
        long amount = (mActivity.mReport.getEndAt().getTime() - mActivity.mReport.getStartAt().getTime()) / 1000;
        amount -= mActivity.mReport.getBreakTime().longValue();
        request.setAmount(amount);
        request.setTypeId(mActivity.mReport.getTypeId());
        request.setBreakTime(mActivity.mReport.getBreakTime().longValue());
        request.setDescription(mActivity.mReport.getDescription());

        // The picked times are moved onto the currently selected date
        Date startAt = mActivity.mReport.getStartAt();
        startAt.setYear(ReportingActivity.Companion.getCurrentDate().getYear());
        startAt.setMonth(ReportingActivity.Companion.getCurrentDate().getMonth());
        startAt.setDate(ReportingActivity.Companion.getCurrentDate().getDate());
        startAt.setHours(mActivity.mReport.getStartAt().getHours());
        startAt.setMinutes(mActivity.mReport.getStartAt().getMinutes());
        startAt.setSeconds(mActivity.mReport.getStartAt().getSeconds());

        request.setStartAt(startAt.getTime() / 1000);

        Date endAt = mActivity.mReport.getEndAt();
        endAt.setYear(ReportingActivity.Companion.getCurrentDate().getYear());
        endAt.setMonth(ReportingActivity.Companion.getCurrentDate().getMonth());
        endAt.setDate(ReportingActivity.Companion.getCurrentDate().getDate());
        endAt.setHours(mActivity.mReport.getEndAt().getHours());
        endAt.setMinutes(mActivity.mReport.getEndAt().getMinutes());
        endAt.setSeconds(mActivity.mReport.getEndAt().getSeconds());

        request.setEndAt(endAt.getTime() / 1000);


        request.setKind("date");
        if (mActivity.handleRole()) {

            if (mActivity.handleRole() && !mActivity.mReport.getReportableType().equals("User")) {
                request.setRoleId(mActivity.selectedRole != null ? mActivity.selectedRole.getId() : null);
            }
        }

        // Coordinates are attached only for a new report, when a location is required and one is
        // known.
        if (mActivity.mEditMode == ReportActivity.Mode.CREATE_NEW && (shouldSendLocation && location != null)) {
            request.setLatLon(location.getLatitude(), location.getLongitude());
        }

        boolean shouldEdit = mActivity.mEditMode == ReportActivity.Mode.EDIT;

        Call<ResponseId> responseCall = shouldEdit ? mActivity.getPribetroApiService().editTimeReport(
                mActivity.mReport.getReportableContext(),
                mActivity.mReport.getReportableId(),
                mActivity.mReport.getId(),
                request)
                : mActivity.getPribetroApiService().createTimeReport(mActivity.mReport.getReportableContext(), mActivity.mReport.getReportableId(), request);

        callRequest(responseCall);

    }

    /**
     * Shows a sending dialog with no buttons and keeps it in the activity's shared mProgressDialog
     * field. Both callbacks dismiss it before doing anything else.
     */
    private void callRequest(Call<ResponseId> responseCall) {
        mActivity.mProgressDialog = MaterialDialogsHelper.showDialog(mActivity, getString(R.string.dialog_travel_report_title),
                getString(R.string.dialog_sending_message),
                null,
                null,
                null,
                false,
                null,
                null);
        mActivity.mProgressDialog.show();
        responseCall.enqueue(new Callback<ResponseId>() {
            @Override
            public void onResponse(Call<ResponseId> call, Response<ResponseId> response) {
                mActivity.mProgressDialog.dismiss();
                String error = Utils.NetworkUtils.checkResponseForError(response, mActivity.getApplicationContext());

                if (error != null) {
                    // HTTP 422 gets its own message from showNoRateMessage. Any other error shows
                    // the message parsed from the response body.
                    if (response.code() == 422) {
                        mActivity.showNoRateMessage();
                    } else {
                        ((BaseActivity) getActivity()).showErrorMessage(Utils.NetworkUtils.parseResponseError(response, (PribetroApplication) getActivity().getApplication()));
                    }
                } else {

                    // After a successful create, the start and end times are saved as
                    // milliseconds. setupFormData uses them to prefill the next new report with
                    // the same clock times.
                    if (mActivity.mEditMode.equals(ReportActivity.Mode.CREATE_NEW)) {
                        mSharedPreferences.edit().
                                putLong("com.pribetro.dev.timeReportStartEndLastStartValue", mActivity.mReport.getStartAt().getTime()).apply();
                        mSharedPreferences.edit().
                                putLong("com.pribetro.dev.timeReportStartEndLastEndValue", mActivity.mReport.getEndAt().getTime()).apply();
                    }
                    // Success hands the response to the caller as a "time" result and closes the
                    // activity.
                    setActivityResult("time", response);
                    mActivity.finish();
                }
            }

            @Override
            public void onFailure(Call<ResponseId> call, Throwable t) {
                mActivity.mProgressDialog.dismiss();
                Timber.e(t, t.getMessage());
                // A network failure keeps the screen open after the snackbar, so the entered data
                // can be sent again.
                mActivity.showSnackbar(t.getMessage());
            }
        });
    }


    /**
     * Redraws the fields from the report after a picker changes it. Unlike setupFormData, it has
     * no one-time guard and doesn't touch the role or date fields.
     */
    private void updateFormData() {
        if (mActivity.mReport.getStartAt() != null) {
            mStartTimeField.setText(mDateFormat.format(mActivity.mReport.getStartAt()));
        }
        if (mActivity.mReport.getEndAt() != null) {
            mEndTimeField.setText(mDateFormat.format(mActivity.mReport.getEndAt()));
        }

        // Break is stored in seconds but shown in minutes, and it is shown only when above 0.
        if (mActivity.mReport.getBreakTime() > 0) {
            mPauseField.setText(mActivity.mReport.getBreakInMinutes());
        }

        if (mActivity.mReport.getDescription() != null) {
            mCommentsField.setText(mActivity.mReport.getDescription());
        }

        if (mActivity.mReport.getTypeTitle() != null) {
            mTimeTypeField.setText(mActivity.mReport.getTypeTitle());
        }
    }


    /**
     * Runs only once per fragment, guarded by isFormInitialized. It fills the fields from the
     * report, and for new reports it first seeds the times and then sets up role and type
     * selection.
     */
    private void setupFormData() {

        if (isFormInitialized) {
            return;
        }

        if (mActivity.mEditMode == ReportActivity.Mode.CREATE_NEW) {
            // A stored value of 0, the default when nothing has been saved, means no earlier
            // report, so that time stays unset.
            long sharedTimeStart = mSharedPreferences.getLong("com.pribetro.dev.timeReportStartEndLastStartValue", 0);
            long sharedTimeEnd = mSharedPreferences.getLong("com.pribetro.dev.timeReportStartEndLastEndValue", 0);

            // Both times are placed on the current reporting date, using only the stored clock
            // time. The same calendar is reused for the end time, so its date part stays the
            // current date. For example, a stored 07:45 from an older day becomes 07:45 on the
            // selected day.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(ReportingActivity.Companion.getCurrentDate());


            if (sharedTimeStart > 0) {
                Calendar shareCalendar = Calendar.getInstance();
                shareCalendar.setTime(new Date(sharedTimeStart));

                calendar.set(Calendar.HOUR_OF_DAY, shareCalendar.get(Calendar.HOUR_OF_DAY));
                calendar.set(Calendar.MINUTE, shareCalendar.get(Calendar.MINUTE));
                calendar.set(Calendar.SECOND, shareCalendar.get(Calendar.SECOND));
                calendar.set(Calendar.MILLISECOND, shareCalendar.get(Calendar.MILLISECOND));
                mActivity.mReport.setStartAt(calendar.getTime());
            }
            if (sharedTimeEnd > 0) {
                Calendar shareCalendar = Calendar.getInstance();
                shareCalendar.setTime(new Date(sharedTimeEnd));

                calendar.set(Calendar.HOUR_OF_DAY, shareCalendar.get(Calendar.HOUR_OF_DAY));
                calendar.set(Calendar.MINUTE, shareCalendar.get(Calendar.MINUTE));
                calendar.set(Calendar.SECOND, shareCalendar.get(Calendar.SECOND));
                calendar.set(Calendar.MILLISECOND, shareCalendar.get(Calendar.MILLISECOND));
                mActivity.mReport.setEndAt(calendar.getTime());

            }

            mDateField.setText(mActivity.getTitleString());
        }


        // An existing report's own date text replaces the title that was set for new reports.
        if (mActivity.mReport.getReportedAt() != null) {
            mDateField.setText(mActivity.mReport.getDateString());
        }

        if (mActivity.mReport.getStartAt() != null) {
            mStartTimeField.setText(mDateFormat.format(mActivity.mReport.getStartAt()));
        }
        if (mActivity.mReport.getEndAt() != null) {
            mEndTimeField.setText(mDateFormat.format(mActivity.mReport.getEndAt()));
        }

        if (mActivity.mReport.getBreakTime() > 0) {
            mPauseField.setText(mActivity.mReport.getBreakInMinutes());
        }

        if (mActivity.mReport.getDescription() != null) {
            mCommentsField.setText(mActivity.mReport.getDescription());
        }

        if (mActivity.mReport.getTypeTitle() != null) {
            mTimeTypeField.setText(mActivity.mReport.getTypeTitle());
        }

        // With no roles, the role field is disabled. With exactly one role, it is picked
        // automatically and a type may be preselected. With several roles, the type field stays
        // disabled until the report has a role id.
        if (mActivity.handleRole()) {

            mRoleField.setVisibility(View.VISIBLE);
            if (mActivity.getUserRoles().size() == 0) {
                mRoleField.setClickable(false);
                mRoleField.setEnabled(false);

            } else if (mActivity.getUserRoles().size() == 1) {
                mRoleField.setClickable(false);
                mRoleField.setEnabled(false);
                mActivity.selectedRole = mActivity.getUserRoles().get(0);
                mRoleField.setText(mActivity.selectedRole.getTitle());

                mTimeTypeField.setClickable(true);
                mTimeTypeField.setEnabled(true);
                reportTypePreselect();

            } else {
                mTimeTypeField.setClickable(mActivity.mReport.getRoleId() != null);
                mTimeTypeField.setEnabled(mActivity.mReport.getRoleId() != null);
            }
        } else {
            mRoleField.setVisibility(View.GONE);
            // Without roles, type preselection can run at once, since it needs no selected role.
            reportTypePreselect();
        }

        if (mActivity.mReport.getRoleId() != null) {
            mRoleField.setText(mActivity.mReport.getRoleTitle());
        }

        isFormInitialized = true;
    }

    /**
     * Applies only to new reports that have a stored last-used type id above 0. It asks the
     * activity for the matching types, filtered by work item and role when roles apply, and by
     * department in every case. The MatchedTypesAndRolesEvent handler then reads the same
     * preference.
     */
    private void reportTypePreselect() {
        if (mActivity.mEditMode != ReportActivity.Mode.CREATE_NEW) {
            return;
        }
        Integer reportTypeId = mSharedPreferences.getInt("com.pribetro.dev.reportTimeLastUsedTimeTypeId", 0);
        if (reportTypeId > 0) {
            if (mActivity.handleRole()) {
                // Relies on selectedRole being set. Both callers that reach this branch, the
                // single-role setup and the role result, set it first.
                mActivity.fetchTypes(mActivity.mReport.getReportableId(), mActivity.selectedRole.getId(), User.getMyUser().getCurrentDepartmentId());
            } else {
                mActivity.fetchTypes(null, null, User.getMyUser().getCurrentDepartmentId());
            }
        }
    }


    /**
     * Checks every rule instead of stopping at the first failure, so all missing fields show their
     * errors at once. Time problems are shown in a snackbar rather than on a field.
     */
    private Boolean isFormValid() {
        Boolean valid = true;

        if (mActivity.mReport.getStartAt() == null) {
            mStartTimeField.setError(getString(R.string.error_required));
            valid = false;
        }

        if (mActivity.mReport.getEndAt() == null) {
            mEndTimeField.setError(getString(R.string.error_required));
            valid = false;
        }

        if (mActivity.mReport.getStartAt() != null && mActivity.mReport.getEndAt() != null) {
            // End must be strictly after start, so equal times fail as well.
            if (!mActivity.mReport.getEndAt().after(mActivity.mReport.getStartAt())) {
                mActivity.showSnackbar(getString(R.string.error_set_time));
                valid = false;
            } else if ((mActivity.mReport.getEndAt().getTime() - mActivity.mReport.getStartAt().getTime()) / 1000 < mActivity.mReport.getBreakTime().longValue()) {
                mActivity.showSnackbar(getString(R.string.error_set_break_time));
                valid = false;
            }
        }

        // A role is required only when roles apply.
        if (mActivity.handleRole() && mActivity.selectedRole == null) {
            mRoleField.setError(getString(R.string.error_required));
            valid = false;
        }

        if (mActivity.mReport.getTypeId() == null) {
            mTimeTypeField.setError(getString(R.string.error_required));
            valid = false;
        }

        return valid;
    }

    /**
     * Pause is typed in minutes and stored in seconds as a float. For example, "30" gives 1800 and
     * "1.5" gives 90. An empty field gives 0, and text that isn't a number makes Float.valueOf
     * throw.
     */
    private void updatePauseAndDescription() {
        String pauseLengthNumber = mPauseField.getText();

        final float finalPauseLength = (pauseLengthNumber.length() > 0 ? Float.valueOf(pauseLengthNumber) : 0f) * 60;
        final String description = mCommentsField.getText();
        try (Realm defaultRealm = Realm.getDefaultInstance()) {
            defaultRealm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    mActivity.mReport.setBreakTime(finalPauseLength);
                    mActivity.mReport.setDescription(description);
                }
            });
        }
    }

    /**
     * Recomputes the hash over the same view tree and compares it with the baseline from setup or
     * type preselection.
     */
    @Override
    public boolean hasFormChanged() {
        int newHashCode = ViewExtKt.calculateFormHashCode(getView());
        return initialFormHashCode != newHashCode;
    }

    /**
     * Date selection is left to the activity. After a ChangedCurrentDateEvent, the date field
     * shows the report's date string.
     */
    @OnClick(R.id.dateField)
    public void dateFieldClicked() {
        mActivity.openDatePicker();
    }


}
