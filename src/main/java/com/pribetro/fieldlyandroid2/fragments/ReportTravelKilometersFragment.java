/*
 * A form for reporting travel distance for the report held by the host ReportActivity. It fills
 * its fields from the activity's shared mReport and from values saved in SharedPreferences, then
 * sends the user's changes back into mReport inside Realm transactions. Type, role and co-worker
 * choices come back from picker activities through onActivityResult. Saving runs through
 * sendReportClicked, which stores the amount, validates the form, and then branches by edit mode:
 * a network request through callRequest, the weekly preview fragment, or an event for weekly item
 * edits. The distance field shows kilometres, while mReport and the saved preference hold metres.
 */
package com.pribetro.fieldlyandroid2.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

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
import com.pribetro.fieldlyandroid2.endpoints.requests.MultipleTravelReportRequest;
import com.pribetro.fieldlyandroid2.endpoints.requests.ReportTravelTypeRequest;
import com.pribetro.fieldlyandroid2.endpoints.responses.pribetro.ResponseId;
import com.pribetro.fieldlyandroid2.events.ChangedCurrentDateEvent;
import com.pribetro.fieldlyandroid2.events.MatchedTypesAndRolesEvent;
import com.pribetro.fieldlyandroid2.events.WeeklyTravelReportItemEditFinishedEvent;
import com.pribetro.fieldlyandroid2.extensions.ViewExtKt;
import com.pribetro.fieldlyandroid2.helpers.MaterialDialogsHelper;
import com.pribetro.fieldlyandroid2.helpers.Utils;
import com.pribetro.fieldlyandroid2.interfaces.FormFragmentInterface;
import com.pribetro.fieldlyandroid2.interfaces.ReportFragment;
import com.pribetro.fieldlyandroid2.models.ReportType;
import com.pribetro.fieldlyandroid2.models.Role;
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
 * The host activity must be a ReportActivity, because onCreateView casts to it and most methods
 * read and change its public fields (mReport, mEditMode, selectedRole, mProgressDialog).
 */
public class ReportTravelKilometersFragment extends ReportFragment implements FormFragmentInterface {

    @BindView(R.id.dateField) FormTextField mDateField;
    @BindView(R.id.distanceField) FormEditableTextField mDistanceField;
    @BindView(R.id.travelTypeField) FormTextField mTravelTypeField;
    @BindView(R.id.roleField) FormTextField mRoleField;
    @BindView(R.id.commentsField) FormEditableTextField mCommentsField;
    @BindView(R.id.returnTripField) FormSwitchField mReturnTripField;
    @BindView(R.id.deleteReportButton) Button mDeleteButton;
    @BindView(R.id.coWorkersField) FormSwitchField mCoWorkersField;
    @BindView(R.id.formCoWorkersList) LinearLayout mCoWorkersListForm;
    @BindView(R.id.coWorkersLabel) TextView mCoWorkersSummaryTextView;
    @BindView(R.id.coWorkersListLabel) TextView mCoWorkersSelectedTextView;
    @BindView(R.id.coWorkersReportingSection) LinearLayout mCoWorkersReportingSection;

    private ReportActivity mActivity;
    private SharedPreferences mSharedPreferences;
    /**
     * A hash of the form's views taken as a baseline. hasFormChanged compares against it, and it
     * is retaken after an automatic type preselect, so values the code fills in do not count as
     * user edits.
     */
    private int initialFormHashCode;

    /**
     * Maps co-worker user id to display name. The whole map is replaced by the
     * CoWorkersListActivity result, and it is passed to that activity as a Serializable extra so
     * earlier choices are carried over.
     */
    private HashMap<Integer, String> mSelectedCoWorkers = new HashMap<>();
    /**
     * A Realm-detached copy of the chosen travel type. It stays null until the user picks a type
     * or a saved type is preselected, and generateWeekClicked reads its id.
     */
    private ReportType mSelectedReportType;
    /**
     * Makes setupFormData run its body only once, so a later ChangedCurrentDateEvent cannot
     * overwrite values the user has already edited.
     */
    private boolean isFormInitialized = false;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(
                R.layout.fragment_report_travel_km, container, false);

        ButterKnife.bind(this, view);
        // Registration happens here so that events caused by setupFormData's type preselect,
        // further down in this method, already reach this fragment. onDestroy unregisters it.
        EventBus.getDefault().register(this);

        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());

        mActivity = (ReportActivity) getActivity();

        // The kind is set here only when mReport reports itself not valid. Every request built by
        // doSendReport and sendCoWorkersReport sets kind "distance" on its own.
        if (!mActivity.mReport.isValid()) {
            mActivity.mReport.setKind("distance");
        }

        mActivity.setActionBarTitle(getString(R.string.travel_report_title));

        // Fall back to the report's date if no current date is set
        if (ReportingActivity.Companion.getCurrentDate() == null) {
            ReportingActivity.Companion.setCurrentDate(mActivity.mReport.getReportedAt());
        }

        // Every mode except EDIT hides the delete button. PREVIEW goes further and locks the
        // fields. In CREATE_NEW, single and weekly settings differ only in the week-range title.
        // Only CREATE_NEW pre-fills the last used distance.
        if (mActivity.mEditMode == ReportActivity.Mode.PREVIEW) {
            setupPreviewMode();
        }
        else if (mActivity.mEditMode == ReportActivity.Mode.EDIT) {
            mDeleteButton.setVisibility(View.VISIBLE);
        }
        else if (mActivity.mEditMode == ReportActivity.Mode.WEEKLY_ITEM_EDIT) {
            mDeleteButton.setVisibility(View.GONE);
        } else if (mActivity.mEditMode == ReportActivity.Mode.CREATE_NEW) {

            if (mActivity.mReportingSettings.getMode().equals("single")) {
                mDeleteButton.setVisibility(View.GONE);
            }
            else {
                mDeleteButton.setVisibility(View.GONE);
                mActivity.setActionBarTitle(getTitle());
            }
            // initForm runs before setupFormData, so a new report first shows the last saved
            // distance. setupFormData then replaces it if mReport already has an amount, and
            // initForm has set one when a saved value exists.
            initForm();
        }

        // The order matters. setupFormData decides which fields are enabled and may start a type
        // preselect, and setupCoWorkersReportingAndReturnTrip reads the edit mode and reporting
        // settings to show or hide sections.
        setupForm();
        setupFormData();
        setupCoWorkersReportingAndReturnTrip();

        // Location updates start only if fine-location permission is already granted. No
        // permission is requested here, and without it getLastLocation is what sendReport must
        // rely on.
        setupLocation();

        // In weekly item edit mode the back key pops the whole back stack
        final FragmentManager fm = getActivity().getSupportFragmentManager();
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        // The listener acts only in WEEKLY_ITEM_EDIT mode, and only on the key-up of BACK. There
        // it pops every back stack entry and consumes the event. Key-down and every other key or
        // mode return false and pass through.
        view.setOnKeyListener((view1, keyCode, event) -> {
            if (((ReportActivity) getActivity()).mEditMode == ReportActivity.Mode.WEEKLY_ITEM_EDIT) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        return true;
                    }
                }
            }
            return false;
        });

        // The baseline is taken after all pre-filling, so initial values such as the last used
        // distance are not reported as changes.
        initialFormHashCode = ViewExtKt.calculateFormHashCode(view);

        return view;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration and location start in onCreateView, and stops the updates
        // the activity began for this form.
        EventBus.getDefault().unregister(this);
        mActivity.stopLocationUpdates();
        super.onDestroy();
    }

    private void setupLocation() {
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mActivity.startLocationUpdates();
        }
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onEvent(MatchedTypesAndRolesEvent event) {
        // The travel type id saved by the last successful sendReportClicked, or 0 when none was
        // saved. If no ReportType with that id exists in Realm, the form is left unchanged.
        Integer lastTypeId = mSharedPreferences.getInt("com.pribetro.dev.reportTravelLastUsedTravelTypeId", 0);

        try (Realm defaultRealm = Realm.getDefaultInstance()) {
            ReportType managedType = defaultRealm.where(ReportType.class)
                    .equalTo("id", lastTypeId).findFirst();
            // copyFromRealm detaches the type, so mSelectedReportType can still be read after
            // try-with-resources closes this Realm instance.
            ReportType reportType = managedType != null ? defaultRealm.copyFromRealm(managedType) : null;

            if (reportType != null) {
                // mReport is changed inside a transaction on the default Realm, the same pattern
                // used by every other mReport write in this form.
                defaultRealm.executeTransaction(realm -> {
                    mActivity.mReport.setTypeId(reportType.getId());
                    mActivity.mReport.setTypeTitle(reportType.getTitle());
                });

                mSelectedReportType = reportType;
                mTravelTypeField.setText(reportType.getTitle());
                mTravelTypeField.clearError();
            }
        }

        // Retaking the baseline here keeps an automatically preselected type from making
        // hasFormChanged return true.
        initialFormHashCode = ViewExtKt.calculateFormHashCode(getView());
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onEvent(ChangedCurrentDateEvent event) {
        // After the first setup, setupFormData returns at once because of isFormInitialized, so in
        // practice only the date field follows the new current date.
        setupFormData();
        mDateField.setText(mActivity.mReport.getDateString());
    }

    /**
     * Hides the delete button and the return-trip switch and disables the fields. The comment text
     * keeps clickable links, so it stays readable and usable as a link source.
     */
    void setupPreviewMode() {
        mDeleteButton.setVisibility(View.GONE);
        mReturnTripField.setVisibility(View.GONE);

        mDateField.setEnabled(false);
        mDistanceField.setEnabled(false);
        mTravelTypeField.setEnabled(false);
        mRoleField.setEnabled(false);
        mCommentsField.setEnabled(false);
        mCommentsField.makeLinksClickable();
    }

    /**
     * Builds the weekly title from the week start of the current date to six days later. The year
     * is taken from the last day, so a week that crosses into a new year shows the later year
     * after both day-month parts.
     */
    private String getTitle() {

        Date firstDayOfWeek = Utils.DateUtils.beginOffTheWeek(ReportingActivity.Companion.getCurrentDate());

        Calendar c = Calendar.getInstance();
        c.setTime(firstDayOfWeek);

        c.add(Calendar.DAY_OF_YEAR, 6);
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        c.set(Calendar.MILLISECOND, 99);

        Date lastDayOfWeek = c.getTime();

        SimpleDateFormat yearSdf = new SimpleDateFormat("yyyy", Locale.getDefault());
        SimpleDateFormat dateSdf = new SimpleDateFormat("dd MMM", Locale.getDefault());

        return String.format(Locale.getDefault(), "%s - %s %s", dateSdf.format(firstDayOfWeek), dateSdf.format(lastDayOfWeek), yearSdf.format(lastDayOfWeek));
    }

    /**
     * The saved amount is in metres and is shown as whole kilometres. "%.0f" rounds half up, so a
     * saved 12500 shows "13". mReport keeps 12500 until updateAmountAndDescription recomputes
     * 13000 from the field text on save.
     */
    private void initForm() {
        if (mSharedPreferences.contains("com.pribetro.devtravelReportKmLastAmount")) {
            float lastAmount = mSharedPreferences.getFloat("com.pribetro.devtravelReportKmLastAmount", 0);

            mDistanceField.setText(
                    String.format(Locale.getDefault(), "%.0f", lastAmount / 1000));

            mActivity.mReport.setAmount(lastAmount);
        }
    }

    private void setupCoWorkersReportingAndReturnTrip() {
        // Show coworkers reporting
        if (User.getMyUser().isCoWorkerReportingActive() && mActivity.mEditMode == ReportActivity.Mode.CREATE_NEW &&
                !mActivity.mReport.getReportableContext().equals("users")) {
            mCoWorkersField.setVisibility(View.VISIBLE);
            // Turning the switch on or off shows or hides the co-worker list row.
            mCoWorkersField.setOnCheckedChangeListener((buttonView, isChecked) -> ViewKt.toggleVisibility(mCoWorkersListForm, isChecked));

            // The UI is locked before the picker opens. The reportable type, the reportable id and
            // the current selection go along, and the result returns under request code 3021.
            mCoWorkersListForm.setOnClickListener(view -> {
                mActivity.lockUi();
                Intent intent = new Intent(getContext(), CoWorkersListActivity.class);
                intent.putExtra("com.pribetro.dev.coworkersDomainType", mActivity.mReport.getReportableType());
                intent.putExtra("com.pribetro.dev.coworkersParentId", mActivity.mReport.getReportableId());
                intent.putExtra("com.pribetro.dev.coworkersSelected", mSelectedCoWorkers);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(intent, 3021);
            });

            updateCoWorkersInfo();
        } else {
            mCoWorkersField.setVisibility(View.GONE);
            mCoWorkersListForm.setVisibility(View.GONE);
        }

        // This part is suppressed for weekly reporting
        if (mActivity.mEditMode == ReportActivity.Mode.CREATE_NEW &&
                mActivity.mReportingSettings.getMode().equals("weekly")) {
            // In weekly creation co-worker reports are never sent, because sendReportClicked goes
            // to generateWeekClicked before it checks co-workers, so the whole section is hidden.
            mCoWorkersReportingSection.setVisibility(View.GONE);
        }

        // The return-trip switch applies only to new reports, where it doubles the entries sent.
        // Edits and previews hide it.
        if (mActivity.mEditMode == ReportActivity.Mode.CREATE_NEW) {
            mReturnTripField.setVisibility(View.VISIBLE);
        } else {
            mReturnTripField.setVisibility(View.GONE);
        }
    }

    /**
     * Writes the count into the summary label and, when there are names, a bracketed list such as
     * "(A, B)". HashMap iteration order decides the order of the names, not the ids. With an empty
     * map the label's initial content is shown instead.
     */
    private void updateCoWorkersInfo() {
        String coWorkersSummaryString = String.format(getString(R.string.report_coworkers_list_title), mSelectedCoWorkers.size());
        mCoWorkersSummaryTextView.setText(coWorkersSummaryString);

        if (mSelectedCoWorkers.size() > 0) {
            Iterator it = mSelectedCoWorkers.entrySet().iterator();
            StringBuilder builder = new StringBuilder();

            while (it.hasNext()) {
                HashMap.Entry pair = (HashMap.Entry) it.next();

                if (builder.length() == 0) {
                    builder.append("(");
                }
                else {
                    builder.append(", ");
                }

                builder.append(pair.getValue());
            }
            builder.append(")");
            mCoWorkersSelectedTextView.setText(builder.toString());
        } else {
            mCoWorkersSelectedTextView.setText(getString(R.string.report_coworkers_list_initial_content));
        }
    }

    /**
     * Opens the travel type picker under request code 3006. With role handling it also passes the
     * work item, the role and the department. selectedRole must then be non-null, and
     * setupFormData enables this field only once a role is known.
     */
    @OnClick(R.id.travelTypeField)
    protected void travelTypeClicked() {
        mActivity.lockUi();
        Intent intent = new Intent(getContext(), ReportTypesActivity.class);
        intent.putExtra("com.pribetro.dev.reportType", "travel");
        if (mActivity.handleRole()) {
            intent.putExtra("com.pribetro.dev.reportTypeHandleRole", true);
            intent.putExtra("com.pribetro.dev.reportTypeWorkItemId", mActivity.mReport.getReportableId());
            intent.putExtra("com.pribetro.dev.reportRoleId", mActivity.selectedRole.getId());
            intent.putExtra("com.pribetro.dev.reportDepartmentId", User.getMyUser().getCurrentDepartmentId());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent, 3006);
    }

    /**
     * Opens the role picker with the activity's user roles. The result returns under request code
     * 3031.
     */
    @OnClick(R.id.roleField)
    protected void roleTypeClicked() {
        Intent intent = new Intent(getContext(), RolesActivity.class);
        intent.putParcelableArrayListExtra("com.pribetro.dev.reportUserRoles", mActivity.getUserRoles());
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent, 3031);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 3006 && resultCode == Activity.RESULT_OK) {
            // The chosen type id arrives as a string extra and is parsed to an int. A non-numeric
            // value would throw NumberFormatException.
            Integer travelTypeId = Integer.parseInt(data.getExtras().getString("com.pribetro.dev.reportTimeTypeId"));
            try (Realm defaultRealm = Realm.getDefaultInstance()) {
                ReportType managedType = defaultRealm.where(ReportType.class)
                        .equalTo("id", travelTypeId)
                        .findFirst();
                mSelectedReportType = managedType != null ? defaultRealm.copyFromRealm(managedType) : null;

                // The field updates run inside the transaction lambda, which executeTransaction
                // runs synchronously on this thread, so the views change right away.
                defaultRealm.executeTransaction(realm -> {
                    mActivity.mReport.setTypeId(mSelectedReportType.getId());
                    mActivity.mReport.setTypeTitle(mSelectedReportType.getTitle());

                    mTravelTypeField.setText(mSelectedReportType.getTitle());
                    mTravelTypeField.clearError();
                });
            }
        }

        if (requestCode == 3021 && resultCode == Activity.RESULT_OK) {
            // The picker's map replaces the selection outright, so co-workers the user unticked
            // there disappear here too.
            mSelectedCoWorkers = (HashMap<Integer, String>) data.getExtras().getSerializable("com.pribetro.dev.coworkersSelected");
            updateCoWorkersInfo();
        }

        // A new role can change which travel types are allowed, so the type text is cleared, the
        // field is re-enabled, and a type valid for this role is looked up again.
        if (requestCode == 3031 && resultCode == Activity.RESULT_OK) {
            mActivity.selectedRole = data.getParcelableExtra("com.pribetro.dev.role");
            mRoleField.setText(mActivity.selectedRole.getTitle());
            mTravelTypeField.setText("");
            mTravelTypeField.setClickable(true);
            mTravelTypeField.setEnabled(true);
            reportTypePreselect();
        }
    }

    @OnClick(R.id.deleteReportButton)
    void deleteReportClicked() {
        mActivity.deleteReport();
    }

    /**
     * Used for weekly creation. It validates, stores the description, saves the per-day amount,
     * and replaces the report frame with the weekly preview. The arguments are the week start in
     * milliseconds, the type id, the metres per day, the return-trip flag and the role. The
     * transaction is not added to the back stack. mSelectedReportType must be non-null here.
     */
    void generateWeekClicked() {
        if (!isFormValid()) {
            return;
        }

        mActivity.mCheckmarkMenuItem.setVisible(false);

        try (Realm defaultRealm = Realm.getDefaultInstance()) {
            defaultRealm.executeTransaction(realm -> {
                mActivity.mReport.setKind("distance");
                mActivity.mReport.setDescription(mCommentsField.getText());
            });
        }

        // Converts kilometres to metres. "25" gives 25000.
        float amount = Float.valueOf(mDistanceField.getText()) * 1000;
        mSharedPreferences.edit().putFloat("com.pribetro.devtravelReportKmLastAmount", amount).apply();

        final FragmentManager fm = getActivity().getSupportFragmentManager();
        Fragment fragment = new ReportTravelWeeklyPreviewFragment();
        Bundle bundle = new Bundle();
        Long date = Utils.DateUtils.beginOffTheWeek(ReportingActivity.Companion.getCurrentDate()).getTime();
        bundle.putLong("reportWeeklyStartDate", date);
        bundle.putInt("reportWeeklyTimeTypeId", mSelectedReportType.getId());
        bundle.putFloat("reportWeeklyDayAmount", amount);
        bundle.putBoolean("reportWeeklyAddReturnTrip", mReturnTripField.isChecked());
        bundle.putParcelable("role", mActivity.selectedRole);
        fragment.setArguments(bundle);

        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.setCustomAnimations(
                R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        fragmentTransaction.replace(R.id.reportFrame, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public void sendReportClicked() {
        updateAmountAndDescription();
        if (!isFormValid()) {
            return;
        }

        float amount = Float.valueOf(mDistanceField.getText()) * 1000;
        mSharedPreferences.edit().putFloat("com.pribetro.devtravelReportKmLastAmount", amount).apply();
        mSharedPreferences.edit().putInt("com.pribetro.dev.reportTravelLastUsedTravelTypeId", mActivity.mReport.getTypeId()).apply();

        if (mActivity.mEditMode == ReportActivity.Mode.EDIT) {
            sendReport();
        } else if (mActivity.mEditMode == ReportActivity.Mode.CREATE_NEW && mActivity.mReportingSettings.getMode().equals("weekly")) {
            generateWeekClicked();
        } else if (!mActivity.mEditMode.equals(ReportActivity.Mode.WEEKLY_ITEM_EDIT)) {
            // A co-worker report is sent only when the switch is on and at least one co-worker is
            // selected. So sendCoWorkersReport never gets an empty map from this branch.
            if (mCoWorkersField.isChecked() && mSelectedCoWorkers.size() > 0) {
                sendCoWorkersReport();
            } else {
                sendReport();
            }
        } else {
            // Editing a weekly item sends no request. The updated report is posted to the event
            // bus and this form is popped off the back stack.
            EventBus.getDefault().post(new WeeklyTravelReportItemEditFinishedEvent(mActivity.mReport));
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Decides whether coordinates are attached. If location is required and there is no fix, a new
     * report is blocked with an info dialog and nothing is sent. Edits are sent with a null
     * location, and doSendReport then attaches no coordinates.
     */
    private void sendReport() {
        if (Utils.LocationServices.isLocationRequired(getActivity())) {
            Location location = mActivity.getLastLocation();

            if (location == null) {
                if (mActivity.mEditMode == ReportActivity.Mode.CREATE_NEW) {
                    mActivity.mProgressDialog = MaterialDialogsHelper.showDialog(mActivity,
                            getString(R.string.dialog_info_title),
                            getString(R.string.gps_signal_weak_message),
                            getString(R.string.dialog_ok),
                            null,
                            null,
                            false,
                            () -> {
                                mActivity.mProgressDialog.dismiss();
                            },
                            null);
                    mActivity.mProgressDialog.show();
                } else {
                    doSendReport(true, location);
                }
            }
            else {
                doSendReport(true, location);
            }
        }
        else {
            doSendReport(false, null);
        }
    }

    /**
     * Builds one request from mReport and the current reporting date. The date goes as whole
     * seconds, because milliseconds are divided by 1000 with truncation. EDIT mode calls the edit
     * endpoint. Every other mode calls the multiple-create endpoint.
     */
    private void doSendReport(boolean isLocationMandatory, Location location) {

        Calendar reported_at = Calendar.getInstance();
        reported_at.setTime(ReportingActivity.Companion.getCurrentDate());

        ReportTravelTypeRequest req = new ReportTravelTypeRequest();
        req.setId(mActivity.mReport.getId());
        req.setTravelreportableId(mActivity.mReport.getReportableId());
        req.setTravelTypeId(mActivity.mReport.getTypeId());
        // The amount in metres is truncated to an int, so 12345.6 becomes 12345.
        req.setDistance(mActivity.mReport.getAmount().intValue());
        req.setDescription(mActivity.mReport.getDescription());
        req.setReportedAt(reported_at.getTimeInMillis() / 1000);
        req.setKind("distance");

        // A role id is sent only with role handling and a reportable type other than "User". If no
        // role is selected, null is sent.
        if (mActivity.handleRole() && !mActivity.mReport.getReportableType().equals("User")) {
            req.setRoleId(mActivity.selectedRole != null ? mActivity.selectedRole.getId() : null);
        }

        // Coordinates go only with new reports where location is mandatory and a fix exists.
        if (mActivity.mEditMode == ReportActivity.Mode.CREATE_NEW && isLocationMandatory && location != null) {
            req.setLatLon(location.getLatitude(), location.getLongitude());
        }

        Call<ResponseId> req_sendReport;

        if (mActivity.mEditMode == ReportActivity.Mode.EDIT) {
            req_sendReport = mActivity.getPribetroApiService().editTravelReport(
                    mActivity.mReport.getReportableContext(),
                    mActivity.mReport.getReportableId(),
                    mActivity.mReport.getId(),
                    req);
        } else {
            ArrayList<ReportTravelTypeRequest> multiRequestList = new ArrayList<>();
            multiRequestList.add(req);
            // A return trip adds the same request object a second time, so the server receives two
            // identical entries.
            if (mReturnTripField.isChecked()) {
                multiRequestList.add(req);
            }
            MultipleTravelReportRequest multiRequest = new MultipleTravelReportRequest(multiRequestList);

            req_sendReport = mActivity.getPribetroApiService().createMultipleTravelReports(
                    mActivity.mReport.getReportableContext(),
                    mActivity.mReport.getReportableId(),
                    multiRequest);
        }

        callRequest(req_sendReport);
    }

    /**
     * Builds one request per selected co-worker, each carrying that co-worker's user id as
     * reportOnUserId. Unlike doSendReport, it attaches the last location in CREATE_NEW whenever
     * there is one, whether or not location is required. With three co-workers and a return trip,
     * six entries are sent in one call.
     */
    private void sendCoWorkersReport() {
        ArrayList<ReportTravelTypeRequest> multiRequestList = new ArrayList<>();

        for (Map.Entry<Integer, String> entry : mSelectedCoWorkers.entrySet()) {
            Calendar reported_at = Calendar.getInstance();
            reported_at.setTime(ReportingActivity.Companion.getCurrentDate());

            ReportTravelTypeRequest req = new ReportTravelTypeRequest();
            req.setId(mActivity.mReport.getId());
            req.setTravelreportableId(mActivity.mReport.getReportableId());
            req.setTravelTypeId(mActivity.mReport.getTypeId());
            req.setDistance(mActivity.mReport.getAmount().intValue());
            req.setDescription(mActivity.mReport.getDescription());
            req.setReportedAt(reported_at.getTimeInMillis() / 1000);
            req.setKind("distance");
            req.setReportOnUserId(entry.getKey());

            if (mActivity.handleRole() && !mActivity.mReport.getReportableType().equals("User")) {
                req.setRoleId(mActivity.selectedRole != null ? mActivity.selectedRole.getId() : null);
            }

            if (mActivity.mEditMode == ReportActivity.Mode.CREATE_NEW) {
                Location location = mActivity.getLastLocation();

                if (location != null) {
                    req.setLatLon(location.getLatitude(), location.getLongitude());
                }
            }

            multiRequestList.add(req);
            if (mReturnTripField.isChecked()) {
                multiRequestList.add(req);
            }
        }

        MultipleTravelReportRequest multiRequest = new MultipleTravelReportRequest(multiRequestList);

        Call<ResponseId> req_sendReport = mActivity.getPribetroApiService().createMultipleTravelReports(
                mActivity.mReport.getReportableContext(),
                mActivity.mReport.getReportableId(),
                multiRequest);

        callRequest(req_sendReport);
    }

    /**
     * Shows a progress dialog while the request is running. A 422 response shows the no-rate
     * message, and other errors keep the form open. Success returns the result and finishes. A
     * network failure shows a snackbar and keeps the form open.
     */
    private void callRequest(Call<ResponseId> req) {
        // The dialog is stored on the activity so both callbacks can dismiss it. It has no buttons
        // and the user cannot cancel it.
        mActivity.mProgressDialog = MaterialDialogsHelper.showDialog(mActivity,
                getString(R.string.dialog_travel_report_title),
                getString(R.string.dialog_sending_message),
                null,
                null,
                null,
                false,
                null,
                null);
        mActivity.mProgressDialog.show();

        // The callbacks run asynchronously after the call completes. Each path dismisses the
        // dialog first.
        req.enqueue(new Callback<ResponseId>() {
            @Override
            public void onResponse(Call<ResponseId> call, Response<ResponseId> response) {
                mActivity.mProgressDialog.dismiss();

                String responseError = Utils.NetworkUtils.checkResponseForError(response, mActivity.getApplicationContext());

                // A non-null string from checkResponseForError marks an error response. In that
                // case the form stays open and no result is set.
                if (responseError != null) {
                    if (response.code() == 422) {
                        mActivity.showNoRateMessage();
                    } else {
                        ((BaseActivity) getActivity()).showErrorMessage(Utils.NetworkUtils.parseResponseError(response, (PribetroApplication) getActivity().getApplication()));
                    }
                    return;
                }

                // On success the result is tagged "travel" together with the response, and the
                // activity finishes, closing this form.
                setActivityResult("travel", response);
                mActivity.finish();
            }

            @Override
            public void onFailure(Call<ResponseId> call, Throwable t) {
                mActivity.mProgressDialog.dismiss();
                Timber.e(t, t.getMessage());
                mActivity.showSnackbar(t.getMessage());
            }
        });
    }

    private void setupForm() {
        // Tapping the distance field clears its validation error, which isFormValid may have set.
        mDistanceField.setOnClickListener(view -> mDistanceField.clearError());
    }

    /**
     * Maps mReport into the fields. The amount is converted from metres to rounded kilometres, and
     * the date field shows the activity title unless the report has its own date. It also enables
     * or locks the role and type fields by role count and mode, and may start a type preselect.
     */
    private void setupFormData() {
        if (isFormInitialized) {
            return;
        }

        if (mActivity.mReport.getAmount() != null) {
            String amount = String.format(Locale.getDefault(),
                    "%.0f", mActivity.mReport.getAmount() / 1000);
            mDistanceField.setText(amount);
        }

        if (mActivity.mReport.getTypeTitle() != null) {
            mTravelTypeField.setText(mActivity.mReport.getTypeTitle());
            mTravelTypeField.clearError();
        }

        if (mActivity.mReport.getDescription() != null) {
            mCommentsField.setText(mActivity.mReport.getDescription());
        }

        mDateField.setText(mActivity.getTitleString());
        if (mActivity.mReport.getReportedAt() != null) {
            mDateField.setText(mActivity.mReport.getDateString());
        }

        if (mActivity.handleRole()) {
            mRoleField.setVisibility(View.VISIBLE);

            if (!mActivity.mReport.getRoleTitle().isEmpty()) {
                mRoleField.setText(mActivity.mReport.getRoleTitle());
            }

            if (mActivity.mEditMode == ReportActivity.Mode.PREVIEW) {
                mRoleField.setClickable(false);
                mRoleField.setEnabled(false);
            } else {
                // With no roles, neither a role nor a type can be picked, so both fields are
                // locked. With exactly one role, that role is selected automatically and a type is
                // preselected for it. With several roles, the type field waits until a role is
                // chosen.
                if (mActivity.getUserRoles().size() == 0) {
                    mRoleField.setClickable(false);
                    mRoleField.setEnabled(false);

                    mTravelTypeField.setClickable(false);
                    mTravelTypeField.setEnabled(false);
                } else if (mActivity.getUserRoles().size() == 1) {
                    mRoleField.setClickable(false);
                    mRoleField.setEnabled(false);

                    mActivity.selectedRole = mActivity.getUserRoles().get(0);
                    mRoleField.setText(mActivity.selectedRole.getTitle());

                    mTravelTypeField.setClickable(true);
                    mTravelTypeField.setEnabled(true);

                    reportTypePreselect();
                } else {
                    mTravelTypeField.setClickable(mActivity.selectedRole != null);
                    mTravelTypeField.setEnabled(mActivity.selectedRole != null);
                }
            }
        } else {
            mRoleField.setVisibility(View.GONE);
            // Without role handling there is no role to wait for, so the type is preselected at
            // once.
            reportTypePreselect();
        }

        // Set weekly mode date in action bar title
        if (mActivity.mEditMode == ReportActivity.Mode.CREATE_NEW &&
            mActivity.mReportingSettings.getMode().equals("weekly")) {
            mActivity.setActionBarTitle(getTitle());
        }

        // Show the report's role title if the report has a role
        if (mActivity.mReport.getRoleId() != null) {
            mRoleField.setText(mActivity.mReport.getRoleTitle());
        }

        isFormInitialized = true;
    }

    /**
     * Runs only for new reports, and only when a type id above 0 has been saved. It asks the
     * activity to fetch the types. The saved type is applied to the form when a
     * MatchedTypesAndRolesEvent arrives. With role handling, selectedRole must already be set.
     */
    private void reportTypePreselect() {
        if (mActivity.mEditMode != ReportActivity.Mode.CREATE_NEW) {
            return;
        }

        Integer lastTypeId = mSharedPreferences.getInt("com.pribetro.dev.reportTravelLastUsedTravelTypeId", 0);
        if (lastTypeId > 0) {
            if (mActivity.handleRole()) {
                mActivity.fetchTypes(mActivity.mReport.getReportableId(),
                        mActivity.selectedRole.getId(), User.getMyUser().getCurrentDepartmentId());
            } else {
                mActivity.fetchTypes(null, null, User.getMyUser().getCurrentDepartmentId());
            }
        }
    }

    /**
     * Checks every rule and marks each failing field instead of stopping at the first one. The
     * type check reads mReport's type id, not the field text.
     */
    private Boolean isFormValid() {
        Boolean isValid = true;
        if (mActivity.mReport.getTypeId() == null) {
            mTravelTypeField.setError(getString(R.string.error_required));
            isValid = false;
        }

        if (mActivity.handleRole() && mRoleField.isEmpty()) {
            mRoleField.setError(getString(R.string.error_required));
            isValid = false;
        }

        // An empty or unparsable field fails even though updateAmountAndDescription stored 0,
        // because of the isDistanceNumber check.
        if (mActivity.mReport.getAmount() == null || !isDistanceNumber()) {
            mDistanceField.setError(getString(R.string.error_required));
            isValid = false;
        }

        return isValid;
    }

    private void updateAmountAndDescription() {
        // An empty or non-numeric field becomes 0 meters. It still fails validation, because
        // isFormValid also checks that the field holds a number.
        float amount = isDistanceNumber() ? Float.valueOf(mDistanceField.getText()) * 1000 : 0f;
        String description = mCommentsField.getText();

        try (Realm defaultRealm = Realm.getDefaultInstance()) {
            defaultRealm.executeTransaction(r -> {
                mActivity.mReport.setAmount(amount);
                mActivity.mReport.setDescription(description);
            });
        }
    }

    /**
     * Uses Float.parseFloat, which ignores the locale. "12,5" is rejected, while "12.5", "1e3" and
     * "NaN" are accepted.
     */
    private boolean isDistanceNumber() {
        try {
            Float.parseFloat(mDistanceField.getText());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @OnClick(R.id.dateField)
    public void dateFieldClicked() {
        // The activity owns the date picker. A date change reaches this form through
        // ChangedCurrentDateEvent.
        mActivity.openDatePicker();
    }

    @Override
    public boolean hasFormChanged() {
        // Compares the current view hash with the baseline from onCreateView, or with the one
        // taken after the last preselect event.
        return initialFormHashCode != ViewExtKt.calculateFormHashCode(getView());
    }
}
