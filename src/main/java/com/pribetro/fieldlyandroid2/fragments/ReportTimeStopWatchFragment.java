/*
 * Runs a stopwatch for a time report. The user picks a time type, and also a role when the
 * activity handles roles, then starts the watch. On stop, the elapsed time is rounded to whole
 * minutes and sent as a create or edit request. Stopwatch state, start and end seconds and the
 * chosen ids live in a preferences file named after the reportable id, so a running watch outlasts
 * this fragment. The default preferences keep the last used type id for preselection.
 * setupFormData and setupControls are re-run after each stored-state change, event or picker
 * result, so field enablement and button visibility follow the stored state.
 */
package com.pribetro.fieldlyandroid2.fragments;

import android.app.Activity;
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
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pribetro.fieldlyandroid2.PribetroApplication;
import com.pribetro.fieldlyandroid2.R;
import com.pribetro.fieldlyandroid2.components.FormTextField;
import com.pribetro.fieldlyandroid2.controllers.BaseActivity;
import com.pribetro.fieldlyandroid2.controllers.ReportActivity;
import com.pribetro.fieldlyandroid2.controllers.ReportTypesActivity;
import com.pribetro.fieldlyandroid2.controllers.RolesActivity;
import com.pribetro.fieldlyandroid2.controllers.reporting.ReportingActivity;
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
import com.pribetro.fieldlyandroid2.models.Role;
import com.pribetro.fieldlyandroid2.models.User;

import io.realm.Realm;

import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Works on the host ReportActivity's mReport, selectedRole and mEditMode, and consults
 * handleRole() to decide whether a role is part of the form.
 */
public class ReportTimeStopWatchFragment extends ReportFragment implements FormFragmentInterface {

    @BindView(R.id.roleField) FormTextField mRoleField;
    @BindView(R.id.timeTypeField) FormTextField mTimeTypeField;
    @BindView(R.id.timerTextView) TextView mTimerTextView;
    @BindView(R.id.startStopWatchButton) Button mStartStopWatchButton;
    @BindView(R.id.stopStopWatchButton) Button mStopStopWatchButton;

    /**
     * mTimer and mTimerTask are non-null only between startTimer and stopTimer; the
     * MatchedTypesAndRolesEvent handler treats a non-null mTimerTask as the sign that the watch is
     * running.
     */
    private Timer mTimer  = null;
    /**
     * Per-reportable preferences holding the stopwatch state, timestamps and chosen ids; opened in
     * onCreateView before any read or write.
     */
    private SharedPreferences mPreferences;
    private ReportActivity mActivity;
    private TimerTask mTimerTask = null;
    /**
     * Default application preferences, shared across reports, holding the last used time type id.
     */
    private SharedPreferences mSharedPreferences;
    /**
     * Baseline form hash compared by hasFormChanged; it is re-taken after preselection so values
     * filled in by code do not count as user edits.
     */
    private int initialFormHashCode;

    /**
     * Values stored under PreferencesKeys.STATE; NOT_STARTED is also the default returned by
     * getString when no state has been stored yet.
     */
    private interface StopwatchState {
        String NOT_STARTED = "";
        String TYPE_SELECTED = "type_selected";
        String STARTED = "started";
        String STOPPED = "stopped";
        String START_TIME_STAMP = "start_time_stamp";
        String END_TIME_STAMP = "end_time_stamp";
    }

    /**
     * TIME_TYPE_ID and ACTIVE_TYPE_ID hold the same key string, so writes under either name land
     * in one stored entry.
     */
    private interface PreferencesKeys {
        String TIME_TYPE_ID = "type_id";
        String STATE = "state";
        String START_TIME = "start_time";
        String END_TIME = "end_time";
        String ACTIVE_TYPE_ID = "type_id";
        String ACTIVE_ROLE_ID = "role_id";
    }

    private enum TimeReportState {NOT_STARTED, SELECTED_TYPE, STARTED, STOPPED, SENT}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report_time_stop_watch, container, false);
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);

        // The cast requires the host to be a ReportActivity; any other host throws
        // ClassCastException here.
        mActivity = (ReportActivity) getActivity();
        mSharedPreferences =  PreferenceManager.getDefaultSharedPreferences(mActivity.getApplicationContext());

        // Seeds the shared current date from the report only when no date has been set yet, so an
        // existing date is kept.
        if(ReportingActivity.Companion.getCurrentDate() == null) {
            ReportingActivity.Companion.setCurrentDate(mActivity.mReport.getReportedAt());
        }

        // Disable type selection for an already existing report
        if(mActivity.mReport.getId() != null) {
            // An existing report keeps its type, so the type picker cannot be opened.
            mTimeTypeField.setClickable(false);
        }

        // One preferences file per reportable id, which must be non-null for toString to succeed.
        mPreferences = mActivity.getSharedPreferences(mActivity.mReport.getReportableId().toString(), Activity.MODE_PRIVATE);

        // Yields NOT_STARTED when this reportable has no stored state.
        String state = getString(PreferencesKeys.STATE);

        // Preselect Role and Time Type
        if(state.equals(StopwatchState.TYPE_SELECTED) || state.equals(StopwatchState.STOPPED) || state.equals(StopwatchState.STARTED)) {
            // Set previously set type ID and title
            Realm.getDefaultInstance().executeTransaction(realm -> {
                // getInt returns -1 when no id was stored, in which case the lookup is passed -1.
                ReportType reportType = ReportType.getReportType(getInt(PreferencesKeys.TIME_TYPE_ID));
                if (reportType != null) {
                    mActivity.mReport.setTypeId(reportType.getId());
                    mActivity.mReport.setTypeTitle(reportType.getTitle());

                    if (mActivity.handleRole()) {
                        Role role = mActivity.getUserRole(getInt(PreferencesKeys.ACTIVE_ROLE_ID));
                        if (role != null) {
                            mActivity.mReport.setRole(role.getId(), role.getTitle());
                        }
                    }
                }
            });

            // Once a type has been chosen or the watch has run, role and type are locked so the
            // measurement stays tied to them.
            mRoleField.setEnabled(false);
            mTimeTypeField.setEnabled(false);
        }

        mActivity.setActionBarTitle(getString(R.string.time_report_title));

        // setupControls reads the field contents at this point, before setupFormData fills them;
        // later events and picker results call it again.
        setupControls();
        setupFormData();
        setupLocation();

        // Taken after all setup so the preselected values form the baseline.
        initialFormHashCode = ViewExtKt.calculateFormHashCode(view);

        return view;
    }



    @Override
    public void onDestroy() {
        // The stored state is kept only while the watch is STARTED, so a running stopwatch resumes
        // on return; in any other state this reportable's file is wiped.
        if(!getString(PreferencesKeys.STATE).equals(StopwatchState.STARTED)) {
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.clear();
            editor.apply();
        }

        // Cancels the one-second refresh so no further UI posts are made after destruction.
        stopTimer();
        EventBus.getDefault().unregister(this);
        mActivity.stopLocationUpdates();
        super.onDestroy();
    }

    private void setupLocation() {
        // Location updates start only if fine location is already granted; no permission is
        // requested here.
        if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mActivity.startLocationUpdates();
        }
    }

    @Override
    public void sendReportClicked() {
        // The activity's send action starts the stopwatch; the report itself is sent only from
        // stopStopWatchClicked.
        startStopWatchClicked();
    }

    @Subscribe
    public void onEvent(ChangedCurrentDateEvent event) {
        setupFormData();
    }

    @Subscribe
    public void onEvent(MatchedTypesAndRolesEvent event) {
        // If timer is available restore Role and Time Type from preferences
        Integer selectedTypeId = 0;
        // Restores the role and type saved at start. reportType comes from ACTIVE_TYPE_ID, which
        // is the same stored entry as TIME_TYPE_ID.
        if (mTimerTask != null) {
            int roleId = getInt(PreferencesKeys.ACTIVE_ROLE_ID);
            ReportType reportType = ReportType.getReportType(getInt(PreferencesKeys.ACTIVE_TYPE_ID));
            Role role = mActivity.getUserRole(roleId);
            if (role != null) {
                mActivity.mReport.setRole(role.getId(), role.getTitle());
            }
            mActivity.mReport.setTypeId(reportType.getId());
            mActivity.mReport.setTypeTitle(reportType.getTitle());
        }

        // Fall back to the last used type when the report has no type yet
        selectedTypeId = mActivity.mReport.getTypeId() == null? mSharedPreferences.getInt("com.pribetro.dev.reportTimeLastUsedTimeTypeId", selectedTypeId): mActivity.mReport.getTypeId();

        // Look up the type and set it to the Report model
        ReportType selectedType = Realm.getDefaultInstance().where(ReportType.class).equalTo("id", selectedTypeId).findFirst();

        // Only a type found in Realm is applied to the report and the field; otherwise the form is
        // left as it was.
        if(selectedType != null) {
            Realm.getDefaultInstance().executeTransaction(realm -> {
                mActivity.mReport.setTypeId(selectedType.getId());
                mActivity.mReport.setTypeTitle(selectedType.getTitle());
            });

            mTimeTypeField.setText(selectedType.getTitle());
            mTimeTypeField.clearError();

        }

        setupControls();
        // Re-baselines the form hash so this programmatic preselection is not seen as a change.
        initialFormHashCode = ViewExtKt.calculateFormHashCode(getView());
    }

    /**
     * Only acts when creating a new report and a last used type id above 0 is stored. It then asks
     * the activity to fetch types, scoped to the work item and selected role when roles are
     * handled, and always scoped to the user's current department.
     */
    private void reportTypePreselect() {
        // Only preselect on new TimeReport creating
        if(mActivity.mEditMode != ReportActivity.Mode.CREATE_NEW) return;

        // When a type was used before, fetch the Role - Type pairs from the API so it can be preselected
        if(Integer.valueOf(mSharedPreferences.getInt("com.pribetro.dev.reportTimeLastUsedTimeTypeId", 0)) > 0) {
            if (mActivity.handleRole()) {
                Integer workItemId = mActivity.mReport.getReportableId();
                // Requires selectedRole to be set, which setupFormData does when the user has
                // exactly one role.
                Integer roleId = mActivity.selectedRole.getId();
                mActivity.fetchTypes(workItemId, roleId, User.getMyUser().getCurrentDepartmentId());
            }else{
                mActivity.fetchTypes(null, null, User.getMyUser().getCurrentDepartmentId());
            }
        }
    }

    private void setupControls() {
        String state = getString(PreferencesKeys.STATE);

        // NOT_STARTED and STOPPED show the start button only when a type is filled in, and also a
        // role when roles are handled. TYPE_SELECTED always shows start. STARTED shows stop and
        // the counter and starts the timer. Any other string matches no case and leaves visibility
        // unchanged.
        switch (state) {
            case StopwatchState.NOT_STARTED:
            case StopwatchState.STOPPED:
                mStartStopWatchButton.setVisibility(View.GONE);
                mStopStopWatchButton.setVisibility(View.GONE);
                mTimerTextView.setVisibility(View.GONE);

                // Stop watch has NOT_STARTED or STOPPED state
                if (mTimeTypeField.isNotEmpty()) {
                    if (mActivity.handleRole()) {
                        if (mRoleField.isNotEmpty()) {
                            mStartStopWatchButton.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mStartStopWatchButton.setVisibility(View.VISIBLE);
                    }
                }

                break;
            case StopwatchState.TYPE_SELECTED:
                mStartStopWatchButton.setVisibility(View.VISIBLE);
                mStopStopWatchButton.setVisibility(View.GONE);
                mTimerTextView.setVisibility(View.GONE);
                break;
            case StopwatchState.STARTED:
                mStartStopWatchButton.setVisibility(View.GONE);
                mStopStopWatchButton.setVisibility(View.VISIBLE);
                mTimerTextView.setVisibility(View.VISIBLE);
                startTimer();
                break;
        }
    }

    private void setupFormData() {
        if (mActivity.handleRole()) {
            mRoleField.setVisibility(View.VISIBLE);

            //Preselect role when it's the only role and report type when last type id is stored
            if (mActivity.getUserRoles().size() == 0) {
                mRoleField.setClickable(false);
                mRoleField.setEnabled(false);
                mTimeTypeField.setClickable(false);
                mTimeTypeField.setEnabled(false);
            } else if (mActivity.getUserRoles().size() == 1) {
                mRoleField.setClickable(false);
                mRoleField.setEnabled(false);
                mActivity.selectedRole = mActivity.getUserRoles().get(0);
                mRoleField.setText(mActivity.selectedRole.getTitle());

                mTimeTypeField.setClickable(true);
                mTimeTypeField.setEnabled(true);
                reportTypePreselect();

            } else {
                mTimeTypeField.setClickable(mActivity.selectedRole != null);
                mTimeTypeField.setEnabled(mActivity.selectedRole != null);
            }

        } else {
            mRoleField.setVisibility(View.GONE);
            reportTypePreselect();
        }

        // Values already on the report override the field text set above.
        if (mActivity.mReport.getRoleId() != null) {
            mRoleField.setText(mActivity.mReport.getRoleTitle());
        }

        if (mActivity.mReport.getTypeId() != null) {
            mTimeTypeField.setText(mActivity.mReport.getTypeTitle());
        }
    }

    private void startTimer() {
        // Never leave a previous timer running
        stopTimer();
        // The task runs on the Timer's background thread, so each tick posts its work to the UI
        // thread.
        mTimer = new Timer();
                mTimerTask = new TimerTask() {
            @Override
            public void run() {

                mActivity.runOnUiThread(() -> {
                    long startTime = getLong(PreferencesKeys.START_TIME);
                    // Elapsed seconds are split into h:m:s. With start 1000 and now 4725, elapsed
                    // is 3725, giving minutes 62 and hours 1. Minutes then become 62 - 60 = 2 and
                    // seconds 3725 - (120 + 3600) = 5, shown as 1:02:05 in the counter format.
                    long currentTime = Calendar.getInstance().getTimeInMillis() / 1000;
                    long timeInSec = currentTime - startTime;
                    long seconds = timeInSec;
                    long minutes = seconds / 60;
                    long hours = minutes / 60;

                    minutes = minutes - (hours * 60);
                    seconds = seconds - ((minutes * 60) + (hours * 60 * 60));

                    // A tick can arrive after the fragment is detached, when getString on
                    // resources would fail.
                    if(isAdded()) {
                        mTimerTextView.setText(
                                String.format(Locale.getDefault(), getString(R.string.time_reporto_stopwatch_counter), hours, minutes, seconds));
                    }
                });


            }
        };

        // First tick after 1 ms, then every 1000 ms.
        mTimer.schedule(mTimerTask, 1, 1000);
    }

    private void stopTimer() {
        // Does nothing when no timer exists, so it can be called on every start and on destroy.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * Request code 3005 matches the type branch in onActivityResult. When roles are handled,
     * selectedRole must already be set for its id to be passed to the picker.
     */
    @OnClick(R.id.timeTypeField) protected void timeTypeClicked() {
        mActivity.lockUi();
        mTimeTypeField.clearError();
        Intent intent = new Intent(getContext(), ReportTypesActivity.class);
        intent.putExtra("com.pribetro.dev.reportType", "time");

        if (mActivity.handleRole()) {
            intent.putExtra("com.pribetro.dev.reportTypeHandleRole", true);
            intent.putExtra("com.pribetro.dev.reportTypeWorkItemId", mActivity.mReport.getReportableId());
            intent.putExtra("com.pribetro.dev.reportRoleId", mActivity.selectedRole.getId());
            intent.putExtra("com.pribetro.dev.reportDepartmentId", User.getMyUser().getCurrentDepartmentId());
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent, 3005);
    }

    @OnClick(R.id.startStopWatchButton) void startStopWatchClicked() {
        // Validation marks every missing field before returning, so nothing is stored unless role
        // and type are both present.
        if(isFormValid()) {
            // Store selected type id - for later type preselection
            mSharedPreferences.edit().putInt("com.pribetro.dev.reportTimeLastUsedTimeTypeId", mActivity.mReport.getTypeId()).apply();

            // Stored in whole seconds since the epoch; the counter and the sent payload use the
            // same unit.
            storeLong(PreferencesKeys.START_TIME, Calendar.getInstance().getTimeInMillis() / 1000);

            if (mActivity.handleRole()) {
                // Prefers the role picked in this session and falls back to the report's role id.
                storeInt(PreferencesKeys.ACTIVE_ROLE_ID, mActivity.selectedRole != null ? mActivity.selectedRole.getId() : mActivity.mReport.getRoleId());
            }

            storeInt(PreferencesKeys.ACTIVE_TYPE_ID, mActivity.mReport.getTypeId());

            // State is written before setupControls so the STARTED branch runs and launches the
            // timer.
            storeString(PreferencesKeys.STATE, StopwatchState.STARTED);
            setupControls();
        }
    }

    /**
     * The role check uses the field text, while the type check uses the report's typeId, so a type
     * shown in the field but not set on the report still fails.
     */
    private Boolean isFormValid() {
        Boolean success = true;

        if (mActivity.handleRole()) {
            if(mRoleField.isEmpty()) {
                mRoleField.setError(getString(R.string.error_required));
                success = false;
            }
        }

        if (mActivity.mReport.getTypeId() == null) {
            mTimeTypeField.setError(getString(R.string.error_required));
            success = false;
        }

        return success;
    }

    @OnClick(R.id.stopStopWatchButton) void stopStopWatchClicked() {
        // End time and STOPPED are stored before sending, so doSendReport reads both timestamps
        // from preferences.
        storeLong(PreferencesKeys.END_TIME, Calendar.getInstance().getTimeInMillis() / 1000);
        storeString(PreferencesKeys.STATE, StopwatchState.STOPPED);
        setupControls();

        sendReport();
    }

    @OnClick(R.id.roleField)
    protected void roleTypeClicked() {
        // Request code 3031 matches the role branch in onActivityResult.
        Intent intent = new Intent(getContext(), RolesActivity.class);
        intent.putParcelableArrayListExtra("com.pribetro.dev.reportUserRoles", mActivity.getUserRoles());
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent, 3031);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 3005 && resultCode == Activity.RESULT_OK) {
            // The picker returns the id as a string extra, which is parsed to an int here.
            Integer timeTypeId = Integer.parseInt( data.getExtras().getString("com.pribetro.dev.reportTimeTypeId") );
            ReportType timeType = Realm.getDefaultInstance().where(ReportType.class).equalTo("id", timeTypeId).findFirst();

            Realm.getDefaultInstance().executeTransaction(realm -> {
                mActivity.mReport.setTypeId(timeType.getId());
                mActivity.mReport.setTypeTitle(timeType.getTitle());
                mTimeTypeField.setText(timeType.getTitle());
                mTimeTypeField.clearError();

                // Saving the type id with TYPE_SELECTED lets onCreateView restore the type and
                // lock the fields if the fragment is recreated.
                storeInt(PreferencesKeys.TIME_TYPE_ID, timeType.getId());
                storeString(PreferencesKeys.STATE, StopwatchState.TYPE_SELECTED);
                setupFormData();
                setupControls();
            });

        }

        if (requestCode == 3031 && resultCode == Activity.RESULT_OK) {
            // A new role clears the type text, because available types depend on the role, then
            // tries to preselect the last used type.
            mActivity.selectedRole = data.getParcelableExtra("com.pribetro.dev.role");
            mRoleField.setText(mActivity.selectedRole.getTitle());
            mTimeTypeField.setText("");
            mTimeTypeField.setClickable(true);
            mTimeTypeField.setEnabled(true);

            reportTypePreselect();
        }

        ((BaseActivity) getActivity()).startLocationUpdates();
    }

    /**
     * These writes use apply(), which updates the in-memory values at once and persists them
     * asynchronously, so a following read sees the new value.
     */
    private void storeLong(String key, long value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    private void storeString(String key, String value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    private void storeInt(String key, Integer value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Missing numeric keys read as -1.
     */
    private long getLong(String key) {
        return mPreferences.getLong(key, -1);
    }

    private int getInt(String key) {
        return mPreferences.getInt(key, -1);
    }

    private String getString(String key) {
        return mPreferences.getString(key, StopwatchState.NOT_STARTED);
    }

    private void sendReport() {
        // When location is required for a new report and no fix is known, only an informational
        // dialog appears and nothing is sent. In edit mode the send goes ahead even with a null
        // location.
        if (Utils.LocationServices.isLocationRequired(getActivity())) {
            // Location is required
            Location lastKnownLocation = mActivity.getLastLocation();
            // Last location is null when the GPS signal is too weak
            if(lastKnownLocation == null && mActivity.mEditMode == ReportActivity.Mode.CREATE_NEW) {
                mActivity.mProgressDialog = MaterialDialogsHelper.showDialog(
                        mActivity, getString(R.string.dialog_info_title),
                        getString(R.string.gps_signal_weak_message),
                        getString(R.string.dialog_ok), null,
                        null, false, () -> mActivity.mProgressDialog.dismiss(), null);

                mActivity.mProgressDialog.show();

            }else{
                // Last location available. Send report
                doSendReport(true, lastKnownLocation);
            }

        } else {
            // Location not required
            doSendReport(false, null);
        }
    }

    /**
     * Elapsed time is rounded to the nearest minute, with half a minute rounding up. 150 s gives 2
     * minutes with 30 s left, so 3 minutes (180 s). 89 s gives 1 minute with 29 s left, so 60 s.
     */
    private void doSendReport(boolean locationServicesEnabled, Location lastKnownLocation) {
        final long startTimeStamp = getLong(PreferencesKeys.START_TIME);
        final long endTimeStamp = getLong(PreferencesKeys.END_TIME);

        // Round the elapsed time to whole minutes
        long secondsElapsed = endTimeStamp - startTimeStamp;
        long minutesElapsed = secondsElapsed / 60;
        if ((secondsElapsed - (minutesElapsed * 60)) >= 30) {
            minutesElapsed++;
        }

        long reportAmount = (minutesElapsed * 60L);

        ReportTimeTypeRequest payload = new ReportTimeTypeRequest();
        payload.setId(mActivity.mReport.getId());
        payload.setTimereportabeId(mActivity.mReport.getReportableId());
        // The report's break time is subtracted from the amount, so the break sent separately is
        // always 0.
        payload.setAmount(reportAmount - mActivity.mReport.getBreakTime().longValue());
        payload.setTypeId(mActivity.mReport.getTypeId());
        payload.setBreakTime(0L);
        payload.setStartAt(startTimeStamp);
        payload.setEndAt(endTimeStamp);
        payload.setKind("date");

        if (mActivity.handleRole()) {
            // A role id is sent only when the reportable type is not "User".
            if (mActivity.handleRole() && !mActivity.mReport.getReportableType().equals("User")) {
                payload.setRoleId(mActivity.selectedRole != null ? mActivity.selectedRole.getId() : mActivity.mReport.getRoleId());
            }
        }

        // Coordinates are attached only to new reports, and only when location is required and a
        // fix exists.
        if(mActivity.mEditMode == ReportActivity.Mode.CREATE_NEW) {
            if(locationServicesEnabled && lastKnownLocation != null) {
                payload.setLatLon(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude());
            }
        }

        Call<ResponseId> request;
        // EDIT updates the existing report by id; every other mode creates a new one.
        if (mActivity.mEditMode == ReportActivity.Mode.EDIT) {
            request = mActivity.getPribetroApiService().editTimeReport(mActivity.mReport.getReportableContext(),
                    mActivity.mReport.getReportableId(),
                    mActivity.mReport.getId(),
                    payload);
        } else {
            request = mActivity.getPribetroApiService().createTimeReport(
                    mActivity.mReport.getReportableContext(),
                    mActivity.mReport.getReportableId(),
                    payload);
        }

        // This progress dialog is dismissed in both callbacks of callRequest.
        mActivity.mProgressDialog = MaterialDialogsHelper.showDialog(
                mActivity, getString(R.string.dialog_time_report_title),
                getString(R.string.dialog_sending_message),
                null, null,
                null, false, null, null);

        mActivity.mProgressDialog.show();

        callRequest(request);
    }

    private void callRequest(Call<ResponseId> request) {
        request.enqueue(new Callback<ResponseId>() {
            @Override
            public void onResponse(Call <ResponseId > call, Response < ResponseId > response) {
                mActivity.mProgressDialog.dismiss();

                // A null result from the error check means success: the result is handed back to
                // the caller and the activity closes.
                if (Utils.NetworkUtils.checkResponseForError(response, mActivity.getApplicationContext()) == null) {
                    setActivityResult("time", response);
                    mActivity.finish();
                }else{
                    // 422 gets the dedicated no-rate message; other error codes show the parsed
                    // server error, and the activity stays open.
                    if (response.code() == 422){
                        mActivity.showNoRateMessage();
                    } else {
                        // All other error codes
                        ((BaseActivity)getActivity()).showErrorMessage(Utils.NetworkUtils.parseResponseError(response, (PribetroApplication) getActivity().getApplication()));
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseId> call, Throwable t) {
                // A transport failure is logged, shown as a snackbar and ends the activity.
                mActivity.mProgressDialog.dismiss();
                Timber.e(t, t.getMessage());
                mActivity.showSnackbar(t.getMessage());
                mActivity.finish();
            }
        });
    }

    @Override
    public boolean hasFormChanged() {
        // Compares the current form hash with the baseline taken at creation or after the last
        // preselection.
        return initialFormHashCode != ViewExtKt.calculateFormHashCode(getView());
    }
}
