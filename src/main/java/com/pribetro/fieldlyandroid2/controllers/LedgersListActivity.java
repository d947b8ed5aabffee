/*
 * Shows the user's ledgers in a list, first from the local data returned by Ledger.getMyLedgers()
 * and then again after the server's list has been saved through the response's saveLedgersToRealm.
 * onCreate builds the list and its count footer, wires pull-to-refresh and starts one fetch; every
 * later fetch comes from a pull. Each fetch outcome stops the refresh spinner, and a good response
 * swaps in a new adapter and rewrites the footer count. Tapping a ledger row opens
 * LedgerShowActivity with that ledger's id.
 */
package com.pribetro.fieldlyandroid2.controllers;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pribetro.core.tracker.Event;
import com.pribetro.dev.R;
import com.pribetro.fieldlyandroid2.PribetroApplication;
import com.pribetro.fieldlyandroid2.adapters.LedgersAdapter;
import com.pribetro.fieldlyandroid2.endpoints.responses.pribetro.ResponseMyLedgers;
import com.pribetro.fieldlyandroid2.helpers.Utils;
import com.pribetro.fieldlyandroid2.models.Ledger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class LedgersListActivity extends BaseActivity {
    /**
     * Set by ButterKnife.bind in onCreate and null before that call.
     */
    protected @BindView(R.id.listView) ListView mListView;
    /**
     * Replaced on each successful fetch by reloadLedgers, so the click listener, which reads this
     * field, always uses the adapter currently on the list.
     */
    private LedgersAdapter mLedgersAdapter;

    /**
     * Kept so reloadLedgers can rewrite the ledger count after a fetch.
     */
    private TextView mFooterTextView;
    private SwipeRefreshLayout mSwipeContainerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        trackEvent(Event.LedgersList.Enter.INSTANCE);

        setContentView(com.pribetro.fieldlyandroid2.R.layout.activity_ledgers_list);
        setActionBarTitle(getString(com.pribetro.fieldlyandroid2.R.string.ledgers_title));
        // Must follow setContentView so the listView id exists in the layout; setupListView then
        // relies on mListView being set.
        ButterKnife.bind(this);

        // List, adapter and footer must exist before the fetch, because its success path calls
        // reloadLedgers, which uses all three.
        setupListView();
        setupPullTwoRefresh();
        fetchContent();
    }

    //region Setup Views

    protected void setupPullTwoRefresh() {
        mSwipeContainerLayout = findViewById(R.id.swipeContainerLayout);
        // The same color given four times keeps the spinner one color through its whole cycle.
        mSwipeContainerLayout.setColorSchemeResources(com.pribetro.fieldlyandroid2.R.color.pribetro_main_color,
                com.pribetro.fieldlyandroid2.R.color.pribetro_main_color,
                com.pribetro.fieldlyandroid2.R.color.pribetro_main_color,
                com.pribetro.fieldlyandroid2.R.color.pribetro_main_color);

        // A pull starts a full fetch; each branch of the fetch callback turns the spinner off
        // again.
        mSwipeContainerLayout.setOnRefreshListener(() -> {
            fetchContent();
        });
    }

    protected void setupListView() {
        mLedgersAdapter = new LedgersAdapter(this, Ledger.getMyLedgers());

        View footerView = LayoutInflater.from(this).inflate(com.pribetro.fieldlyandroid2.R.layout.item_footer, null);
        mFooterTextView = footerView.findViewById(R.id.titleTextView);

        // The count comes from the adapter at build time, so with 5 local ledgers the format
        // string receives 5 before any server data arrives.
        String footerProjectText = String.format(getString(com.pribetro.fieldlyandroid2.R.string.ledgers_footer),
                mLedgersAdapter.getCount());
        mFooterTextView.setText(footerProjectText);
        // Added before setAdapter so the ListView wraps the adapter with its footer from the
        // start.
        mListView.addFooterView(footerView);

        mListView.setAdapter(mLedgersAdapter);

        mListView.setOnItemClickListener((parent, view1, position, id) -> {
            // The footer sits after the adapter's rows, so with 3 ledgers rows 0 to 2 are ledgers
            // and position 3 is the footer, which opens nothing.
            if (position >= mLedgersAdapter.getCount()) {
                return;
            }

            Ledger ledger = (Ledger) mLedgersAdapter.getItem(position);
            Intent intent = new Intent(getApplicationContext(), LedgerShowActivity.class);
            // The receiving activity must read the id under this same key.
            intent.putExtra("com.pribetro.dev.ledgerId", ledger.getId());
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        });
    }

    //endregion

    //region Content Fetch

    protected void fetchContent() {
        // The call runs in the background and Retrofit on Android delivers the callbacks on the
        // main thread, so they can touch views directly.
        Call<ResponseMyLedgers> call = getPribetroApiService().getMyLedgers();
        call.enqueue(new Callback<ResponseMyLedgers>() {
            @Override
            public void onResponse(Call<ResponseMyLedgers> call, Response<ResponseMyLedgers> response) {
                // A non-null result marks an error response; the message comes from
                // parseResponseError and the local ledgers stay as they were.
                if (Utils.NetworkUtils.checkResponseForError(response, getApplicationContext()) != null) {
                    showErrorMessage(Utils.NetworkUtils.parseResponseError(response, (PribetroApplication) getApplication()));
                    if (mSwipeContainerLayout != null) {
                        mSwipeContainerLayout.setRefreshing(false);
                    }
                    return;
                }

                // Saving must come before reloadLedgers, which reads Ledger.getMyLedgers() and not
                // the response itself.
                response.body().saveLedgersToRealm(true);

                reloadLedgers();

                if (mSwipeContainerLayout != null) {
                    mSwipeContainerLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<ResponseMyLedgers> call, Throwable t) {
                Timber.e(t, t.getMessage());
                showSnackbar(t.getMessage());

                if (mSwipeContainerLayout != null) {
                    mSwipeContainerLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Builds a fresh adapter from the stored ledgers instead of changing the old one, then
     * recounts the footer from it.
     */
    private void reloadLedgers() {
        mLedgersAdapter = new LedgersAdapter(this.getBaseContext(), Ledger.getMyLedgers());
        mListView.setAdapter(mLedgersAdapter);
        mLedgersAdapter.notifyDataSetChanged();

        mFooterTextView.setText(String.format(getString(com.pribetro.fieldlyandroid2.R.string.ledgers_footer),
                mLedgersAdapter.getCount()));
        // Runs after the adapter swap so the height is measured from the new rows.
        Utils.ListUtils.setDynamicHeight(mListView);
    }

    //endregion

    @Override
    public void onBackPressed() {
        // Leave is tracked here only when the back button ends the screen.
        trackEvent(Event.LedgersList.Leave.INSTANCE);

        super.onBackPressed();
    }
}
