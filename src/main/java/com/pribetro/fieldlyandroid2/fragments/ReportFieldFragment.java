/*
 * Edits, previews or creates a field report held by the hosting ReportActivity. onCreateView
 * inflates and binds the form, fills it from mActivity.mReport, loads the report's media files
 * into a child AddFileFragment and adjusts the controls to the activity's edit mode. Sending goes
 * through sendReportClicked: it writes comments and tags back into the report in a Realm
 * transaction, validates, checks location when required, then builds a FieldReportRequest and
 * enqueues a create or edit call. State is shared through the activity's fields mReport,
 * mEditMode, mEnabledSendAction and mProgressDialog, and a form hash taken after layout lets
 * hasFormChanged detect edits.
 */
package com.pribetro.fieldlyandroid2.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pribetro.core.ui.ViewState;
import com.pribetro.core.ui.ViewStateKt;
import com.pribetro.core.ui.fragment.add_file.AddFileFragment;
import com.pribetro.core.ui.fragment.add_file.AddFileItem;
import com.pribetro.dev.R;
import com.pribetro.fieldlyandroid2.PribetroApplication;
import com.pribetro.fieldlyandroid2.components.FormEditableTextField;
import com.pribetro.fieldlyandroid2.components.FormTextField;
import com.pribetro.fieldlyandroid2.controllers.BaseActivity;
import com.pribetro.fieldlyandroid2.controllers.ReportActivity;
import com.pribetro.fieldlyandroid2.controllers.reporting.ReportingActivity;
import com.pribetro.fieldlyandroid2.endpoints.requests.FieldReportRequest;
import com.pribetro.fieldlyandroid2.events.ChangedCurrentDateEvent;
import com.pribetro.fieldlyandroid2.extensions.ViewExtKt;
import com.pribetro.fieldlyandroid2.helpers.MaterialDialogsHelper;
import com.pribetro.fieldlyandroid2.helpers.Utils;
import com.pribetro.fieldlyandroid2.interfaces.FormFragmentInterface;
import com.pribetro.fieldlyandroid2.interfaces.ReportFragment;
import com.pribetro.fieldlyandroid2.models.MediaFile;

import io.realm.Realm;

import java.util.Calendar;
import java.util.Map;

import kotlin.Unit;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class ReportFieldFragment extends ReportFragment implements FormFragmentInterface {

    @BindView(R.id.dateField) FormTextField mDateField;
    @BindView(R.id.tagsField) FormEditableTextField mTagsField;
    @BindView(R.id.commentsField) FormEditableTextField mCommentsField;
    @BindView(R.id.deleteReportButton) Button mDeleteButton;

    /**
     * Host activity, set in onCreateView; every method except onDestroy reads or writes report
     * state through it, so none of them may run before the view is created.
     */
    private ReportActivity mActivity;
    /**
     * Hash of the form's views, taken once the first layout has run; hasFormChanged compares a
     * fresh hash against it.
     */
    private int initialFormHashCode;
    /**
     * Child fragment that holds the attached files; its map from file item to upload state drives
     * both the send gate and the media list sent with the request.
     */
    private AddFileFragment addFileFragment;

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreateView so date events stop reaching this fragment
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    //region Create View
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View fieldReportView = inflater.inflate(com.pribetro.fieldlyandroid2.R.layout.fragment_report_field, container, false);
        ButterKnife.bind(this, fieldReportView);

        // The cast requires the host to be a ReportActivity; any other activity throws
        // ClassCastException here.
        mActivity = (ReportActivity) getActivity();
        mActivity.setActionBarTitle(getString(com.pribetro.fieldlyandroid2.R.string.field_report_title));

        // The file picker config gets a location only when the location setting requires one,
        // otherwise null.
        Location location = Utils.LocationServices.isLocationRequired(mActivity) ? mActivity.getLastLocation() : null;
        addFileFragment = (AddFileFragment) getChildFragmentManager().findFragmentById(com.pribetro.fieldlyandroid2.R.id.addFileFragment);
        addFileFragment.setConfig(
            new AddFileFragment.Config(
                getString(com.pribetro.fieldlyandroid2.R.string.dialog_field_report_title),
                getString(com.pribetro.fieldlyandroid2.R.string.add_file_dialog_content_field_report),
                location
        ));
        // Recomputes the send gate on every file change: it starts true and drops to false at the
        // first file whose state is not Success, so an empty map leaves sending enabled while one
        // upload still loading or failed disables it.
        addFileFragment.setOnChangeListener(() -> {
            mActivity.mEnabledSendAction = true;
            for (ViewState<String> fileState : addFileFragment.getMap().values()) {
                if (!(fileState instanceof ViewState.Success)) {
                    mActivity.mEnabledSendAction = false;
                    break;
                }
            }
            // The listener is a Kotlin function returning Unit, so the Java lambda must return
            // Unit.INSTANCE.
            return Unit.INSTANCE;
        });
        // Registers after the child fragment is configured so a ChangedCurrentDateEvent can
        // refresh mDateField.
        EventBus.getDefault().register(this);

        // Existing media files are preloaded; each uses its url, or the original image URL when
        // url is null.
        if (mActivity.mReport.getMediaFiles() != null && mActivity.mReport.getMediaFiles().size() > 0) {
            for (MediaFile m : mActivity.mReport.getMediaFiles()) {
                String url = m.getUrl() != null ? m.getUrl() : m.getOriginalImageUrl();
                addFileFragment.appendFile(url, m.getFileTitle());
            }
        }

        // PREVIEW locks the form, EDIT shows the delete button and CREATE_NEW hides it; any other
        // mode leaves the button as the layout sets it.
        if (mActivity.mEditMode == ReportActivity.Mode.PREVIEW) {
            setupPreviewMode();
        } else if (mActivity.mEditMode == ReportActivity.Mode.EDIT) {
            mDeleteButton.setVisibility(View.VISIBLE);
        } else if (mActivity.mEditMode == ReportActivity.Mode.CREATE_NEW) {
            mDeleteButton.setVisibility(View.GONE);
        }

        // Pickup back button press events
        fieldReportView.setFocusableInTouchMode(true);
        // The view must hold focus to receive key events; the listener consumes only the back
        // key's ACTION_DOWN and returns false for every other key or action so those pass through.
        fieldReportView.requestFocus();
        fieldReportView.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                // Back asks for confirmation: Yes dismisses and calls the activity's
                // onBackPressed, No only dismisses; the dialog is stored on the activity so both
                // callbacks can reach it.
                mActivity.mProgressDialog = MaterialDialogsHelper.showDialog(
                    mActivity,
                    getString(com.pribetro.fieldlyandroid2.R.string.report_title),
                    getString(com.pribetro.fieldlyandroid2.R.string.report_dialog_exit_message),
                    getString(com.pribetro.fieldlyandroid2.R.string.dialog_yes),
                    null,
                    getString(com.pribetro.fieldlyandroid2.R.string.dialog_no),
                    false,
                    () -> {
                        mActivity.mProgressDialog.dismiss();
                        mActivity.onBackPressed();
                    },
                    () -> mActivity.mProgressDialog.dismiss()
                );
                mActivity.mProgressDialog.show();
                return true;
            } else {
                return false;
            }
        });

        // Form data is filled in before the hash is taken, so prefilled text counts as the initial
        // state rather than as a change.
        setupFormData();
        setupLocation();

        // Posting defers the hash until the view has been laid out with its initial values; until
        // the runnable runs, initialFormHashCode stays 0.
        fieldReportView.post(() ->
            initialFormHashCode = ViewExtKt.calculateFormHashCode(fieldReportView)
        );

        return fieldReportView;
    }

    @Override
    public void onDestroyView() {
        // Pairs with startLocationUpdates in setupLocation.
        mActivity.stopLocationUpdates();
        super.onDestroyView();
    }

    /**
     * Location updates start only if fine location permission is already granted; no permission
     * request is made here.
     */
    private void setupLocation() {
        int permissionFineLocationCheck = (
            ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
        );
        if (permissionFineLocationCheck == PackageManager.PERMISSION_GRANTED) {
            mActivity.startLocationUpdates();
        }
    }

    @Subscribe
    public void onEvent(ChangedCurrentDateEvent changedCurrentDateEvent) {
        // The date field is refreshed only when the report has a reportedAt, using the report's
        // own date string.
        if (mActivity.mReport.getReportedAt() != null) {
            mDateField.setText(mActivity.mReport.getDateString());
        }
    }

    /**
     * Date and text fields stay readable but cannot be edited, and links in the comments become
     * tappable.
     */
    void setupPreviewMode() {
        mDeleteButton.setVisibility(View.GONE);
        mDateField.setEnabled(false);
        mTagsField.setFocusable(false);
        mCommentsField.setFocusable(false);
        mCommentsField.makeLinksClickable();
    }
    //endregion

    //region Send Report
    @Override
    public void sendReportClicked() {
        // Form text is written into the report before validation, so the report keeps the latest
        // input even when validation fails.
        this.updateReport();
        if (!isFormValid()) {
            mActivity.mProgressDialog = MaterialDialogsHelper.showDialog(
                mActivity,
                getString(com.pribetro.fieldlyandroid2.R.string.report_title),
                getString(com.pribetro.fieldlyandroid2.R.string.report_field_validation_dialog_message),
                getString(com.pribetro.fieldlyandroid2.R.string.dialog_ok),
                null,
                null,
                false,
                () -> mActivity.mProgressDialog.dismiss(),
                null
            );
            mActivity.mProgressDialog.show();
        } else {
            sendReport();
        }
    }

    @OnClick(R.id.deleteReportButton)
    void deleteReportClicked() {
        mActivity.deleteReport();
    }

    private void updateReport() {
        if (!mActivity.mReport.isValid()) return;

        // The text is read before the transaction and captured as finals for the lambda; only the
        // report setters run inside executeTransaction.
        final String description = mCommentsField.getText();
        final String tags = mTagsField.getText();

        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransaction(realm1 -> {
                mActivity.mReport.setDescription(description);
                mActivity.mReport.setTagList(tags);
            });
        } finally {
            // The Realm instance is closed in finally, so it is released even if the transaction
            // throws.
            realm.close();
        }
    }

    /**
     * The form needs comments or at least one file: empty comments with one attached file passes,
     * while empty comments with no files sets the error on the comments field. Tags never count.
     */
    private Boolean isFormValid() {
        if (mCommentsField.isEmpty() && addFileFragment.isEmpty()) {
            mCommentsField.setError(getString(com.pribetro.fieldlyandroid2.R.string.error_required));
            return false;
        }
        return true;
    }

    /**
     * Null report values leave the matching form fields as the layout sets them.
     */
    private void setupFormData() {
        if (mActivity.mReport.getDescription() != null) {
            mCommentsField.setText(mActivity.mReport.getDescription());
        }
        if (mActivity.mReport.getTagList() != null) {
            mTagsField.setText(mActivity.mReport.getTagList());
        }
        if (mActivity.mReport.getReportedAt() != null) {
            mDateField.setText(mActivity.mReport.getDateString());
        }
    }

    /**
     * When location is required, a missing fix blocks only new reports, with a weak-GPS dialog;
     * edits go ahead with a possibly null location, which doSendReport ignores because it adds
     * coordinates only for CREATE_NEW.
     */
    private void sendReport() {
        if (Utils.LocationServices.isLocationRequired(getActivity())) {
            Location lastlocation = mActivity.getLastLocation();
            if (lastlocation == null && mActivity.mEditMode == ReportActivity.Mode.CREATE_NEW) {
                mActivity.mProgressDialog = MaterialDialogsHelper.showDialog(
                    mActivity,
                    getString(com.pribetro.fieldlyandroid2.R.string.dialog_info_title),
                    getString(com.pribetro.fieldlyandroid2.R.string.gps_signal_weak_message),
                    getString(com.pribetro.fieldlyandroid2.R.string.dialog_ok),
                    null,
                    null,
                    false,
                    () -> mActivity.mProgressDialog.dismiss(),
                    null
                );
                mActivity.mProgressDialog.show();
            } else {
                doSendReport(true, lastlocation);
            }
        } else {
            // Without the location requirement, no coordinates are sent.
            doSendReport(false, null);
        }
    }

    private void doSendReport(boolean locationIsOK, Location lastlocation) {
        // Description and tags come from the report as saved by updateReport, not from the form
        // fields.
        String description = null;
        String tags = null;

        if (mActivity.mReport.getDescription() != null) {
            description = mActivity.mReport.getDescription();
        }
        if (mActivity.mReport.getTagList() != null) {
            tags = mActivity.mReport.getTagList();
        }

        FieldReportRequest request = new FieldReportRequest();
        request.setDescription(description);
        request.setTagList(tags);

        // reportedAt is the shared current date from ReportingActivity in whole seconds: 90,500 ms
        // becomes 90 after integer division, dropping the milliseconds.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(ReportingActivity.Companion.getCurrentDate());
        request.setReportedAt(calendar.getTimeInMillis() / 1000);

        // Coordinates are attached only to new reports with a known location; edit requests carry
        // none.
        if (mActivity.mEditMode == ReportActivity.Mode.CREATE_NEW &&
            locationIsOK &&
            lastlocation != null) {
            request.setLatLon(lastlocation.getLatitude(), lastlocation.getLongitude());
        }

        // For each file, ViewStateKt.onSuccess hands the block the state's url, and each call
        // appends one MediaFile with that url and the item's title.
        for (Map.Entry<AddFileItem, ViewState<String>> f : addFileFragment.getMap().entrySet()) {
            ViewStateKt.onSuccess(f.getValue(), url -> {
                MediaFile mediaFile = new MediaFile();
                mediaFile.setUrl(url);
                mediaFile.setFileTitle(f.getKey().getTitle());
                request.appendMediaFile(mediaFile);

                return Unit.INSTANCE;
            });
        }

        // CREATE_NEW calls createFieldReport; every other mode calls editFieldReport, which also
        // needs the report's id, so getId() is dereferenced only on the edit path.
        Call<ResponseBody> call = mActivity.mEditMode == ReportActivity.Mode.CREATE_NEW ? mActivity.getPribetroApiService()
            .createFieldReport(
                mActivity.mReport.getReportableContext(),
                mActivity.mReport.getReportableId().intValue(),
                request
            ) : mActivity.getPribetroApiService().editFieldReport(
                mActivity.mReport.getReportableContext(),
                mActivity.mReport.getReportableId().intValue(),
                mActivity.mReport.getId().intValue(),
                request
            );

        // A dialog with no buttons stays up while the call runs; both callbacks dismiss it before
        // doing anything else.
        mActivity.mProgressDialog = MaterialDialogsHelper.showDialog(
            mActivity,
            getString(com.pribetro.fieldlyandroid2.R.string.dialog_field_report_title),
            getString(com.pribetro.fieldlyandroid2.R.string.dialog_sending_message),
            null,
            null,
            null,
            false,
            null,
            null
        );
        mActivity.mProgressDialog.show();

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                mActivity.mProgressDialog.dismiss();
                // A non-null result from checkResponseForError means the server reported an error:
                // the parsed message is shown and the activity stays open. On success the activity
                // sets RESULT_OK with the reportType extra "field" and finishes.
                if (Utils.NetworkUtils.checkResponseForError(
                    response, mActivity.getApplicationContext()) != null) {
                    ((BaseActivity) getActivity()).showErrorMessage(
                        Utils.NetworkUtils.parseResponseError(response, (PribetroApplication) getActivity().getApplication()));
                } else {
                    Intent returnIntent = new Intent();
                    mActivity.setResult(Activity.RESULT_OK, returnIntent);
                    returnIntent.putExtra("com.pribetro.dev.reportType", "field");
                    mActivity.finish();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure shows the message and keeps the activity open, so the report
                // can be sent again; nothing is retried.
                mActivity.mProgressDialog.dismiss();
                Timber.e(t, t.getMessage());
                mActivity.showSnackbar(t.getMessage());
            }
        });
    }
    //endregion

    @OnClick(R.id.dateField)
    public void dateFieldClicked() {
        mActivity.openDatePicker();
    }

    @Override
    public boolean hasFormChanged() {
        // Compares against the hash taken after the first layout; if this runs before that post,
        // the baseline is still 0.
        return initialFormHashCode != ViewExtKt.calculateFormHashCode(getView());
    }
}
