/*
 * Runs the expense report form inside ReportActivity. It fills the price, comments and date fields
 * from the activity's shared Realm object mReport, writes edits back to it in transactions, and
 * sends the report to the API. On send, updateReport copies the fields into mReport and
 * isFormValid checks them. Then either one request per selected co-worker or a single create or
 * edit request is built from mReport and passed to callRequest. Attachments come from the child
 * AddFileFragment, and only entries in a success state become media files. The EventBus
 * registration and location updates started in onCreateView are stopped again in onDestroy.
 */
package com.pribetro.fieldlyandroid2.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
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
import com.pribetro.core.ui.ViewState;
import com.pribetro.core.ui.ViewStateKt;
import com.pribetro.core.ui.fragment.add_file.AddFileFragment;
import com.pribetro.core.ui.fragment.add_file.AddFileItem;
import com.pribetro.dev.R;
import com.pribetro.fieldlyandroid2.PribetroApplication;
import com.pribetro.fieldlyandroid2.components.FormEditableTextField;
import com.pribetro.fieldlyandroid2.components.FormSwitchField;
import com.pribetro.fieldlyandroid2.components.FormTextField;
import com.pribetro.fieldlyandroid2.controllers.BaseActivity;
import com.pribetro.fieldlyandroid2.controllers.CoWorkersListActivity;
import com.pribetro.fieldlyandroid2.controllers.ReportActivity;
import com.pribetro.fieldlyandroid2.controllers.reporting.ReportingActivity;
import com.pribetro.fieldlyandroid2.endpoints.requests.CoWorkersExpenseReportRequest;
import com.pribetro.fieldlyandroid2.endpoints.requests.ExpenseReportRequest;
import com.pribetro.fieldlyandroid2.endpoints.responses.pribetro.ResponseId;
import com.pribetro.fieldlyandroid2.events.ChangedCurrentDateEvent;
import com.pribetro.fieldlyandroid2.extensions.ViewExtKt;
import com.pribetro.fieldlyandroid2.helpers.MaterialDialogsHelper;
import com.pribetro.fieldlyandroid2.helpers.Utils;
import com.pribetro.fieldlyandroid2.interfaces.FormFragmentInterface;
import com.pribetro.fieldlyandroid2.interfaces.ReportFragment;
import com.pribetro.fieldlyandroid2.models.MediaFile;
import com.pribetro.fieldlyandroid2.models.User;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * The host activity is cast to ReportActivity, so this fragment only works inside one. Its
 * mReport, mEditMode, mEnabledSendAction and mProgressDialog fields are read and written directly
 * from here.
 */
public class ReportExpenseFragment  extends ReportFragment implements FormFragmentInterface {

    private ReportActivity mActivity;

    /**
     * Child fragment looked up by id in onCreateView. Its map from file item to upload state
     * supplies the attachments for every request.
     */
    private AddFileFragment addFileFragment;

    @BindView(R.id.dateField)
    FormTextField mDateField;
    @BindView(com.pribetro.fieldlyandroid2.R.id.totalPriceField)
    FormEditableTextField mTotalPriceField;
    @BindView(R.id.commentsField)
    FormEditableTextField mCommentsField;
    @BindView(R.id.coWorkersField)
    FormSwitchField mCoWorkersField;
    @BindView(R.id.deleteReportButton)
    Button mDeleteButton;
    @BindView(com.pribetro.fieldlyandroid2.R.id.coWorkersReportingSection)
    LinearLayout mCoworkersSection;
    @BindView(R.id.formCoWorkersList)
    LinearLayout mCoWorkersListForm;
    @BindView(R.id.coWorkersLabel)
    TextView mCoWorkersSummaryTextView;
    @BindView(R.id.coWorkersListLabel)
    TextView mCoWorkersSelectedTextView;

    /**
     * Co-worker ids mapped to display names. The map is sent to CoWorkersListActivity and replaced
     * by its result, and each entry becomes one request in sendCoWorkersReport.
     */
    private HashMap<Integer, String> mSelectedCoWorkers = new HashMap<>();

    /**
     * Price text saved when the price field gains focus, so it can be put back if the user leaves
     * the field empty.
     */
    private String contentBeforeFocus;

    /**
     * Baseline hash of the form views, taken after setupFormData has filled them; hasFormChanged
     * compares against it.
     */
    private int initialFormHashCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(com.pribetro.fieldlyandroid2.R.layout.fragment_report_expense, container, false);
        ButterKnife.bind(this, rootView);

        // Needed so onEvent receives date changes; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        mActivity = (ReportActivity) getActivity();
        mActivity.setActionBarTitle(getString(com.pribetro.fieldlyandroid2.R.string.expense_report_title));

        // Stays null unless location is required, and in that case the add-file config gets no
        // location.
        Location currentLocation = null;
        if (Utils.LocationServices.isLocationRequired(mActivity)) {
            currentLocation = mActivity.getLastLocation();
        }

        addFileFragment = (AddFileFragment) getChildFragmentManager().findFragmentById(com.pribetro.fieldlyandroid2.R.id.addFileFragment);
        addFileFragment.setConfig(new AddFileFragment.Config(
                getString(com.pribetro.fieldlyandroid2.R.string.dialog_expense_report_title),
                getString(com.pribetro.fieldlyandroid2.R.string.add_file_dialog_content_expense_report),
                currentLocation
        ));
        // Runs on every attachment change. Send starts enabled and is switched off at the first
        // entry not in a Success state, such as one still uploading or failed. An empty map leaves
        // send enabled.
        addFileFragment.setOnChangeListener(() -> {
            mActivity.mEnabledSendAction = true;
            for (ViewState<String> state : addFileFragment.getMap().values()) {
                if (!(state instanceof ViewState.Success)) {
                    mActivity.mEnabledSendAction = false;
                    break;
                }
            };
            return Unit.INSTANCE;
        });

        // Existing attachments of the report are listed again; a file without a url falls back to
        // its original image url.
        if(mActivity.mReport.getMediaFiles() != null && mActivity.mReport.getMediaFiles().size()>0) {
            for (MediaFile mediaFile : mActivity.mReport.getMediaFiles()) {
                addFileFragment.appendFile(mediaFile.getUrl() != null ? mediaFile.getUrl() : mediaFile.getOriginalImageUrl(), mediaFile.getFileTitle());
            }
        }

        // PREVIEW locks the form and EDIT shows the delete button. CREATE_NEW hides the delete
        // button and resets the price, so setupFormData below shows "0.00".
        if(mActivity.mEditMode == ReportActivity.Mode.PREVIEW) {
            setupPreviewMode();
        } else if(mActivity.mEditMode == ReportActivity.Mode.EDIT) {
            mDeleteButton.setVisibility(View.VISIBLE);
        } else if(mActivity.mEditMode == ReportActivity.Mode.CREATE_NEW) {
            mDeleteButton.setVisibility(View.GONE);
            mActivity.mReport.setPriceCents(0f);
        }

        // Must run after the price reset above, because setupFormData renders the stored price.
        setupFormData();
        setupCoWorkersReporting();
        setupLocation();

        // Gaining focus stores the text with commas turned to dots and clears the field for
        // typing. Losing focus with nothing typed restores the stored text. In both cases the
        // price is parsed and saved as cents, so "12,50" becomes 1250.
        mTotalPriceField.setOnFocusChangeListener((view, focus) -> {
            if (focus) {
                contentBeforeFocus = mTotalPriceField.getText().replace(",", ".");
                mTotalPriceField.setText("");
            } else {
                if (mTotalPriceField.isEmpty()) {
                    mTotalPriceField.setText(contentBeforeFocus.replace(",", "."));
                }
            }
            float parsedNumber = parsePrice();
            // mReport is a Realm object, so the write needs a transaction; the instance opened
            // here is closed right after.
            Realm mRealm = Realm.getDefaultInstance();
            float finalParsedNumber = parsedNumber;
            mRealm.executeTransaction(realm -> mActivity.mReport.setPriceCents(finalParsedNumber * 100));
            mRealm.close();
        });

        // Posted so the hash is taken after the current UI work, once the fields hold their
        // initial values.
        rootView.post(() -> initialFormHashCode = ViewExtKt.calculateFormHashCode(rootView));

        return rootView;
    }

    /**
     * Updates are stopped in onDestroy. Without the permission nothing starts, and sendReport may
     * then find no last location.
     */
    private void setupLocation() {
        // Only start location updates if the location permission is granted
        if (ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mActivity.startLocationUpdates();
        }
    }

    @Subscribe
    public void onEvent(ChangedCurrentDateEvent e) {
        setupFormData();
    }

    private void setupCoWorkersReporting() {
        // Co-worker reporting is offered only when the user has it active, the report is new, and
        // the reportable context is not "users". Otherwise the switch and the list row are hidden.
        if(User.getMyUser().isCoWorkerReportingActive() &&
                mActivity.mEditMode == ReportActivity.Mode.CREATE_NEW &&
                !mActivity.mReport.getReportableContext().equals("users")) {
            mCoWorkersField.setVisibility(View.VISIBLE);
            // The switch only shows or hides the list row; the selection map itself is kept.
            mCoWorkersField.setOnCheckedChangeListener((buttonView, isChecked) -> ViewKt.toggleVisibility(mCoWorkersListForm, isChecked));

            mCoWorkersListForm.setOnClickListener((view) -> {
                // Locks the UI before the picker activity opens.
                mActivity.lockUi();

                Intent intent = new Intent(getContext(), CoWorkersListActivity.class);
                intent.putExtra("com.pribetro.dev.coworkersDomainType", mActivity.mReport.getReportableType());
                intent.putExtra("com.pribetro.dev.coworkersParentId", mActivity.mReport.getReportableId());
                // Passes the current selection so the picker can show it as already chosen.
                intent.putExtra("com.pribetro.dev.coworkersSelected", mSelectedCoWorkers);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // Request code 3021 is matched in onActivityResult.
                startActivityForResult(intent, 3021);
            });

            updateCoWorkersInfo();
        } else {
            mCoWorkersField.setVisibility(View.GONE);
            mCoWorkersListForm.setVisibility(View.GONE);
        }
    }

    private void updateCoWorkersInfo() {
        // The summary line gets the number of selected co-workers.
        String summary = String.format(getString(com.pribetro.fieldlyandroid2.R.string.report_coworkers_list_title), mSelectedCoWorkers.size());
        mCoWorkersSummaryTextView.setText(summary);

        // Builds "(first, second)" from the names in HashMap iteration order, so the order shown
        // is not fixed. With an empty map a placeholder text is shown instead.
        if(mSelectedCoWorkers.size() > 0) {
            Iterator it = mSelectedCoWorkers.entrySet().iterator();
            StringBuilder builder = new StringBuilder();

            while (it.hasNext()) {
                if(builder.length() == 0) {
                    builder.append("(");
                } else {
                    builder.append(", ");
                }

                Map.Entry pair = (Map.Entry)it.next();
                builder.append((String)pair.getValue());
            }
            builder.append(")");

            mCoWorkersSelectedTextView.setText(builder.toString());
        } else {
            mCoWorkersSelectedTextView.setText(getString(com.pribetro.fieldlyandroid2.R.string.report_coworkers_list_initial_content));
        }

    }

    /**
     * Makes the form read-only: fields can't be focused or picked, the delete button and co-worker
     * section are hidden, and links in comments become clickable.
     */
    void setupPreviewMode() {
        mDeleteButton.setVisibility(View.GONE);

        mCommentsField.setFocusable(false);
        mCommentsField.makeLinksClickable();

        mTotalPriceField.setFocusable(false);
        mDateField.setEnabled(false);

        mDateField.setClickable(false);
        mCoworkersSection.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        // Undoes the registration and location updates started in onCreateView.
        EventBus.getDefault().unregister(this);
        mActivity.stopLocationUpdates();
        super.onDestroy();
    }

    @Override
    public void sendReportClicked() {
        updateReport();
        // A failed check only shows a dialog; the field errors were already set by isFormValid.
        if(!isFormValid()) {
            MaterialDialogsHelper.showDialog(mActivity,
                    getString(com.pribetro.fieldlyandroid2.R.string.report_title),
                    getString(com.pribetro.fieldlyandroid2.R.string.report_expense_validation_dialog_message),
                    getString(com.pribetro.fieldlyandroid2.R.string.dialog_ok),
                    null, null,
                    true, null, null).show();
        } else if(mCoWorkersField.isChecked() && mSelectedCoWorkers.size() > 0) {
            // Taken only when the switch is on and at least one co-worker is selected. Otherwise a
            // single report is sent.
            sendCoWorkersReport();
        } else {
            sendReport();
        }
    }

    @OnClick(R.id.deleteReportButton)
    void deleteReportClicked() {
        mActivity.deleteReport();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The returned map replaces the whole selection; it is not merged with the old one.
        if(resultCode == Activity.RESULT_OK && requestCode == 3021) {
            mSelectedCoWorkers = (HashMap<Integer, String>) data.getExtras().getSerializable("com.pribetro.dev.coworkersSelected");
            updateCoWorkersInfo();
        }
    }

    private void updateReport() {
        // When mReport is no longer a valid Realm object, nothing is written and the send methods
        // read its old values.
        if (!mActivity.mReport.isValid()) {
            return;
        }

        final String comments = mCommentsField.getText();
        // Amount is always 1; the whole total goes into the price.
        final float amount = 1;
        // Parsed before the transaction opens, for example "12.5" is stored as 1250 cents.
        final float parsedNumber = parsePrice();

        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(_realm -> {
            mActivity.mReport.setDescription(comments);
            mActivity.mReport.setAmount(amount);
            mActivity.mReport.setPriceCents(parsedNumber * 100);
        });
        realm.close();
    }

    private Boolean isFormValid() {
        // Every rule runs without stopping early, so each failing field shows its own error. An
        // empty price alone passes, since parsePrice treats it as 0.
        Boolean valid = true;

        // Validate two cases here
        // #1: If both price and comments are empty, mark both fields
        if (mTotalPriceField.isEmpty() && mCommentsField.isEmpty()) {
            mTotalPriceField.setError(getString(com.pribetro.fieldlyandroid2.R.string.error_required));
            mCommentsField.setError(getString(com.pribetro.fieldlyandroid2.R.string.error_required));
            valid = false;
        }

        // #2: Comments are always required

        if (mCommentsField.isEmpty()) {
            mCommentsField.setError(getString(com.pribetro.fieldlyandroid2.R.string.error_required));
            valid = false;
        }

        // #3: A filled price must be a number
        if (!mTotalPriceField.isEmpty()) {
            try {
                // Uses the same comma-to-dot rule as parsePrice, so "3,75" passes and "abc" fails.
                Float.parseFloat(mTotalPriceField.getText().replace(",", "."));
            } catch (NumberFormatException e) {
                mTotalPriceField.setError(getString(com.pribetro.fieldlyandroid2.R.string.error_required));
                valid = false;
            }
        }

        return valid;
    }

    private void setupFormData() {
        // Cents are shown with two decimals, so 1250 becomes "12.50". A locale decimal comma is
        // turned into a dot to match parsing.
        mTotalPriceField.setText(String.format(Locale.getDefault(), "%.2f", mActivity.mReport.getPriceCents() / 100f).replace(",","."));
        mTotalPriceField.clearError();

        // Null values leave the current field text unchanged.
        if(mActivity.mReport.getDescription() != null) { mCommentsField.setText(mActivity.mReport.getDescription()); }
        if(mActivity.mReport.getReportedAt() != null) { mDateField.setText(mActivity.mReport.getDateString()); }
    }

    private void sendCoWorkersReport() {
        // Builds one ExpenseReportRequest per selected co-worker. Each has the same date,
        // description, price and attachments and differs only in the report-on user id. All of
        // them go out in one call, with no location attached.
        ArrayList<ExpenseReportRequest> reports = new ArrayList<>();

        Iterator it = mSelectedCoWorkers.entrySet().iterator();
        while (it.hasNext()) {
            Calendar c = Calendar.getInstance();
            // reportedAt is the shared current date in epoch seconds, with the milliseconds
            // divided by 1000.
            c.setTime(ReportingActivity.Companion.getCurrentDate());
            long reportedAt = c.getTimeInMillis() / 1000L;
            String comments = mActivity.mReport.getDescription() != null ? mActivity.mReport.getDescription() : null;

            ExpenseReportRequest report = new ExpenseReportRequest();
            report.setReportedAt(reportedAt);
            report.setDescription(comments);
            // mReport already holds cents, so no conversion is needed here; updateReport refreshed
            // it just before.
            report.setInternalPriceCents(mActivity.mReport.getPriceCents());
            report.setAmount(1);

            // Only uploads that succeeded become media files; loading or failed entries are
            // skipped.
            for (Map.Entry<AddFileItem, ViewState<String>> entry : addFileFragment.getMap().entrySet()) {
                ViewStateKt.onSuccess(entry.getValue(), url -> {
                    MediaFile mediaFile = new MediaFile();
                    mediaFile.setUrl(url);
                    mediaFile.setFileTitle(entry.getKey().getTitle());
                    report.appendMediaFile(mediaFile);
                    return Unit.INSTANCE;
                });

            }

            // it.next() is called only here, once per loop, so each request takes exactly one
            // co-worker id.
            Map.Entry pair = (Map.Entry)it.next();
            report.setReportOnUserId((Integer) pair.getKey());
            reports.add(report);
        }

        CoWorkersExpenseReportRequest request = new CoWorkersExpenseReportRequest(reports);

        Call<ResponseId> call = mActivity.getPribetroApiService()
                .createCoWorkersExpenseReport(
                        mActivity.mReport.getReportableContext(),
                        mActivity.mReport.getReportableId(),
                        request);

        callRequest(call);
    }

    /**
     * Builds a single request from mReport. Location is attached only for a new report when it is
     * required and known. CREATE_NEW posts a new report, and any other mode edits the report with
     * mReport's id.
     */
    private void doSendReport(boolean requiresLocation, Location currentLocation) {
        Calendar c = Calendar.getInstance();
        c.setTime(ReportingActivity.Companion.getCurrentDate());
        long reportedAt = c.getTimeInMillis() / 1000L;
        String comments = mActivity.mReport.getDescription() != null ? mActivity.mReport.getDescription() : null;

        ExpenseReportRequest request = new ExpenseReportRequest();
        request.setReportedAt(reportedAt);
        request.setDescription(comments);
        request.setInternalPriceCents(mActivity.mReport.getPriceCents());
        request.setAmount(1);

        if (mActivity.mEditMode == ReportActivity.Mode.CREATE_NEW && requiresLocation && currentLocation != null) {
            request.setLatLon(currentLocation.getLatitude(), currentLocation.getLongitude());
        }

        for (Map.Entry<AddFileItem, ViewState<String>> entry : this.addFileFragment.getMap().entrySet()) {
            ViewStateKt.onSuccess(entry.getValue(), url -> {
                MediaFile mediaFile = new MediaFile();
                mediaFile.setUrl(url);
                mediaFile.setFileTitle(entry.getKey().getTitle());
                request.appendMediaFile(mediaFile);
                return Unit.INSTANCE;
            });
        }

        Call<ResponseId> call = mActivity.mEditMode == ReportActivity.Mode.CREATE_NEW ? mActivity.getPribetroApiService()
                .createExpenseReport(
                        mActivity.mReport.getReportableContext(),
                        mActivity.mReport.getReportableId(), request) :
                mActivity.getPribetroApiService()
                        .editExpenseReport(
                                mActivity.mReport.getReportableContext(),
                                mActivity.mReport.getReportableId(),
                                mActivity.mReport.getId(),
                                request);

        callRequest(call);
    }
    private void sendReport() {
        // When location is required and a new report has none yet, only a weak-signal dialog is
        // shown and nothing is sent. An edited report is sent even without a location.
        if (Utils.LocationServices.isLocationRequired(getActivity())) {
            // Location is required so try to send it
            Location currentLocation = mActivity.getLastLocation();
            if (currentLocation == null && mActivity.mEditMode == ReportActivity.Mode.CREATE_NEW) {
                // No location yet for a new report, so show a dialog instead of sending

                mActivity.mProgressDialog = MaterialDialogsHelper.showDialog(
                        getContext(),
                        getString(com.pribetro.fieldlyandroid2.R.string.dialog_info_title),
                        getString(com.pribetro.fieldlyandroid2.R.string.gps_signal_weak_message),
                        getString(com.pribetro.fieldlyandroid2.R.string.dialog_ok),
                        null,
                        null,
                        false,
                        () -> mActivity.mProgressDialog.dismiss(),
                        null);

                // The dialog is stored in mActivity.mProgressDialog so its OK action can dismiss
                // it.
                mActivity.mProgressDialog.show();
            } else {
                doSendReport(true, currentLocation);
            }
        } else {
            // Location is not required so
            // send report without location
            doSendReport(false, null);
        }
    }

    /**
     * A server error response keeps the screen open and shows the parsed message. Success sets the
     * "expense" result and finishes. A network failure shows the message and keeps the screen open.
     */
    private void callRequest(Call<ResponseId> call) {
        // Kept in mActivity.mProgressDialog so both callbacks can dismiss it.
        mActivity.mProgressDialog = MaterialDialogsHelper.showDialog(mActivity,
                getString(com.pribetro.fieldlyandroid2.R.string.dialog_expense_report_title),
                getString(com.pribetro.fieldlyandroid2.R.string.dialog_sending_message),
                null, null,
                null, false, null, null);

        mActivity.mProgressDialog.show();

        // Asynchronous; Retrofit on Android delivers the callbacks on the main thread, so they can
        // touch views and the activity.
        call.enqueue(new Callback<ResponseId>() {
            @Override
            public void onResponse(Call<ResponseId> call, Response<ResponseId> response) {
                mActivity.mProgressDialog.dismiss();
                // A non-null result from the check means the server answered with an error.
                if (Utils.NetworkUtils.checkResponseForError(response, mActivity.getApplicationContext()) != null) {
                    ((BaseActivity)getActivity()).showErrorMessage(Utils.NetworkUtils.parseResponseError(response, (PribetroApplication) getActivity().getApplication()));
                } else {
                    // The result is set before finish so the caller receives it.
                    setActivityResult("expense", response);
                    mActivity.finish();
                }
            }

            @Override
            public void onFailure(Call<ResponseId> call, Throwable t) {
                mActivity.mProgressDialog.dismiss();
                Timber.e(t, t.getMessage());
                mActivity.showSnackbar(t.getMessage());
            }
        });
    }

    @OnClick(R.id.dateField)
    public void dateFieldClicked() {
        // Opens the activity's date picker.
        mActivity.openDatePicker();
    }

    @Override
    public boolean hasFormChanged() {
        // Any difference from the baseline taken in onCreateView counts as a change, including
        // edits that were typed and later undone.
        return initialFormHashCode != ViewExtKt.calculateFormHashCode(getView());
    }

    /**
     * Returns currency units, not cents; callers multiply by 100.
     */
    private float parsePrice() {
        // An empty field counts as 0, and "12,50" parses as 12.5. Any other non-numeric text keeps
        // the report's current price.
        if (mTotalPriceField.isEmpty()) {
            return 0f;
        }
        try {
            return Float.parseFloat(mTotalPriceField.getText().replace(",", "."));
        } catch (NumberFormatException e) {
            // Falls back to the stored price, so 1250 cents gives 12.5.
            return mActivity.mReport.getPriceCents() / 100f;
        }
    }
}
