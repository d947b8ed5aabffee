/*
 * Collects a weekly time report's settings (a daily amount in hours and minutes, a time type and,
 * when the activity handles roles, a role) and passes them to ReportTimeWeeklyPreviewWeekFragment.
 * onCreateView registers on EventBus and calls initForm, which restores the last saved amount and
 * may start a type lookup whose MatchedTypesAndRolesEvent fills in a default type. Role and type
 * pickers return through onActivityResult, and date changes arrive as ChangedCurrentDateEvent.
 * sendReportClicked validates the form and only then calls generateWeekClicked, which saves the
 * amount and type for next time and shows the preview fragment. hasFormChanged compares against a
 * form hash taken after setup.
 */
package com.pribetro.fieldlyandroid2.fragments;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pribetro.fieldlyandroid2.R;
import com.pribetro.fieldlyandroid2.components.FormTextField;
import com.pribetro.fieldlyandroid2.controllers.BaseActivity;
import com.pribetro.fieldlyandroid2.controllers.ReportActivity;
import com.pribetro.fieldlyandroid2.controllers.ReportTypesActivity;
import com.pribetro.fieldlyandroid2.controllers.RolesActivity;
import com.pribetro.fieldlyandroid2.controllers.reporting.ReportingActivity;
import com.pribetro.fieldlyandroid2.events.ChangedCurrentDateEvent;
import com.pribetro.fieldlyandroid2.events.MatchedTypesAndRolesEvent;
import com.pribetro.fieldlyandroid2.extensions.ViewExtKt;
import com.pribetro.fieldlyandroid2.helpers.Utils;
import com.pribetro.fieldlyandroid2.interfaces.FormFragmentInterface;
import com.pribetro.fieldlyandroid2.interfaces.ReportFragment;
import com.pribetro.fieldlyandroid2.models.ReportType;
import com.pribetro.fieldlyandroid2.models.User;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Must be hosted by ReportActivity: onCreateView casts getActivity() to it, and most methods read
 * or write that activity's report, selected role and user roles.
 */
public class ReportTimeWeeklyGenerateWeekFragment extends ReportFragment implements FormFragmentInterface {
    /**
     * The date field and its click handler use the id from com.pribetro.dev.R, while the other
     * fields use the app's own R.
     */
    @BindView(com.pribetro.dev.R.id.dateField)
    FormTextField mDateField;
    @BindView(R.id.roleField)
    FormTextField mRoleField;
    @BindView(R.id.timeField)
    FormTextField mTimeField;
    @BindView(R.id.timeTypeField)
    FormTextField mTimeTypeField;

    /**
     * Default shared preferences; they hold the last used amount in minutes and the last used time
     * type id between visits.
     */
    private SharedPreferences mSharedPreferences;
    /**
     * Hours and minutes of the chosen amount for each day of the week. Both are 0 until restored
     * from preferences or picked.
     */
    private int mSelectedTimeHours;
    private int mSelectedTimeMinutes;
    /**
     * Detached copy of the chosen ReportType. It is null until a type is picked or preselected,
     * and sendReportClicked rejects the form while it is null.
     */
    private ReportType mSelectedReportType;
    private ReportActivity mActivity;
    /**
     * Baseline for hasFormChanged. It is taken after initForm and taken again after a type is
     * preselected, so automatic filling does not count as a user change.
     */
    private int initialFormHashCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_report_time_weekly_generate_week, container, false);
        ButterKnife.bind(this, root);

        // Lets this fragment receive date-change and type-match events; the registration is undone
        // in onDestroy, not onDestroyView.
        EventBus.getDefault().register(this);

        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        mActivity = (ReportActivity) getActivity();
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mActivity.getApplicationContext());

        mActivity.setActionBarTitle(getTitle());
        setHasOptionsMenu(true);

        initForm();

        // Computed after initForm so that values restored from preferences are part of the
        // baseline.
        initialFormHashCode = ViewExtKt.calculateFormHashCode(root);

        return root;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Builds the action bar title for the week that holds the current reporting date, in the form
     * "dd MMM - dd MMM yyyy". It uses the day from beginOffTheWeek, that day plus six, and the end
     * day's year, so a week spanning two years shows only the end year.
     */
    private String getTitle() {
        Date mOfTheWeek = Utils.DateUtils.beginOffTheWeek(ReportingActivity.Companion.getCurrentDate());
        Calendar cal = Calendar.getInstance();
        cal.setTime(mOfTheWeek);
        // Only the end's day, month and year are formatted, so the time fields set below do not
        // change the title.
        cal.add(Calendar.DAY_OF_YEAR, 6);
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 99);

        Date mOfTheWeekEnd = cal.getTime();

        SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy", Locale.getDefault());
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM", Locale.getDefault());

        return String.format(Locale.getDefault(), "%s - %s %s", sdf.format(mOfTheWeek), sdf.format(mOfTheWeekEnd), sdfYear.format(mOfTheWeekEnd));
    }

    private void initForm() {
        // The amount is stored as total minutes; for example, 135 splits into 135 / 60 = 2 hours
        // and 135 - 120 = 15 minutes. With no saved value the field keeps its layout text.
        if (mSharedPreferences.contains("com.pribetro.dev.timeReportWeeklyLastAmount")) {
            int lastAmountInMinutes = mSharedPreferences.getInt("com.pribetro.dev.timeReportWeeklyLastAmount", 0);
            mSelectedTimeHours = lastAmountInMinutes / 60;
            mSelectedTimeMinutes = lastAmountInMinutes - (mSelectedTimeHours * 60);

            updateTimeAmountField();
        }

        // The activity's title string is the default, and a report that already has a reportedAt
        // date replaces it with its own date string.
        mDateField.setText(mActivity.getTitleString());

        if (mActivity.mReport.getReportedAt() != null) {
            mDateField.setText(mActivity.mReport.getDateString());
        }

        if (mActivity.handleRole()) {
            mRoleField.setVisibility(View.VISIBLE);

            // With no roles, the role field stays visible but cannot be opened, and the type field
            // keeps the state the layout gave it.
            if (mActivity.getUserRoles().size() == 0) {
                mRoleField.setClickable(false);
                mRoleField.setEnabled(false);
            } else if (mActivity.getUserRoles().size() == 1) {
                // With exactly one role, that role is selected and locked, which makes the type
                // field usable and lets a type be preselected.
                mRoleField.setClickable(false);
                mRoleField.setEnabled(false);

                mActivity.selectedRole = mActivity.getUserRoles().get(0); // select the only possible option

                mRoleField.setText(mActivity.selectedRole.getTitle());
                mTimeTypeField.setClickable(true);
                mTimeTypeField.setEnabled(true);


                reportTypePreselect();
            } else {
                // With several roles, the type field is usable only once a role is selected,
                // because typeClicked sends the role's id with the type request.
                mTimeTypeField.setClickable(mActivity.selectedRole != null);
                mTimeTypeField.setEnabled(mActivity.selectedRole != null);
            }
        } else {
            // Without role handling the role field is hidden, and sendReportClicked does not
            // require it.
            mRoleField.setVisibility(View.GONE);

            reportTypePreselect();
        }
    }

    /**
     * Acts only for new reports, and only when a stored last-used type id is above 0. It asks the
     * activity to fetch types for the work item, role and department, or for the department alone
     * when roles are not handled. The type itself is chosen in onEvent(MatchedTypesAndRolesEvent),
     * not here.
     */
    private void reportTypePreselect() {
        if (mActivity.mEditMode != ReportActivity.Mode.CREATE_NEW) {
            return;
        }

        // getInt returns 0 when no id has been saved, and the check below treats that as nothing
        // to preselect.
        Integer timeReportTypeId = Integer.valueOf(mSharedPreferences.getInt("com.pribetro.dev.reportTimeLastUsedTimeTypeId", 0));

        if (timeReportTypeId > 0) {
            if (mActivity.handleRole()) {
                // Needs selectedRole to be set. Both callers that reach this branch (initForm's
                // single-role case and the role picker result) assign it first.
                mActivity.fetchTypes(mActivity.mReport.getReportableId(), mActivity.selectedRole.getId(), User.getMyUser().getCurrentDepartmentId());
            } else {
                mActivity.fetchTypes(null, null, User.getMyUser().getCurrentDepartmentId());
            }
        }
    }

    /**
     * Called on a date change: redraws the amount and type, and shows the new current date when
     * the report has a reportedAt date.
     */
    private void setupFormData() {
        updateTimeAmountField();

        if (mSelectedReportType != null) {
            mTimeTypeField.setText(mSelectedReportType.getTitle());
        }

        if (mActivity.mReport.getReportedAt() != null) {
            mDateField.setText(ReportingActivity.Companion.getCurrentDateString());
        }
    }

    @OnClick(R.id.timeField)
    protected void timedClicked() {
        // The picker's hour and minute are used as a duration, so the amount ranges from 0 h 0 min
        // to 23 h 59 min. The picker opens at 8:00 in 24-hour mode rather than at the current
        // amount.
        TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(), (view, hourOfDay, minute) -> {
            mSelectedTimeHours = hourOfDay;
            mSelectedTimeMinutes = minute;

            updateTimeAmountField();
        }, 8, 0, true);
        timePickerDialog.show();
    }

    @OnClick(R.id.roleField)
    protected void roleTypeClicked() {
        // Sends the user's roles to the role picker; the chosen role comes back under request code
        // 3031.
        Intent i = new Intent(getContext(), RolesActivity.class);
        i.putParcelableArrayListExtra("com.pribetro.dev.reportUserRoles", mActivity.getUserRoles());
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(i, 3031);
    }

    private void updateTimeAmountField() {
        // Shown as "<hours> h <minutes> min", for example "2 h 15 min". sendReportClicked only
        // checks that this text is not empty.
        mTimeField.setText(mSelectedTimeHours + " h " + mSelectedTimeMinutes + " min");
    }

    @OnClick(R.id.timeTypeField)
    protected void typeClicked() {
        mActivity.lockUi();

        mTimeField.clearError();

        // With role handling but no chosen role the type picker is not opened, since the type
        // request needs a role id.
        if (mActivity.handleRole() && mActivity.selectedRole == null) {
            return;
        }

        Intent i = new Intent(getContext(), ReportTypesActivity.class);
        // Asks the picker for time types, and with role handling also passes the work item, role
        // and department ids. The result comes back under request code 3005.
        i.putExtra("com.pribetro.dev.reportType", "time");

        if (mActivity.handleRole()) {
            i.putExtra("com.pribetro.dev.reportTypeHandleRole", true);
            i.putExtra("com.pribetro.dev.reportTypeWorkItemId", mActivity.mReport.getReportableId());
            i.putExtra("com.pribetro.dev.reportRoleId", mActivity.selectedRole.getId());
            i.putExtra("com.pribetro.dev.reportDepartmentId", User.getMyUser().getCurrentDepartmentId());
        }

        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(i, 3005);
    }

    /**
     * Expects mSelectedReportType to be non-null; the two places that set it also copy its id into
     * the report. It saves the type id and the amount as total minutes (2 h 15 min becomes 2 * 60
     * + 15 = 135) so initForm and reportTypePreselect can restore them. It then replaces the
     * report frame with the preview fragment, passing the date, the amount, the type id and the
     * selected role.
     */
    protected void generateWeekClicked() {
        mSharedPreferences.edit().putInt("com.pribetro.dev.reportTimeLastUsedTimeTypeId", mActivity.mReport.getTypeId()).apply();
        mSharedPreferences.edit().putInt("com.pribetro.dev.timeReportWeeklyLastAmount", (mSelectedTimeHours * 60) + mSelectedTimeMinutes).apply();

        final FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
        final ReportTimeWeeklyPreviewWeekFragment nextFragment = new ReportTimeWeeklyPreviewWeekFragment();
        final Bundle bundle = new Bundle();
        // The current reporting date is passed as it is, in milliseconds, not the start of its
        // week.
        bundle.putLong("reportWeeklyStartDate", ReportingActivity.Companion.getCurrentDate().getTime());
        bundle.putInt("reportWeeklyTimeAmountHours", mSelectedTimeHours);
        bundle.putInt("reportWeeklyTimeAmountMinutes", mSelectedTimeMinutes);
        bundle.putInt("reportWeeklyTimeTypeId", mSelectedReportType.getId());
        bundle.putParcelable("role", mActivity.selectedRole);
        nextFragment.setArguments(bundle);

        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.replace(R.id.reportFrame, nextFragment);
        transaction.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Type picker result: the id arrives as a string extra and is parsed, so a missing or
        // non-numeric value throws NumberFormatException.
        if (requestCode == 3005 && resultCode == Activity.RESULT_OK) {
            Bundle extras = data.getExtras();
            Integer reportTimeTypeId = Integer.parseInt(extras.getString("com.pribetro.dev.reportTimeTypeId"));

            Realm realm = Realm.getDefaultInstance();

            // copyFromRealm detaches the object so it stays usable after realm.close() below.
            mSelectedReportType = realm.copyFromRealm(realm.where(ReportType.class).equalTo("id", reportTimeTypeId).findFirst());

            // The report's type id and title are written inside a Realm transaction, and the field
            // update runs in the same block.
            realm.executeTransaction(obj -> {
                mActivity.mReport.setTypeId(mSelectedReportType.getId());
                mActivity.mReport.setTypeTitle(mSelectedReportType.getTitle());

                mTimeTypeField.setText(mSelectedReportType.getTitle());
                mTimeTypeField.clearError();
            });
            realm.close();
        }

        if (requestCode == 3031 && resultCode == Activity.RESULT_OK) {
            // Role picker result: the type text is blanked, the type field is enabled and a type
            // is preselected again for the new role.
            mActivity.selectedRole = data.getParcelableExtra("com.pribetro.dev.role");

            mRoleField.setText(mActivity.selectedRole.getTitle());

            mTimeTypeField.setText("");
            mTimeTypeField.setClickable(true);
            mTimeTypeField.setEnabled(true);

            reportTypePreselect();
        }

        ((BaseActivity) getActivity()).startLocationUpdates();
    }

    @OnClick(com.pribetro.dev.R.id.dateField)
    public void dateFieldClicked() {
        mActivity.openDatePicker();
    }

    @Subscribe
    public void onEvent(ChangedCurrentDateEvent event) {
        // Refreshes the fields and the week range in the title for the new current date.
        setupFormData();
        mActivity.setActionBarTitle(getTitle());
    }

    @Subscribe
    public void onEvent(MatchedTypesAndRolesEvent event) {
        // Picks a default type: the report's own type id if set, otherwise the last used id from
        // preferences (0 when none). If Realm has no ReportType with that id, nothing but the
        // baseline changes.
        Integer defaultTypeId = 0;

        if (mActivity.mReport.getTypeId() == null) {
            defaultTypeId = mSharedPreferences.getInt("com.pribetro.dev.reportTimeLastUsedTimeTypeId", 0);
        } else {
            defaultTypeId = mActivity.mReport.getTypeId();
        }

        Realm realm = Realm.getDefaultInstance();
        final ReportType foundType = realm.where(ReportType.class).equalTo("id", defaultTypeId).findFirst();
        // findFirst returns null when nothing matches, and only a found object is copied.
        final ReportType reportType = foundType == null ? null : realm.copyFromRealm(foundType);

        if (reportType != null) {
            realm.executeTransaction(obj -> {
                mActivity.mReport.setTypeId(reportType.getId());
                mActivity.mReport.setTypeTitle(reportType.getTitle());
            });

            mSelectedReportType = reportType;

            mTimeTypeField.setText(reportType.getTitle());
            mTimeTypeField.clearError();
        }
        realm.close();

        // The baseline is taken again so the preselected type is not reported as a change by
        // hasFormChanged.
        initialFormHashCode = ViewExtKt.calculateFormHashCode(getView());
    }

    @Override
    public void sendReportClicked() {
        // Every check runs even after one fails, so all missing fields are marked at once.
        Boolean formValid = true;

        if (mTimeField.isEmpty()) {
            mTimeField.setError(getString(R.string.error_required));
            formValid = false;
        }

        // The type is always required. The role is required only when the activity handles roles.
        if (mSelectedReportType == null) {
            mTimeTypeField.setError(getString(R.string.error_required));
            formValid = false;
        }

        // The role check reads the field's text rather than selectedRole.
        if (mActivity.handleRole() && mRoleField.isEmpty()) {
            mRoleField.setError(getString(R.string.error_required));
            formValid = false;
        }

        if (formValid) {
            generateWeekClicked();
        }
    }

    @Override
    public boolean hasFormChanged() {
        // Equal hashes of the current and baseline form count as unchanged.
        int currentFormHashCode = ViewExtKt.calculateFormHashCode(getView());
        return initialFormHashCode != currentFormHashCode;
    }
}
