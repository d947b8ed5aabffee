/*
 * Lets the user email either a stored document or a checklist to one recipient, with an optional
 * subject and comment. onCreate picks the mode from the launching Intent: a Uri carrying an "id"
 * query parameter means a checklist, which is loaded through SendDocumentViewModel; otherwise a
 * document id and a work item title come from extras. Once the checklist arrives and names a work
 * item, the people assigned to it are fetched into mAssignments, which the inner adapter filters
 * to suggest recipient emails. The send menu action validates the email, builds a single-message
 * request and hands it to callRequest, which shows progress and closes the activity on a response.
 * mProgressDialog is one field reused by the loading, validation and sending dialogs.
 */
package com.pribetro.fieldlyandroid2.controllers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.pribetro.checklists.db.entity.Checklist;
import com.pribetro.core.extensions.LiveDataKt;
import com.pribetro.dev.R;
import com.pribetro.fieldlyandroid2.PribetroApplication;
import com.pribetro.fieldlyandroid2.components.FormAutoCompleteTextField;
import com.pribetro.fieldlyandroid2.components.FormEditableTextField;
import com.pribetro.fieldlyandroid2.data.workitem.RepositoryProvider;
import com.pribetro.fieldlyandroid2.data.workitem.model.WorkItem;
import com.pribetro.fieldlyandroid2.endpoints.requests.SendDocumentViaEmailRequest;
import com.pribetro.fieldlyandroid2.endpoints.responses.pribetro.ResponseAssignments;
import com.pribetro.fieldlyandroid2.helpers.MaterialDialogsHelper;
import com.pribetro.fieldlyandroid2.helpers.Utils;
import com.pribetro.fieldlyandroid2.models.Assignment;
import com.pribetro.fieldlyandroid2.models.Document;

import java.util.ArrayList;

import kotlin.Unit;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class SendDocumentActivity extends BaseActivity {

    /**
     * Holds the checklist load; its LiveData is observed in onCreate and also read directly by
     * sendChecklist.
     */
    private SendDocumentViewModel viewModel;

    /**
     * Assignments fetched for the checklist's work item, appended on each successful response and
     * never cleared in this class; the autocomplete filter reads this list, not the adapter's own
     * storage.
     */
    private ArrayList<Assignment> mAssignments = new ArrayList<>();
    private PeopleAutocompleteAdapter mAdapter;

    /**
     * Set only when the activity starts without a Uri; sendDocument reads its id for the request.
     */
    private Document mDocument;
    /**
     * Non-null only when the Uri has an "id" query parameter; onOptionsItemSelected uses it to
     * choose the checklist send path.
     */
    private String mChecklistId;
    private String mWorkItemTitle;
    /**
     * Work item the checklist reports on, looked up from the repository; fetchContent uses its id
     * to request assignments.
     */
    private WorkItem mWorkItem;

    /**
     * Each show replaces the reference held here; the validation dialog's OK lambda reads this
     * field when tapped, so it dismisses whichever dialog is stored here at that moment.
     */
    private MaterialDialog mProgressDialog;

    @BindView(R.id.emailField)
    protected FormAutoCompleteTextField mEmailField;

    @BindView(R.id.titleField)
    protected FormEditableTextField mTitleField;

    @BindView(R.id.commentsField)
    protected FormEditableTextField mCommentsField;

    @BindView(com.pribetro.fieldlyandroid2.R.id.documentNameTextView)
    protected TextView mDocumentNameTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = viewModel(SendDocumentViewModel.class);
        setContentView(com.pribetro.fieldlyandroid2.R.layout.activity_send_document);
        setActionBarTitle(getString(com.pribetro.fieldlyandroid2.R.string.send_document_title));
        // Binding must follow setContentView so the four annotated views can be found; the code
        // below writes to mDocumentNameTextView right away.
        ButterKnife.bind(this);

        // A Uri selects the checklist mode; when it lacks an "id" parameter, nothing is loaded and
        // the name label keeps its layout text.
        Uri data = getIntent().getData();
        if (data != null) {
            mChecklistId = data.getQueryParameter("id");
            if (mChecklistId != null) {
                mDocumentNameTextView.setText("Checklist.pdf");
                viewModel.loadChecklist(mChecklistId);
                // The observer is registered with this activity as lifecycle owner;
                // onChecklistLoaded returns Unit because the callback is a Kotlin function type.
                LiveDataKt.observeNotNull(viewModel.getChecklist(), this,
                    checklist->onChecklistLoaded(checklist));
            }
        } else {
            // A missing id extra falls back to 0, which is passed to Document.getDocument as is.
            mDocument = Document.getDocument(getIntent().getIntExtra("com.pribetro.dev.documentId", 0));
            mWorkItemTitle = getIntent().getStringExtra("com.pribetro.dev.documentsWorkItemTitle");
            mDocumentNameTextView.setText(mDocument.getTitle());
        }
    }

    /**
     * Runs on each delivery of the observed checklist. Suggestions are set up only when the
     * checklist names a work item; otherwise the email field gets no adapter and no item listener.
     */
    private Unit onChecklistLoaded(Checklist checklist) {
        Integer workItemId = checklist.getReportedOnWorkItemId();
        if (workItemId != null) {
            // fetchContent reads mWorkItem.getId(), so this lookup has to come first.
            mWorkItem = RepositoryProvider.INSTANCE.getWorkItemRepo().getWorkItem(workItemId);
            fetchContent();
            // Creating the adapter after the request is queued works because its filter reads
            // mAssignments when filtering, not at construction.
            mAdapter = new PeopleAutocompleteAdapter(this, com.pribetro.fieldlyandroid2.R.layout.item_person);
            mAdapter.setNotifyOnChange(true);
            mEmailField.setAdapter(mAdapter);
            // Picking a suggestion puts that person's email into the field; a suggestion with an
            // empty email clears the field instead, which the send validation then rejects.
            mEmailField.setOnItemClickListener((parent, view, position, id)->{
                hideSoftKeyboard();
                // getItem resolves through the adapter's filtered resultList, so position indexes
                // the suggestions currently shown.
                Assignment person = (Assignment)mEmailField.getAdapter().getItem(position);
                if (!person.getEmail().isEmpty()) {
                    mEmailField.setText(person.getEmail());
                } else {
                    mEmailField.setText("");
                }
            });
        }
        return Unit.INSTANCE;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(com.pribetro.fieldlyandroid2.R.menu.menu_document_send, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == com.pribetro.fieldlyandroid2.R.id.action_send) {
            // mChecklistId, not the loaded checklist value, picks the send path. Tapping send
            // before the checklist arrives goes through sendChecklist, which does nothing.
            if (mChecklistId != null) {
                sendChecklist();
            } else {
                sendDocument();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_CANCELED with an empty Intent and closes without sending.
        Intent resultIntent = new Intent();
        setResult(RESULT_CANCELED, resultIntent);
        hideSoftKeyboard();
        finish();
    }

    /**
     * Requests the assignments of mWorkItem while a progress dialog is up; both callbacks dismiss
     * the dialog only if it is still showing.
     */
    private void fetchContent() {
        mProgressDialog = MaterialDialogsHelper.showDialog(this,
                getString(com.pribetro.fieldlyandroid2.R.string.people_loading_dialog_title),
                getString(com.pribetro.fieldlyandroid2.R.string.people_loading_dialog_message),
                null,
                null,
                null,
                false,
                null,
                null);
        mProgressDialog.show();
        getPribetroApiService().getAssignments("work_items", mWorkItem.getId()).enqueue(new Callback<ResponseAssignments>() {
            @Override
            public void onResponse(Call<ResponseAssignments> call, Response<ResponseAssignments> response) {
                // A non-null result from checkResponseForError marks an error response; the parsed
                // error is shown and nothing is added to mAssignments.
                if (Utils.NetworkUtils.checkResponseForError(response, getApplicationContext()) != null) {
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    showErrorMessage(Utils.NetworkUtils.parseResponseError(response, (PribetroApplication)getApplication()));
                    return;
                }
                // addAll appends to whatever is already in the list, so each checklist delivery
                // that reaches fetchContent adds its results on top.
                mAssignments.addAll(response.body().getAssignements());
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ResponseAssignments> call, Throwable t) {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                // On a network failure the message is logged and shown as a snackbar; mAssignments
                // keeps its previous contents.
                Timber.e(t, t.getMessage());
                showSnackbar(t.getMessage());
            }
        });
    }

    /**
     * Sends the stored document. The recipient must be non-empty and match Patterns.EMAIL_ADDRESS;
     * otherwise a dialog with an OK button explains the problem and no request is made.
     */
    private void sendDocument() {
        String recipientEmail = mEmailField.getText();
        if (TextUtils.isEmpty(recipientEmail) ||
                !Patterns.EMAIL_ADDRESS.matcher(recipientEmail).matches()) {
            mProgressDialog = MaterialDialogsHelper.showDialog(this,
                    getString(com.pribetro.fieldlyandroid2.R.string.send_document_dialog_title),
                    getString(com.pribetro.fieldlyandroid2.R.string.send_document_validation_dialog_message),
                    getString(com.pribetro.fieldlyandroid2.R.string.dialog_ok),
                    null,
                    null,
                    false,
                    ()->mProgressDialog.dismiss(),
                    null);
            mProgressDialog.show();
            return;
        }
        ArrayList<SendDocumentViaEmailRequest.EmailMessage> messages = new ArrayList<>();

        // Logic of deciding the subject text from 3 possible inputs --------------//
        String enteredTitle = mTitleField.getText();

        String titleNoWI = getString(com.pribetro.fieldlyandroid2.R.string.send_document_subject_no_wi_title);

        // Subject order: a typed title wins; else a non-empty mWorkItemTitle is put into the
        // send_document_subject_with_wi_title format; else the fixed no-work-item text. With no
        // typed title and work item "Pump service", the result is that format filled with "Pump
        // service". The inner enteredTitle test always sees an empty title at that point, so it
        // always takes the format branch.
        String subjectTitle = (enteredTitle.length() > 0 ?
                enteredTitle :
                mWorkItemTitle != null && mWorkItemTitle.length() > 0 ?
                        (enteredTitle.length() > 0 ?
                                enteredTitle :
                                String.format(getString(com.pribetro.fieldlyandroid2.R.string.send_document_subject_with_wi_title), mWorkItemTitle)
                        ) :
                        titleNoWI
        );

        // One message per send: the document id, the recipient, the subject and the comment text,
        // which may be empty.
        messages.add(new SendDocumentViaEmailRequest.EmailMessage(
                mDocument.getId(),
                recipientEmail,
                subjectTitle,
                mCommentsField.getText()
        ));
        SendDocumentViaEmailRequest request = new SendDocumentViaEmailRequest(messages);
        Call<ResponseBody> call = getPribetroApiService().sendDocumentViaEmail(request);
        callRequest(call);
    }

    /**
     * Sends the loaded checklist. It returns silently while the checklist has not been delivered,
     * then validates the email exactly as sendDocument does.
     */
    private void sendChecklist() {
        Checklist checklist = viewModel.getChecklist().getValue();
        if (checklist == null) return;
        String recipientEmail = mEmailField.getText();
        if (TextUtils.isEmpty(recipientEmail) ||
                !Patterns.EMAIL_ADDRESS.matcher(recipientEmail).matches()) {
            mProgressDialog = MaterialDialogsHelper.showDialog(this,
                    getString(com.pribetro.fieldlyandroid2.R.string.send_document_dialog_title),
                    getString(com.pribetro.fieldlyandroid2.R.string.send_document_validation_dialog_message),
                    getString(com.pribetro.fieldlyandroid2.R.string.dialog_ok),
                    null,
                    null,
                    false,
                    ()->mProgressDialog.dismiss(),
                    null);
            mProgressDialog.show();
            return;
        }
        ArrayList<SendDocumentViaEmailRequest.EmailMessage> messages = new ArrayList<>();

        // Logic of deciding the subject text from 3 possible inputs --------------//
        String enteredTitle = mTitleField.getText();

        String AppName = "Pribetro";

        // Subject order: a typed title; else the checklist title, which is replaced by the
        // with-work-item format filled with AppName when mWorkItemTitle is non-empty.
        String subjectTitle = enteredTitle;
        if (subjectTitle.length() <= 0) {
            subjectTitle = checklist.getTitle();
            if (mWorkItemTitle != null && mWorkItemTitle.length() > 0) {
                subjectTitle = String.format(getString(com.pribetro.fieldlyandroid2.R.string.send_document_subject_with_wi_title), AppName);
            }
        }

        // The checklist's remote id fills the message and also goes as the path argument to
        // sendChecklistViaEmail.
        messages.add(new SendDocumentViaEmailRequest.EmailMessage(
            checklist.getRemoteId(),
            recipientEmail,
            subjectTitle,
            mCommentsField.getText()
        ));
        SendDocumentViaEmailRequest request = new SendDocumentViaEmailRequest(messages);
        Call<ResponseBody> call = getPribetroApiService().sendChecklistViaEmail(checklist.getRemoteId(), request);
        callRequest(call);
    }

    /**
     * Shared by both send paths: shows a progress dialog, runs the call asynchronously and
     * finishes the activity unless the server returns an error response.
     */
    private void callRequest(Call<ResponseBody> call) {
        mProgressDialog = MaterialDialogsHelper.showDialog(this,
                getString(com.pribetro.fieldlyandroid2.R.string.send_document_dialog_title),
                getString(com.pribetro.fieldlyandroid2.R.string.send_document_progress_dialog_message),
                null,
                null,
                null,
                false,
                null,
                null);
        mProgressDialog.show();

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Dismissed first on every response, so both the error branch and the success
                // branch start with no progress dialog.
                mProgressDialog.dismiss();
                // On an error response the activity stays open with the entered values, so the
                // user can correct them and send again.
                if (Utils.NetworkUtils.checkResponseForError(response, getApplicationContext()) != null) {
                    showErrorMessage(Utils.NetworkUtils.parseResponseError(response, (PribetroApplication)getApplication()));
                    return;
                }

                // END of sent document -----------------
                Intent resultIntent = new Intent();
                // Success returns RESULT_OK with an empty Intent and closes the screen.
                setResult(RESULT_OK, resultIntent);
                finish();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A transport failure shows its message, then also finishes with RESULT_OK, the
                // same result as a success.
                mProgressDialog.dismiss();
                Timber.e(t, t.getMessage());
                showSnackbar(t.getMessage());

                // Failed sent document --------------------
                Intent resultIntent = new Intent();
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        });
    }

    /**
     * Suggests recipients from mAssignments. getCount and getItem read resultList instead of
     * ArrayAdapter's own storage, so nothing appears until the filter has run once.
     */
    public class PeopleAutocompleteAdapter extends ArrayAdapter<Assignment> implements Filterable {

        private ArrayList<Assignment> resultList = new ArrayList<>();

        PeopleAutocompleteAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
        }

        @Override
        public int getCount() { return resultList.size(); }

        @Override
        public Assignment getItem(int position) { return resultList.get(position); }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView when given, otherwise inflates item_person; each row shows the
            // assignment's title and email.
            Assignment item = getItem(position);
            View rowView = convertView;
            if (rowView == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                rowView = inflater.inflate(com.pribetro.fieldlyandroid2.R.layout.item_person, parent, false);
            }
            TextView fullNameTextView = rowView.findViewById(com.pribetro.fieldlyandroid2.R.id.personFullNameTextView);
            TextView emailTextView = rowView.findViewById(com.pribetro.fieldlyandroid2.R.id.personEmailTextView);
            fullNameTextView.setText(item.getTitle());
            emailTextView.setText(item.getEmail());
            return rowView;
        }

        @Override
        public Filter getFilter() {
            // A new Filter is returned on every call; its matches reach resultList through
            // publishResults.
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    // A null constraint returns null, and publishResults then leaves the current
                    // suggestions unchanged.
                    if (constraint != null) {
                        ArrayList<Assignment> filtered = new ArrayList<>();
                        String searchPhrase = constraint.toString().toLowerCase();

                        for (Assignment assignment : mAssignments) {
                            // Only assignments of type "external_contact" or "external_user" are
                            // offered, and only when the title or email contains the phrase,
                            // ignoring case. For "ann", an external_user titled "Anna" matches; an
                            // assignment of any other type is skipped even when its title matches.
                            if ((!assignment.getType().equals("external_contact") && !assignment.getType().equals("external_user")) ||
                                    (!assignment.getTitle().toLowerCase().contains(searchPhrase) && !assignment.getEmail().toLowerCase().contains(searchPhrase))) {
                                continue;
                            }
                            filtered.add(assignment);
                        }
                        // The filtered list is handed to publishResults, which replaces
                        // resultList and announces the change.
                        FilterResults filterResults = new FilterResults();
                        filterResults.values = filtered;
                        filterResults.count = filtered.size();
                        return filterResults;
                    }
                    return null;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    if (results != null) {
                        // Swapping the list reference and then calling notifyDataSetChanged makes
                        // the dropdown redraw with the new matches.
                        resultList = (ArrayList<Assignment>)results.values;
                        notifyDataSetChanged();
                    }
                }
            };
        }
    }
}
