package com.pribetro.fieldlyandroid2.controllers;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.pribetro.core.tracker.Event;
import com.pribetro.dev.R;
import com.pribetro.fieldlyandroid2.PribetroApplication;
import com.pribetro.fieldlyandroid2.adapters.EmergencyAdapter;
import com.pribetro.fieldlyandroid2.endpoints.responses.pribetro.ResponseEmergencyList;
import com.pribetro.fieldlyandroid2.endpoints.responses.pribetro.ResponseSetLedgerState;
import com.pribetro.fieldlyandroid2.helpers.Utils;
import com.pribetro.fieldlyandroid2.models.Ledger;

import io.realm.Realm;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import timber.log.Timber;

/**
 * One ledger (extra "com.pribetro.dev.ledgerId"): its info, checking in and out (the state is kept
 * in Realm) and the emergency list of the people on it.
 */
public class LedgerShowActivity extends BaseActivity {
    private Integer mLedgerId;
    private TextView mTitleTextView;
    private TextView mSiteIdNumberTextView;
    private TextView mLocationTextView;
    private Button mToggleStateButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        trackEvent(Event.Ledger.Dashboard.Enter.INSTANCE);

        setContentView(com.pribetro.fieldlyandroid2.R.layout.activity_ledger_show);
        setActionBarTitle(getString(com.pribetro.fieldlyandroid2.R.string.ledger_title));

        mLedgerId = (Integer) getIntent().getSerializableExtra("com.pribetro.dev.ledgerId");
        mTitleTextView = findViewById(R.id.titleTextView);
        mSiteIdNumberTextView = findViewById(R.id.siteIdNumberTextView);
        mLocationTextView = findViewById(R.id.locationTextView);
        mToggleStateButton = findViewById(R.id.toggleStateButton);

        mToggleStateButton.setOnClickListener(v -> toggleState());
        findViewById(R.id.emergencyListButton).setOnClickListener(v -> fetchEmergencyList());
        findViewById(R.id.authorityButton).setOnClickListener(v -> startActivity(
                new Intent(this, LedgerAuthorityActivity.class).putExtra("com.pribetro.dev.ledgerId", mLedgerId)));

        showLedger(Ledger.getLedger(mLedgerId));
        fetchLedgerInfo();
    }

    private void showLedger(Ledger ledger) {
        if (ledger == null) {
            return;
        }
        mTitleTextView.setText(ledger.getTitle());
        mSiteIdNumberTextView.setText(ledger.getSiteIdNumber());
        mLocationTextView.setText(ledger.getLocation());
        mToggleStateButton.setText(Ledger.EntryType.IN.equals(ledger.getEntryType())
                ? com.pribetro.fieldlyandroid2.R.string.ledger_check_out
                : com.pribetro.fieldlyandroid2.R.string.ledger_check_in);
    }

    private void fetchLedgerInfo() {
        getPribetroApiService().getLedgerInfo(mLedgerId).enqueue(new Callback<Ledger>() {
            @Override
            public void onResponse(Call<Ledger> call, Response<Ledger> response) {
                if (Utils.NetworkUtils.checkResponseForError(response, getApplicationContext()) != null) {
                    showErrorMessage(Utils.NetworkUtils.parseResponseError(response, (PribetroApplication) getApplication()));
                    return;
                }

                try (Realm r = Realm.getDefaultInstance()) {
                    r.executeTransaction(realm -> realm.copyToRealmOrUpdate(response.body()));
                }
                showLedger(Ledger.getLedger(mLedgerId));
            }

            @Override
            public void onFailure(Call<Ledger> call, Throwable t) {
                Timber.e(t, t.getMessage());
                showSnackbar(t.getMessage());
            }
        });
    }

    private void toggleState() {
        Ledger ledger = Ledger.getLedger(mLedgerId);
        String entryType = ledger != null && Ledger.EntryType.IN.equals(ledger.getEntryType())
                ? Ledger.EntryType.OUT
                : Ledger.EntryType.IN;

        trackEvent(Ledger.EntryType.IN.equals(entryType)
                ? Event.Ledger.ToggleState.In.INSTANCE
                : Event.Ledger.ToggleState.Out.INSTANCE);

        getPribetroApiService().setLedgerState(mLedgerId, entryType).enqueue(new Callback<ResponseSetLedgerState>() {
            @Override
            public void onResponse(Call<ResponseSetLedgerState> call, Response<ResponseSetLedgerState> response) {
                if (Utils.NetworkUtils.checkResponseForError(response, getApplicationContext()) != null) {
                    showErrorMessage(Utils.NetworkUtils.parseResponseError(response, (PribetroApplication) getApplication()));
                    return;
                }

                Realm realm = Realm.getDefaultInstance();
                Ledger stored = Ledger.getLedger(mLedgerId);
                if (stored != null) {
                    realm.beginTransaction();
                    stored.setEntryType(entryType);
                    realm.commitTransaction();
                }
                showLedger(stored);
                realm.close();
            }

            @Override
            public void onFailure(Call<ResponseSetLedgerState> call, Throwable t) {
                Timber.e(t, t.getMessage());
                showSnackbar(t.getMessage());
            }
        });
    }

    private void fetchEmergencyList() {
        getPribetroApiService().getEmergencyList(mLedgerId).enqueue(new Callback<ResponseEmergencyList>() {
            @Override
            public void onResponse(Call<ResponseEmergencyList> call, Response<ResponseEmergencyList> response) {
                if (Utils.NetworkUtils.checkResponseForError(response, getApplicationContext()) != null) {
                    showErrorMessage(Utils.NetworkUtils.parseResponseError(response, (PribetroApplication) getApplication()));
                    return;
                }

                trackEvent(Event.Ledger.EmergencyList.Enter.INSTANCE);
                new AlertDialog.Builder(LedgerShowActivity.this)
                        .setTitle(com.pribetro.fieldlyandroid2.R.string.ledger_emergency_list)
                        .setAdapter(new EmergencyAdapter(LedgerShowActivity.this, response.body().getEmergencyList()), null)
                        .setOnDismissListener(dialog -> trackEvent(Event.Ledger.EmergencyList.Leave.INSTANCE))
                        .show();
            }

            @Override
            public void onFailure(Call<ResponseEmergencyList> call, Throwable t) {
                Timber.e(t, t.getMessage());
                showSnackbar(t.getMessage());
            }
        });
    }

    @Override
    public void onBackPressed() {
        trackEvent(Event.Ledger.Dashboard.Leave.INSTANCE);

        super.onBackPressed();
    }
}
