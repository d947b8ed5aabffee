/*
 * Shows the contact details of one Assignment loaded from Realm by the id in the intent, and lets
 * the user call, text or email it, or remove it from its parent work item on the server. onCreate
 * reads the intent extras, opens a Realm instance that stays open until onDestroy, loads the
 * record and fills the views through setupContent, which hides the row of each empty field. The
 * remove button asks for confirmation; confirming sends the removal request, and only a successful
 * answer deletes the local record and finishes with RESULT_OK.
 */
package com.pribetro.fieldlyandroid2.controllers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.pribetro.core.tracker.Event;
import com.pribetro.fieldlyandroid2.PribetroApplication;
import com.pribetro.fieldlyandroid2.R;
import com.pribetro.fieldlyandroid2.endpoints.requests.RemovePersonRequest;
import com.pribetro.fieldlyandroid2.helpers.MaterialDialogsHelper;
import com.pribetro.fieldlyandroid2.helpers.Utils;
import com.pribetro.fieldlyandroid2.models.Assignment;

import io.realm.Realm;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class PersonDetailsActivity extends BaseActivity {
    protected @BindView(R.id.fullNameTextView) TextView mFullNameTextView;
    protected @BindView(R.id.positionTextView) TextView mPositionTextView;
    protected @BindView(R.id.companyTextView) TextView mCompanyTextView;
    protected @BindView(R.id.departmentTextView) TextView mDepartmentTextView;

    protected @BindView(R.id.sectionPhone1) LinearLayout mPhone1Layout;
    protected @BindView(R.id.phone1CallButton) ImageButton mCallPhone1Button;
    protected @BindView(R.id.phone1MessageButton) ImageButton mMessagePhone1Button;
    protected @BindView(R.id.phone1TextView) TextView mPhone1TextView;

    protected @BindView(R.id.sectionPhone2) LinearLayout mPhone2Layout;
    protected @BindView(R.id.phone2CallButton) ImageButton mCallPhone2Button;
    protected @BindView(R.id.phone2MessageButton) ImageButton mMessagePhone2Button;
    protected @BindView(R.id.phone2TextView) TextView mPhone2TextView;

    protected @BindView(R.id.sectionEmail) LinearLayout mEmailLayout;
    protected @BindView(R.id.emailButton) ImageButton mEmailButton;
    protected @BindView(R.id.emailTextView) TextView mEmailTextView;

    protected @BindView(R.id.removeButton) Button mRemoveButton;

    /**
     * Parent work item id from the intent, 0 when absent; it decides whether removal is offered
     * and is the parent in the remove call's path.
     */
    Integer mParentId;
    /**
     * Fixed to work_items in onCreate and passed as the first argument of removePerson.
     */
    String mPersonDomain;
    Assignment mPerson;
    /**
     * The value internal_user hides the remove button; the type is also sent in the removal
     * request body.
     */
    String mPersonType;
    Boolean mReadOnly;

    /**
     * Kept so every branch of the remove callback can dismiss it.
     */
    private MaterialDialog progressDialog;

    /**
     * Opened in onCreate and closed in onDestroy; mPerson is read through this instance.
     */
    private Realm mRealm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        trackEvent(Event.PersonDetails.Enter.INSTANCE);

        setContentView(R.layout.activity_employee_info);
        setActionBarTitle(getString(R.string.person_details_activity_title));
        ButterKnife.bind(this);

        mParentId = getIntent().getIntExtra("com.pribetro.dev.personParentId", 0);
        mPersonType = getIntent().getStringExtra("com.pribetro.dev.personType");

        mPersonDomain = "work_items";

        mReadOnly = getIntent().getBooleanExtra("com.pribetro.dev.readOnly", false);

        int personId = getIntent().getIntExtra("com.pribetro.dev.personId", 0);
        mRealm = Realm.getDefaultInstance();
        // findFirst returns the record with that id, which setupContent reads directly.
        mPerson = mRealm.where(Assignment.class).equalTo("id", personId).findFirst();

        setupContent();
    }

    protected void setupContent() {
        // Only a starting state; the last if-chain in this method sets the button's final
        // visibility.
        mRemoveButton.setVisibility(View.VISIBLE);

        mFullNameTextView.setText(mPerson.getTitle());

        // Each optional field follows one pattern: shown with its text when non-empty and GONE
        // otherwise, so an empty second phone hides its whole row, buttons included.
        if (!mPerson.getRole().isEmpty()) {
            mPositionTextView.setVisibility(View.VISIBLE);
            mPositionTextView.setText(mPerson.getRole());
        } else {
            mPositionTextView.setVisibility(View.GONE);
        }

        if (!mPerson.getCompanyTitle().isEmpty()) {
            mCompanyTextView.setVisibility(View.VISIBLE);
            mCompanyTextView.setText(mPerson.getCompanyTitle());
        } else {
            mCompanyTextView.setVisibility(View.GONE);
        }

        if (!mPerson.getDepartment().isEmpty()) {
            mDepartmentTextView.setVisibility(View.VISIBLE);
            mDepartmentTextView.setText(mPerson.getDepartment());
        } else {
            mDepartmentTextView.setVisibility(View.GONE);
        }

        if (!mPerson.getPhone().isEmpty()) {
            mPhone1Layout.setVisibility(View.VISIBLE);
            mPhone1TextView.setText(mPerson.getPhone());
        } else {
            mPhone1Layout.setVisibility(View.GONE);
        }

        if (!mPerson.getPhone2().isEmpty()) {
            mPhone2Layout.setVisibility(View.VISIBLE);
            mPhone2TextView.setText(mPerson.getPhone2());
        } else {
            mPhone2Layout.setVisibility(View.GONE);
        }

        if (!mPerson.getEmail().isEmpty()) {
            mEmailLayout.setVisibility(View.VISIBLE);
            mEmailTextView.setText(mPerson.getEmail());
        } else {
            mEmailLayout.setVisibility(View.GONE);
        }

        // Checked in order: internal users never get removal; others get it only when not
        // read-only and the person belongs to the parent from the intent, e.g. parent 12 with work
        // item 12 shows the button and work item 13 hides it.
        if ("internal_user".equals(mPersonType)) {
            mRemoveButton.setVisibility(View.GONE);
        } else if (!mReadOnly && mParentId.equals(mPerson.getWorkItemId())) {
            mRemoveButton.setVisibility(View.VISIBLE);
        } else {
            mRemoveButton.setVisibility(View.GONE);
        }
    }

    //region Actions

    @OnClick(R.id.removeButton)
    void removeClicked() {
        // removeUser is handed to the helper as the dialog's action, so the removal starts only
        // from this confirmation.
        MaterialDialogsHelper.showDialog(this, getString(R.string.person_remove_dialog_title), getString(R.string.person_remove_dialog_message),
                getString(R.string.dialog_yes), null, getString(R.string.dialog_no), false,
                this::removeUser, null);
    }

    //endregion

    //region User Actions

    private void removeUser() {
        trackEvent(Event.PersonDetails.Remove.INSTANCE);

        // A dialog without buttons, kept open while the request runs and dismissed in each
        // callback branch.
        progressDialog = MaterialDialogsHelper.showDialog(this, getString(R.string.person_details_remove_dialog_title), getString(R.string.person_details_remove_dialog_message),
                null, null, null, false, null, null);

        RemovePersonRequest requestBody = new RemovePersonRequest();
        requestBody.setType(mPersonType);

        // The path carries the domain, parent id and person id; the body carries only the person
        // type.
        Call<ResponseBody> call = getPribetroApiService().removePerson(mPersonDomain, mParentId, mPerson.getId(), requestBody);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // On an error response the local record and the screen are kept, and only the
                // message is shown.
                if (Utils.NetworkUtils.checkResponseForError(response, getApplicationContext()) != null) {
                    progressDialog.dismiss();
                    showErrorMessage(Utils.NetworkUtils.parseResponseError(response, (PribetroApplication) getApplication()));
                    return;
                }

                // The local copy is deleted only after the server confirms. mPerson is invalid
                // afterwards and must not be read.
                // An instance of its own, as the answer may come after onDestroy closed mRealm.
                try (Realm realmInstance = Realm.getDefaultInstance()) {
                    realmInstance.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            mPerson.deleteFromRealm();
                        }
                    });
                }

                progressDialog.dismiss();

                // The starting intent is sent back as result data, so the caller gets its own
                // extras back with RESULT_OK marking the removal.
                Intent returnIntent = getIntent();
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A failed request leaves the local record and the screen unchanged.
                progressDialog.dismiss();

                Timber.e(t, t.getMessage());
                showSnackbar(t.getMessage());
            }
        });
    }


    //endregion

    //region Phone Message / Call

    @OnClick(R.id.phone1CallButton)
    protected void callPhone1() {
        // Uses the same getter that filled the first phone row and hands the number to the
        // inherited call helper.
        callPhoneNumber(mPerson.getPhone());
    }

    @OnClick(R.id.phone1MessageButton)
    protected void messagePhone1() {
        // Same number as the call button, passed to the inherited text-message helper.
        sendTextMessage(mPerson.getPhone());
    }

    @OnClick(R.id.phone2CallButton)
    protected void callPhone2() {
        // Second phone number, read fresh from the record on each tap.
        callPhoneNumber(mPerson.getPhone2());
    }

    @OnClick(R.id.phone2MessageButton)
    protected void messagePhone2() {
        sendTextMessage(mPerson.getPhone2());
    }

    @OnClick(R.id.emailButton)
    protected void sendEmail() {
        // Hands the stored address to the inherited email helper.
        sendEmailMessage(mPerson.getEmail());
    }

    //endregion

    @Override
    protected void onDestroy() {
        // Closes the instance opened in onCreate; mPerson cannot be read after this.
        mRealm.close();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Leave is tracked here only when the back button ends the screen, not when a removal
        // finishes it.
        trackEvent(Event.PersonDetails.Leave.INSTANCE);

        super.onBackPressed();
    }
}
