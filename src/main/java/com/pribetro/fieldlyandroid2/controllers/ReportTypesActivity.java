/*
 * Shows a pickable list of time or travel report types and returns the chosen type's id to the
 * calling activity. onCreate reads the intent extras, sets the title, and calls fetchContent,
 * which enqueues the Retrofit call matching mTypeOfTypes and mHandleRole; pull-to-refresh calls
 * fetchContent again. On success the callbacks save the types through saveTypesToRealm, refill
 * mArrayOfTypes and rebuild the adapter and footer count. On an error response they stop the
 * spinner, show either the no-rates dialog (HTTP 422) or a parsed error, and clear stored types
 * through ReportType.cleanTypes. Tapping a row ends the activity with RESULT_OK.
 */
package com.pribetro.fieldlyandroid2.controllers;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.pribetro.core.tracker.Event;
import com.pribetro.dev.R;
import com.pribetro.fieldlyandroid2.PribetroApplication;
import com.pribetro.fieldlyandroid2.adapters.ReportTypesAdapter;
import com.pribetro.fieldlyandroid2.endpoints.responses.pribetro.ResponseReportTimeTypes;
import com.pribetro.fieldlyandroid2.endpoints.responses.pribetro.ResponseReportTravelTypes;
import com.pribetro.fieldlyandroid2.helpers.MaterialDialogsHelper;
import com.pribetro.fieldlyandroid2.helpers.Utils;
import com.pribetro.fieldlyandroid2.models.ReportType;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * The activity is its own row click listener, registered in setupListView.
 */
public class ReportTypesActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Backing list shared with every ReportTypesAdapter built here; callbacks clear and refill
     * this same instance rather than replacing it.
     */
    ArrayList<ReportType> mArrayOfTypes = new ArrayList<>();
    @BindView(R.id.listView)
    ListView listView;

    /**
     * Not bound by ButterKnife: setupListView takes it from the inflated footer layout, so it
     * stays null until that method runs.
     */
    TextView labelFooter;


    /**
     * Assigned in setupPullTwoRefresh, which onCreate runs after fetchContent has enqueued its
     * request.
     */
    private SwipeRefreshLayout mSwipeContainerLayout;

    //Receive Params
    String mTypeOfTypes;
    /**
     * When true, the role-scoped endpoints are called with the three ids below; the ids stay 0
     * unless the role key is in the extras.
     */
    Boolean mHandleRole = false;
    int mWorkItemId;
    int mRoleId;
    int mDepartmentId;

    /**
     * Holds the no-rates dialog from showNoRateMessage.
     */
    MaterialDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        trackEvent(Event.TypeSearch.Enter.INSTANCE);

        setContentView(com.pribetro.fieldlyandroid2.R.layout.activity_report_types);
        // Binding must follow setContentView so that listView can be found in the inflated layout.
        ButterKnife.bind(this);

        Bundle objBundle = getIntent().getExtras();
        if (objBundle != null) {
            mTypeOfTypes = objBundle.getString("com.pribetro.dev.reportType");
            // The role ids are read only when the handle-role key is present, so callers that omit
            // it get the unscoped endpoints.
            if (objBundle.containsKey("com.pribetro.dev.reportTypeHandleRole")) {
                mHandleRole = objBundle.getBoolean("com.pribetro.dev.reportTypeHandleRole");
                mWorkItemId = objBundle.getInt("com.pribetro.dev.reportTypeWorkItemId");
                mRoleId = objBundle.getInt("com.pribetro.dev.reportRoleId");
                mDepartmentId = objBundle.getInt("com.pribetro.dev.reportDepartmentId");
            }
        }

        // Only "time" and "travel" set a title; any other value keeps the default title.
        if (mTypeOfTypes.equals("time")) {
            setActionBarTitle(getString(com.pribetro.fieldlyandroid2.R.string.time_types_title));
        } else if (mTypeOfTypes.equals("travel")) {
            setActionBarTitle(getString(com.pribetro.fieldlyandroid2.R.string.travel_types_title));
        }

        // Requests are only enqueued here; their callbacks run after onCreate returns, by which
        // point setupListView and setupPullTwoRefresh have set labelFooter and
        // mSwipeContainerLayout.
        fetchContent();

        setupListView();

        setupPullTwoRefresh();
    }

    /**
     * Loads time types, scoped to the work item, role and department when mHandleRole is set, and
     * otherwise unscoped.
     */
    private void getReportTimesTypes() {
        if (mHandleRole) {

            getPribetroApiService().getReportTimeTypesForRole(mWorkItemId, mRoleId, mDepartmentId).enqueue(new Callback<ResponseReportTimeTypes>() {
                @Override
                public void onResponse(Call<ResponseReportTimeTypes> call, Response<ResponseReportTimeTypes> response) {

                    // A non-null result from checkResponseForError marks the response as failed; a
                    // null result means the body can be used.
                    if (Utils.NetworkUtils.checkResponseForError(response, getApplicationContext()) != null) {

                        mSwipeContainerLayout.setRefreshing(false);

                        // HTTP 422 is read as "no rates available" and opens the no-rates dialog
                        // instead of a generic error message.
                        if (response.code() == 422) {

                            ReportType.cleanTypes();
                            showNoRateMessage();

                        } else {
                            showErrorMessage(Utils.NetworkUtils.parseResponseError(response, (PribetroApplication) getApplication()));
                        }

                        // Every error response, whether 422 or not, ends with the stored types
                        // cleared.
                        ReportType.cleanTypes();

                    } else {

                        // Stores the fetched types under the "time" category before they are
                        // shown.
                        response.body().saveTypesToRealm(true, "time");

                        // The adapter holds a reference to this list, so it is cleared and
                        // refilled in place before loadItemsOnList rebuilds the view.
                        mArrayOfTypes.clear();
                        mArrayOfTypes.addAll(response.body().getTypes());
                        loadItemsOnList();
                        mSwipeContainerLayout.setRefreshing(false);
                    }
                }

                @Override
                public void onFailure(Call<ResponseReportTimeTypes> call, Throwable t) {
                    // Transport failure, with no HTTP response: the exception message is logged
                    // and shown in a snackbar.
                    Timber.e(t, t.getMessage());
                    mSwipeContainerLayout.setRefreshing(false);
                    showSnackbar(t.getMessage());
                    ReportType.cleanTypes();
                }
            });

        } else {

            // Unscoped variant, with the same success and error handling as the role branch.
            getPribetroApiService().getReportTimeTypes().enqueue(new Callback<ResponseReportTimeTypes>() {
                @Override
                public void onResponse(Call<ResponseReportTimeTypes> call, Response<ResponseReportTimeTypes> response) {

                    if (Utils.NetworkUtils.checkResponseForError(response, getApplicationContext()) != null) {

                        mSwipeContainerLayout.setRefreshing(false);

                        if (response.code() == 422) {
                            ReportType.cleanTypes();
                            showNoRateMessage();
                        } else {
                            showErrorMessage(Utils.NetworkUtils.parseResponseError(response, (PribetroApplication) getApplication()));
                        }

                        ReportType.cleanTypes();

                    } else {

                        response.body().saveTypesToRealm(true, "time");

                        mArrayOfTypes.clear();
                        mArrayOfTypes.addAll(response.body().getTypes());
                        loadItemsOnList();
                        mSwipeContainerLayout.setRefreshing(false);
                    }
                }

                @Override
                public void onFailure(Call<ResponseReportTimeTypes> call, Throwable t) {
                    Timber.e(t, t.getMessage());
                    mSwipeContainerLayout.setRefreshing(false);
                    ReportType.cleanTypes();
                    showSnackbar(t.getMessage());
                }
            });

        }


    }

    /**
     * Travel counterpart of getReportTimesTypes, saving under the "travel" category; the role flag
     * picks the endpoint in the same way.
     */
    private void getReportTravelTypes() {
        if (mHandleRole) {

            getPribetroApiService().getReportTravelTypesForRole(mWorkItemId, mRoleId, mDepartmentId).enqueue(new Callback<ResponseReportTravelTypes>() {
                @Override
                public void onResponse(Call<ResponseReportTravelTypes> call, Response<ResponseReportTravelTypes> response) {

                    if (Utils.NetworkUtils.checkResponseForError(response, getApplicationContext()) != null) {

                        mSwipeContainerLayout.setRefreshing(false);

                        if (response.code() == 422) {
                            ReportType.cleanTypes();
                            showNoRateMessage();
                        } else {
                            showErrorMessage(Utils.NetworkUtils.parseResponseError(response, (PribetroApplication) getApplication()));
                        }

                        ReportType.cleanTypes();

                    } else {

                        response.body().saveTypesToRealm(true, "travel");

                        mArrayOfTypes.clear();
                        mArrayOfTypes.addAll(response.body().getTypes());
                        loadItemsOnList();
                        mSwipeContainerLayout.setRefreshing(false);
                    }
                }

                @Override
                public void onFailure(Call<ResponseReportTravelTypes> call, Throwable t) {
                    // On a transport failure this branch re-renders the current list and does not
                    // clear stored types.
                    Timber.e(t, t.getMessage());
                    mSwipeContainerLayout.setRefreshing(false);
                    showSnackbar(t.getMessage());
                    loadItemsOnList();
                }
            });

        } else {

            getPribetroApiService().getReportTravelTypes().enqueue(new Callback<ResponseReportTravelTypes>() {
                @Override
                public void onResponse(Call<ResponseReportTravelTypes> call, Response<ResponseReportTravelTypes> response) {

                    if (Utils.NetworkUtils.checkResponseForError(response, getApplicationContext()) != null) {

                        mSwipeContainerLayout.setRefreshing(false);

                        if (response.code() == 422) {
                            ReportType.cleanTypes();
                            showNoRateMessage();
                        } else {
                            showErrorMessage(Utils.NetworkUtils.parseResponseError(response, (PribetroApplication) getApplication()));
                        }

                        ReportType.cleanTypes();

                    } else {

                        response.body().saveTypesToRealm(true, "travel");

                        mArrayOfTypes.clear();
                        mArrayOfTypes.addAll(response.body().getTypes());
                        loadItemsOnList();
                        labelFooter.setText(String.format(ReportTypesActivity.this.getString(com.pribetro.fieldlyandroid2.R.string.time_types_footer), mArrayOfTypes.size()));
                        mSwipeContainerLayout.setRefreshing(false);
                    }
                }

                @Override
                public void onFailure(Call<ResponseReportTravelTypes> call, Throwable t) {
                    Timber.e(t, t.getMessage());
                    mSwipeContainerLayout.setRefreshing(false);
                    showSnackbar(t.getMessage());
                    ReportType.cleanTypes();
                }
            });

        }


    }

    /**
     * Sets the top margin of the header container found inside the list to the general_padding_top
     * dimension.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        //For setting margin top dynamically
        final LinearLayout headerContainerLayout = listView.findViewById(com.pribetro.fieldlyandroid2.R.id.headerContainerLayout);
        // The cast requires the header container's parent to lay it out with LinearLayout
        // parameters.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headerContainerLayout.getLayoutParams();
        layoutParams.setMargins(0, getResources().getDimensionPixelSize(com.pribetro.fieldlyandroid2.R.dimen.general_padding_top), 0, 0);
        headerContainerLayout.setLayoutParams(layoutParams);
    }

    /**
     * Finds the swipe container, gives all four spinner colours the main brand colour, and ties
     * the pull gesture to fetchContent.
     */
    protected void setupPullTwoRefresh() {
        mSwipeContainerLayout = findViewById(R.id.swipeContainerLayout);
        mSwipeContainerLayout.setColorSchemeResources(com.pribetro.fieldlyandroid2.R.color.pribetro_main_color, com.pribetro.fieldlyandroid2.R.color.pribetro_main_color,
                com.pribetro.fieldlyandroid2.R.color.pribetro_main_color, com.pribetro.fieldlyandroid2.R.color.pribetro_main_color);

        // Each pull refetches the current type; the response callbacks turn the spinner off again.
        mSwipeContainerLayout.setOnRefreshListener(() -> fetchContent());
    }

    /**
     * Builds a new adapter on each call and updates the footer count, so the list shows the
     * current contents of mArrayOfTypes.
     */
    private void loadItemsOnList() {
        ReportTypesAdapter objectsAdapter;
        objectsAdapter = new ReportTypesAdapter(this, mArrayOfTypes);

        // The count comes from the data list, not the ListView, so the footer row is never
        // counted; for example, three types format the footer with 3.
        String message = String.format(getString(com.pribetro.fieldlyandroid2.R.string.time_types_footer), mArrayOfTypes.size());

        labelFooter.setText(message);

        listView.setAdapter(objectsAdapter);
    }


    /**
     * Sets up the main list with its footer.
     */
    protected void setupListView() {

        // Create the adapter to convert the array to views
        ReportTypesAdapter objectsAdapter;

        objectsAdapter = new ReportTypesAdapter(this, mArrayOfTypes);

        // Create layout for footer
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // Inflated with no parent, so the footer takes no layout params from the list.
        View footerRoot = layoutInflater.inflate(com.pribetro.fieldlyandroid2.R.layout.item_footer, null);
        // The footer's title view is kept so later loads can rewrite the count.
        labelFooter = footerRoot.findViewById(R.id.titleTextView);

        String message = String.format(getString(com.pribetro.fieldlyandroid2.R.string.time_types_footer), mArrayOfTypes.size());

        labelFooter.setText(message);

        // Add footer to List View
        listView.addFooterView(footerRoot);

        // Attach the adapter to a ListView
        listView.setAdapter(objectsAdapter);

        // Registered after the adapter is set.
        listView.setOnItemClickListener(this);

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The footer is added after the data rows, so its position equals the list size; for
        // example, with three types, a tap on position 3 is the footer and is ignored.
        if (i >= mArrayOfTypes.size()) {
            return;
        }

        trackEvent(Event.TypeSearch.Selected.INSTANCE);

        // The id is sent as a String, so the caller must read the extra as a string.
        String objectId = String.valueOf(mArrayOfTypes.get(i).getId());

        Intent intentData = new Intent();
        // The same extra key carries the id for both time and travel types.
        intentData.putExtra("com.pribetro.dev.reportTimeTypeId", objectId);

        setResult(RESULT_OK, intentData);
        finish();
    }

    /**
     * Dispatches on mTypeOfTypes; for any value other than "time" or "travel" it only stops the
     * refresh spinner.
     */
    protected void fetchContent() {
        if (mTypeOfTypes.equals("time")) {
            getReportTimesTypes();
        } else if (mTypeOfTypes.equals("travel")) {
            getReportTravelTypes();
        } else {
            mSwipeContainerLayout.setRefreshing(false);
        }
    }

    /**
     * Shows a dialog with two actions: one finishes the activity without setting a result, the
     * other finishes with result code 1 (RESULT_FIRST_USER) and a noRates extra set to true.
     */
    private void showNoRateMessage() {
        mProgressDialog = MaterialDialogsHelper.showDialog(this,
                getString(com.pribetro.fieldlyandroid2.R.string.report_title),
                getString(com.pribetro.fieldlyandroid2.R.string.fa_no_rates_message),
                getString(com.pribetro.fieldlyandroid2.R.string.fa_no_reports_back_btn),
                null,
                getString(com.pribetro.fieldlyandroid2.R.string.fa_no_reports_reports_btn),
                false,
                () -> ReportTypesActivity.this.finish(),
                () -> {
                    Intent intentData = new Intent();
                    intentData.putExtra("com.pribetro.dev.noRates", true);

                    setResult(1, intentData);
                    finish();
        });
        mProgressDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Records the cancel event before the default back handling finishes the activity.
        trackEvent(Event.TypeSearch.Cancel.INSTANCE);
        super.onBackPressed();
    }
}
