/*
 * Shows and sends a time report whose duration is typed as hours and minutes, with optional role,
 * time type, co-workers, comment and date. onCreateView binds the views, registers on the event
 * bus, fills the fields from the host activity's shared report, applies the edit mode and starts
 * location updates. Picker activities return through onActivityResult, and the bus handlers
 * refresh the type and date fields. On send, the form is validated and the amount and description
 * are written to the report. Then either one batch co-worker request or one create/edit request
 * goes through callRequest, which finishes the activity on success.
 */
package com.pribetro.fieldlyandroid2.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bugsnag.android.Bugsnag;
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
import com.pribetro.fieldlyandroid2.models.Role;
import com.pribetro.fieldlyandroid2.models.User;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Calendar;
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
 * Must be hosted by ReportActivity, because onCreateView casts the host to it. The report model,
 * edit mode, selected role and progress dialog all live on that activity and are read and written
 * from here.
 */
public class ReportTimeHoursMinutesFragment extends ReportFragment implements FormFragmentInterface {
    /**
     * Cached host, set in onCreateView; every other method depends on it being set first.
     */
    private ReportActivity mActivity;
    @BindView(R.id.deleteReportButton)
    Button mDeleteButton;
    @BindView(R.id.dateField)
    FormTextField mDateField;
    @BindView(com.pribetro.fieldlyandroid2.R.id.hoursField)
    FormEditableTextField mHoursField;
    @BindView(com.pribetro.fieldlyandroid2.R.id.minutesField)
    FormEditableTextField mMinutesField;
    @BindView(R.id.commentsField)
    FormEditableTextField mCommentsField;
    @BindView(com.pribetro.fieldlyandroid2.R.id.roleField)
    FormTextField mRoleField;
    @BindView(com.pribetro.fieldlyandroid2.R.id.timeTypeField)
    FormTextField mTimeTypeField;

    @BindView(R.id.coWorkersField)
    FormSwitchField mCoWorkersField;
    @BindView(R.id.coWorkersLabel)
    TextView mCoWorkersSummaryTextView;
    @BindView(R.id.coWorkersListLabel)
    TextView mCoWorkersSelectedTextView;
    @BindView(R.id.formCoWorkersList)
    LinearLayout mCoWorkersListForm;

    /**
     * Maps a co-worker's user id to the name shown in the summary. It is passed to the picker and
     * replaced wholesale by the picker's result. An empty map means the batch co-worker request is
     * never used.
     */
    private HashMap<Integer, String> mSelectedCoWorkers = new HashMap<>();

    private SharedPreferences mSharedPreferences;

    /**
     * Hash of the form right after it is filled. hasFormChanged compares against it, and it is
     * retaken after the asynchronous type preselection so that programmatic filling is not seen as
     * a user edit.
     */
    private int initialFormHashCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(com.pribetro.fieldlyandroid2.R.layout.fragment_report_time_hours_minutes, container, false);

        // Views must be bound before anything below touches a field.
        ButterKnife.bind(this, view);

        // Stays registered until onDestroy, so both @Subscribe handlers can update fields while
        // the view exists.
        EventBus.getDefault().register(this);

        mActivity = (ReportActivity) getActivity();

        // Default preferences hold the last used time type id and the last sent amount, both read
        // back when a new report is created.
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mActivity.getApplicationContext());

        mActivity.setActionBarTitle(getString(com.pribetro.fieldlyandroid2.R.string.time_report_title));

        // Fields are filled before the mode branch, so preview mode disables fields that already
        // show the report's values.
        setupFormData();

        // WEEKLY_ITEM_EDIT matches none of these branches and leaves the delete button as the
        // layout defines it.
        if (mActivity.mEditMode == ReportActivity.Mode.PREVIEW) {
            setupPreviewMode();
        } else if (mActivity.mEditMode == ReportActivity.Mode.EDIT) {
            // User is allowed to edit this report so show the delete button
            mDeleteButton.setVisibility(View.VISIBLE);
        } else if (mActivity.mEditMode == ReportActivity.Mode.CREATE_NEW) {
            mDeleteButton.setVisibility(View.GONE);
        }
        view.clearFocus();

        setupCoWorkersReporting();

        // Runs last among the setup steps; without fine location permission, no updates are
        // started.
        setupLocation();

        // Captured once here so the key listener below uses this manager instead of looking it up
        // on every key press.
        final FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();

        // handle hardware back button press in WeeklyHours activity
        view.setFocusableInTouchMode(true);
        // The view must be focusable and focused to receive hardware key events through the
        // listener.
        view.requestFocus();
        // Only consumes the back key, on release, in WEEKLY_ITEM_EDIT mode. popBackStack with a
        // null name and POP_BACK_STACK_INCLUSIVE pops every entry. Returning false otherwise
        // leaves back handling to the activity.
        view.setOnKeyListener((v, keyCode, event) -> {
            if (((ReportActivity) getActivity()).mEditMode == ReportActivity.Mode.WEEKLY_ITEM_EDIT) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    return true;
                }
            }

            return false;
        });
        // Taken after all fields are filled, so the baseline includes the report's existing
        // values.
        initialFormHashCode = ViewExtKt.calculateFormHashCode(view);

        return view;
    }

    @Override
    public void onDestroy() {
        // Unregisters from the bus and stops the location updates that setupLocation may have
        // started; the stop is called even when updates never started.
        EventBus.getDefault().unregister(this);
        mActivity.stopLocationUpdates();
        super.onDestroy();
    }

    private void setupLocation() {
        if (ActivityCompat
                .checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED) {

            mActivity.startLocationUpdates();
        }
    }

    @Subscribe
    public void onEvent(MatchedTypesAndRolesEvent event) {
        Integer timeTypeId        = mSharedPreferences.getInt("com.pribetro.dev.reportTimeLastUsedTimeTypeId", 0);
        Realm db = Realm.getDefaultInstance();
        ReportType lastUsedTimeReportType = db
                                                 .where(ReportType.class)
                                                 .equalTo("id", timeTypeId)
                                                 .findFirst();
        if (lastUsedTimeReportType != null) {
            db
                 .executeTransaction(realm -> {
                     mActivity.mReport.setTypeId(lastUsedTimeReportType.getId());
                     mActivity.mReport.setTypeTitle(lastUsedTimeReportType.getTitle());
                 });
            // The title is read before db.close below, since a Realm object cannot be read once
            // its instance is closed; keep this order.
            mTimeTypeField.setText(lastUsedTimeReportType.getTitle());
            mTimeTypeField.clearError();
        }
        db.close();
        initialFormHashCode = ViewExtKt.calculateFormHashCode(getView());
    }

    @Subscribe
    public void onEvent(ChangedCurrentDateEvent event) {
        // Without reportedAt, the date field keeps the title string set in setupFormData.
        if (mActivity.mReport.getReportedAt() != null) {
            mDateField.setText(mActivity.mReport.getDateString());
        }
    }

    /**
     * Makes the form read only. Comments stay link-clickable so URLs in them can still be opened.
     */
    void setupPreviewMode() {
        mDeleteButton.setVisibility(View.GONE);
        mDateField.setEnabled(false);
        mHoursField.setEnabled(false);
        mMinutesField.setEnabled(false);
        mCommentsField.setEnabled(false);
        mCommentsField.makeLinksClickable();

        mRoleField.setClickable(false);
        mRoleField.setEnabled(false);

        mTimeTypeField.setClickable(false);
        mTimeTypeField.setEnabled(false);
    }

    private void setupCoWorkersReporting() {
        // Co-worker reporting is offered only when all three hold: enabled for the current user, a
        // new report, and a reportable context other than "users". Otherwise both the switch and
        // the list are hidden.
        final User myUser = User.getMyUser();
        if (myUser.isCoWorkerReportingActive() &&
            mActivity.mEditMode == ReportActivity.Mode.CREATE_NEW &&
            !mActivity.mReport.getReportableContext().equals("users")) {

            mCoWorkersField.setVisibility(View.VISIBLE);

            mCoWorkersField.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // The list row is shown only while the switch is on; sendReportClicked checks the
                // same switch.
                ViewKt.toggleVisibility(mCoWorkersListForm, isChecked);
            });

            // Locks the UI and opens the co-worker picker with the current selection; the result
            // comes back under request code 3021.
            mCoWorkersListForm.setOnClickListener(view -> {
                mActivity.lockUi();
                final Intent coWorkersListIntent =
                        new Intent(getContext(), CoWorkersListActivity.class);

                coWorkersListIntent.putExtra("com.pribetro.dev.coworkersDomainType", mActivity.mReport.getReportableType());
                coWorkersListIntent.putExtra("com.pribetro.dev.coworkersParentId", mActivity.mReport.getReportableId());
                coWorkersListIntent.putExtra("com.pribetro.dev.coworkersSelected", mSelectedCoWorkers);
                coWorkersListIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(coWorkersListIntent, 3021);
            });

            // Fills the summary with the initial empty selection.
            updateCoWorkersInfo();
        } else {
            mCoWorkersField.setVisibility(View.GONE);
            mCoWorkersListForm.setVisibility(View.GONE);
        }
    }

    private void updateCoWorkersInfo() {
        // The summary string is formatted with the count of selected co-workers.
        String summaryText = String.format(getString(com.pribetro.fieldlyandroid2.R.string.report_coworkers_list_title),
                                           mSelectedCoWorkers.size());
        mCoWorkersSummaryTextView.setText(summaryText);
        // Builds a parenthesised, comma-separated name list. For example, {7: "Ann", 9: "Bo"}
        // gives "(Ann, Bo)". The order follows HashMap iteration, not the order of selection. An
        // empty map shows the initial placeholder text instead.
        if (mSelectedCoWorkers.size() > 0) {
            final Iterator<Map.Entry<Integer, String>> iterator = mSelectedCoWorkers.entrySet()
                                                                                    .iterator();
            StringBuilder selectedCoWorkersString = new StringBuilder();
            while (iterator.hasNext()) {
                if (selectedCoWorkersString.length() == 0) {
                    selectedCoWorkersString.append("(");
                } else {
                    selectedCoWorkersString.append(", ");
                }
                selectedCoWorkersString.append(iterator.next()
                                                       .getValue());
            }
            selectedCoWorkersString.append(")");
            mCoWorkersSelectedTextView.setText(selectedCoWorkersString.toString());
        } else {
            mCoWorkersSelectedTextView.setText(getString(com.pribetro.fieldlyandroid2.R.string.report_coworkers_list_initial_content));
        }
    }

    @OnClick(R.id.timeTypeField)
    protected void timeTypeClicked() {
        mActivity.lockUi();
        mTimeTypeField.clearError();
        final Intent reportTypesIntent = new Intent(getContext(), ReportTypesActivity.class);
        reportTypesIntent.putExtra("com.pribetro.dev.reportType", "time");
        if (mActivity.handleRole() && mActivity.selectedRole != null) {
            reportTypesIntent.putExtra("com.pribetro.dev.reportTypeHandleRole", true);
            reportTypesIntent.putExtra("com.pribetro.dev.reportTypeWorkItemId",
                                       mActivity.mReport.getReportableId());
            reportTypesIntent.putExtra("com.pribetro.dev.reportRoleId", mActivity.selectedRole.getId());
            reportTypesIntent.putExtra("com.pribetro.dev.reportDepartmentId",
                                       User.getMyUser()
                                           .getCurrentDepartmentId());
        }
        reportTypesIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(reportTypesIntent, 3005);
    }

    @OnClick(R.id.roleField)
    protected void roleTypeClicked() {
        // Passes the user's roles to the role picker; the result comes back under request code
        // 3031.
        final Intent rolesIntent = new Intent(getContext(), RolesActivity.class);
        rolesIntent.putParcelableArrayListExtra("com.pribetro.dev.reportUserRoles", mActivity.getUserRoles());
        rolesIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(rolesIntent, 3031);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 3005 &&
            resultCode == Activity.RESULT_OK) {

            // The picker returns the type id as a String extra, so it is parsed here; an id that
            // is not found in Realm changes nothing.
            Integer timeReportTypeId = Integer.parseInt(data.getExtras()
                                                             .getString("com.pribetro.dev.reportTimeTypeId"));
            Realm db = Realm.getDefaultInstance();
            ReportType dbTimeReportType = db
                                               .where(ReportType.class)
                                               .equalTo("id", timeReportTypeId)
                                               .findFirst();
            if (dbTimeReportType != null) {
                db
                     .executeTransaction(realm -> {
                         mActivity.mReport.setTypeId(dbTimeReportType.getId());
                         mActivity.mReport.setTypeTitle(dbTimeReportType.getTitle());

                         mTimeTypeField.setText(dbTimeReportType.getTitle());
                         mTimeTypeField.clearError();
                     });
            }
            db.close();
        }

        if (requestCode == 3021
            && resultCode == Activity.RESULT_OK) {
            // Replaces the whole selection with the picker's map, then refreshes the summary.
            mSelectedCoWorkers = ((HashMap<Integer, String>) data.getExtras()
                                                                 .getSerializable("com.pribetro.dev.coworkersSelected"));
            updateCoWorkersInfo();
        }

        if (requestCode == 3031 &&
            resultCode == Activity.RESULT_OK) {
            // A chosen role clears the shown type and re-enables the type field. It then tries the
            // last-used preselection for the new role.
            mActivity.selectedRole = data.getParcelableExtra(
                    "com.pribetro.dev.role");
            if (mActivity.selectedRole != null) {
                mRoleField.setText(mActivity.selectedRole.getTitle());
                mRoleField.clearError();
                mTimeTypeField.setText("");
                mTimeTypeField.setClickable(true);
                mTimeTypeField.setEnabled(true);
                reportTypePreselect();
            }
        }
    }

    @OnClick(R.id.deleteReportButton)
    void deleteReportClicked() {
        mActivity.deleteReport();
    }

    @Override
    public void sendReportClicked() {
        if (isFormValid()) {
            // Amount and description are written to the report first, since both request builders
            // read them from mReport.
            updateAmountAndDescription();

            // Immediately save last selected time type in shared preferences
            mSharedPreferences.edit()
                             .putInt("com.pribetro.dev.reportTimeLastUsedTimeTypeId", mActivity.mReport.getTypeId())
                              .apply();

            // Check if there are extra co-workers to add to the list, and send them the report at the same time
            if (mCoWorkersField.isChecked() && mSelectedCoWorkers.size() > 0) {
                // When co-workers are selected and shown, only this batch request is sent. sendReport
                // and its location-required check are not reached on this path.
                sendCoWorkersReport();
            } else {
                // Reached when the switch is off or no co-worker is selected.
                sendReport();
            }
        }
    }

    private void sendCoWorkersReport() {
        // Builds one request per selected co-worker, each a copy of the report's fields with that
        // co-worker's user id. All are sent in one batch call.
        ArrayList<ReportTimeTypeRequest> coWorkersReportsList = new ArrayList<>();
        for (Map.Entry<Integer, String> entry : mSelectedCoWorkers.entrySet()) {
            // Start is local midnight of the current date and end is 23:59:59 the same day, both
            // in epoch seconds. On a day without a clock change, midnight at T ms gives a start of
            // T/1000 and an end of (T + 86,399,000)/1000.
            Calendar cal = Calendar.getInstance();
            cal.setTime(ReportingActivity.Companion.getCurrentDate());
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);

            ReportTimeTypeRequest timeReport = new ReportTimeTypeRequest();
            timeReport.setId(mActivity.mReport.getId());
            timeReport.setTimereportabeId(mActivity.mReport.getReportableId());
            // The sent amount excludes break time; both are in the report's units. For example,
            // amount 9000 and break 1800 gives 7200.
            timeReport.setAmount(mActivity.mReport.getAmount().longValue() -
                                 mActivity.mReport.getBreakTime().longValue());
            timeReport.setTypeId(mActivity.mReport.getTypeId());
            timeReport.setBreakTime(mActivity.mReport.getBreakTime().longValue());
            timeReport.setDescription(mActivity.mReport.getDescription());
            timeReport.setStartAt(cal.getTimeInMillis() / 1000L);
            timeReport.setKind("hours");
            timeReport.setReportOnUserId(entry.getKey());

            cal.set(Calendar.HOUR_OF_DAY, 23);
            cal.set(Calendar.MINUTE, 59);
            cal.set(Calendar.SECOND, 59);
            cal.set(Calendar.MILLISECOND, 0);
            timeReport.setEndAt(cal.getTimeInMillis() / 1000L);

            // A role is sent only when roles are handled and the reportable type is not "User"; it
            // is null if no role is selected.
            if (mActivity.handleRole() &&
                !mActivity.mReport.getReportableType()
                                  .equals("User")) {
                timeReport.setRoleId(mActivity.selectedRole != null ? mActivity.selectedRole.getId() : null);
            }

            // Coordinates are attached only for new reports, and only when a location exists and
            // neither coordinate is exactly 0.
            if (mActivity.mEditMode == ReportActivity.Mode.CREATE_NEW) {
                Location mLocation = mActivity.getLastLocation();
                if (mLocation != null &&
                    mLocation.getLatitude() != 0 &&
                    mLocation.getLongitude() != 0) {
                    timeReport.setLatLon(mLocation.getLatitude(), mLocation.getLongitude());
                }
            }
            coWorkersReportsList.add(timeReport);
        }
        CoWorkersTimeReportRequest request = new CoWorkersTimeReportRequest(coWorkersReportsList);

        // The batch goes to the report's reportable context and id.
        callRequest(mActivity.getPribetroApiService()
                             .createCoWorkersTimeReport(mActivity.mReport.getReportableContext(),
                                                        mActivity.mReport.getReportableId(),
                                                        request));
    }

    private void sendReport() {
        // When location is required and a new report has no location yet, only an info dialog is
        // shown and nothing is sent; the user must press send again. Editing proceeds even with a
        // null location.
        if (Utils.LocationServices.isLocationRequired(getActivity())) {
            Location mLocation = mActivity.getLastLocation();
            if (mLocation == null && mActivity.mEditMode == ReportActivity.Mode.CREATE_NEW) {
                mActivity.mProgressDialog = MaterialDialogsHelper.showDialog(mActivity,
                                                                             getString(com.pribetro.fieldlyandroid2.R.string.dialog_info_title),
                                                                             getString(com.pribetro.fieldlyandroid2.R.string.gps_signal_weak_message),
                                                                             getString(com.pribetro.fieldlyandroid2.R.string.dialog_ok),
                                                                             null,
                                                                             null,
                                                                             false,
                                                                             () -> mActivity.mProgressDialog.dismiss(),
                                                                             null);
                mActivity.mProgressDialog.show();
            } else {
                doSendReport(true, mLocation);
            }
        } else {
            // Without the location requirement, no coordinates are passed.
            doSendReport(false, null);
        }
    }

    private void doSendReport(boolean isLocationRequired, Location mLocation) {
        // Uses the same whole-day window and amount-minus-break rule as the co-worker path, for a
        // single request.
        Calendar cal = Calendar.getInstance();
        cal.setTime(ReportingActivity.Companion.getCurrentDate());
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        ReportTimeTypeRequest timeReport = new ReportTimeTypeRequest();
        timeReport.setId(mActivity.mReport.getId());
        timeReport.setTimereportabeId(mActivity.mReport.getReportableId());
        timeReport.setAmount(mActivity.mReport.getAmount().longValue() -
                             mActivity.mReport.getBreakTime().longValue());
        timeReport.setTypeId(mActivity.mReport.getTypeId());
        timeReport.setBreakTime(mActivity.mReport.getBreakTime().longValue());
        timeReport.setDescription(mActivity.mReport.getDescription());
        timeReport.setStartAt(cal.getTimeInMillis() / 1000L);
        timeReport.setKind("hours");

        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 0);
        timeReport.setEndAt(cal.getTimeInMillis() / 1000L);

        if (mActivity.handleRole() && mActivity.handleRole() && !mActivity.mReport.getReportableType().equals("User")) {
            timeReport.setRoleId(mActivity.selectedRole != null ?
                                 mActivity.selectedRole.getId() : null);
        }

        // Coordinates are sent only for a new report with the location requirement and a non-null
        // location. Unlike the co-worker path, zero coordinates are not filtered here.
        if (mActivity.mEditMode == ReportActivity.Mode.CREATE_NEW &&
            isLocationRequired &&
            mLocation != null) {
            timeReport.setLatLon(mLocation.getLatitude(), mLocation.getLongitude());
        }

        // Only EDIT mode uses the edit endpoint with the report id; every other mode creates a new
        // report.
        callRequest(mActivity.mEditMode == ReportActivity.Mode.EDIT ?
                    mActivity.getPribetroApiService()
                             .editTimeReport(mActivity.mReport.getReportableContext(),
                                             mActivity.mReport.getReportableId()
                                                              .intValue(),
                                             mActivity.mReport.getId()
                                                              .intValue(),
                                             timeReport) :
                    mActivity.getPribetroApiService()
                             .createTimeReport(mActivity.mReport.getReportableContext(),
                                               mActivity.mReport.getReportableId()
                                                                .intValue(),
                                               timeReport));
    }

    private void callRequest(Call<ResponseId> call) {
        // Shows a sending dialog, then enqueues the call asynchronously. Retrofit on Android
        // delivers the callbacks on the main thread, so they may touch views and the activity.
        mActivity.mProgressDialog =
                MaterialDialogsHelper.showDialog(mActivity,
                                                 getString(com.pribetro.fieldlyandroid2.R.string.dialog_time_report_title),
                                                 getString(com.pribetro.fieldlyandroid2.R.string.dialog_sending_message),
                                                 null,
                                                 null,
                                                 null,
                                                 false,
                                                 null,
                                                 null);
        mActivity.mProgressDialog.show();

        call.enqueue(new Callback<ResponseId>() {
            @Override
            public void onResponse(Call<ResponseId> call, Response<ResponseId> response) {
                // hide progress dialog
                mActivity.mProgressDialog.dismiss();

                // A null error message means success. A 422 gets a dedicated no-rate message;
                // other errors show the parsed server error.
                final String responseErrorMessage = Utils.NetworkUtils.checkResponseForError(response,
                                                                                             mActivity.getApplicationContext());
                if (responseErrorMessage != null) {
                    if (response.code() == 422) {
                        mActivity.showNoRateMessage();
                    } else {
                        ((BaseActivity) getActivity()).showErrorMessage(Utils.NetworkUtils.parseResponseError(response,
                                                                                                              ((PribetroApplication) getActivity().getApplication())));
                    }
                } else {
                    // store the last amount used in the shared preferences, except when editing
                    if (mActivity.mEditMode != ReportActivity.Mode.EDIT) {
                        // Stores the amount in seconds; setupFormData divides it back into hours
                        // and minutes for the next new report. Edits leave the stored value
                        // unchanged.
                        mSharedPreferences.edit()
                                          .putFloat("com.pribetro.dev.timeReportHoursMinutesLastAmount",
                                                    mActivity.mReport.getAmount())
                                          .apply();
                    }

                    // The activity result is set before finish, so the caller receives the "time"
                    // report result.
                    setActivityResult("time", response);
                    mActivity.finish();
                }
            }

            @Override
            public void onFailure(Call<ResponseId> call, Throwable t) {
                // Uses the guarded dismiss, which skips a dialog that is missing or already
                // hidden.
                dismissProgressDialog();

                // log error
                Timber.e(t, t.getMessage());

                mActivity.showSnackbar(t.getMessage());
            }
        });
    }

    private void setupForm() {
        mHoursField.setOnClickListener(v -> {
            mHoursField.clearError();
            mMinutesField.clearError();
        });

        mMinutesField.setOnClickListener(v -> {
            mHoursField.clearError();
            mMinutesField.clearError();
        });
    }

    private void setupFormData() {
        // Only non-null values overwrite the layout's defaults.
        if (mActivity.mReport.getDescription() != null) {
            mCommentsField.setText(mActivity.mReport.getDescription());
        }

        if (mActivity.mReport.getTypeTitle() != null) {
            mTimeTypeField.setText(mActivity.mReport.getTypeTitle());
        }

        // The amount is kept in seconds, so it is divided by 60 to get whole minutes and then
        // split. For example, 5400 gives 90 minutes, which shows 1 hour and 30 minutes. The cast
        // truncates, so 5430 also gives 90. New reports start from the last sent amount (0 if
        // none), and a null amount shows 0 and 0.
        int amountMinutes           = 0;
        int hours = 0;
        if (mActivity.mEditMode == ReportActivity.Mode.CREATE_NEW) {
            float lastAmount = mSharedPreferences.getFloat("com.pribetro.dev.timeReportHoursMinutesLastAmount", 0);

            amountMinutes = (int) (lastAmount / 60.0F);
        } else {
            if (mActivity.mReport.getAmount() == null) {
                amountMinutes = 0;
            } else {
                amountMinutes = (int) (mActivity.mReport.getAmount() / 60.0F);
            }
        }
        hours = amountMinutes / 60;

        mHoursField.setText(String.format(Locale.getDefault(), "%d", hours));
        mMinutesField.setText(String.format(Locale.getDefault(), "%d", amountMinutes - hours * 60));
        // Shows the activity's title first; it is replaced by the report's own date when
        // reportedAt is set.
        mDateField.setText(mActivity.getTitleString());

        if (mActivity.mReport.getTypeTitle() != null) {
            mTimeTypeField.setText(mActivity.mReport.getTypeTitle());
        }

        if (mActivity.mReport.getReportedAt() != null) {
            mDateField.setText(mActivity.mReport.getDateString());
        }

        // With roles handled: no roles disables the role field. Exactly one role is auto-selected,
        // which enables the type field and starts preselection. With more roles, the type field is
        // enabled only once a role is selected. Without roles, the role field is hidden and
        // preselection starts immediately.
        if (mActivity.handleRole()) {
            mRoleField.setVisibility(View.VISIBLE);
            if (mActivity.getUserRoles().size() == 0) {
                mRoleField.setClickable(false);
                mRoleField.setEnabled(false);
            } else if (mActivity.getUserRoles().size() == 1) {
                mRoleField.setClickable(false);
                mRoleField.setEnabled(false);

                mActivity.selectedRole = (Role) mActivity.getUserRoles()
                                                         .get(0);
                mRoleField.setText(mActivity.selectedRole.getTitle());
                mTimeTypeField.setClickable(true);
                mTimeTypeField.setEnabled(true);

                // Fetch types
                reportTypePreselect();
            } else {
                mTimeTypeField.setClickable(mActivity.selectedRole != null);
                mTimeTypeField.setEnabled(mActivity.selectedRole != null);
            }
        } else {
            mRoleField.setVisibility(View.GONE);

            // Fetch types
            reportTypePreselect();
        }

        // A role saved on the report sets the role field's text.
        if (mActivity.mReport.getRoleId() != null) {
            mRoleField.setText(mActivity.mReport.getRoleTitle());
        }
    }

    private void reportTypePreselect() {
        // Preselection applies only to new reports, and only when a last used type id above 0 is
        // stored. The type itself is applied in the MatchedTypesAndRolesEvent handler, not here.
        if (mActivity.mEditMode != ReportActivity.Mode.CREATE_NEW) {
            return;
        }

        Integer timeTypeId         = mSharedPreferences.getInt("com.pribetro.dev.reportTimeLastUsedTimeTypeId", 0);

        if (timeTypeId > 0) {
            // Fetch types so the last used time type can be preselected
            if (mActivity.handleRole()) {
                // selectedRole must be non-null here. Both callers on the role path, the
                // single-role branch and the 3031 result, set it before calling.
                mActivity.fetchTypes(mActivity.mReport.getReportableId(),
                                     mActivity.selectedRole.getId(),
                                     User.getMyUser()
                                         .getCurrentDepartmentId());
            } else {
                mActivity.fetchTypes(null,
                                     null,
                                     User.getMyUser()
                                         .getCurrentDepartmentId());
            }
        }
    }

    private Boolean isFormValid() {
        // Every rule is checked without stopping early, so all failing fields show their errors at
        // once. Hours and minutes fail only when both are empty.
        Boolean formValid = true;

        if (mHoursField.isEmpty() &&
            mMinutesField.isEmpty()) {

            mHoursField.setError(getString(com.pribetro.fieldlyandroid2.R.string.error_required));
            mMinutesField.setError(getString(com.pribetro.fieldlyandroid2.R.string.error_required));

            formValid = false;
        }

        if (mActivity.handleRole() && mActivity.selectedRole == null) {
            mRoleField.setError(getString(com.pribetro.fieldlyandroid2.R.string.error_required));

            formValid = false;
        }

        if (mActivity.mReport.getTypeId() == null) {
            mTimeTypeField.setError(getString(com.pribetro.fieldlyandroid2.R.string.error_required));

            formValid = false;
        }

        if (mActivity.mReport.getAmount() == null) {
            mHoursField.setError(getString(com.pribetro.fieldlyandroid2.R.string.error_required));
            mMinutesField.setError(getString(com.pribetro.fieldlyandroid2.R.string.error_required));

            formValid = false;
        }


        return formValid;
    }

    private void updateAmountAndDescription() {
        // Minutes are parsed first and hours times 60 are added, then the total is converted to
        // seconds. For example, "1" and "30" give 90 minutes, which is 5400. "1.5" hours alone
        // also gives 5400. A part that fails to parse is reported to Bugsnag and counts as 0.
        String hours                = mHoursField.getText();
        String minutes              = mMinutesField.getText();
        float totalMinutes          = 0.0F;
        if (minutes.length() > 0) {
            try {
                totalMinutes = Float.valueOf(minutes);
            } catch (Exception e) {
                Bugsnag.notify(e);
            }
        }
        if (hours.length() > 0) {
            try {
                totalMinutes += Float.valueOf(hours) * 60.0F;
            } catch (Exception e) {
                Bugsnag.notify(e);
            }
        }
        // amount is stored in seconds
        final float amount          = totalMinutes * 60.0F;
        final String description = mCommentsField.getText();

        // The report is changed inside a Realm transaction, like the other report writes in this
        // fragment.
        Realm db = Realm.getDefaultInstance();
        db
             .executeTransaction(realm -> {
                 mActivity.mReport.setAmount(amount);
                 mActivity.mReport.setDescription(description);
             });
        db.close();
    }

    @OnClick(R.id.dateField)
    public void dateFieldClicked() {
        // The picked date comes back through ChangedCurrentDateEvent, whose handler updates the
        // date field.
        mActivity.openDatePicker();
    }

    private void dismissProgressDialog() {
        // Guards against a dialog that was never created or is already hidden.
        if (mActivity.mProgressDialog != null && mActivity.mProgressDialog.isShowing()) {
            mActivity.mProgressDialog.dismiss();
        }
    }

    @Override
    public boolean hasFormChanged() {
        // Any difference from the baseline hash counts as a change, including an edit that is
        // later typed back to the original value only if the hash differs.
        return initialFormHashCode != ViewExtKt.calculateFormHashCode(getView());
    }
}
