/*
 * Runs a form for reporting travel between a start and an end point, keeping all values on the
 * host ReportActivity's shared mReport object and writing them inside Realm transactions.
 * onCreateView binds the views, registers on the EventBus and fills the form from mReport; the
 * form adapts to the activity's edit mode. Start and end points come from child activities
 * launched with startActivityForResult, or from the device's last location, and return through
 * onActivityResult or geocoding callbacks. Sending is a chain of SendTravelReportEvent stages,
 * each posted on the bus when the previous network call finishes: geocode start, geocode end,
 * calculate the route, then preview the week, return a weekly item, or upload.
 * mActivity.mProgressDialog and mActivity.selectedRole are shared with the activity and replaced
 * at several points.
 */
package com.pribetro.fieldlyandroid2.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bugsnag.android.Bugsnag;
import com.pribetro.core.extensions.ViewKt;
import com.pribetro.fieldlyandroid2.PribetroApplication;
import com.pribetro.fieldlyandroid2.R;
import com.pribetro.fieldlyandroid2.components.FormEditableTextField;
import com.pribetro.fieldlyandroid2.components.FormSwitchField;
import com.pribetro.fieldlyandroid2.components.FormTextField;
import com.pribetro.fieldlyandroid2.controllers.BaseActivity;
import com.pribetro.fieldlyandroid2.controllers.CoWorkersListActivity;
import com.pribetro.fieldlyandroid2.controllers.DestinationSearchActivity;
import com.pribetro.fieldlyandroid2.controllers.ReportActivity;
import com.pribetro.fieldlyandroid2.controllers.ReportTypesActivity;
import com.pribetro.fieldlyandroid2.controllers.RolesActivity;
import com.pribetro.fieldlyandroid2.controllers.destinations.DestinationsActivity;
import com.pribetro.fieldlyandroid2.controllers.reporting.ReportingActivity;
import com.pribetro.fieldlyandroid2.data.workitem.RepositoryProvider;
import com.pribetro.fieldlyandroid2.data.workitem.model.WorkItem;
import com.pribetro.fieldlyandroid2.endpoints.requests.MultipleTravelReportRequest;
import com.pribetro.fieldlyandroid2.endpoints.requests.ReportTravelTypeRequest;
import com.pribetro.fieldlyandroid2.endpoints.responses.pribetro.ResponseId;
import com.pribetro.fieldlyandroid2.endpoints.responses.pribetro.ResponseLocations;
import com.pribetro.fieldlyandroid2.endpoints.responses.google.maps.ResponseGoogleCoordinates;
import com.pribetro.fieldlyandroid2.endpoints.responses.google.maps.ResponseGoogleDirection;
import com.pribetro.fieldlyandroid2.endpoints.responses.google.maps.ResponseGoogleGeocodeAddress;
import com.pribetro.fieldlyandroid2.events.ChangedCurrentDateEvent;
import com.pribetro.fieldlyandroid2.events.MatchedTypesAndRolesEvent;
import com.pribetro.fieldlyandroid2.events.SendTravelReportEvent;
import com.pribetro.fieldlyandroid2.events.WeeklyTravelReportItemEditFinishedEvent;
import com.pribetro.fieldlyandroid2.extensions.ViewExtKt;
import com.pribetro.fieldlyandroid2.helpers.MaterialDialogsHelper;
import com.pribetro.fieldlyandroid2.helpers.Utils;
import com.pribetro.fieldlyandroid2.interfaces.FormFragmentInterface;
import com.pribetro.fieldlyandroid2.interfaces.ReportFragment;
import com.pribetro.fieldlyandroid2.models.Location;
import com.pribetro.fieldlyandroid2.models.ReportType;
import com.pribetro.fieldlyandroid2.models.User;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class ReportTravelStartEndAddressFragment extends ReportFragment implements FormFragmentInterface {
    /**
     * Request codes let onActivityResult tell which child activity is answering, so all seven
     * values must stay distinct. The start and end pairs are tested together and then told apart
     * by the code itself.
     */
    private static final int TRAVEL_TYPE_REQUEST = 3006;
    private static final int TRAVEL_START_ADDRESS_REQUEST = 3007;
    private static final int TRAVEL_END_ADDRESS_REQUEST = 3008;
    private static final int TRAVEL_START_DESTINATION_SEARCH_REQUEST = 3009;
    private static final int TRAVEL_END_DESTINATION_SEARCH_REQUEST = 3010;
    private static final int CO_WORKERS_LIST_REQUEST = 3021;
    private static final int ROLE_REQUEST = 3031;

    /**
     * SharedPreferences key for the type id of the last sent travel report. doSendReport writes
     * it, and reportTypePreselect and the MatchedTypesAndRolesEvent handler read it, with 0
     * meaning no type was stored.
     */
    private static final String LAST_USED_TRAVEL_TYPE_ID_KEY = "com.pribetro.dev.reportTravelLastUsedTravelTypeId";
    /**
     * Kind value stored on the report and set on every request built here, including return trips
     * and co-worker copies.
     */
    private static final String TRAVEL_REPORT_TYPE_ADDRESS = "address";
    /**
     * Passed as the key argument to every Google Maps call in this class: directions, forward
     * geocoding and reverse geocoding.
     */
    private static final String GOOGLE_MAPS_API_KEY = "YOUR_GOOGLE_MAPS_API_KEY";

    @BindView(R.id.travelTypeField)
    FormTextField mTravelTypeField;
    @BindView(R.id.roleField)
    FormTextField mRoleField;

    /**
     * Start-point widgets: while no start is set, the actions container offers search, current
     * location and destination list. Once a start is chosen, showResults hides that container and
     * shows the set-location layout with the result text, and the trash icon reverts this.
     */
    @BindView(R.id.startLabelTextView)
    TextView mStartLocationResultTextView;
    @BindView(R.id.containerStartActions)
    View mStartActionsContainerView;
    @BindView(R.id.startSearchTextView)
    TextView mIconStartSearchTextView;
    @BindView(R.id.startLocationTrashTextView)
    TextView mClearStartLocationTextView;
    @BindView(R.id.startSetLocationContainer)
    LinearLayout mSetStartLocationLayout;


    /**
     * End-point widgets, mirroring the start group; showResults and clearEnd toggle the same pair
     * of containers for the end side.
     */
    @BindView(R.id.endLabelTextView)
    TextView mEndLocationResultTextView;
    @BindView(R.id.containerEndActions)
    View mEndActionsContainerView;
    @BindView(R.id.endSearchTextView)
    TextView mIconEndSearchTextView;
    @BindView(R.id.endLocationTrashTextView)
    TextView mClearEndLocationTextView;
    @BindView(R.id.endSetLocationContainer)
    LinearLayout mSetEndLocationLayout;

    /**
     * Shown only when creating a new report. When checked, every upload adds a second request with
     * start and end swapped.
     */
    @BindView(R.id.returnTripField)
    FormSwitchField mReturnTripField;

    /**
     * The switch shows or hides mCoWorkersListForm. When it is checked and at least one co-worker
     * is selected, the route result is sent as a co-worker batch instead of a single report.
     */
    @BindView(R.id.coWorkersField)
    FormSwitchField mCoWorkersField;
    @BindView(R.id.coWorkersLabel)
    TextView mCoWorkersSummaryTextView;
    @BindView(R.id.formCoWorkersList)
    LinearLayout mCoWorkersListForm;
    @BindView(R.id.coWorkersListLabel)
    TextView mCoWorkersSelectedTextView;

    @BindView(R.id.deleteReportButton)
    Button mDeleteButton;

    @BindView(R.id.coWorkersReportingSection)
    LinearLayout mCoWorkersReportingSection;

    @BindView(R.id.commentsField)
    FormEditableTextField mCommentsField;
    @BindView(R.id.dateField)
    FormTextField mDateField;

    /**
     * Maps a co-worker user id to a display name. The CoWorkersListActivity result replaces it
     * wholesale, it is handed back to that activity as the current selection, and each key becomes
     * a reportOnUserId in sendCoWorkersReport.
     */
    private HashMap<Integer, String> mSelectedCoWorkers = new HashMap<>();

    /**
     * Type chosen in the picker or restored by the MatchedTypesAndRolesEvent handler.
     * goToWeekPreview reads its id for the weekly preview arguments.
     */
    private ReportType mSelectedReportType;
    private ReportActivity mActivity;
    private SharedPreferences mSharedPreferences;

    /**
     * Reset to false in onCreateView and set to true only by generateWeekClicked. While true, the
     * FINISHED_ROUTE_CALCULATION stage opens the weekly preview instead of sending anything.
     */
    private Boolean mOnlyCalculationsForWeeklyReporting;

    /**
     * Filled by downloadLocations when its request succeeds; its ids are what DestinationsActivity
     * is opened with. It stays empty before that response and in WEEKLY_ITEM_EDIT mode, where no
     * download is made.
     */
    private ArrayList<Location> mLocations = new ArrayList<>();

    /**
     * After the first full run of setupFormData this becomes true, and every later call returns at
     * once. Later callers therefore update the affected views themselves.
     */
    private boolean isFormInitialized = false;
    /**
     * Hash of the form's view state, taken at the end of onCreateView and taken again after a type
     * preselection. hasFormChanged compares against it.
     */
    private int initialFormHashCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report_travel_start_end_address, container, false);
        // Binding must come first, because every step below touches the bound fields.
        ButterKnife.bind(this, view);
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());

        // Registration lasts from here until onDestroy, so type matches, date changes and sending
        // stages posted on the bus reach this fragment for as long as it exists.
        EventBus.getDefault().register(this);

        // The host must be a ReportActivity; the cast fails otherwise, and every later step reads
        // its mode, report and settings.
        mActivity = (ReportActivity) getActivity();
        mActivity.setActionBarTitle(getString(R.string.travel_reports_title));
        // The kind is set directly here only when mReport.isValid() returns false.
        // generateWeekClicked sets it again inside a transaction.
        if(!mActivity.mReport.isValid()) {
            mActivity.mReport.setKind(TRAVEL_REPORT_TYPE_ADDRESS);
        }
        mOnlyCalculationsForWeeklyReporting = false;
        // Only WEEKLY_ITEM_EDIT skips the download of reportable locations, which leaves the
        // destination list empty in that mode.
        if (!mActivity.mEditMode.equals(ReportActivity.Mode.WEEKLY_ITEM_EDIT)) {
            downloadLocations();
        }
        // The form is filled from the report before the mode-specific setup, so that preview mode
        // disables fields that already show their values.
        setupFormData();

        if (mActivity.mEditMode == ReportActivity.Mode.PREVIEW) {
            setupPreviewMode();
        } else if (mActivity.mEditMode == ReportActivity.Mode.EDIT) {
            mDeleteButton.setVisibility(View.VISIBLE);
        } else if (mActivity.mEditMode == ReportActivity.Mode.WEEKLY_ITEM_EDIT) {
            mDeleteButton.setVisibility(View.GONE);
        } else if (mActivity.mEditMode == ReportActivity.Mode.CREATE_NEW) {
            // Both branches hide the delete button. Only when the reporting mode is not "single"
            // does a new report get default start and end addresses from setupAddresses.
            if (mActivity.mReportingSettings.getMode().equals("single")) {
                mDeleteButton.setVisibility(View.GONE);
            } else {
                mDeleteButton.setVisibility(View.GONE);
                if (!mActivity.mEditMode.equals(ReportActivity.Mode.WEEKLY_ITEM_EDIT))
                    setupAddresses();
            }
        }

        // Runs after the mode handling; it decides on its own, from the mode and the reporting
        // settings, whether the co-worker controls appear.
        setupCoWorkersReporting();

        // Starts the activity's location updates when fine location permission is granted;
        // onDestroy stops them.
        setupLocation();

        if (mActivity.mEditMode == ReportActivity.Mode.CREATE_NEW) {
            mReturnTripField.setVisibility(View.VISIBLE);
        } else {
            mReturnTripField.setVisibility(View.GONE);
        }

        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        // The root view has to be focusable and focused to receive key events, so that the
        // listener below sees the back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        // Only in WEEKLY_ITEM_EDIT mode is the back key handled here. On ACTION_UP it pops every
        // entry of the back stack, because a null name with POP_BACK_STACK_INCLUSIVE clears them
        // all, and consumes the event. ACTION_DOWN and all other modes return false, so default
        // back handling runs.
        view.setOnKeyListener(((v, keyCode, event) -> {
            if ((((ReportActivity) getActivity()).mEditMode == ReportActivity.Mode.WEEKLY_ITEM_EDIT) && (keyCode == KeyEvent.KEYCODE_BACK)) {

                if (event.getAction() == KeyEvent.ACTION_UP) {
                    fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    return true;
                }
            }
            return false;
        }));

        // The baseline is taken after all setup above, so values filled in by the code itself do
        // not count as user changes.
        initialFormHashCode = ViewExtKt.calculateFormHashCode(view);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_report, menu);
    }

    /**
     * Fills a new report with defaults: the start comes from the current user's profile location
     * and the end from the work item found by the report's reportable id. Each side that is
     * missing shows its own address-missing dialog. If both are missing the second dialog replaces
     * the mProgressDialog reference, and each OK callback dismisses whatever that field holds when
     * it is tapped.
     */
    private void setupAddresses() {
        User mUser = User.getMyUser();
        // An empty full address counts as missing, in the same way as a missing work item
        // location.
        if (mUser.getLocation().getAddressFull().length() > 0) {
            mActivity.mReport.setStartAddress(mUser.getLocation().getAddressFull());
            showResults(DestinationType.DESTINATION_START);
        } else {
            mActivity.mProgressDialog = MaterialDialogsHelper.showDialog(mActivity, getString(R.string.dialog_address_missing_title), getString(R.string.dialog_address_missing_start_message), getString(R.string.dialog_ok), null, null, false, () -> mActivity.mProgressDialog.dismiss(), null);
            mActivity.mProgressDialog.show();
        }

        // The end default needs a work item whose location has a non-empty full address. A null
        // work item and an empty address lead to the same dialog.
        WorkItem workItem = RepositoryProvider.INSTANCE.getWorkItemRepo().getWorkItem(mActivity.mReport.getReportableId());
        if(workItem != null) {
            Location location = workItem.getLocation();
            if (location != null && location.getAddressFull().length() > 0) {
                mActivity.mReport.setEndAddress(location.getAddressFull());
                showResults(DestinationType.DESTINATION_END);
            } else {
                mActivity.mProgressDialog = MaterialDialogsHelper.showDialog(mActivity, getString(R.string.dialog_address_missing_title), getString(R.string.dialog_address_missing_end_message), getString(R.string.dialog_ok), null, null, false, () -> mActivity.mProgressDialog.dismiss(), null);
                mActivity.mProgressDialog.show();
            }
        } else {
            mActivity.mProgressDialog = MaterialDialogsHelper.showDialog(mActivity, getString(R.string.dialog_address_missing_title), getString(R.string.dialog_address_missing_end_message), getString(R.string.dialog_ok), null, null, false, () -> mActivity.mProgressDialog.dismiss(), null);
            mActivity.mProgressDialog.show();
        }
    }

    /**
     * Makes the form read-only for preview: delete, the clear icons and the return-trip switch are
     * hidden, and the inputs are disabled. Links in the comment text stay clickable so they can
     * still be opened.
     */
    void setupPreviewMode() {
        mDeleteButton.setVisibility(View.GONE);
        mClearStartLocationTextView.setVisibility(View.GONE);
        mClearEndLocationTextView.setVisibility(View.GONE);
        mReturnTripField.setVisibility(View.GONE);

        mTravelTypeField.setEnabled(false);
        mRoleField.setEnabled(false);
        mCommentsField.setEnabled(false);
        mCommentsField.makeLinksClickable();
        mDateField.setEnabled(false);
        mStartLocationResultTextView.setEnabled(false);
        mEndLocationResultTextView.setEnabled(false);
    }

    /**
     * Co-worker reporting is offered only when all three conditions hold: the user has it active,
     * a new report is being created, and the reportable context is not "users". The click and
     * toggle listeners are attached only in that case.
     */
    private void setupCoWorkersReporting() {
        if (User.getMyUser().isCoWorkerReportingActive() && mActivity.mEditMode == ReportActivity.Mode.CREATE_NEW && !mActivity.mReport.getReportableContext().equals("users")) {
            mCoWorkersField.setVisibility(View.VISIBLE);

            mCoWorkersField.setOnCheckedChangeListener((buttonView, isChecked) -> ViewKt.toggleVisibility(mCoWorkersListForm, isChecked));
            // lockUi is called before the list activity starts. The current selection travels with
            // the intent so the list can show it preselected.
            mCoWorkersListForm.setOnClickListener((v) -> {
                mActivity.lockUi();

                Intent intent = new Intent(getContext(), CoWorkersListActivity.class);
                intent.putExtra("com.pribetro.dev.coworkersDomainType", mActivity.mReport.getReportableType());
                intent.putExtra("com.pribetro.dev.coworkersParentId", mActivity.mReport.getReportableId());
                intent.putExtra("com.pribetro.dev.coworkersSelected", mSelectedCoWorkers);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(intent, CO_WORKERS_LIST_REQUEST);
            });
            updateCoWorkersInfo();
        } else {
            mCoWorkersField.setVisibility(View.GONE);
            mCoWorkersListForm.setVisibility(View.GONE);
        }

        // In weekly create mode the whole co-worker section is hidden, even when the field above
        // was made visible.
        if (mActivity.mEditMode == ReportActivity.Mode.CREATE_NEW
                && mActivity.mReportingSettings.getMode().equals("weekly")) {
            mCoWorkersReportingSection.setVisibility(View.GONE);
        }
    }

    /**
     * Writes the count into the summary label and the names into the list label. For example,
     * names X and Y give "(X, Y)", in the HashMap's iteration order, which is not guaranteed to
     * match the order of selection.
     */
    private void updateCoWorkersInfo() {
        String summary = String.format(getString(R.string.report_coworkers_list_title), mSelectedCoWorkers.size());
        mCoWorkersSummaryTextView.setText(summary);

        if (mSelectedCoWorkers.size() > 0) {
            Iterator it = mSelectedCoWorkers.entrySet().iterator();
            StringBuilder listSummary = new StringBuilder();
            while (it.hasNext()) {
                // The first name opens the parenthesis and each later name is preceded by ", ", so
                // a single name gives "(X)".
                if (listSummary.length() == 0) {
                    listSummary.append("(");
                } else {
                    listSummary.append(", ");
                }
                Map.Entry pair = (Map.Entry) it.next();
                String coWorkerName = (String) pair.getValue();
                listSummary.append(coWorkerName);
            }
            listSummary.append(")");
            mCoWorkersSelectedTextView.setText(listSummary.toString());
        } else {
            // An empty selection shows the initial placeholder text instead of an empty "()".
            mCoWorkersSelectedTextView.setText(getString(R.string.report_coworkers_list_initial_content));
        }
    }

    /**
     * Undoes what onCreateView and setupLocation did: it leaves the EventBus and stops location
     * updates. stopLocationUpdates is called even when permission was missing and updates never
     * started.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);

        mActivity.stopLocationUpdates();

        super.onDestroy();
    }

    private void setupLocation() {
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mActivity.startLocationUpdates();
        }
    }

    @Subscribe
    public void onEvent(MatchedTypesAndRolesEvent event) {
        Integer lastUsedTypeId = mSharedPreferences.getInt(LAST_USED_TRAVEL_TYPE_ID_KEY, 0);
        ReportType mReportType = Realm.getDefaultInstance().where(ReportType.class).equalTo("id", lastUsedTypeId).findFirst();
        if (mReportType != null) {
            Realm.getDefaultInstance().executeTransaction((realm) -> {
                mActivity.mReport.setTypeId(mReportType.getId());
                mActivity.mReport.setTypeTitle(mReportType.getTitle());
            });

            mSelectedReportType = mReportType;
            mTravelTypeField.setText(mReportType.getTitle());
            mTravelTypeField.clearError();
        }
        // The baseline is taken again because the preselection fills the type field after
        // onCreateView; without this, hasFormChanged would report a change the user never made.
        initialFormHashCode = ViewExtKt.calculateFormHashCode(getView());
    }

    @Subscribe
    public void onEvent(ChangedCurrentDateEvent event) {
        setupFormData();
        mDateField.setText(mActivity.mReport.getDateString());
    }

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
        startActivityForResult(intent, TRAVEL_TYPE_REQUEST);
    }

    @OnClick(R.id.roleField)
    protected void roleTypeClicked() {
        // Opens the role picker with the user's roles. The chosen role comes back through
        // onActivityResult under ROLE_REQUEST.
        Intent intent = new Intent(getContext(), RolesActivity.class);
        intent.putParcelableArrayListExtra("com.pribetro.dev.reportUserRoles", mActivity.getUserRoles());
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent, ROLE_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == TRAVEL_TYPE_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                // -1 acts as the no-type value. A non-numeric id is reported to Bugsnag and leaves
                // -1, so the method returns without touching the report. Missing extras make
                // requireNonNull throw, and that exception is not caught here.
                int reportTypeId = -1;
                try {
                    reportTypeId = Integer.parseInt(Objects.requireNonNull(data.getExtras()).getString("com.pribetro.dev.reportTimeTypeId"));
                } catch (NumberFormatException nfe) {
                    Bugsnag.notify(nfe);
                }
                if (reportTypeId < 0) return;

                // The field text is set inside the transaction block together with the report
                // values, so both change together.
                mSelectedReportType = Realm.getDefaultInstance().where(ReportType.class).equalTo("id", reportTypeId).findFirst();
                Realm.getDefaultInstance().executeTransaction((realm) -> {
                    mActivity.mReport.setTypeId(mSelectedReportType.getId());
                    mActivity.mReport.setTypeTitle(mSelectedReportType.getTitle());

                    mTravelTypeField.setText(mSelectedReportType.getTitle());
                    mTravelTypeField.clearError();
                });
            }
        } else if (requestCode == TRAVEL_START_ADDRESS_REQUEST || requestCode == TRAVEL_END_ADDRESS_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                // A missing id extra defaults to 0. Any exception in this block, for example a
                // null location when no Realm Location has that id, is reported to Bugsnag and the
                // address stays unchanged.
                try {
                    Integer locationId = data.getIntExtra("com.pribetro.dev.locationId", 0);
                    Location location = Realm.getDefaultInstance().where(Location.class).equalTo("id", locationId).findFirst();
                    Realm.getDefaultInstance().executeTransaction((realm -> {
                        // The request code alone decides whether the chosen location becomes the
                        // start or the end.
                        if (requestCode == TRAVEL_START_ADDRESS_REQUEST) {
                            mActivity.mReport.setStartAddress(location.getAddressFull());
                            showResults(DestinationType.DESTINATION_START);
                        } else {
                            mActivity.mReport.setEndAddress(location.getAddressFull());
                            showResults(DestinationType.DESTINATION_END);
                        }
                    }));
                } catch (Exception e) {
                    Bugsnag.notify(e);
                }

            }
        } else if (requestCode == TRAVEL_START_DESTINATION_SEARCH_REQUEST || requestCode == TRAVEL_END_DESTINATION_SEARCH_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {

                // The search returns only a name, which is stored as the address. It gets
                // coordinates later, when the sending pipeline geocodes addresses that have none.
                String foundLocationName = data.getExtras().getString("com.pribetro.dev.foundLocationName");
                Timber.i("Found destination: " + foundLocationName);

                Realm.getDefaultInstance().executeTransaction((realm -> {
                    if (requestCode == TRAVEL_START_DESTINATION_SEARCH_REQUEST) {
                        mActivity.mReport.setStartAddress(foundLocationName);
                        showResults(DestinationType.SEARCH_START);
                    } else {
                        mActivity.mReport.setEndAddress(foundLocationName);
                        showResults(DestinationType.SEARCH_END);
                    }
                }));
            } else {
                Timber.i("Destination not found");
            }
        }

        if (requestCode == CO_WORKERS_LIST_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                // The returned map replaces the old selection instead of being merged into it.
                mSelectedCoWorkers = (HashMap<Integer, String>) data.getExtras().getSerializable("com.pribetro.dev.coworkersSelected");
                updateCoWorkersInfo();
            }
        }

        // A new role clears and re-enables the type field, because the available types depend on
        // the role. reportTypePreselect then fetches types again for this role.
        if (requestCode == ROLE_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                mActivity.selectedRole = data.getParcelableExtra("com.pribetro.dev.role");
                mRoleField.setText(mActivity.selectedRole.getTitle());
                mTravelTypeField.setText("");
                mTravelTypeField.setClickable(true);
                mTravelTypeField.setEnabled(true);
                reportTypePreselect();
            }
        }
    }

    /**
     * Copies the report into the form once. For each side, stored latitude and longitude together
     * take priority and show as a current location; otherwise a stored address is shown. The role
     * logic then decides whether the role and type fields can be used.
     */
    private void setupFormData() {
        if (isFormInitialized) return;

        if (mActivity.mReport.getTypeTitle() != null) {
            mTravelTypeField.setText(mActivity.mReport.getTypeTitle());
            mTravelTypeField.clearError();
        }

        // Both coordinates must be non-null. With only one set, the address branch is used, and if
        // no address is stored either, nothing is shown.
        if ((mActivity.mReport.getStartLatitude() != null) && (mActivity.mReport.getStartLongitude() != null)) {
            showResults(DestinationType.CURRENT_LOCATION_START);
        } else if (mActivity.mReport.getStartAddress() != null) {
            showResults(DestinationType.DESTINATION_START);
        }

        if ((mActivity.mReport.getEndLatitude() != null) && (mActivity.mReport.getEndLongitude() != null)) {
            showResults(DestinationType.CURRENT_LOCATION_END);
        } else if (mActivity.mReport.getEndAddress() != null) {
            showResults(DestinationType.DESTINATION_END);
        }

        if (mActivity.mReport.getDescription() != null)
            mCommentsField.setText(mActivity.mReport.getDescription());
        // The activity's title string is the default date text; when the report has a reportedAt
        // value, its own date string replaces it.
        mDateField.setText(mActivity.getTitleString());
        if (mActivity.mReport.getReportedAt() != null) {
            mDateField.setText(mActivity.mReport.getDateString());
        }

        if (mActivity.handleRole()) {
            mRoleField.setVisibility(View.VISIBLE);
            // Edit modes show the stored role title and leave role choice as it is; the branches
            // below apply only to new reports.
            if (mActivity.mEditMode == ReportActivity.Mode.EDIT || mActivity.mEditMode == ReportActivity.Mode.WEEKLY_ITEM_EDIT) {
                if (!mActivity.mReport.getRoleTitle().isEmpty()) {
                    mRoleField.setText(mActivity.mReport.getRoleTitle());
                }
            } else {
                // How many roles the user has decides what is possible. With 0, neither role nor
                // type can be picked. With 1, that role is selected automatically and types are
                // preselected. With more, the type field is enabled only when a role has already
                // been chosen.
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
            reportTypePreselect();
        }
        // A stored role id overrides whatever the branches above set, in every mode.
        if (mActivity.mReport.getRoleId() != null) {
            mRoleField.setText(mActivity.mReport.getRoleTitle());
        }
        // Set last, so the body above runs only once for the life of this fragment instance.
        isFormInitialized = true;
    }

    /**
     * Works only when creating new and only when a last-used id above 0 is stored. It asks the
     * activity to fetch types, scoped to work item, role and department when roles are handled, or
     * to department only otherwise. The stored type is applied by the MatchedTypesAndRolesEvent
     * handler, which reads the same key.
     */
    private void reportTypePreselect() {
        if (mActivity.mEditMode != ReportActivity.Mode.CREATE_NEW) return;
        Integer lastUsedTypeId = mSharedPreferences.getInt(LAST_USED_TRAVEL_TYPE_ID_KEY, 0);
        if (lastUsedTypeId > 0) {
            if (mActivity.handleRole()) {
                // This branch reads selectedRole.getId(), so a role has to be selected first. The
                // callers in setupFormData and onActivityResult set one right before calling.
                mActivity.fetchTypes(mActivity.mReport.getReportableId(), mActivity.selectedRole.getId(), User.getMyUser().getCurrentDepartmentId());
            } else {
                mActivity.fetchTypes(null, null, User.getMyUser().getCurrentDepartmentId());
            }
        }
    }

    /**
     * Checks every rule before returning, so every problem is flagged at once. A side counts as
     * missing only when latitude, longitude and address are all null. For example, a start with
     * only a latitude set passes this check.
     */
    private Boolean isFormValid() {
        Boolean ret = true;

        // check valid form data
        if (mActivity.mReport.getTypeId() == null) {
            mTravelTypeField.setError(getString(R.string.error_required));
            ret = false;
        }
        if ((mActivity.mReport.getStartLatitude() == null) && (mActivity.mReport.getStartLongitude() == null) && (mActivity.mReport.getStartAddress() == null)) {
            mActivity.showSnackbar("Please set start location");
            ret = false;
        }
        if ((mActivity.mReport.getEndLatitude() == null) && (mActivity.mReport.getEndLongitude() == null) && (mActivity.mReport.getEndAddress() == null)) {
            mActivity.showSnackbar("Please set end location");
            ret = false;
        }
        return ret;
    }

    @OnClick(R.id.deleteReportButton)
    void deleteReportClicked() {
        mActivity.deleteReport();
    }

    @OnClick(R.id.dateField)
    public void dateFieldClicked() {
        mActivity.openDatePicker();
    }

    /**
     * Entry to the weekly flow. It validates the form, stores kind and description in one
     * transaction, raises the weekly flag and starts the same sending pipeline, which then ends in
     * goToWeekPreview instead of an upload.
     */
    void generateWeekClicked() {
        if (!isFormValid()) return;

        // save data to realm
        Realm.getDefaultInstance().executeTransaction((realm) -> {
            mActivity.mReport.setKind(TRAVEL_REPORT_TYPE_ADDRESS);
            mActivity.mReport.setDescription(mCommentsField.getText());
        });

        mOnlyCalculationsForWeeklyReporting = true;
        EventBus.getDefault().post(new SendTravelReportEvent(SendTravelReportEvent.SendingStage.START_SENDING));
    }

    /**
     * Replaces this fragment with the weekly preview, without adding to the back stack. The
     * amount, which holds meters after route calculation, is cut to an int and passed as a float;
     * for example, 12345.6 becomes 12345 and then 12345.0f. The start date is the beginning of the
     * week that contains the reporting activity's current date.
     */
    private void goToWeekPreview() {
        int weeklyDayAmount = mActivity.mReport.getAmount().intValue();
        // go to next screen
        mActivity.mCheckmarkMenuItem.setVisible(false);
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        ReportTravelWeeklyPreviewFragment reportTravelWeeklyPreviewFragment = new ReportTravelWeeklyPreviewFragment();
        Bundle args = new Bundle();
        args.putLong("reportWeeklyStartDate", Utils.DateUtils.beginOffTheWeek(ReportingActivity.Companion.getCurrentDate()).getTime());
        args.putInt("reportWeeklyTimeTypeId", mSelectedReportType.getId());
        args.putFloat("reportWeeklyDayAmount", weeklyDayAmount);
        // The return-trip choice is passed on, so the preview can account for return trips.
        args.putBoolean("reportWeeklyAddReturnTrip", mReturnTripField.isChecked());
        args.putParcelable("role", mActivity.selectedRole);
        reportTravelWeeklyPreviewFragment.setArguments(args);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.enter,  // enter
                R.anim.exit,  // exit
                R.anim.pop_enter,  // popEnter
                R.anim.pop_exit);  // popExit
        transaction.replace(R.id.reportFrame, reportTravelWeeklyPreviewFragment);
        transaction.commit();
    }

    @Override
    public void sendReportClicked() {
        updateReport();

        if (!isFormValid()) return;

        if (mActivity.mEditMode == ReportActivity.Mode.EDIT)
            EventBus.getDefault().post(new SendTravelReportEvent(SendTravelReportEvent.SendingStage.START_SENDING));
        else if (mActivity.mEditMode == ReportActivity.Mode.CREATE_NEW && mActivity.mReportingSettings.getMode().equals("weekly")) // go to weekly reports preview
            generateWeekClicked();
        else // go to 'send report'
            EventBus.getDefault().post(new SendTravelReportEvent(SendTravelReportEvent.SendingStage.START_SENDING));
    }

    @Subscribe
    public void onEvent(SendTravelReportEvent event) {
        switch (event.getmStage()) {
            case START_SENDING:
                mActivity.mProgressDialog = MaterialDialogsHelper.showDialog(mActivity, getString(R.string.dialog_travel_report_title), getString(R.string.dialog_sending_message), null, null, null, false, null, null);
                mActivity.mProgressDialog.show();

                // Geocoding is skipped when the start already has coordinates, for example after
                // the current-location action.
                if (!mActivity.mReport.hasStartCooridantes())
                    getCoordinates(mActivity.mReport.getStartAddress(), new SendTravelReportEvent(SendTravelReportEvent.SendingStage.START_GET_COORDINATES_START));
                else {
                    EventBus.getDefault().post(new SendTravelReportEvent(SendTravelReportEvent.SendingStage.FINISHED_GET_COORDINATES_START));
                }
                break;

            case FINISHED_GET_COORDINATES_START:
                // Null when geocoding was skipped; then the existing start coordinates stay as
                // they are.
                if ((event.getmCoordinates()) != null) {

                    Realm.getDefaultInstance().executeTransaction((realm) -> {
                        mActivity.mReport.setStartLatitude(event.getmCoordinates().getLatitude());
                        mActivity.mReport.setStartLongitude(event.getmCoordinates().getLongitude());
                    });
                }
                // The end side is handled like the start: it is geocoded only when coordinates are
                // missing, and otherwise the next stage is posted directly.
                if (!mActivity.mReport.hasEndCooridantes())
                    getCoordinates(mActivity.mReport.getEndAddress(), new SendTravelReportEvent(SendTravelReportEvent.SendingStage.START_GET_COORDINATES_END));
                else {
                    EventBus.getDefault().post(new SendTravelReportEvent(SendTravelReportEvent.SendingStage.FINISHED_GET_COORDINATES_END));
                }
                break;

            case FINISHED_GET_COORDINATES_END:
                if ((event.getmCoordinates()) != null) {
                    Realm.getDefaultInstance().executeTransaction((realm) -> {
                        mActivity.mReport.setEndLatitude(event.getmCoordinates().getLatitude());
                        mActivity.mReport.setEndLongitude(event.getmCoordinates().getLongitude());
                    });
                }

                // Both sides are resolved at this point. The route callback posts
                // FINISHED_ROUTE_CALCULATION, or ends the pipeline with an error message.
                routeCalculation();
                break;

            case FINISHED_ROUTE_CALCULATION:
                if (event.getmDirection() != null) {
                    Realm.getDefaultInstance().executeTransaction((realm) -> {
                        // The route distance is multiplied by 1000 before it becomes the amount;
                        // for example, 12.5 becomes 12500.0. The addresses are replaced with the
                        // ones returned by the route.
                        mActivity.mReport.setAmount(event.getmDirection().getDistance() * 1000.0F);
                        mActivity.mReport.setStartAddress(event.getmDirection().getStartAddress());
                        mActivity.mReport.setEndAddress(event.getmDirection().getEndAddess());
                    });
                }
                // The outcome is chosen in order: the weekly flag first, then WEEKLY_ITEM_EDIT,
                // which hands the report back through WeeklyTravelReportItemEditFinishedEvent and
                // pops this fragment, then the co-worker batch, and otherwise a single send.
                if (mOnlyCalculationsForWeeklyReporting) goToWeekPreview();
                else if (mActivity.mEditMode.equals(ReportActivity.Mode.WEEKLY_ITEM_EDIT)) {
                    EventBus.getDefault().post(new WeeklyTravelReportItemEditFinishedEvent(mActivity.mReport));
                    getActivity().getSupportFragmentManager().popBackStack();
                } else if (mCoWorkersField.isChecked() && mSelectedCoWorkers.size() > 0) {
                    sendCoWorkersReport();
                } else {
                    sendReport();
                }
                break;
        }
    }

    /**
     * Builds one request per selected co-worker, each carrying that co-worker's id as
     * reportOnUserId. A checked return trip adds a reversed request per co-worker. All requests go
     * out in one batch call; for example, two co-workers with a return trip give four requests.
     * The list holds only co-worker entries.
     */
    private void sendCoWorkersReport() {
        Iterator it = mSelectedCoWorkers.entrySet().iterator();

        ArrayList<ReportTravelTypeRequest> requests = new ArrayList<>();
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry) it.next();

            // reportedAt comes from the reporting activity's current date in whole seconds; for
            // example, 90500 ms becomes 90.
            Calendar currentDatePart = Calendar.getInstance();
            currentDatePart.setTime(ReportingActivity.Companion.getCurrentDate());

            ReportTravelTypeRequest messageRequest = new ReportTravelTypeRequest();
            messageRequest.setId(mActivity.mReport.getId());
            messageRequest.setTravelreportableId(mActivity.mReport.getReportableId());
            messageRequest.setTravelTypeId(mActivity.mReport.getTypeId());
            // intValue truncates the amount; for example, 12500.9 is sent as 12500.
            messageRequest.setDistance(mActivity.mReport.getAmount().intValue());
            messageRequest.setDescription(mActivity.mReport.getDescription());
            messageRequest.setReportedAt(currentDatePart.getTimeInMillis() / 1000);
            messageRequest.setStartLatitude(mActivity.mReport.getStartLatitude());
            messageRequest.setStartLongitude(mActivity.mReport.getStartLongitude());
            messageRequest.setEndLatitude(mActivity.mReport.getEndLatitude());
            messageRequest.setEndLongitude(mActivity.mReport.getEndLongitude());
            messageRequest.setKind(TRAVEL_REPORT_TYPE_ADDRESS);

            messageRequest.setStartAddress(mActivity.mReport.getStartAddress());
            messageRequest.setEndAddress(mActivity.mReport.getEndAddress());
            messageRequest.setReportOnUserId((Integer) pair.getKey());

            // A role id is sent only when roles are handled and the reportable type is not "User".
            // With no role selected it is sent as null.
            if (mActivity.handleRole() && !mActivity.mReport.getReportableType().equals("User"))
                messageRequest.setRoleId(mActivity.selectedRole != null ? mActivity.selectedRole.getId() : null);

            // The device position is attached only when creating new and only if a last location
            // exists. Otherwise the request goes out without it.
            if (mActivity.mEditMode == ReportActivity.Mode.CREATE_NEW) {
                android.location.Location lastLocation = mActivity.getLastLocation();
                if (lastLocation != null)
                    messageRequest.setLatLon(lastLocation.getLatitude(), lastLocation.getLongitude());
            }

            requests.add(messageRequest);

            // The return trip keeps type, distance, date and description but swaps start and end
            // coordinates and addresses.
            if (mReturnTripField.isChecked()) {
                ReportTravelTypeRequest returnTripRequest = new ReportTravelTypeRequest();
                returnTripRequest.setId(mActivity.mReport.getId());
                returnTripRequest.setTravelreportableId(mActivity.mReport.getReportableId());
                returnTripRequest.setTravelTypeId(mActivity.mReport.getTypeId());
                returnTripRequest.setDistance(mActivity.mReport.getAmount().intValue());
                returnTripRequest.setDescription(mActivity.mReport.getDescription());
                returnTripRequest.setReportedAt(currentDatePart.getTimeInMillis() / 1000);
                returnTripRequest.setStartLatitude(mActivity.mReport.getEndLatitude());
                returnTripRequest.setStartLongitude(mActivity.mReport.getEndLongitude());
                returnTripRequest.setEndLatitude(mActivity.mReport.getStartLatitude());
                returnTripRequest.setEndLongitude(mActivity.mReport.getStartLongitude());
                returnTripRequest.setKind(TRAVEL_REPORT_TYPE_ADDRESS);
                returnTripRequest.setStartAddress(mActivity.mReport.getEndAddress());
                returnTripRequest.setEndAddress(mActivity.mReport.getStartAddress());
                returnTripRequest.setReportOnUserId((Integer) pair.getKey());

                if (mActivity.handleRole() && !mActivity.mReport.getReportableType().equals("User"))
                    returnTripRequest.setRoleId(mActivity.selectedRole != null ? mActivity.selectedRole.getId() : null);

                if (mActivity.mEditMode == ReportActivity.Mode.CREATE_NEW) {
                    android.location.Location lastLocation = mActivity.getLastLocation();
                    if (lastLocation != null)
                        returnTripRequest.setLatLon(lastLocation.getLatitude(), lastLocation.getLongitude());
                }

                requests.add(returnTripRequest);
            }
        }

        MultipleTravelReportRequest multipleRequest = new MultipleTravelReportRequest(requests);

        // The whole batch goes in one request to the reportable context and id; the result is
        // handled by callRequest.
        Call<ResponseId> call = mActivity.getPribetroApiService().createMultipleTravelReports(mActivity.mReport.getReportableContext(), mActivity.mReport.getReportableId(), multipleRequest);
        callRequest(call);
    }

    /**
     * When location is required and a new report has no last location, a weak-GPS dialog is shown
     * and nothing is sent. In the edit modes the send goes ahead even with a null location.
     */
    private void sendReport() {
        if (Utils.LocationServices.isLocationRequired(getActivity())) {
            android.location.Location lastLocation = mActivity.getLastLocation();
            if ((lastLocation == null) && (mActivity.mEditMode == ReportActivity.Mode.CREATE_NEW)) {
                mActivity.mProgressDialog = MaterialDialogsHelper.showDialog(mActivity, getString(R.string.dialog_info_title), getString(R.string.gps_signal_weak_message), getString(R.string.dialog_ok), null, null, false, () -> mActivity.mProgressDialog.dismiss(), null);
                mActivity.mProgressDialog.show();
            } else {
                doSendReport(true, lastLocation);
            }
        } else {
            doSendReport(false, null);
        }
    }

    /**
     * Builds the reporter's own request. EDIT sends it alone to the edit endpoint under the report
     * id; every other mode wraps it in a batch, with a reversed return trip when that switch is
     * checked.
     */
    private void doSendReport(boolean useLocation, android.location.Location currentLocation) {
        Calendar currentDatePart = Calendar.getInstance();
        currentDatePart.setTime(ReportingActivity.Companion.getCurrentDate());

        ReportTravelTypeRequest messageRequest = new ReportTravelTypeRequest();

        messageRequest.setId(mActivity.mReport.getId());
        messageRequest.setTravelreportableId(mActivity.mReport.getReportableId());
        messageRequest.setTravelTypeId(mActivity.mReport.getTypeId());
        messageRequest.setDistance(mActivity.mReport.getAmount().intValue());
        messageRequest.setDescription(mActivity.mReport.getDescription());
        messageRequest.setReportedAt(currentDatePart.getTimeInMillis() / 1000);
        messageRequest.setStartLatitude(mActivity.mReport.getStartLatitude());
        messageRequest.setStartLongitude(mActivity.mReport.getStartLongitude());
        messageRequest.setEndLatitude(mActivity.mReport.getEndLatitude());
        messageRequest.setEndLongitude(mActivity.mReport.getEndLongitude());
        messageRequest.setKind(TRAVEL_REPORT_TYPE_ADDRESS);

        messageRequest.setStartAddress(mActivity.mReport.getStartAddress());
        messageRequest.setEndAddress(mActivity.mReport.getEndAddress());

        // The type is remembered as soon as the request is built, whether or not the upload then
        // succeeds. isFormValid has already ensured that getTypeId is not null before this
        // unboxing.
        mSharedPreferences.edit().putInt(LAST_USED_TRAVEL_TYPE_ID_KEY, mActivity.mReport.getTypeId()).apply();

        if (mActivity.handleRole() && !mActivity.mReport.getReportableType().equals("User"))
            messageRequest.setRoleId(mActivity.selectedRole != null ? mActivity.selectedRole.getId() : null);

        // The position is attached only when all three conditions hold: creating new, location
        // required, and a last location available.
        if ((mActivity.mEditMode == ReportActivity.Mode.CREATE_NEW) && useLocation && (currentLocation != null)) {
            messageRequest.setLatLon(currentLocation.getLatitude(), currentLocation.getLongitude());
        }

        Call<ResponseId> call;
        // Edits go to a separate endpoint and never include a return trip; the switch is hidden
        // outside CREATE_NEW mode anyway.
        if (mActivity.mEditMode == ReportActivity.Mode.EDIT) {
            call = mActivity.getPribetroApiService().editTravelReport(
                    mActivity.mReport.getReportableContext(),
                    mActivity.mReport.getReportableId(),
                    mActivity.mReport.getId(),
                    messageRequest);
        } else {
            ArrayList<ReportTravelTypeRequest> items = new ArrayList<>();
            items.add(messageRequest);

            if (mReturnTripField.isChecked()) {
                ReportTravelTypeRequest returnTripRequest = new ReportTravelTypeRequest();

                returnTripRequest.setId(mActivity.mReport.getId());
                returnTripRequest.setTravelreportableId(mActivity.mReport.getReportableId());
                returnTripRequest.setTravelTypeId(mActivity.mReport.getTypeId());
                returnTripRequest.setDistance(mActivity.mReport.getAmount().intValue());
                returnTripRequest.setDescription(mActivity.mReport.getDescription());
                returnTripRequest.setReportedAt(currentDatePart.getTimeInMillis() / 1000);
                returnTripRequest.setStartLatitude(mActivity.mReport.getEndLatitude());
                returnTripRequest.setStartLongitude(mActivity.mReport.getEndLongitude());
                returnTripRequest.setEndLatitude(mActivity.mReport.getStartLatitude());
                returnTripRequest.setEndLongitude(mActivity.mReport.getStartLongitude());
                returnTripRequest.setKind(TRAVEL_REPORT_TYPE_ADDRESS);
                returnTripRequest.setStartAddress(mActivity.mReport.getEndAddress());
                returnTripRequest.setEndAddress(mActivity.mReport.getStartAddress());
                if (mActivity.handleRole() && !mActivity.mReport.getReportableType().equals("User"))
                    returnTripRequest.setRoleId(mActivity.selectedRole != null ? mActivity.selectedRole.getId() : null);

                items.add(returnTripRequest);
            }

            MultipleTravelReportRequest multipleRequest = new MultipleTravelReportRequest(items);
            call = mActivity.getPribetroApiService().createMultipleTravelReports(mActivity.mReport.getReportableContext(), mActivity.mReport.getReportableId(), multipleRequest);
        }
        callRequest(call);
    }

    /**
     * Every upload ends here. It shows a fresh sending dialog, runs the call, and on success sets
     * the activity result with kind "travel" and closes the activity. An error keeps the activity
     * open and shows a message.
     */
    private void callRequest(Call<ResponseId> call) {
        mActivity.mProgressDialog = MaterialDialogsHelper.showDialog(mActivity, getString(R.string.dialog_travel_report_title), getString(R.string.dialog_sending_message), null, null, null, false, null, null);
        mActivity.mProgressDialog.show();

        call.enqueue(new Callback<ResponseId>() {
            @Override
            public void onResponse(Call<ResponseId> call, Response<ResponseId> response) {
                mActivity.mProgressDialog.dismiss();

                // A non-null result from checkResponseForError means the response failed. Status
                // 422 gets its own message from showNoRateMessage; other errors show the parsed
                // server message.
                if (Utils.NetworkUtils.checkResponseForError(response, mActivity.getApplicationContext()) != null) {
                    if (response.code() == 422) {
                        mActivity.showNoRateMessage();
                    } else {
                        ((BaseActivity) getActivity()).showErrorMessage(Utils.NetworkUtils.parseResponseError(response, (PribetroApplication) getActivity().getApplication()));
                    }
                    return;
                }

                setActivityResult("travel", response);
                mActivity.finish();
            }

            @Override
            public void onFailure(Call<ResponseId> call, Throwable t) {
                mActivity.mProgressDialog.dismiss();
                Timber.e(t, t.getMessage());
                // Network failure keeps the screen open after the snackbar, so the report can be
                // sent again.
                mActivity.showSnackbar(t.getMessage());
            }
        });
    }

    /**
     * Asks for a route between the report's start and end strings, in the language of the default
     * locale. The progress dialog from START_SENDING is dismissed here in both outcomes, and an
     * error ends the pipeline without posting a further stage.
     */
    private void routeCalculation() {
        String startAddress = mActivity.mReport.getStartStr();
        String endAddress = mActivity.mReport.getEndStr();

        mActivity.getGoogleMapsApiService().getGoogleDirection(GOOGLE_MAPS_API_KEY, Locale.getDefault().getLanguage(), startAddress, endAddress, true).enqueue(new Callback<ResponseGoogleDirection>() {
            @Override
            public void onResponse(Call<ResponseGoogleDirection> call, Response<ResponseGoogleDirection> response) {
                mActivity.mProgressDialog.dismiss();
                if (Utils.NetworkUtils.checkResponseForError(response, mActivity.getApplicationContext()) != null) {
                    ((BaseActivity) getActivity()).showErrorMessage(Utils.NetworkUtils.parseResponseError(response, (PribetroApplication) getActivity().getApplication()));
                    return;
                }

                SendTravelReportEvent successDistanceCalculatingEvent = new SendTravelReportEvent(SendTravelReportEvent.SendingStage.FINISHED_ROUTE_CALCULATION);
                // The whole direction body goes with the event; the FINISHED_ROUTE_CALCULATION
                // handler reads distance and addresses from it.
                successDistanceCalculatingEvent.setDirection(response.body());
                EventBus.getDefault().post(successDistanceCalculatingEvent);
            }

            @Override
            public void onFailure(Call<ResponseGoogleDirection> call, Throwable t) {
                mActivity.mProgressDialog.dismiss();
                // getString needs an attached fragment, so the route-problem dialog is shown only
                // while the activity still exists.
                if (getActivity() != null) {
                    mActivity.mProgressDialog = MaterialDialogsHelper.showDialog(mActivity, getString(R.string.dialog_travel_report_title), getString(R.string.dialog_route_calculation_problem_message), getString(R.string.dialog_ok), null, null, false, () -> mActivity.mProgressDialog.dismiss(), null);
                    mActivity.mProgressDialog.show();
                }
            }
        });
    }

    /**
     * Geocodes one address. The stage of currentEvent decides whether the follow-up is the
     * FINISHED start or end stage; callers pass only these two START_GET_COORDINATES stages. The
     * response body is attached as coordinates for the next handler.
     */
    private void getCoordinates(String address, SendTravelReportEvent currentEvent) {
        mActivity.getGoogleMapsApiService().getGoogleCoordinates(GOOGLE_MAPS_API_KEY, address, true, Locale.getDefault().getLanguage()).enqueue(new Callback<ResponseGoogleCoordinates>() {
            @Override
            public void onResponse(Call<ResponseGoogleCoordinates> call, Response<ResponseGoogleCoordinates> response) {
                // On an error response the pipeline stops here: the dialog closes and no next
                // stage is posted.
                if (Utils.NetworkUtils.checkResponseForError(response, mActivity.getApplicationContext()) != null) {
                    mActivity.mProgressDialog.dismiss();
                    ((BaseActivity) getActivity()).showErrorMessage(Utils.NetworkUtils.parseResponseError(response, (PribetroApplication) getActivity().getApplication()));
                    return;
                }

                SendTravelReportEvent successCoordinateGettingEvent = null;
                if (currentEvent.getmStage() == SendTravelReportEvent.SendingStage.START_GET_COORDINATES_START)
                    successCoordinateGettingEvent = new SendTravelReportEvent(SendTravelReportEvent.SendingStage.FINISHED_GET_COORDINATES_START);
                else if (currentEvent.getmStage() == SendTravelReportEvent.SendingStage.START_GET_COORDINATES_END)
                    successCoordinateGettingEvent = new SendTravelReportEvent(SendTravelReportEvent.SendingStage.FINISHED_GET_COORDINATES_END);
                successCoordinateGettingEvent.setCoordinates(response.body());
                EventBus.getDefault().post(successCoordinateGettingEvent);
            }

            @Override
            public void onFailure(Call<ResponseGoogleCoordinates> call, Throwable t) {
                mActivity.mProgressDialog.dismiss();

                // An IndexOutOfBoundsException is shown as the address-not-found message; any
                // other failure is logged and shows its own message. In both cases the pipeline
                // stops.
                if (t instanceof IndexOutOfBoundsException) {
                    mActivity.showSnackbar(getString(R.string.profile_address_not_found_message));
                } else {
                    Timber.e(t, t.getMessage());
                    mActivity.showSnackbar(t.getMessage());
                }
            }
        });
    }

    /**
     * Saves only the comment text into the report. The text is read before the transaction, and
     * try-with-resources closes this Realm instance afterwards.
     */
    private void updateReport() {
        String description = mCommentsField.getText();
        try (Realm realmInstance = Realm.getDefaultInstance()) {
            realmInstance.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    mActivity.mReport.setDescription(description);
                }
            });
        }
    }

    @OnClick({R.id.startSearchTextView, R.id.startSearchLabelTextView})
    void startSearchClicked() {
        mActivity.lockUi();
        Intent intent = new Intent(getContext(), DestinationSearchActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent, TRAVEL_START_DESTINATION_SEARCH_REQUEST);
    }

    @OnClick({R.id.startCurrentLocationTextView, R.id.startCurrentLocationLabelTextView})
    void startCurrentLocationClicked() {
        android.location.Location lastLocation = mActivity.getLastLocation();
        if (lastLocation != null) {
            Realm.getDefaultInstance().executeTransaction((realm -> {
                mActivity.mReport.setStartLatitude((float) lastLocation.getLatitude());
                mActivity.mReport.setStartLongitude((float) lastLocation.getLongitude());
            }));

            String latLon = String.format(Locale.US, "%f,%f", lastLocation.getLatitude(), lastLocation.getLongitude());
            mActivity.getGoogleMapsApiService().getAddress(GOOGLE_MAPS_API_KEY, latLon).enqueue(new Callback<ResponseGoogleGeocodeAddress>() {
                @Override
                public void onResponse(Call<ResponseGoogleGeocodeAddress> call, Response<ResponseGoogleGeocodeAddress> response) {
                    if (Utils.NetworkUtils.checkResponseForError(response, mActivity.getApplicationContext()) != null) {
                        ((BaseActivity) getActivity()).showErrorMessage(Utils.NetworkUtils.parseResponseError(response, (PribetroApplication) getActivity().getApplication()));
                        return;
                    }

                    Realm.getDefaultInstance().executeTransaction((realm) -> {
                        // The address is stored next to the coordinates, and showResults then
                        // prefers it over the lat/lon title.
                        mActivity.mReport.setStartAddress(response.body().getAddress());
                    });

                    // After the first initialization setupFormData returns at once, so showResults
                    // is what updates the start display.
                    setupFormData();
                    showResults(DestinationType.CURRENT_LOCATION_START);
                }

                @Override
                public void onFailure(Call<ResponseGoogleGeocodeAddress> call, Throwable t) {
                    Timber.e(t, t.getMessage());
                    mActivity.showSnackbar(t.getMessage());
                }
            });
        } else {
            // Without a last location the start stays unset and only an error snackbar appears.
            Timber.e("Start location is equal to NULL");
            mActivity.showSnackbar("Problem with getting current location");
        }

    }

    @OnClick({R.id.startAddressTextView, R.id.startDestinationLabelTextView})
    void startDestinationClicked() {
        mActivity.lockUi();

        ArrayList<Integer> locationIds = new ArrayList<>();
        for (Location location : mLocations) {
            locationIds.add(location.getId());
        }

        Intent intent = DestinationsActivity.createIntent(requireContext(), locationIds);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent, TRAVEL_START_ADDRESS_REQUEST);
    }

    @OnClick({R.id.endSearchTextView, R.id.endSearchLabelTextView})
    void endSearchClicked() {
        mActivity.lockUi();
        Intent intent = new Intent(getContext(), DestinationSearchActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent, TRAVEL_END_DESTINATION_SEARCH_REQUEST);
    }

    @OnClick({R.id.endCurrentLocationTextView, R.id.endCurrentLocationLabelTextView})
    void endCurrentLocationClicked() {
        android.location.Location lastLocation = mActivity.getLastLocation();
        if (lastLocation != null) {
            Realm.getDefaultInstance().executeTransaction((realm -> {
                mActivity.mReport.setEndLatitude((float) lastLocation.getLatitude());
                mActivity.mReport.setEndLongitude((float) lastLocation.getLongitude());
            }));

            String latLon = String.format(Locale.US, "%f,%f", lastLocation.getLatitude(), lastLocation.getLongitude());
            mActivity.getGoogleMapsApiService().getAddress(GOOGLE_MAPS_API_KEY, latLon).enqueue(new Callback<ResponseGoogleGeocodeAddress>() {
                @Override
                public void onResponse(Call<ResponseGoogleGeocodeAddress> call, Response<ResponseGoogleGeocodeAddress> response) {
                    if (Utils.NetworkUtils.checkResponseForError(response, mActivity.getApplicationContext()) != null) {
                        ((BaseActivity) getActivity()).showErrorMessage(Utils.NetworkUtils.parseResponseError(response, (PribetroApplication) getActivity().getApplication()));
                        return;
                    }

                    Realm.getDefaultInstance().executeTransaction((realm) -> {
                        mActivity.mReport.setEndAddress(response.body().getAddress());
                    });

                    // As on the start side, showResults does the display update, because
                    // setupFormData returns early.
                    setupFormData();
                    showResults(DestinationType.CURRENT_LOCATION_END);
                }

                @Override
                public void onFailure(Call<ResponseGoogleGeocodeAddress> call, Throwable t) {
                    Timber.e(t, t.getMessage());
                    mActivity.showSnackbar(t.getMessage());
                }
            });
        } else {
            Timber.e("Start location is equal to NULL");
            mActivity.showSnackbar("Problem with getting current location");
        }
    }

    @OnClick({R.id.endDestinationTextView, R.id.endDestinationLabelTextView})
    void endDestinationClicked() {
        mActivity.lockUi();

        ArrayList<Integer> locationIds = new ArrayList<>();
        for (Location location : mLocations) {
            locationIds.add(location.getId());
        }

        Intent intent = DestinationsActivity.createIntent(requireContext(), locationIds);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent, TRAVEL_END_ADDRESS_REQUEST);
    }

    /**
     * Loads the reportable's locations. They are saved to Realm so that onActivityResult can find
     * a chosen location by id, and appended to mLocations for the destination list. It is called
     * only from onCreateView, outside WEEKLY_ITEM_EDIT mode.
     */
    private void downloadLocations() {
        String ctx = mActivity.mReport.getReportableContext();
        mActivity.getPribetroApiService().getLocations(ctx, mActivity.mReport.getReportableId()).enqueue(new Callback<ResponseLocations>() {
            @Override
            public void onResponse(Call<ResponseLocations> call, Response<ResponseLocations> response) {
                if (Utils.NetworkUtils.checkResponseForError(response, mActivity.getApplicationContext()) != null) {
                    ((BaseActivity) getActivity()).showErrorMessage(Utils.NetworkUtils.parseResponseError(response, (PribetroApplication) getActivity().getApplication()));
                    return;
                }

                response.body().saveLocationsToRealm();
                mLocations.addAll(response.body().getLocations());
            }

            @Override
            public void onFailure(Call<ResponseLocations> call, Throwable t) {
                Timber.e(t, t.getMessage());
                mActivity.showSnackbar(t.getMessage());
            }
        });
    }

    /**
     * Switches one side from the action chooser to the result display. Current-location types show
     * the address when there is one and the lat/lon title otherwise; destination and search types
     * always show the address.
     */
    public void showResults(DestinationType destinationType) {
        if (destinationType == DestinationType.CURRENT_LOCATION_START) {
            mStartActionsContainerView.setVisibility(View.GONE);
            mSetStartLocationLayout.setVisibility(View.VISIBLE);
            mStartLocationResultTextView.setText(mActivity.mReport.getStartAddress() != null ? mActivity.mReport.getStartAddress() : mActivity.mReport.getStartLatLonTitle());
        } else if (destinationType == DestinationType.CURRENT_LOCATION_END) {
            mEndActionsContainerView.setVisibility(View.GONE);
            mSetEndLocationLayout.setVisibility(View.VISIBLE);
            mEndLocationResultTextView.setText(mActivity.mReport.getEndAddress() != null ? mActivity.mReport.getEndAddress() : mActivity.mReport.getEndLatLonTitle());
        } else if ((destinationType == DestinationType.DESTINATION_START) || (destinationType == DestinationType.SEARCH_START)) {
            mStartActionsContainerView.setVisibility(View.GONE);
            mSetStartLocationLayout.setVisibility(View.VISIBLE);
            mStartLocationResultTextView.setText(mActivity.mReport.getStartAddress());
        } else if ((destinationType == DestinationType.DESTINATION_END) || (destinationType == DestinationType.SEARCH_END)) {
            mEndActionsContainerView.setVisibility(View.GONE);
            mSetEndLocationLayout.setVisibility(View.VISIBLE);
            mEndLocationResultTextView.setText(mActivity.mReport.getEndAddress());
        }
    }

    @OnClick(R.id.startLocationTrashTextView)
    void clearStart() {
        Realm.getDefaultInstance().executeTransaction(realm -> mActivity.mReport.clearStart());
        mStartActionsContainerView.setVisibility(View.VISIBLE);
        mSetStartLocationLayout.setVisibility(View.GONE);
        mStartLocationResultTextView.setText("");
    }

    @OnClick(R.id.endLocationTrashTextView)
    void clearEnd() {
        Realm.getDefaultInstance().executeTransaction(realm -> mActivity.mReport.clearEnd());
        mEndActionsContainerView.setVisibility(View.VISIBLE);
        mSetEndLocationLayout.setVisibility(View.GONE);
        mEndLocationResultTextView.setText("");
    }

    @Override
    public boolean hasFormChanged() {
        return initialFormHashCode != ViewExtKt.calculateFormHashCode(getView());
    }

    /**
     * Tells showResults which side to update and whether to prefer the lat/lon title when no
     * address exists. Only the two current-location values use that lat/lon fallback.
     */
    private enum DestinationType {
        CURRENT_LOCATION_START,
        CURRENT_LOCATION_END,
        DESTINATION_START,
        DESTINATION_END,
        SEARCH_START,
        SEARCH_END
    }
}
