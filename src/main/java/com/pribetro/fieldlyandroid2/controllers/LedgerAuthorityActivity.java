/*
 * Screen that requests an authority code for one ledger. It loads the ledger by an id from the
 * intent and shows its site-id number in the id field. On send, it checks that the email is filled
 * in, matches the email pattern and ends with one of two allowed domains. It then calls
 * fetchLedger with the ledger id, site id and email. mProgressDialog is shared by the validation
 * dialog, the progress dialog and the asynchronous callbacks, which dismiss whatever it holds. On
 * success, the returned code replaces the instruction text and the send button.
 */
package com.pribetro.fieldlyandroid2.controllers;

import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.pribetro.core.tracker.Event;
import com.pribetro.fieldlyandroid2.PribetroApplication;
import com.pribetro.fieldlyandroid2.R;
import com.pribetro.fieldlyandroid2.components.FormEditableTextField;
import com.pribetro.fieldlyandroid2.endpoints.responses.pribetro.ResponseFetchLedger;
import com.pribetro.fieldlyandroid2.helpers.MaterialDialogsHelper;
import com.pribetro.fieldlyandroid2.helpers.Utils;
import com.pribetro.fieldlyandroid2.models.Ledger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * LedgerAuthorityActivity sends a request to Pribetro API
 * to get an authority code for accessing the ledger
 */
public class LedgerAuthorityActivity extends BaseActivity {
    // region Fields (Protected)

    @BindView(com.pribetro.dev.R.id.emailField)
    protected FormEditableTextField mEmailField;

    /**
     * The email field's id comes from com.pribetro.dev.R, while the other ids come from this
     * package's R. The binding class resolves them the same way.
     */
    @BindView(R.id.idField)
    protected FormEditableTextField mIdField;

    @BindView(R.id.sendButton)
    protected Button mSendButton;

    @BindView(R.id.instructionTextView)
    protected TextView mInstruction;

    @BindView(R.id.codeTextView)
    protected TextView mCode;

    // endregion

    // region Fields (Private)

    private Ledger mLedger;

    /**
     * Holds the most recent dialog; the validation dialog's lambda and both network callbacks read
     * this field rather than a local.
     */
    private MaterialDialog mProgressDialog;

    // endregion

    // region LIFECYCLE

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tracked on every creation; the matching leave event is sent only from onBackPressed.
        trackEvent(Event.Ledger.Authority.Enter.INSTANCE);

        setContentView(R.layout.activity_ledger_authority);
        setActionBarTitle(getString(R.string.authority_title));
        ButterKnife.bind(this);

        // A missing extra passes 0 to getLedger; setupView then reads mLedger directly, so a
        // ledger must exist for the id given.
        mLedger = Ledger.getLedger(getIntent().getIntExtra("com.pribetro.dev.ledgerId", 0));

        setupView();
    }

    /**
     * Set the ledger's site-id number
     */
    private void setupView() {
        // Initial state: the instruction is shown and the code is hidden until a successful
        // response swaps them.
        mInstruction.setVisibility(View.VISIBLE);
        mCode.setVisibility(View.GONE);

        mIdField.setText(mLedger.getSiteIdNumber());
        mIdField.setKeyListener(null);
    }

    // endregion

    //region Custom View

    /**
     * Verify the email and create a fetch ledger request to Pribetro API
     */
    @OnClick(R.id.sendButton)
    protected void fetchLedgerClicked() {
        // The empty check runs first, so a blank field gets an inline error instead of the domain
        // dialog.
        if (mEmailField.isEmpty()) {
            mEmailField.setError(getString(R.string.error_required));
            return;
        }

        String email = mEmailField.getText();

        // display a dialog if the email is invalid or doesn't end with allowed domains
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches() || !(email.endsWith("@vendor.example") || email.endsWith("@skatteverket.se"))) {
            // The dialog dismisses itself through the field. An address that matches the pattern
            // but ends with any other domain still gets this dialog and sends no request.
            mProgressDialog = MaterialDialogsHelper.showDialog(
                this,
                getString(R.string.ledger_authority_dialog_title),
                getString(R.string.dialog_skatteverket_message),
                getString(R.string.dialog_ok),
                null,
                null,
                false,
                () -> mProgressDialog.dismiss(),
                null);

            return;
        }

        // The code-request event is tracked only after validation passes.
        trackEvent(Event.Ledger.Authority.GetCode.INSTANCE);

        mProgressDialog = MaterialDialogsHelper.showDialog(
                this,
                getString(R.string.ledger_authority_dialog_title),
                getString(R.string.ledger_authority_dialog_message),
                null,
                null,
                null,
                false,
                null,
                null);

        // The request is enqueued right after the dialog is shown, so the dialog stays up until a
        // callback dismisses it.
        mProgressDialog.show();

        // The email is read from the field again; it matches the validated local value because
        // nothing changes the field in between.
        getPribetroApiService().fetchLedger(mLedger.getId(), mLedger.getSiteIdNumber(), mEmailField.getText()).enqueue(new Callback<ResponseFetchLedger>() {
            @Override
            public void onResponse(Call<ResponseFetchLedger> call, Response<ResponseFetchLedger> response) {
                // The error is computed before the dialog is dismissed; a non-null result means
                // the response is treated as failed.
                String error = Utils.NetworkUtils.checkResponseForError(response, getApplicationContext());

                // Guarded because the dialog may already have been dismissed when the response
                // arrives.
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }

                if (error != null) {
                    showErrorMessage(Utils.NetworkUtils.parseResponseError(response, (PribetroApplication) getApplication()));
                } else {
                    // With no error reported, body() is assumed to hold a code.
                    mCode.setText(response.body().getCode());
                    mCode.setVisibility(View.VISIBLE);
                    mInstruction.setVisibility(View.GONE);
                    // Hiding the send button stops a second request once a code is shown.
                    mSendButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<ResponseFetchLedger> call, Throwable t) {
                // onFailure covers transport errors with no HTTP response; the throwable's message
                // is logged and shown in a snackbar.
                mProgressDialog.dismiss();
                Timber.e(t, t.getMessage());
                showSnackbar(t.getMessage());
            }
        });
    }

    // endregion

    // region Lifecycle

    @Override
    public void onBackPressed() {
        trackEvent(Event.Ledger.Authority.Leave.INSTANCE);
        super.onBackPressed();
    }

    // endregion
}
