/*
 * Shows and edits one article report, which lives in the hosting ReportActivity's mReport, in
 * preview, edit or create-new mode. onCreateView binds the views, subscribes to EventBus, fills
 * the fields from the report through setupFormData, sets up coworker reporting and location
 * updates, and then records a form hash that hasFormChanged compares against later. A picked
 * article arrives through setArticle or onActivityResult and a coworker selection through
 * onActivityResult; the article is written into the report inside a Realm transaction. On send,
 * updateReport copies the field values into the report and isFormValid checks them. Then either
 * sendCoWorkersReport posts one batch with a request per coworker, or sendReport builds a single
 * create or edit request; both end in callRequest, which finishes the activity on success.
 */
package com.pribetro.fieldlyandroid2.fragments;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pribetro.core.extensions.ViewKt;
import com.pribetro.dev.R;
import com.pribetro.fieldlyandroid2.PribetroApplication;
import com.pribetro.fieldlyandroid2.components.FormEditableTextField;
import com.pribetro.fieldlyandroid2.components.FormSwitchField;
import com.pribetro.fieldlyandroid2.components.FormTextField;
import com.pribetro.fieldlyandroid2.controllers.BaseActivity;
import com.pribetro.fieldlyandroid2.controllers.CoWorkersListActivity;
import com.pribetro.fieldlyandroid2.controllers.ReportActivity;
import com.pribetro.fieldlyandroid2.controllers.article_search.ArticleSearchActivity;
import com.pribetro.fieldlyandroid2.controllers.reporting.ReportingActivity;
import com.pribetro.fieldlyandroid2.endpoints.requests.ArticleReportRequest;
import com.pribetro.fieldlyandroid2.endpoints.requests.CoWorkersArticleReportRequest;
import com.pribetro.fieldlyandroid2.endpoints.responses.pribetro.ResponseId;
import com.pribetro.fieldlyandroid2.events.ChangedCurrentDateEvent;
import com.pribetro.fieldlyandroid2.extensions.ViewExtKt;
import com.pribetro.fieldlyandroid2.helpers.MaterialDialogsHelper;
import com.pribetro.fieldlyandroid2.helpers.Utils;
import com.pribetro.fieldlyandroid2.interfaces.FormFragmentInterface;
import com.pribetro.fieldlyandroid2.interfaces.ReportFragment;
import com.pribetro.fieldlyandroid2.models.Article;
import com.pribetro.fieldlyandroid2.models.User;
import com.google.gson.Gson;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Article report fragment.
 */
public class ReportArticleFragment extends ReportFragment implements FormFragmentInterface {
    @BindView(R.id.dateField) FormTextField mDateField;
    @BindView(R.id.articleField) FormTextField mArticleField;
    @BindView(R.id.quantityField) FormEditableTextField mQuantityField;
    @BindView(R.id.commentsField) FormEditableTextField mCommentsField;
    @BindView(R.id.coWorkersField) FormSwitchField mCoWorkersField;
    @BindView(R.id.deleteReportButton) Button mDeleteButton;
    @BindView(R.id.formCoWorkersList) LinearLayout mCoWorkersListForm;
    @BindView(R.id.coWorkersLabel) TextView mCoWorkersSummaryTextView;
    @BindView(R.id.coWorkersListLabel) TextView mCoWorkersSelectedTextView;

    private ReportActivity mActivity;
    /**
     * Keys are user ids, each sent as reportOnUserId; values are the names shown in the summary.
     * The whole map is handed to the coworker picker as the current selection and replaced by
     * whatever the picker returns.
     */
    private HashMap<Integer, String> mSelectedCoWorkers = new HashMap<>();
    /**
     * Taken at the end of onCreateView, after the fields are filled, so hasFormChanged stays false
     * until a field's content changes.
     */
    private int initialFormHashCode;
    /**
     * Takes precedence over mReport.getArticle() in setupFormData and is the article payload in
     * every request. It stays null until the report has an article or one is picked.
     */
    private Article mSelectedArticle;
    /**
     * The quantity text saved when the field gains focus, so it can be put back if the user leaves
     * the field empty.
     */
    private String contentBeforeFocus;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.pribetro.fieldlyandroid2.R.layout.fragment_report_article, container, false);

        // Must run before any field access below, since every @BindView field is null until then.
        ButterKnife.bind(this, view);

        // Paired with the unregister in onDestroyView, so date events only reach the fragment
        // while its views exist.
        EventBus.getDefault().register(this);

        // The cast requires the host to be a ReportActivity. Its mReport is the model that every
        // method here reads and writes.
        mActivity = (ReportActivity) getActivity();
        mActivity.setActionBarTitle(getString(com.pribetro.fieldlyandroid2.R.string.article_report_title));

        mSelectedArticle = mActivity.mReport.getArticle();

        // PREVIEW disables the inputs and EDIT shows the delete button. CREATE_NEW hides delete
        // and seeds amount 1 and price 0 before setupFormData runs, so a new form opens with
        // quantity "1.00".
        if (mActivity.mEditMode == ReportActivity.Mode.PREVIEW) {
            setupPreviewMode();
        } else if (mActivity.mEditMode == ReportActivity.Mode.EDIT) {
            mDeleteButton.setVisibility(View.VISIBLE);
        } else if (mActivity.mEditMode == ReportActivity.Mode.CREATE_NEW) {
            mDeleteButton.setVisibility(View.GONE);

            // Init default values
            mActivity.mReport.setAmount(1f);
            mActivity.mReport.setPriceCents(0f);
        }

        // Fields are filled before the hash snapshot at the end, so the initial values are not
        // counted as changes.
        setupFormData();
        setupCoWorkersReporting();
        setupLocation();
        // Gaining focus saves the current text and blanks the field so a fresh number can be
        // typed. Losing focus while empty restores the saved text. For example, "2.50" blanks on
        // focus, and leaving without typing brings "2.50" back.
        mQuantityField.setOnFocusChangeListener((View requestedView, boolean hasFocus) -> {
            if (hasFocus) {
                contentBeforeFocus = mQuantityField.getText().replace(",", ".");
                mQuantityField.setText("");
            } else {
                if (mQuantityField.isEmpty()) {
                    mQuantityField.setText(contentBeforeFocus.replace(",", "."));
                }
            }
        });

        // Save current values, for checking for changes later
        initialFormHashCode = ViewExtKt.calculateFormHashCode(view);

        return view;
    }

    /**
     * Stops the updates that setupLocation starts when the fine location permission is held.
     */
    @Override
    public void onDestroy() {
        // Remove location updates
        mActivity.stopLocationUpdates();

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);

        super.onDestroyView();
    }

    /**
     * Refills every field from mReport. Because this overwrites the quantity text with the stored
     * amount, dateFieldClicked saves the typed quantity into the report before opening the picker.
     */
    @Subscribe
    public void onEvent(ChangedCurrentDateEvent event) {
        setupFormData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 3011 matches the request code used by articleClicked. The article comes back as a JSON
        // extra and is rebuilt with Gson, then set on the report inside a transaction like the
        // other writes to mReport.
        if (requestCode == 3011 && resultCode == Activity.RESULT_OK) {
            String articleString = data.getStringExtra("com.pribetro.dev.selectedArticle");
            mSelectedArticle = new Gson().fromJson(articleString, Article.class);

            Realm.getDefaultInstance().executeTransaction(realm -> {
                mActivity.mReport.setArticle(mSelectedArticle);
                setupFormData();
            });
        }

        // 3021 matches the coworker picker launched in setupCoWorkersReporting. The returned map
        // replaces the whole selection, and the summary labels are then redrawn.
        if (requestCode == 3021 && resultCode == Activity.RESULT_OK) {
            mSelectedCoWorkers = (HashMap<Integer, String>) data.getExtras().getSerializable("com.pribetro.dev.coworkersSelected");
            updateCoWorkersInfo();
        }
    }

    /**
     * Re-reads the host activity instead of relying on mActivity. Unlike the 3011 result path, it
     * also stores the article id on the report.
     */
    public void setArticle(Article article) {
        mSelectedArticle = article;
        mActivity = (ReportActivity) getActivity();

        Realm.getDefaultInstance().executeTransaction(realm -> {
            mActivity.mReport.setArticleId(mSelectedArticle.getId());
            mActivity.mReport.setArticle(mSelectedArticle);
            setupFormData();
        });
    }

    /**
     * updateReport runs first so that mReport holds the current description and quantity.
     * sendCoWorkersReport reads the description from mReport rather than from the field.
     */
    @Override
    public void sendReportClicked() {
        // Update report
        updateReport();

        if (!isFormValid()) {
            mActivity.mProgressDialog = MaterialDialogsHelper.showDialog(
                mActivity, getString(com.pribetro.fieldlyandroid2.R.string.report_title),
                getString(com.pribetro.fieldlyandroid2.R.string.report_expense_validation_dialog_message),
                getString(com.pribetro.fieldlyandroid2.R.string.dialog_ok), null, null, false,
                () -> mActivity.mProgressDialog.dismiss(),
                null
            );

            mActivity.mProgressDialog.show();
        } else {
            // The coworker path needs the switch on and at least one coworker picked. With the
            // switch on but nothing selected, a single report is sent.
            if (mCoWorkersField.isChecked() && mSelectedCoWorkers.size() > 0) {
                sendCoWorkersReport();
            } else {
                sendReport();
            }
        }
    }

    @OnClick(R.id.deleteReportButton)
    void deleteReportClicked() {
        mActivity.deleteReport();
    }

    @OnClick(R.id.articleField)
    public void articleClicked() {
        // Freeze the UI
        mActivity.lockUi();

        Intent intentSearch = new Intent(getContext(), ArticleSearchActivity.class);
        intentSearch.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        // 3011 is the request code that onActivityResult checks when the chosen article comes
        // back.
        mActivity.startActivityForResult(intentSearch, 3011);
    }

    @OnClick(R.id.dateField)
    public void dateFieldClicked() {
        // In preview the date cannot change. Otherwise focus is cleared and the typed quantity is
        // stored, so the form refill after a date change keeps it.
        if (mActivity.mEditMode != ReportActivity.Mode.PREVIEW) {
            // Clear focus to close keyboard
            if (getView() != null) {
                getView().clearFocus();
            }

            Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // parseQuantity turns an empty field into 1, and text that does not parse
                    // keeps the stored amount.
                    mActivity.mReport.setAmount(parseQuantity());
                }
            });

            mActivity.openDatePicker();
        }
    }

    /**
     * Skips every write when mReport is no longer a valid Realm object. The try-with-resources
     * closes the Realm instance once the transaction ends.
     */
    private void updateReport() {
        if (!mActivity.mReport.isValid()) {
            return;
        }

        // Local copy of the description first
        final String reportDescription = mCommentsField.getText();

        try (Realm realmInstance = Realm.getDefaultInstance()) {
            realmInstance.executeTransaction(realm -> {
            mActivity.mReport.setDescription(reportDescription);

            if (mSelectedArticle != null) {
                mActivity.mReport.setArticleId(mSelectedArticle.getId());
                mActivity.mReport.setArticle(mSelectedArticle);
            }

            // Commas are accepted as the decimal mark, so "2,5" is stored as 2.5.
            mActivity.mReport.setAmount(parseQuantity());
            });
        }
    }

    /**
     * All checks run instead of stopping at the first failure, so every bad field is marked at
     * once. The article may be empty only if there is a comment. Quantity must parse after commas
     * are turned into dots: "3,75" passes, while "abc" fails with the same required-field error.
     */
    private Boolean isFormValid() {
        boolean valid = true;

        // Article is mandatory unless a Comment exists
        if (mArticleField.isEmpty() && mCommentsField.isEmpty()) {
            mArticleField.setError(getString(com.pribetro.fieldlyandroid2.R.string.error_required));
            mCommentsField.setError(getString(com.pribetro.fieldlyandroid2.R.string.error_required));
            valid = false;
        }

        if (mQuantityField.isEmpty()) {
            mQuantityField.setError(getString(com.pribetro.fieldlyandroid2.R.string.error_required));
            valid = false;
        } else {
            try {
                Float.parseFloat(mQuantityField.getText().replace(",", "."));
            } catch (NumberFormatException e) {
                mQuantityField.setError(getString(com.pribetro.fieldlyandroid2.R.string.error_required));
                valid = false;
            }
        }

        return valid;
    }

    private void setupLocation() {
        // Location updates start only when fine location permission is held, which in turn affects
        // whether sendReport can get a fix from getLastLocation.
        if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) == 0) {
            // Request a new location fix right away
            mActivity.startLocationUpdates();
        }
    }

    /**
     * Comments stay readable in preview, and links in them can still be tapped even though the
     * field is disabled.
     */
    void setupPreviewMode() {
        mDeleteButton.setVisibility(View.GONE);

        // Disable form fields
        mQuantityField.setEnabled(false);
        mCommentsField.setEnabled(false);
        mCommentsField.makeLinksClickable();
        mDateField.setEnabled(false);
        mArticleField.setEnabled(false);
    }

    /**
     * The amount is formatted with two decimals in the default locale, then commas become dots, so
     * 1.5 shows as "1.50" even in comma-decimal locales. Description and date are written only
     * when non-null, so otherwise those fields keep their current text.
     */
    private void setupFormData() {
        mQuantityField.setText(
            String.format(Locale.getDefault(),"%.2f", mActivity.mReport.getAmount())
                .replace(",", ".")
        );
        mQuantityField.clearError();

        if (mActivity.mReport.getDescription() != null) {
            mCommentsField.setText(mActivity.mReport.getDescription());
        }

        if (mActivity.mReport.getReportedAt() != null) {
            mDateField.setText(mActivity.mReport.getDateString());
        }

        // Uses the freshly picked article if there is one, otherwise the one stored on the report.
        // The quantity label names the unit only when the article has one.
        Article article = mSelectedArticle != null ? mSelectedArticle : mActivity.mReport.getArticle();

        if (article != null) {
            mArticleField.setText(article.getTitle());

            if (!TextUtils.isEmpty(article.getUnit())) {
                mQuantityField.setLabel(getString(com.pribetro.fieldlyandroid2.R.string.report_expense_quantity_unit_label, article.getUnit()));
            }
        }
    }

    private void setupCoWorkersReporting() {
        // Coworker reporting is offered only when it is active for the current user, the report is
        // new, and the reportable context is not "users". Otherwise both the switch and the list
        // are hidden.
        if (User.getMyUser().isCoWorkerReportingActive() && mActivity.mEditMode == ReportActivity.Mode.CREATE_NEW && !mActivity.mReport.getReportableContext().equals("users")) {
            mCoWorkersField.setVisibility(View.VISIBLE);
            // The switch shows the coworker list while it is on and hides it while it is off.
            mCoWorkersField.setOnCheckedChangeListener((buttonView, isChecked) -> ViewKt.toggleVisibility(mCoWorkersListForm, isChecked));

            mCoWorkersListForm.setOnClickListener(view -> {
                // Freeze the UI
                mActivity.lockUi();

                Intent intentSearch = new Intent(getContext(), CoWorkersListActivity.class);
                intentSearch.putExtra("com.pribetro.dev.coworkersDomainType", mActivity.mReport.getReportableType());
                intentSearch.putExtra("com.pribetro.dev.coworkersParentId", mActivity.mReport.getReportableId());
                intentSearch.putExtra("com.pribetro.dev.coworkersSelected", mSelectedCoWorkers);
                intentSearch.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

                // Started through the fragment, so the result comes back to this fragment's
                // onActivityResult with code 3021.
                startActivityForResult(intentSearch, 3021);
            });

            updateCoWorkersInfo();
        } else {
            mCoWorkersField.setVisibility(View.GONE);
            mCoWorkersListForm.setVisibility(View.GONE);
        }
    }

    /**
     * The title takes the selection count. Names are joined in HashMap iteration order inside
     * parentheses, so {5:"X", 9:"Y"} gives "(X, Y)" or "(Y, X)". An empty selection shows the
     * placeholder text instead.
     */
    private void updateCoWorkersInfo() {
        String title = String.format(getString(com.pribetro.fieldlyandroid2.R.string.report_coworkers_list_title), mSelectedCoWorkers.size());
        mCoWorkersSummaryTextView.setText(title);

        if (mSelectedCoWorkers.size() > 0) {
            Iterator iterator = mSelectedCoWorkers.entrySet().iterator();
            StringBuilder selectedCoWorkersSummary = new StringBuilder();
            while (iterator.hasNext()) {
                if (selectedCoWorkersSummary.length() == 0) {
                    selectedCoWorkersSummary.append("(");
                } else {
                    selectedCoWorkersSummary.append(", ");
                }

                Map.Entry pair = (Map.Entry) iterator.next();
                selectedCoWorkersSummary.append(pair.getValue());
            }

            selectedCoWorkersSummary.append(")");

            mCoWorkersSelectedTextView.setText(selectedCoWorkersSummary.toString());
        } else {
            mCoWorkersSelectedTextView.setText(getString(com.pribetro.fieldlyandroid2.R.string.report_coworkers_list_initial_content));
        }
    }

    /**
     * Each selected coworker gets an identical request with the same date, description, quantity
     * and article; only reportOnUserId differs. No location is attached on this path. All requests
     * are posted together in one call.
     */
    private void sendCoWorkersReport() {
        ArrayList<ArticleReportRequest> reportRequestGroup = new ArrayList<>();

        // Report per coworker
        Iterator iterator = mSelectedCoWorkers.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry pair = (Map.Entry) iterator.next();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(ReportingActivity.Companion.getCurrentDate());
            // Milliseconds are converted to whole seconds by integer division, so 1,234,567 ms
            // becomes 1234.
            long reportTimestamp = calendar.getTimeInMillis() / 1000;
            String reportDescription = null;
            if (mActivity.mReport.getDescription() != null) {
                reportDescription = mActivity.mReport.getDescription();
            }

            ArticleReportRequest reportRequest = new ArticleReportRequest();
            reportRequest.setReportedAt(reportTimestamp);
            reportRequest.setDescription(reportDescription);
            reportRequest.setInternal_amount(parseQuantity());
            reportRequest.setArticlePayload(mSelectedArticle);
            reportRequest.setReportOnUserId((Integer) pair.getKey());

            reportRequestGroup.add(reportRequest);
        }

        CoWorkersArticleReportRequest reportRequestPayload = new CoWorkersArticleReportRequest(reportRequestGroup);

        // Send the whole group in one shot
        Call<ResponseId> call = mActivity.getPribetroApiService().createCoWorkersArticleReport(
            mActivity.mReport.getReportableContext(),
            mActivity.mReport.getReportableId(), reportRequestPayload
        );

        callRequest(call);
    }

    /**
     * The description is read straight from the comments field. Coordinates are attached only for
     * new reports, and only when the caller asks for location and a fix exists. The mode decides
     * between the create endpoint and the edit endpoint, and the edit endpoint also takes the
     * report's id.
     */
    private void doSendReport(boolean includeLocation, Location location) {
        // Date
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(ReportingActivity.Companion.getCurrentDate());
        long reportTimestamp = calendar.getTimeInMillis() / 1000;

        final String reportDescription = mCommentsField.getText();

        ArticleReportRequest reportRequest = new ArticleReportRequest();
        reportRequest.setReportedAt(reportTimestamp);
        reportRequest.setDescription(reportDescription);
        reportRequest.setInternal_amount(parseQuantity());

        if (mActivity.mEditMode == ReportActivity.Mode.CREATE_NEW) {
            // Only new reports get the location attached
            if (includeLocation && location != null) {
                reportRequest.setLatLon(location.getLatitude(), location.getLongitude());
            }
        }

        reportRequest.setArticlePayload(mSelectedArticle);

        Call<ResponseId> call;

        if (mActivity.mEditMode == ReportActivity.Mode.CREATE_NEW) {
            // Making a new report
            call = mActivity.getPribetroApiService().createArticleReport(
                mActivity.mReport.getReportableContext(),
                mActivity.mReport.getReportableId(), reportRequest
            );
        } else {
            // Editing an existing report
            call = mActivity.getPribetroApiService().editArticleReport(
                mActivity.mReport.getReportableContext(),
                mActivity.mReport.getReportableId(),
                mActivity.mReport.getId(),
                reportRequest
            );
        }

        callRequest(call);

    }

    /**
     * When location is required and a new report has no fix, only the weak-signal dialog is shown
     * and nothing is sent. Edits go through even with a null location, because doSendReport never
     * attaches coordinates to edits. When location is not required, no coordinates are attached.
     */
    private void sendReport() {
        // Verify if location stamping is required
        if (Utils.LocationServices.isLocationRequired(getActivity())) {
            // Verify if GPS signal is weak -- stop if lastLocation is null (Gps signal request failed to obtain a fix)
            Location location = mActivity.getLastLocation();
            if (location == null && mActivity.mEditMode == ReportActivity.Mode.CREATE_NEW) {
                // Gps signal is missing or weak
                mActivity.mProgressDialog = MaterialDialogsHelper.showDialog(
                    mActivity, getString(com.pribetro.fieldlyandroid2.R.string.dialog_info_title),
                    getString(com.pribetro.fieldlyandroid2.R.string.gps_signal_weak_message),
                    getString(com.pribetro.fieldlyandroid2.R.string.dialog_ok), null, null, false,
                    () -> mActivity.mProgressDialog.dismiss(),
                    null
                );

                mActivity.mProgressDialog.show();
            } else {
                doSendReport(true, location);
            }
        } else {
            doSendReport(false, null);
        }
    }

    /**
     * Sends the call and waits for the response. The response will come back in the
     * caller activity's onActivityResult method.
     * @param call Call
     */
    private void callRequest(Call<ResponseId> call) {
        // Dismissed in both callbacks. An error response or a network failure keeps the screen
        // open with the message, while success finishes the activity.
        mActivity.mProgressDialog = MaterialDialogsHelper.showDialog(
            mActivity, getString(com.pribetro.fieldlyandroid2.R.string.dialog_expense_report_title),
            getString(com.pribetro.fieldlyandroid2.R.string.dialog_sending_message),
            null, null, null, false,
            null, null
        );

        // There are no buttons and no dismiss action, so only the callbacks below close this
        // dialog.
        mActivity.mProgressDialog.show();

        call.enqueue(new Callback<ResponseId>() {
            @Override
            public void onResponse(Call<ResponseId> call, Response<ResponseId> response) {
                mActivity.mProgressDialog.dismiss();

                // A non-null result from checkResponseForError marks the response as an error. Its
                // parsed message is shown through the host, which must also be a BaseActivity. On
                // success the response is stored as the activity result and the activity finishes.
                if (Utils.NetworkUtils.checkResponseForError(response, mActivity.getApplicationContext()) != null) {
                    ((BaseActivity) getActivity()).showErrorMessage(
                        Utils.NetworkUtils.parseResponseError(
                            response, (PribetroApplication) getActivity().getApplication()
                        )
                    );
                } else {
                    setActivityResult("expense", response);

                    mActivity.finish();
                }
            }

            @Override
            public void onFailure(Call<ResponseId> call, Throwable t) {
                mActivity.mProgressDialog.dismiss();

                Timber.e(t, t.getMessage());

                // The throwable's message is both logged and shown in a snackbar.
                mActivity.showSnackbar(t.getMessage());
            }
        });
    }

    @Override
    public boolean hasFormChanged() {
        // Any later field refill also counts as a change, such as picking an article after the
        // snapshot was taken.
        return initialFormHashCode != ViewExtKt.calculateFormHashCode(getView());
    }

    // Helpers

    private float parseQuantity() {
        // An empty field counts as 1, and "2,5" parses as 2.5. Any other non-numeric text keeps
        // the report's current amount.
        if (mQuantityField.isEmpty()) {
            return 1f;
        }
        try {
            return Float.parseFloat(mQuantityField.getText().replace(",", "."));
        } catch (NumberFormatException e) {
            // Falls back to the stored amount, which a new report starts at 1.
            return mActivity.mReport.getAmount();
        }
    }
}
