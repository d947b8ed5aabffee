/*
 * Collects a drawn signature and sends it to the backend for either a project or a work order,
 * chosen by an intent extra. On create it loads the signing object's assignments into a shared
 * list, which the inner adapter filters to feed name and email autocomplete for work orders. The
 * sign menu item is inflated only after storage and fine location permissions are granted;
 * selecting it validates the form and starts a chain of asynchronous steps: read the last
 * location, render the ink to a bitmap file, upload it to S3, then post the public URL and
 * coordinates to the signing endpoint. The work-order path first reverse-geocodes the coordinates
 * and also sends name, email, device and address. A single dialog field is reused across every
 * step, and each failure branch dismisses it before returning.
 */
package com.pribetro.fieldlyandroid2.controllers;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.pribetro.core.extensions.ImageKt;
import com.pribetro.core.extensions.UploadImage;
import com.pribetro.core.tracker.Event;
import com.pribetro.dev.R;
import com.pribetro.fieldlyandroid2.PribetroApplication;
import com.pribetro.fieldlyandroid2.components.FormAutoCompleteTextField;
import com.pribetro.fieldlyandroid2.endpoints.requests.SignProjectRequest;
import com.pribetro.fieldlyandroid2.endpoints.requests.SignWorkOrderRequest;
import com.pribetro.fieldlyandroid2.endpoints.responses.pribetro.ResponseAssignments;
import com.pribetro.fieldlyandroid2.endpoints.responses.google.maps.ResponseGoogleGeocodeAddress;
import com.pribetro.fieldlyandroid2.helpers.MaterialDialogsHelper;
import com.pribetro.fieldlyandroid2.helpers.S3Utils;
import com.pribetro.fieldlyandroid2.helpers.Utils;
import com.pribetro.fieldlyandroid2.models.Assignment;
import com.jaredrummler.android.device.DeviceName;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.simplify.ink.InkView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Location updates are started in the permission callback and in onRestart, and stopped just
 * before a signature is sent; both send methods read getLastLocation from the inherited helpers.
 */
public class SignatureActivity extends BaseActivity {

    @BindView(com.pribetro.fieldlyandroid2.R.id.fullNameField)
    protected FormAutoCompleteTextField mFullNameField;

    @BindView(R.id.emailField)
    protected FormAutoCompleteTextField mEmailField;

    @BindView(com.pribetro.fieldlyandroid2.R.id.signatureUserDataForm)
    protected LinearLayout mUserDataForm;
    /**
     * One handle reused for the loading, validation, permission and sending dialogs; each new
     * dialog overwrites the reference, so later dismiss or cancel calls act on whichever dialog
     * was assigned last.
     */
    private MaterialDialog mProgressDialog;
    /**
     * Id of the project or work order from the intent, defaulting to 0 when the extra is absent;
     * it is used both to fetch assignments and as the path id when signing.
     */
    private Integer mSigningObjectId;
    /**
     * Expected to be "project" or "workorder"; onCreate dereferences it at once, so the extra is
     * required.
     */
    private String mSigningObjectType;
    private TransferUtility mTransferUtility;

    @BindView(com.pribetro.fieldlyandroid2.R.id.inkView)
    protected InkView mInk;

    /**
     * The pending assignments request, kept only so onPause can cancel it; fetchContent is the
     * only place that sets it.
     */
    Call<ResponseAssignments> mCall;

    private PeopleAutocompleteAdapter mAdapter;

    /**
     * Filled by fetchContent and read by the adapter's filter; until that response arrives,
     * autocomplete finds nothing.
     */
    private ArrayList<Assignment> mAssignments = new ArrayList<>();

    /**
     * Sending a signature stops location updates, so coming back to the activity resumes them.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        startLocationUpdates();
    }

    /**
     * When the activity leaves the foreground, closes the current dialog and cancels the
     * assignments call. isExecuted is true once enqueue has run, so the request started in
     * onCreate is cancelled here even if it already finished.
     */
    @Override
    protected void onPause() {
        if (mCall != null) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.cancel();
            }

            if (mCall.isExecuted()) {
                mCall.cancel();
            }
        }
        super.onPause();
    }

    /**
     * Order matters: ButterKnife.bind must run before any bound view is used, and the intent
     * extras must be read before the type check and fetchContent, which both depend on them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.pribetro.fieldlyandroid2.R.layout.activity_signature);
        setActionBarTitle(getString(com.pribetro.fieldlyandroid2.R.string.signature_title));
        ButterKnife.bind(this);

        mTransferUtility = S3Utils.getTransferUtility(this);
        mSigningObjectId = getIntent().getIntExtra("com.pribetro.dev.signingProjectId", 0);
        mSigningObjectType = getIntent().getStringExtra("com.pribetro.dev.signingObjectType");

        // Projects only need the ink, so the name and email form is hidden; any other type,
        // including "workorder", shows it.
        if (mSigningObjectType.equals("project")) {
            trackEvent(Event.Signature.Project.Enter.INSTANCE);
            mUserDataForm.setVisibility(View.GONE);
        } else {
            trackEvent(Event.Signature.WorkOrder.Enter.INSTANCE);
            mUserDataForm.setVisibility(View.VISIBLE);
        }

        fetchContent();
        setupView();

        // This check lowercases the type, unlike the one above, so for example "Project" shows the
        // form but gets no autocomplete adapter.
        if (!mSigningObjectType.toLowerCase().equals("project")) {

            mAdapter = new PeopleAutocompleteAdapter(this, com.pribetro.fieldlyandroid2.R.layout.item_person);
            mAdapter.setNotifyOnChange(true);
            // The same adapter backs both fields, so typing in either one filters the shared
            // assignment list, and picking a row fills both fields through setPersonData.
            mEmailField.setAdapter(mAdapter);
            mEmailField.setOnItemClickListener((adapterView, view, i, l) -> {
                hideSoftKeyboard();
                // getItem reads the adapter's filtered resultList, so position i refers to the
                // list last published by the filter.
                Assignment data = (Assignment) mEmailField.getAdapter().getItem(i);
                setPersonData(data);
            });
            mFullNameField.setAdapter(mAdapter);
            mFullNameField.setOnItemClickListener((adapterView, view, i, l) -> {
                hideSoftKeyboard();
                Assignment data = (Assignment) mFullNameField.getAdapter().getItem(i);
                setPersonData(data);
            });
        }
    }

    /**
     * Copies the chosen assignment's title and email into the two fields; an empty value clears
     * the matching field, and a null item leaves both unchanged. getTitle and getEmail must not
     * return null.
     */
    private void setPersonData(Assignment data) {
        if (data != null) {
            if (!data.getTitle().isEmpty()) {
                mFullNameField.setText(data.getTitle());
            } else {
                mFullNameField.setText("");
            }

            if (!data.getEmail().isEmpty()) {
                mEmailField.setText(data.getEmail());
            } else {
                mEmailField.setText("");
            }
        }
    }

    /**
     * Ink uses the app text colour, with stroke width varying between 1.5 and 6 as drawing speed
     * changes.
     */
    private void setupView() {
        mInk.setColor(ContextCompat.getColor(getApplicationContext(), com.pribetro.fieldlyandroid2.R.color.pribetro_text_font_color));
        mInk.setMinStrokeWidth(1.5f);
        mInk.setMaxStrokeWidth(6f);
    }

    /**
     * Shows a loading dialog, then asynchronously loads "work_items" assignments for the signing
     * id into mAssignments. An error response shows the parsed server message; a network failure
     * shows the throwable's message in a snackbar. The list is appended to, not replaced, so
     * calling this twice would duplicate entries.
     */
    private void fetchContent() {
        mProgressDialog = MaterialDialogsHelper.showDialog(this, null, getString(com.pribetro.fieldlyandroid2.R.string.dialog_loading_message), null, null, null, false, null, null);
        mProgressDialog.show();

        mCall = getPribetroApiService().getAssignments("work_items", mSigningObjectId);

        mCall.enqueue(new Callback<ResponseAssignments>() {
            @Override
            public void onResponse(Call<ResponseAssignments> call, Response<ResponseAssignments> response) {
                // checkResponseForError returns non-null for an error response; in that case the
                // body is never read.
                if (Utils.NetworkUtils.checkResponseForError(response, getApplicationContext()) != null) {
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    showErrorMessage(Utils.NetworkUtils.parseResponseError(response, ((PribetroApplication) getApplication())));
                    return;
                }

                // Reached only after the error check passed, so the body and its assignment list
                // are read without a null check.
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
                Timber.e(t, t.getMessage());
                showSnackbar(t.getMessage());
            }
        });
    }

    /**
     * Requests storage and fine location together; the sign item is inflated only inside the
     * callback when both are granted, and location updates start at the same moment. If either is
     * denied, an explanatory dialog replaces the sign item. The method returns true before the
     * callback runs.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION
                ).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                checkMultiPermissions(report);
                if (report.areAllPermissionsGranted()) {
                    startLocationUpdates();
                    getMenuInflater().inflate(com.pribetro.fieldlyandroid2.R.menu.menu_signature, menu);
                } else {
                    mProgressDialog = MaterialDialogsHelper.showDialog((Activity) SignatureActivity.this, getString(com.pribetro.fieldlyandroid2.R.string.signature_location_dialog_title), getString(com.pribetro.fieldlyandroid2.R.string.signature_location_dialog_message), getString(com.pribetro.fieldlyandroid2.R.string.dialog_ok), null, null, false, null, null);
                    mProgressDialog.show();
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                // Continues straight to the system prompt without showing any rationale of its
                // own.
                token.continuePermissionRequest();
            }
        }).check();
        return true;
    }

    /**
     * Work orders need a name plus an email matching Patterns.EMAIL_ADDRESS; projects need only a
     * name. For example, an email with no dot after the @ fails the pattern and shows the
     * validation dialog instead of sending. A type that is neither string does nothing yet still
     * consumes the click.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == com.pribetro.fieldlyandroid2.R.id.action_sign) {
            if (mSigningObjectType.equals("workorder")) {
                if (mFullNameField.isNotEmpty() && mEmailField.isNotEmpty() && Patterns.EMAIL_ADDRESS.matcher(mEmailField.getText()).matches()) {
                    trackEvent(Event.Signature.WorkOrder.Signed.INSTANCE);
                    sendWorkOrderSignature();
                } else {
                    mProgressDialog = MaterialDialogsHelper.showDialog(this, getString(com.pribetro.fieldlyandroid2.R.string.signature_title), getString(com.pribetro.fieldlyandroid2.R.string.dialog_validation_message), getString(com.pribetro.fieldlyandroid2.R.string.dialog_ok), null, null, false, null, null);
                    mProgressDialog.show();
                }
            } else if (mSigningObjectType.equals("project")) {
                if (mFullNameField.isNotEmpty()) {
                    trackEvent(Event.Signature.Project.Signed.INSTANCE);
                    sendProjectSignature();
                } else {
                    mProgressDialog = MaterialDialogsHelper.showDialog(this, getString(com.pribetro.fieldlyandroid2.R.string.signature_title), getString(com.pribetro.fieldlyandroid2.R.string.dialog_validation_message), getString(com.pribetro.fieldlyandroid2.R.string.dialog_ok), null, null, false, null, null);
                    mProgressDialog.show();
                }
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the last fix, renders the ink on the white background, writes it to a file and uploads
     * it. Only when the transfer reaches COMPLETED is signProject called with the coordinates,
     * name and S3 URL; the success dialog's callback finishes the activity.
     */
    private void sendProjectSignature() {
        mProgressDialog = MaterialDialogsHelper.showDialog(this, getString(com.pribetro.fieldlyandroid2.R.string.signature_dialog_title), getString(com.pribetro.fieldlyandroid2.R.string.signature_dialog_message), null, null, null, false, null, null);
        mProgressDialog.show();

        // Updates are stopped right after reading the fix; a null fix aborts before any image is
        // rendered or uploaded.
        Location location = getLastLocation();
        stopLocationUpdates();

        if (location == null) {
            showSnackbar(getString(com.pribetro.fieldlyandroid2.R.string.signature_no_gps_permissions_message));
            mProgressDialog.dismiss();
            return;
        }

        Bitmap signature = mInk.getBitmap(ContextCompat.getColor(this, com.pribetro.fieldlyandroid2.R.color.pribetro_white_background));
        UploadImage uploadImage = ImageKt.prepareImageForUpload(this, signature);
        // A null result means no file could be prepared; the message shown attributes this to
        // missing storage permission.
        if (uploadImage == null) {
            showSnackbar(getString(com.pribetro.fieldlyandroid2.R.string.signature_no_external_memory_permissions_message));
            mProgressDialog.dismiss();
            return;
        }
        File imageFile = uploadImage.getFile();

        // Key is "uploads/", the time in seconds, "_" and the file name; for example 1000 seconds
        // and sig.png give "uploads/1000_sig.png", so uploads of the same file name in different
        // seconds get different keys.
        final String S3key = "uploads/" + String.format("%d_%s",
                Utils.DateTimeUtils.getSecondsWithTimeZone(Calendar.getInstance()),
                imageFile.getName());

        // The object is public-read, so the URL that getUrlOnS3 builds from the same key can be
        // read without credentials.
        TransferObserver observer = mTransferUtility.upload(
                "pribetro-production",
                S3key,
                imageFile,
                CannedAccessControlList.PublicRead);

        observer.setTransferListener(new TransferListener() {

            @Override
            public void onStateChanged(int id, TransferState state) {
                // Other states, such as in-progress or paused, are ignored; the sign request is
                // built only on COMPLETED.
                if (state == TransferState.COMPLETED) {
                    SignProjectRequest request = new SignProjectRequest();
                    request.latitude = location.getLatitude();
                    request.longitude = location.getLongitude();
                    request.title = mFullNameField.getText();
                    request.url = S3Utils.getUrlOnS3(S3key);

                    getPribetroApiService().signProject(mSigningObjectId, request).enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            if (Utils.NetworkUtils.checkResponseForError(response, getApplicationContext()) != null) {
                                mProgressDialog.dismiss();
                                showErrorMessage(Utils.NetworkUtils.parseResponseError(response, ((PribetroApplication) getApplication())));
                                return;
                            }

                            mProgressDialog.dismiss();
                            // On this path the type is "project", so the project message is
                            // chosen; the lambda passed here calls finish when the dialog is
                            // confirmed.
                            MaterialDialogsHelper.showDialog(
                                    (Activity) SignatureActivity.this,
                                    getString(com.pribetro.fieldlyandroid2.R.string.signature_dialog_title),
                                    mSigningObjectType.equals("workorder") ? getString(com.pribetro.fieldlyandroid2.R.string.signature_workorder_completed_dialog_message) : getString(com.pribetro.fieldlyandroid2.R.string.signature_project_completed_dialog_message),
                                    getString(com.pribetro.fieldlyandroid2.R.string.dialog_ok),
                                    null,
                                    null,
                                    false,
                                    () -> finish(),
                                    null);
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            // Only logs and dismisses; the user gets no message and can press sign
                            // again.
                            Timber.e(t, t.getMessage());
                            mProgressDialog.dismiss();
                        }
                    });
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                Timber.d("progress");
            }

            // An upload failure ends the chain here, so the sign endpoint is never called.
            @Override
            public void onError(int id, Exception ex) {
                Timber.e(ex.getMessage());
                mProgressDialog.dismiss();
                showSnackbar(getString(com.pribetro.fieldlyandroid2.R.string.failed_upload_file_message));
            }
        });
    }

    /**
     * Same upload-then-sign chain as the project path, with a reverse-geocode step first. The
     * geocode response is captured by the upload listener and read only after the transfer
     * completes, to fill the address field. isFormValid runs first so empty fields get inline
     * errors before any dialog appears.
     */
    private void sendWorkOrderSignature() {
        if (!isFormValid()) {
            return;
        }

        mProgressDialog = MaterialDialogsHelper.showDialog(this, getString(com.pribetro.fieldlyandroid2.R.string.signature_dialog_title), getString(com.pribetro.fieldlyandroid2.R.string.signature_dialog_message), null, null, null, false, null, null);
        mProgressDialog.show();

        // Device label built from device name and Android release; for example name N and release
        // R give "N - Android - R".
        final String PROVIDER_STRING = String.format(Locale.getDefault(), "%s - Android - %s", DeviceName.getDeviceName(), Build.VERSION.RELEASE);
        final Location location = getLastLocation();
        stopLocationUpdates();

        if (location == null) {
            showSnackbar(getString(com.pribetro.fieldlyandroid2.R.string.signature_no_gps_permissions_message));
            mProgressDialog.dismiss();
            return;
        }

        // Locale.US keeps a decimal point, so 12.5 and -3.25 become "12.500000,-3.250000"; a
        // locale with a decimal comma would clash with the comma separator.
        String latlng = String.format(Locale.US, "%f,%f",
                location.getLatitude(),
                location.getLongitude());

        // Geocoding runs before the signature is rendered; an error response shows the parsed
        // message, while a network failure only logs and dismisses the dialog, and both stop the
        // chain.
        getGoogleMapsApiService().getAddress("YOUR_GOOGLE_API_KEY", latlng).enqueue(new Callback<ResponseGoogleGeocodeAddress>() {
            @Override
            public void onResponse(Call<ResponseGoogleGeocodeAddress> call, Response<ResponseGoogleGeocodeAddress> response) {
                if (Utils.NetworkUtils.checkResponseForError(response, getApplicationContext()) != null) {
                    mProgressDialog.dismiss();
                    showErrorMessage(Utils.NetworkUtils.parseResponseError(response, ((PribetroApplication) getApplication())));
                    return;
                }

                Bitmap signature = mInk.getBitmap(ContextCompat.getColor(SignatureActivity.this, com.pribetro.fieldlyandroid2.R.color.pribetro_white_background));
                UploadImage uploadImage = ImageKt.prepareImageForUpload(SignatureActivity.this, signature);
                if (uploadImage == null) {
                    showSnackbar(getString(com.pribetro.fieldlyandroid2.R.string.signature_no_external_memory_permissions_message));
                    mProgressDialog.dismiss();
                    return;
                }
                File imageFile = uploadImage.getFile();

                final String S3key = "uploads/" + String.format("%d_%s",
                        Utils.DateTimeUtils.getSecondsWithTimeZone(Calendar.getInstance()),
                        imageFile.getName());

                TransferObserver observer = mTransferUtility.upload(
                        "pribetro-production",
                        S3key,
                        imageFile,
                        CannedAccessControlList.PublicRead);

                observer.setTransferListener(new TransferListener() {

                    @Override
                    public void onStateChanged(int id, TransferState state) {
                        // Fields come from three sources: the fix read before geocoding, the form
                        // fields at the moment the upload completes, and the captured geocode
                        // response.
                        if (state == TransferState.COMPLETED) {
                            SignWorkOrderRequest request = new SignWorkOrderRequest();
                            request.latitude = location.getLatitude();
                            request.longitude = location.getLongitude();
                            request.name = mFullNameField.getText();
                            request.email = mEmailField.getText();
                            request.device = PROVIDER_STRING;
                            // This response is the outer geocode response; the sign callback below
                            // declares its own response parameter, which shadows it inside that
                            // callback.
                            request.ip_location = response.body().getAddress();
                            request.ip = "No IP";
                            request.url = S3Utils.getUrlOnS3(S3key);

                            getPribetroApiService().signWorkOrder(mSigningObjectId, request).enqueue(new Callback<ResponseBody>() {
                                @Override
                                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                    if (Utils.NetworkUtils.checkResponseForError(response, getApplicationContext()) != null) {
                                        mProgressDialog.dismiss();
                                        showErrorMessage(Utils.NetworkUtils.parseResponseError(response, ((PribetroApplication) getApplication())));
                                        return;
                                    }

                                    mProgressDialog.dismiss();
                                    // On this path the type is "workorder", so the work-order
                                    // message is chosen; confirming the dialog finishes the
                                    // activity.
                                    MaterialDialogsHelper.showDialog(
                                            (Activity) SignatureActivity.this,
                                            getString(com.pribetro.fieldlyandroid2.R.string.signature_dialog_title),
                                            mSigningObjectType.equals("workorder") ? getString(com.pribetro.fieldlyandroid2.R.string.signature_workorder_completed_dialog_message) : getString(com.pribetro.fieldlyandroid2.R.string.signature_project_completed_dialog_message),
                                            getString(com.pribetro.fieldlyandroid2.R.string.dialog_ok),
                                            null,
                                            null,
                                            false,
                                            () -> finish(),
                                            null);
                                }

                                @Override
                                public void onFailure(Call<ResponseBody> call, Throwable t) {
                                    // Only logs and dismisses; the user sees no message and the
                                    // signature can be sent again.
                                    Timber.e(t, t.getMessage());
                                    mProgressDialog.dismiss();
                                }
                            });
                        }
                    }

                    @Override
                    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                    }

                    // An upload failure ends the chain, so the work order is not signed.
                    @Override
                    public void onError(int id, Exception ex) {
                        Timber.e(ex.getMessage());
                        mProgressDialog.dismiss();
                        showSnackbar(getString(com.pribetro.fieldlyandroid2.R.string.failed_upload_file_message));
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseGoogleGeocodeAddress> call, Throwable t) {
                Timber.e(t, t.getMessage());
                mProgressDialog.dismiss();
            }
        });
    }

    /**
     * Checks both fields instead of stopping at the first, so each empty field gets its own
     * required error. Only emptiness is tested here; the email pattern is checked in
     * onOptionsItemSelected.
     */
    private Boolean isFormValid() {
        Boolean isValid = true;

        if (mFullNameField.isEmpty()) {
            mFullNameField.setError(getString(com.pribetro.fieldlyandroid2.R.string.error_required));
            isValid = false;
        }

        if (mEmailField.isEmpty()) {
            mEmailField.setError(getString(com.pribetro.fieldlyandroid2.R.string.error_required));
            isValid = false;
        }

        return isValid;
    }

    /**
     * Records a cancel event for the current type before the default back handling closes the
     * activity.
     */
    @Override
    public void onBackPressed() {
        if (mSigningObjectType.equals("project")) {
            trackEvent(Event.Signature.Project.Cancel.INSTANCE);
        } else {
            trackEvent(Event.Signature.WorkOrder.Cancel.INSTANCE);
        }
        super.onBackPressed();
    }

    /**
     * Keeps its own resultList instead of ArrayAdapter's internal storage, so getCount, getItem
     * and getView all read the list the filter last published; it starts empty, so no rows show
     * before the first filter pass.
     */
    public class PeopleAutocompleteAdapter extends ArrayAdapter<Assignment> implements Filterable {

        private ArrayList<Assignment> resultList;

        PeopleAutocompleteAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
            resultList = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return resultList.size();
        }

        @Override
        public Assignment getItem(int index) {
            return resultList.get(index);
        }

        /**
         * Reuses convertView when one is passed and inflates item_person only for new rows; each
         * row shows the assignment's title and email.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Assignment data = getItem(position);

            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(com.pribetro.fieldlyandroid2.R.layout.item_person, parent, false);
            }
            TextView fullNameTextView = convertView.findViewById(com.pribetro.fieldlyandroid2.R.id.personFullNameTextView);
            TextView emailTextView = convertView.findViewById(com.pribetro.fieldlyandroid2.R.id.personEmailTextView);
            if (data != null) {
                fullNameTextView.setText(data.getTitle());
                emailTextView.setText(data.getEmail());
            }
            return convertView;
        }

        @Override
        public Filter getFilter() {

            return new Filter() {
                // Invoked in a worker thread to filter the data according to the constraint.
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    // A new list is built here, on the worker thread, for publishResults. Only
                    // external_contact and external_user entries qualify, matched
                    // case-insensitively as a substring of title or email. An empty constraint
                    // matches every such entry. A null constraint returns null and leaves
                    // resultList as it was.
                    if (constraint != null) {
                        ArrayList<Assignment> filtered = new ArrayList<>();
                        String param = constraint.toString().toLowerCase();
                        // Reads the activity's full assignment list, so results reflect whatever
                        // fetchContent has appended so far.
                        for (Assignment item : mAssignments) {
                            if (item.getType().equals("external_contact") || item.getType().equals("external_user")) {
                                if (item.getTitle().toLowerCase().contains(param) || item.getEmail().toLowerCase().contains(param)) {
                                    filtered.add(item);
                                }
                            }
                        }
                        FilterResults filterResults = new FilterResults();
                        filterResults.values = filtered;
                        filterResults.count = filtered.size();
                        return filterResults;
                    } else {
                        return null;
                    }
                }

                // Invoked in the UI thread to publish the filtering results in the user interface.
                @Override
                protected void publishResults(CharSequence constraint, FilterResults filterResults) {
                    // The list is replaced as a whole, then notifyDataSetChanged refreshes the
                    // dropdown; a null result keeps the previous rows.
                    if (filterResults != null) {
                        resultList = (ArrayList<Assignment>) filterResults.values;
                        notifyDataSetChanged();
                    }
                }
            };
        }
    }
}
