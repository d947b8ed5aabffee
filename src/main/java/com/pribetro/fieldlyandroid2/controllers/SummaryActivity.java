/*
 * Shows the reports of one parent record, given by a domain string and id from the intent, as
 * grouped sections with a group-by choice. Each resume and each pull-to-refresh downloads all
 * reports and saves them. Next, prepareGroupsNames picks one representative Report per group from
 * the local Realm store. Then setupGroupedReports rebuilds the container with one
 * ReportsGroupOnFragment per representative, or a NoReportsFragment when there are none. The
 * grouping Setting sits in mGroupOnSetting, starting as the first stored one; picking another in
 * the dialog regroups stored data without a network call. mProgressDialog is shared by the loading
 * dialog and the group-by dialog.
 */
package com.pribetro.fieldlyandroid2.controllers;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.pribetro.fieldlyandroid2.PribetroApplication;
import com.pribetro.fieldlyandroid2.R;
import com.pribetro.fieldlyandroid2.endpoints.responses.pribetro.ResponseReports;
import com.pribetro.fieldlyandroid2.fragments.NoReportsFragment;
import com.pribetro.fieldlyandroid2.fragments.ReportsGroupOnFragment;
import com.pribetro.fieldlyandroid2.helpers.MaterialDialogsHelper;
import com.pribetro.fieldlyandroid2.helpers.Utils;
import com.pribetro.fieldlyandroid2.models.Report;
import com.pribetro.fieldlyandroid2.models.Setting;
import com.pribetro.fieldlyandroid2.models.firestore.FirebaseFilters;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class SummaryActivity extends BaseActivity {

    @BindView(R.id.groupOnContainerLayout)
    protected LinearLayout mContainerLayout;

    private MaterialDialog mProgressDialog;

    /**
     * Matched against the reports' reportable_type; getRequestDomain also maps it to a path
     * segment.
     */
    private String mParentDomain;
    private Integer mParentId;
    private SwipeRefreshLayout mSwipeContainerLayout;

    /**
     * Group-by options in dialog order, so a dialog index maps straight back to an entry here.
     */
    private ArrayList<Setting> mGroupOnItemsArray;
    private Setting mGroupOnSetting;
    /**
     * Detached copies, one per group, each standing for the group it heads.
     */
    private ArrayList<Report> mGroupsNamesObjects;

  /*
={=============================================
    Initializing Methods
//=============================================}
*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_grouped_reports_list);
        this.setupPullTwoRefresh();
        ButterKnife.bind(this);

        this.mParentDomain = this.getIntent().getStringExtra("com.pribetro.dev.summaryDomain");
        // A missing id becomes 0, which then matches reports whose reportable_id is 0.
        this.mParentId = this.getIntent().getIntExtra("com.pribetro.dev.summaryParentId", 0);
        this.mGroupsNamesObjects = new ArrayList<>();
        this.mGroupOnItemsArray = Setting.getSettingsWithName(FirebaseFilters.COLLECTION_NAME, "work_item_reports", "group_by");
        // At least one group-by setting must be stored, or get(0) throws
        // IndexOutOfBoundsException.
        this.mGroupOnSetting = this.mGroupOnItemsArray.get(0);
    }

    @Override
    protected void onDestroy() {
        this.dismissProgressDialog();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports reload on every return to the foreground, including the first start right after
        // onCreate.
        this.fetchReports();
    }

  /*
={=============================================
    View preparation methods
//=============================================}
*/

    private void setupGroupedReports() {
        // Nothing is rebuilt once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        if (this.mContainerLayout.getChildCount() > 0) {
            this.mContainerLayout.removeAllViews();
        }
        // Old group fragments in the container are removed first, so regrouping does not stack new
        // sections on top of old ones.
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment.getId() == R.id.groupOnContainerLayout) {
                // commitNowAllowingStateLoss applies the removal at once and does not throw if
                // state was already saved, as can happen when a network callback arrives late.
                fragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
            }
        }
        if (this.mGroupsNamesObjects.size() > 0) {
            for (Report groupName : this.mGroupsNamesObjects) {
                ReportsGroupOnFragment groupFragment = new ReportsGroupOnFragment();
                Bundle bundle = new Bundle();
                // Each group fragment gets its representative report's id and the active setting's
                // id as arguments.
                bundle.putInt("referenceReportId", groupName.getId());
                bundle.putInt("settingsId", this.mGroupOnSetting.getId());
                groupFragment.setArguments(bundle);
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(R.id.groupOnContainerLayout, groupFragment);
                // Committing each add immediately keeps the sections in the same order as
                // mGroupsNamesObjects.
                transaction.commitNowAllowingStateLoss();

            }
        } else {
            // Show a fragment indicating that there are no results for this filtering
            NoReportsFragment noReportsFragment = new NoReportsFragment();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.groupOnContainerLayout, noReportsFragment);
            transaction.commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        this.getMenuInflater().inflate(R.menu.menu_grouping, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Opens the group-by picker and consumes the click.
            case R.id.action_group_on:
                this.openFilterByDialog();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

  /*
={=============================================
    Other Methods
//=============================================}
*/

    protected void setupPullTwoRefresh() {
        this.mSwipeContainerLayout = findViewById(com.pribetro.dev.R.id.swipeContainerLayout);

        this.mSwipeContainerLayout.setColorSchemeResources(
                R.color.pribetro_main_color,
                R.color.pribetro_main_color,
                R.color.pribetro_main_color,
                R.color.pribetro_main_color);

        this.mSwipeContainerLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull repeats the full download and regrouping.
                fetchReports();
            }
        });

    }


    private void openFilterByDialog() {
        ArrayList<String> itemsList = new ArrayList<>();

        // Display names are added in array order, so the dialog's index matches
        // mGroupOnItemsArray.
        for (Setting group : this.mGroupOnItemsArray) {
            itemsList.add(group.getTranslatedDisplayName());
        }

        this.mProgressDialog = MaterialDialogsHelper.showItemsDialog(this,
                getString(R.string.sumamry_dialo_sort_by_title),
                null,
                itemsList,
                false,
                (dialog, which, text) -> {
                    // Picking the second entry gives which = 1, so mGroupOnItemsArray.get(1)
                    // becomes the active grouping and the groups are rebuilt from stored reports.
                    mGroupOnSetting = mGroupOnItemsArray.get(which);
                    prepareGroupsNames();
                    groupReports();
                    mProgressDialog.dismiss();
                    return null;
                });
        this.mProgressDialog.show();
    }

    private void groupReports() {
        setupGroupedReports();
    }

    @SuppressWarnings("unchecked")
    private void prepareGroupsNames() {
        // The Realm opened here is closed at the end, which is why every kept Report is a
        // copyFromRealm copy that stays readable afterwards.
        Realm realm = Realm.getDefaultInstance();
        // Emptied first so groups from the previous grouping do not carry over.
        this.mGroupsNamesObjects.clear();


        // Reports grouped by report types
        if (this.mGroupOnSetting.getFieldValue().equals("type")) {
            // Add all items to the correct arrayLists with corresponding header

            RealmResults<Report> reportsByType = realm.where(Report.class)
                    .equalTo("reportable_type", this.mParentDomain)
                    .equalTo("reportable_id", this.mParentId)
                    .distinct("report_type")
                    .findAll();

            // distinct on report_type keeps one report per type among this parent's reports, and
            // that one report stands for its type.
            this.mGroupsNamesObjects.addAll(realm.copyFromRealm(reportsByType));
        }

        // Reports grouped by user
        else if (this.mGroupOnSetting.getFieldValue().equals("user")) {

            // One report per distinct user_full_name heads each user's group.
            RealmResults<Report> reportsByType = realm.where(Report.class)
                    .equalTo("reportable_type", this.mParentDomain)
                    .equalTo("reportable_id", this.mParentId)
                    .distinct("user_full_name")
                    .findAll();

            this.mGroupsNamesObjects.addAll(realm.copyFromRealm(reportsByType));

        }

        // Reports grouped by date
        else if (this.mGroupOnSetting.getFieldValue().equals("date")) {
            Report groupName;

            // Add all items to the correct arrayLists with corresponding header
            RealmResults<Report> reportsByType = realm.where(Report.class)
                    .equalTo("reportable_type", this.mParentDomain)
                    .equalTo("reportable_id", this.mParentId)
                    .distinct("reported_at")
                    .sort("reported_at", Sort.DESCENDING)
                    .findAll();

            // The timestamp distinct above still leaves several reports per day, so reports are
            // collapsed again by calendar day in the default locale's "d MMM yyyy" form.
            SimpleDateFormat resultFormat = new SimpleDateFormat("d MMM yyyy", Locale.getDefault());

            for (int i = 0; i < reportsByType.size(); i++) {
                groupName = reportsByType.get(i);
                boolean groupNameFound = false;
                for (int n = 0; n < mGroupsNamesObjects.size(); n++) {
                    Report aggregatedGroup = mGroupsNamesObjects.get(n);
                    // Reports at 09:00 and 15:00 on the same day give the same formatted string;
                    // sorted newest first, only the 15:00 report is kept as that day's group.
                    if (resultFormat.format(groupName.getReportedAt()).equals(resultFormat.format(aggregatedGroup.getReportedAt()))) {
                        groupNameFound = true;
                    }
                }

                if (!groupNameFound) {
                    mGroupsNamesObjects.add(realm.copyFromRealm(groupName));
                }
            }
        }
        // A field value other than type, user or date leaves the list empty, so the no-reports
        // fragment is shown.
        realm.close();
    }

    private void dismissProgressDialog() {
        // Guards against a null dialog or one already closed.
        if (this.mProgressDialog != null && this.mProgressDialog.isShowing()) {
            this.mProgressDialog.dismiss();
        }
    }

  /*
={=============================================
    CALL response HANDLERS
//=============================================}
*/

    private void fetchReports() {
        if (this.mSwipeContainerLayout != null && this.mSwipeContainerLayout.isRefreshing()) {
            // The pull spinner stops at once because the progress dialog shows the loading state
            // instead.
            this.mSwipeContainerLayout.setRefreshing(false);
        }

        // Show loading dialog.
        this.mProgressDialog = MaterialDialogsHelper.showDialog(this,
                getString(R.string.reports_loading_dialog_title),
                getString(R.string.reports_loading_dialog_message),
                null,
                null,
                null,
                false,
                null,
                null);
        // This replaces any dialog held in mProgressDialog; the callbacks below dismiss whichever
        // is current.
        this.mProgressDialog.show();

        this.getPribetroApiService().getAllReports().enqueue(new Callback<ResponseReports>() {
            @Override
            public void onResponse(@NonNull Call<ResponseReports> call, @NonNull Response<ResponseReports> response) {
                // Bail out if any error occurs
                if (Utils.NetworkUtils.checkResponseForError(response, getApplicationContext()) != null) {
                    // On an error response the dialog is dismissed and the existing sections are
                    // left as they were.
                    showErrorMessage(Utils.NetworkUtils.parseResponseError(response, (PribetroApplication)getApplication()));
                    dismissProgressDialog();
                    return;
                }

                // With no body nothing is saved, but grouping still runs on whatever is already
                // stored.
                if (response.body() != null) response.body().saveReportsToRealm(true);

                // Groups are rebuilt from the store using the current grouping setting.
                prepareGroupsNames();
                groupReports();
                dismissProgressDialog();
            }

            @Override
            public void onFailure(@NonNull Call<ResponseReports> call, @NonNull Throwable t) {
                // Log error here since request failed
                Timber.e(t, t.getMessage());
                // A transport failure is logged and shown, and the old sections stay.
                showSnackbar(t.getMessage());
                dismissProgressDialog();
            }
        });
    }

    /**
     * Maps "Project" and "Workorder" to "work_items" and "User" to "users"; any other domain gives
     * null.
     */
    private String getRequestDomain() {
        if (this.mParentDomain.equals("Project")) {
            return "work_items";
        } else if (this.mParentDomain.equals("Workorder")) {
            return "work_items";
        } else if (this.mParentDomain.equals("User")) {
            return "users";
        }

        return null;
    }
}
