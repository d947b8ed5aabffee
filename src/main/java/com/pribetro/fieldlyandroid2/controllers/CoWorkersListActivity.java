/*
 * Loads the parent item's co-workers from the API, stores them through saveColleaguesToRealm, then
 * rebuilds the list from local data with the current user first, labelled "(me)". The adapter
 * starts from the selection map passed in the intent, and the save action returns the adapter's
 * current selection. A progress dialog covers the network call; API errors go through
 * BaseActivity's showErrorMessage, and transport failures go to a snackbar.
 */
package com.pribetro.fieldlyandroid2.controllers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.pribetro.core.tracker.Event;
import com.pribetro.fieldlyandroid2.PribetroApplication;
import com.pribetro.fieldlyandroid2.R;
import com.pribetro.fieldlyandroid2.adapters.CoWorkersAdapter;
import com.pribetro.fieldlyandroid2.endpoints.PribetroApiService;
import com.pribetro.fieldlyandroid2.endpoints.responses.pribetro.ResponseApiError;
import com.pribetro.fieldlyandroid2.endpoints.responses.pribetro.ResponseColleagues;
import com.pribetro.fieldlyandroid2.helpers.MaterialDialogsHelper;
import com.pribetro.fieldlyandroid2.helpers.Utils;
import com.pribetro.fieldlyandroid2.models.Person;
import com.pribetro.fieldlyandroid2.models.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Lets the user pick co-workers for a parent item. The selection goes back under
 * "com.pribetro.dev.coworkersSelected" with RESULT_OK. Back returns no data, so the caller gets
 * RESULT_CANCELED.
 */
@SuppressWarnings("DefaultFileTemplate")
public class CoWorkersListActivity extends BaseActivity {
    /**
     * Filled in by ButterKnife.bind, which only finds it after setContentView has installed
     * activity_coworkers.
     */
    @SuppressWarnings("WeakerAccess")
    protected @BindView(R.id.coWorkersListView)
    ListView mCoWorkersList;

    private CoWorkersAdapter mCoWorkerAdapter;

    private MaterialDialog mProgressDialog;
    private ArrayList<Person> mCoWorkersArray = new ArrayList<>();
    /**
     * Keyed by person id. onCreate overwrites it with the intent extra, which is null when the
     * caller passed none, and the adapter receives whatever map results.
     */
    private HashMap<Integer, String> mSelectedCoWorkers = new HashMap<>();
    private Integer mParentId;
    private String mParentType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trackEvent(Event.CoworkersSelect.Enter.INSTANCE);
        // Replaces the activity_base content set by BaseActivity.onCreate; binding must come after
        // this.
        setContentView(R.layout.activity_coworkers);

        setActionBarTitle(getString(R.string.coworkers_activity_title));

        ButterKnife.bind(this);

        // A missing parent id defaults to 0, and that value is still sent to getCoWorkers.
        mParentId = getIntent().getIntExtra("com.pribetro.dev.coworkersParentId", 0);
        mParentType = getIntent().getStringExtra("com.pribetro.dev.coworkersDomainType");

        //noinspection unchecked
        mSelectedCoWorkers =
            (HashMap<Integer, String>)getIntent().getSerializableExtra("com.pribetro.dev.coworkersSelected");


        // Row clicks do nothing at the list level.
        mCoWorkersList.setOnItemClickListener((parent, currentView, position, id) -> {});

        fetchContent();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_checked, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = menuItem.getItemId();

        // The save item returns the selection and finishes; the call still falls through to super
        // for default handling.
        if (id == R.id.action_save) {
            selectCoWorkers();
        }

        return super.onOptionsItemSelected(menuItem);
    }

    private void fetchContent() {
        final Context appContext = getApplicationContext();

        mProgressDialog = MaterialDialogsHelper.showDialog(CoWorkersListActivity.this,
            getString(R.string.people_loading_dialog_title),
            getString(R.string.people_loading_dialog_message),
            null,
            null,
            null,
            false,
            null,
            null);

        mProgressDialog.show();

        PribetroApiService service = getPribetroApiService();
        Call<ResponseColleagues> call = service.getCoWorkers(mParentId);

        call.enqueue(new Callback<ResponseColleagues>() {
            @Override
            public void onResponse(@NonNull Call<ResponseColleagues> call,
                                   @NonNull Response<ResponseColleagues> response) {
                // A non-null message marks a failed response, which is parsed into a
                // ResponseApiError and routed by its mode.
                String errorMessage = Utils.NetworkUtils.checkResponseForError(response, appContext);

                if (errorMessage != null) {
                    mProgressDialog.dismiss();
                    ResponseApiError apiError = Utils.NetworkUtils.parseResponseError(response,
                        (PribetroApplication)getApplication());
                    showErrorMessage(apiError);
                    return;
                }

                ResponseColleagues body = response.body();
                // Reached only after the error check, where the body is expected to be present.
                body.saveColleaguesToRealm(true);

                mProgressDialog.dismiss();
                reloadCoWorkers();
            }

            @Override
            public void onFailure(@NonNull Call<ResponseColleagues> call, @NonNull Throwable t) {
                mProgressDialog.dismiss();

                Timber.e(t, t.getMessage());
                showSnackbar(t.getMessage());
            }
        });
    }

    private void reloadCoWorkers() {
        // Clearing first keeps repeated loads from duplicating rows; the user entry is always
        // added first, ahead of the stored colleagues.
        mCoWorkersArray.clear();
        User user = User.getMyUser();
        Person me = new Person();
        me.setId(user.getId());
        me.setFullName(String.format(Locale.getDefault(), "%s (me)", user.getFullName()));
        mCoWorkersArray.add(me);
        mCoWorkersArray.addAll(Person.getColleagues());

        mCoWorkerAdapter = new CoWorkersAdapter(CoWorkersListActivity.this, mCoWorkersArray, mSelectedCoWorkers);
        mCoWorkersList.setAdapter(mCoWorkerAdapter);
        // Recomputes the list height from its new content after the adapter is set.
        Utils.ListUtils.setDynamicHeightAtListWidth(mCoWorkersList);
    }

    private void selectCoWorkers() {
        // If loading never finished, the adapter is null and the map originally passed in is
        // returned unchanged.
        if (mCoWorkerAdapter != null) {
            mSelectedCoWorkers = mCoWorkerAdapter.getSelectedItems();
        }

        trackEvent(Event.CoworkersSelect.Selected.INSTANCE);

        Intent result = new Intent();
        result.putExtra("com.pribetro.dev.coworkersSelected", mSelectedCoWorkers);

        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Tracked before super, which finishes the activity without setting a result.
        trackEvent(Event.CoworkersSelect.Cancel.INSTANCE);
        super.onBackPressed();
    }

}
