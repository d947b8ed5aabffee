/*
 * Lists the locally stored sub-statuses, refreshes them from the API, and returns the tapped one's
 * id to the calling activity. onCreate builds the list from stored data first, then wires
 * pull-to-refresh, then fetches. fetchContent must come after setupListView, because its callback
 * swaps the adapter on mListView and rewrites mFooterLabel, both created there. On a successful
 * response the data is saved and the adapter is rebuilt from the store, not from the response.
 * Every outcome, success, error or failure, stops the refresh spinner.
 */
package com.pribetro.fieldlyandroid2.controllers;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pribetro.fieldlyandroid2.PribetroApplication;
import com.pribetro.fieldlyandroid2.R;
import com.pribetro.fieldlyandroid2.adapters.SubStatusesAdapter;
import com.pribetro.fieldlyandroid2.endpoints.responses.pribetro.ResponseSubStatuses;
import com.pribetro.fieldlyandroid2.helpers.Utils;
import com.pribetro.fieldlyandroid2.models.SubStatus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class SubStatusesActivity extends BaseActivity {
    /**
     * Replaced with a fresh instance on each successful reload, so no reference to it should be
     * held elsewhere.
     */
    private SubStatusesAdapter mSubStatusesAdapter;
    private ListView mListView;
    /**
     * Footer row text showing how many sub-statuses are listed.
     */
    private TextView mFooterLabel;
    private SwipeRefreshLayout mSwipeContainerLayout;


  /*
={=============================================
    INITIALIZING METHODS
//=============================================}
*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_sub_statuses);
        this.setActionBarTitle(getString(R.string.substatuses_title));

        this.setupListView();
        this.setupPullTwoRefresh();
        this.fetchContent();
    }

    protected void setupPullTwoRefresh() {
        this.mSwipeContainerLayout = findViewById(com.pribetro.dev.R.id.swipeContainerLayout);

        this.mSwipeContainerLayout.setColorSchemeResources(
                R.color.pribetro_main_color,
                R.color.pribetro_main_color,
                R.color.pribetro_main_color,
                R.color.pribetro_main_color);

        // Every pull gesture runs the same fetch as the initial load.
        this.mSwipeContainerLayout.setOnRefreshListener(this::fetchContent);

    }

    protected void setupListView() {
        this.mSubStatusesAdapter = new SubStatusesAdapter(this, SubStatus.getSubStatuses());
        this.mListView = findViewById(com.pribetro.dev.R.id.listView);

        // The inflated row is attached as a list footer, so it sits below all adapter rows.
        View headerView = LayoutInflater.from(this).inflate(R.layout.item_footer, null);
        this.mFooterLabel = headerView.findViewById(com.pribetro.dev.R.id.titleTextView);
        // The adapter's item count is the single format argument; with 5 stored sub-statuses the
        // resource text is filled with 5.
        String listCountString = String.format(getString(R.string.sub_statuses_footer), this.mSubStatusesAdapter.getCount());
        this.mFooterLabel.setText(listCountString);
        // The footer is added before setAdapter, which older Android versions require for
        // addFooterView.
        this.mListView.addFooterView(headerView);
        this.mListView.setAdapter(this.mSubStatusesAdapter);
        this.mListView.setOnItemClickListener((parent, view, position, id) -> {
            // The footer takes the position just past the last item; with 3 items it is at
            // position 3, so tapping it returns without a result.
            if (position >= mSubStatusesAdapter.getCount()) {
                return;
            }
            SubStatus substatus = mSubStatusesAdapter.getItem(position);

            Intent intent = new Intent();
            // The chosen id goes back to the caller with RESULT_OK, and finish() ends this screen.
            intent.putExtra("com.pribetro.dev.subStatusId", substatus.getId());
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    protected void fetchContent() {
        this.getPribetroApiService().getSubStatuses().enqueue(new Callback<ResponseSubStatuses>() {
            @Override
            public void onResponse(@NonNull  Call<ResponseSubStatuses> call,@NonNull Response<ResponseSubStatuses> response) {
                // Bail out if any error occurs
                if (Utils.NetworkUtils.checkResponseForError(response, getApplicationContext()) != null) {
                    // On an error response the parsed message is shown and the list keeps its
                    // current contents.
                    showErrorMessage(Utils.NetworkUtils.parseResponseError(response, (PribetroApplication)getApplication()));
                    if (mSwipeContainerLayout != null) mSwipeContainerLayout.setRefreshing(false);
                    return;
                }
                // The response is saved first because reloadSubStatuses reads from the local
                // store, not from this response.
                response.body().saveSubStatusesToRealm(true);

                reloadSubStatuses();

                if (mSwipeContainerLayout != null) mSwipeContainerLayout.setRefreshing(false);

            }

            @Override
            public void onFailure(@NonNull  Call<ResponseSubStatuses> call, @NonNull Throwable t) {
                // A transport failure is logged and shown in a snackbar; the list is left
                // unchanged.
                Timber.e(t, t.getMessage());
                showSnackbar(t.getMessage());
                if (mSwipeContainerLayout != null) mSwipeContainerLayout.setRefreshing(false);
            }
        });

    }

    private void reloadSubStatuses() {
        // The adapter is rebuilt from the store so it reflects the saved data; the footer count
        // below is recomputed from it.
        this.mSubStatusesAdapter = new SubStatusesAdapter(this.getApplicationContext(),
                SubStatus.getSubStatuses());
        this.mListView.setAdapter(this.mSubStatusesAdapter);
        this.mSubStatusesAdapter.notifyDataSetChanged();
        this.mFooterLabel.setText(String.format(this.getString(R.string.sub_statuses_footer),
                this.mSubStatusesAdapter.getCount()));
    }
}
