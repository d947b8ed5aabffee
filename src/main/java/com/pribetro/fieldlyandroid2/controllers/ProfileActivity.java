/*
 * Shows and edits the signed-in user's profile, with shortcut tiles to approvals, colleagues,
 * documents, reporting, field reports and checklists that carry per-module badge counters. On
 * create it requests the country list, the profile and the counters, and a connectivity stream
 * enables or disables the form and tiles. Profile and save responses are written to the default
 * Realm, and setupContent then reloads the form from User.getMyUser(). Saving validates the email,
 * builds a ProfileUpdateRequest from the fields, geocodes the typed address, and then sends the
 * update with or without coordinates. The save menu item is hidden after each load or save and
 * shown again by edits.
 */
package com.pribetro.fieldlyandroid2.controllers;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.pribetro.checklists.ui.ChecklistParams;
import com.pribetro.checklists.ui.list.ChecklistsActivity;
import com.pribetro.core.extensions.ViewKt;
import com.pribetro.core.tracker.Event;
import com.pribetro.dev.R;
import com.pribetro.fieldlyandroid2.PribetroApplication;
import com.pribetro.fieldlyandroid2.components.FormEditableTextField;
import com.pribetro.fieldlyandroid2.components.FormSwitchField;
import com.pribetro.fieldlyandroid2.components.FormTextField;
import com.pribetro.fieldlyandroid2.controllers.colleagues.ColleaguesActivity;
import com.pribetro.fieldlyandroid2.controllers.reporting.FieldReportingActivity;
import com.pribetro.fieldlyandroid2.controllers.reporting.ReportingActivity;
import com.pribetro.fieldlyandroid2.endpoints.requests.ProfileUpdateRequest;
import com.pribetro.fieldlyandroid2.endpoints.responses.pribetro.ResponseUserCounters;
import com.pribetro.fieldlyandroid2.endpoints.responses.google.maps.ResponseGoogleCoordinates;
import com.pribetro.fieldlyandroid2.helpers.MaterialDialogsHelper;
import com.pribetro.fieldlyandroid2.helpers.Utils;
import com.pribetro.fieldlyandroid2.models.User;
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;
import com.hbb20.CountryCodePicker;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class ProfileActivity extends RxBaseActivity {
    
    @BindView (R.id.firstNameField)
    FormEditableTextField mFirstNameField;
    
    @BindView (R.id.lastNameField)
    FormEditableTextField mLastNameField;
    
    @BindView (R.id.departmentField)
    FormTextField mDepartmentField;

    @BindView (R.id.emailField)
    FormEditableTextField mEmailField;

    @BindView (R.id.phoneField)
    FormEditableTextField mPhoneField;

    @BindView (R.id.addressField)
    FormEditableTextField mAddressField;

    @BindView (R.id.zipCodeField)
    FormEditableTextField mZipCodeField;

    @BindView (R.id.cityField)
    FormEditableTextField mCityField;

    @BindView (R.id.countryPicker)
    CountryCodePicker mCountryPicker;

    @BindView (R.id.dummyCountryPicker)
    TextView mDummyCountryPicker;

    @BindView (R.id.stateField)
    FormEditableTextField mStateField;

    @BindView (R.id.hidePhoneNumberField)
    FormSwitchField mHidePhoneField;

    @BindView (R.id.headingIconTextView)
    TextView mHeaderIconTextView;

    @BindView (R.id.buttonIconApprovals)
    TextView mApprovalsIconTextView;

    @BindView (R.id.labelIconApprovals)
    TextView mApprovalsLabelTextView;

    @BindView (R.id.buttonIconColleagues)
    TextView mColleaguesIconTextView;

    @BindView (R.id.labelIconColleagues)
    TextView mColleaguesLabelTextView;

    @BindView (R.id.buttonIconDocuments)
    protected TextView mDocumentsIconTextView;

    @BindView (R.id.documentsLabelTextView)
    protected TextView mDocumentsLabelTextView;

    @BindView (R.id.buttonIconReporting)
    TextView mReportingIconTextView;

    @BindView (R.id.labelIconReporting)
    TextView mReportingLabelTextView;

    @BindView(R.id.buttonIconFieldReports)
    TextView mFieldReportsIconTextView;

    @BindView(R.id.labelIconFieldReports)
    TextView mFieldReportsLabelTextView;

    @BindView(R.id.buttonIconChecklists)
    TextView mChecklistsIconTextView;

    @BindView(R.id.labelIconChecklists)
    TextView mChecklistsLabelTextView;

    @BindView (R.id.fieldReportsNotificationTextView)
    protected TextView mFieldReportsNotificationTextView;

    @BindView (R.id.documentsNotificationTextView)
    protected TextView mDocumentsNotificationTextView;

    @BindView (R.id.checklistsNotificationTextView)
    protected TextView mChecklistsNotificationTextView;

    @BindView (R.id.reportingNotificationTextView)
    protected TextView mReportingNotificationTextView;

    @BindView (R.id.approvalsNotificationTextView)
    protected TextView mApprovalsNotificationTextView;

    @BindView (R.id.mobileField)
    FormEditableTextField mMobileField;

    /**
     * Comma-joined country codes from the countries endpoint, handed to the picker as its master
     * list; stays empty until that request answers.
     */
    private String mCountriesCodes = "";

    private MaterialDialog mProgressDialog;

    /**
     * Starts as a fresh counters object so setupOfflineMode can read counts before the first
     * counters response arrives.
     */
    private ResponseUserCounters mUserCounters = new ResponseUserCounters();

    /**
     * True once a country was loaded from the user or picked; when false the save request sends a
     * null country and the geocode address has no country part.
     */
    private boolean countrySelected;

    /**
     * Null until onCreateOptionsMenu runs, which is why every access outside the menu callbacks
     * checks for null first.
     */
    private MenuItem saveMenuItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The menu is built after onCreate, so edit listeners that fire before then find no item
        // to show.
        saveMenuItem = null;

        trackEvent(Event.MyProfile.Enter.INSTANCE);

        setContentView(R.layout.activity_profile);
        setActionBarTitle(getString(R.string.my_profile_title));

        // The request is asynchronous, so its callback runs on the main thread after bind below
        // has filled mCountryPicker.
        getCountriesList();

        ButterKnife.bind(this);

        // The subscription goes into compositeDisposable, which RxBaseActivity holds; the first
        // connectivity value sets the enabled state of the whole screen.
        subscribeObservers();

        // Both calls return at once when offline; the form is filled only when the profile
        // response is stored.
        getAndUpdateNotifications();
        getUserProfile();

        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.otf");
        mCountryPicker.setTypeFace(face);

        // Picking a country swaps the placeholder text view for the real picker and offers saving,
        // since the country is now part of the request.
        mCountryPicker.setOnCountryChangeListener(() -> {
            Timber.i("Updated country: " + mCountryPicker.getSelectedCountryName());

            mCountryPicker.setVisibility(View.VISIBLE);
            mDummyCountryPicker.setVisibility(View.GONE);
            countrySelected = true;
            if (saveMenuItem != null) {
                saveMenuItem.setVisible(true);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        getAndUpdateNotifications();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The save item starts hidden and is only shown by an edit, a country pick or a department
        // change.
        getMenuInflater().inflate(R.menu.menu_checked, menu);
        saveMenuItem = menu.findItem(R.id.action_save);
        saveMenuItem.setVisible(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Only the save action triggers the update; every item still falls through to the
        // superclass handler.
        if (id == R.id.action_save) {
            updatedProfileClicked();

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Connectivity checks run on the io scheduler and each result is delivered on the main thread,
     * where setupOfflineMode touches views.
     */
    private void subscribeObservers() {
        Disposable disposable = ReactiveNetwork
                .observeInternetConnectivity(networkObserverSettings)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setupOfflineMode);

        compositeDisposable.add(disposable);
    }
    
    /**
     * Each connectivity change re-applies the enabled, clickable and badge state of every field
     * and tile, and refetches counters when the device comes back online.
     */
    private void setupOfflineMode(boolean isConnected) {
        if (isConnected) {
            getAndUpdateNotifications();
        }
        
        // Offline, every editable field and the country picker are disabled, so no edits are made
        // that could not be saved.
        mFirstNameField.setEnabled(isConnected);
        mLastNameField.setEnabled(isConnected);
        mDepartmentField.setEnabled(isConnected);
        mDepartmentField.setClickable(isConnected);
        mEmailField.setEnabled(isConnected);
        mPhoneField.setEnabled(isConnected);
        mMobileField.setEnabled(isConnected);
        mAddressField.setEnabled(isConnected);
        mZipCodeField.setEnabled(isConnected);
        mCityField.setEnabled(isConnected);
        mStateField.setEnabled(isConnected);
        mCountryPicker.setEnabled(isConnected);
        mCountryPicker.setCcpClickable(isConnected);
        mHidePhoneField.setEnabled(isConnected);
        
        mApprovalsIconTextView.setEnabled(isConnected);
        mApprovalsIconTextView.setClickable(isConnected);
        mApprovalsLabelTextView.setEnabled(isConnected);
        mApprovalsLabelTextView.setClickable(isConnected);
        // A badge is shown only when online and its counter is above zero; for example, a count of
        // 3 while offline stays hidden.
        mApprovalsNotificationTextView.setVisibility(isConnected && mUserCounters.getApprovalsCounter() > 0 ? View.VISIBLE : View.GONE);
        
        mColleaguesIconTextView.setEnabled(isConnected);
        mColleaguesIconTextView.setClickable(isConnected);
        mColleaguesLabelTextView.setEnabled(isConnected);
        mColleaguesLabelTextView.setClickable(isConnected);
        
        mDocumentsIconTextView.setEnabled(isConnected);
        mDocumentsIconTextView.setClickable(isConnected);
        mDocumentsLabelTextView.setEnabled(isConnected);
        mDocumentsLabelTextView.setClickable(isConnected);
        mDocumentsNotificationTextView.setVisibility(isConnected && mUserCounters.getDocumentsCounter() > 0 ? View.VISIBLE : View.GONE);
        
        mReportingIconTextView.setEnabled(isConnected);
        mReportingIconTextView.setClickable(isConnected);
        mReportingLabelTextView.setEnabled(isConnected);
        mReportingLabelTextView.setClickable(isConnected);
        mReportingNotificationTextView.setVisibility(isConnected && mUserCounters.getReportsCounter() > 0 ? View.VISIBLE : View.GONE);

        // Field reports need both the field_report module and a connection.
        boolean fieldReportingTabEnabled = User.getMyUser().isModuleActive("field_report") && isConnected;
        mFieldReportsIconTextView.setEnabled(fieldReportingTabEnabled);
        mFieldReportsIconTextView.setClickable(fieldReportingTabEnabled);
        mFieldReportsLabelTextView.setEnabled(fieldReportingTabEnabled);
        mFieldReportsLabelTextView.setClickable(fieldReportingTabEnabled);
        mFieldReportsNotificationTextView.setVisibility(fieldReportingTabEnabled && mUserCounters.getFieldReportsCounter() > 0 ? View.VISIBLE : View.GONE);

        // Checklists depend on the checklist module only, so they stay usable offline, and their
        // badge is always hidden.
        boolean checklistsTabEnabled = User.getMyUser().isModuleActive("checklist");
        mChecklistsIconTextView.setEnabled(checklistsTabEnabled);
        mChecklistsIconTextView.setClickable(checklistsTabEnabled);
        mChecklistsLabelTextView.setEnabled(checklistsTabEnabled);
        mChecklistsLabelTextView.setClickable(checklistsTabEnabled);
        mChecklistsNotificationTextView.setVisibility(View.GONE);

        // The documents tile was set above from connectivity alone; this block runs later and its
        // module-and-connection result is the one that remains.
        boolean documentsTabEnabled = User.getMyUser().isModuleActive("attachment") && isConnected;
        mDocumentsIconTextView.setEnabled(documentsTabEnabled);
        mDocumentsIconTextView.setClickable(documentsTabEnabled);
        mDocumentsLabelTextView.setEnabled(documentsTabEnabled);
        mDocumentsLabelTextView.setClickable(documentsTabEnabled);
        mDocumentsNotificationTextView.setVisibility(documentsTabEnabled && mUserCounters.getDocumentsCounter() > 0 ? View.VISIBLE : View.GONE);

        // The department row is shown only when the departments module is active, while its
        // enabled state still follows connectivity.
        boolean moduleDepartments = User.getMyUser().isModuleActive("departments");
        FormTextField departmentFieldContainer = mDepartmentField;
        ViewKt.toggleVisibility(departmentFieldContainer, moduleDepartments);
        mDepartmentField.setEnabled(isConnected);
        mDepartmentField.setClickable(isConnected);

    }

    /**
     * Restricts the picker to the codes fetched by getCountriesList.
     */
    private void loadCountriesList() {
        mCountryPicker.setCustomMasterCountries(mCountriesCodes);
    }
    
    /**
     * Skipped offline, in which case the picker keeps its default country list.
     */
    private void getCountriesList() {
        if (!Utils.NetworkUtils.isOnline(this)) return;
        
        getPribetroApiService().getCountriesList().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                // Built outside the try so the finally block can apply whatever was collected,
                // even when parsing stops part way.
                StringBuilder countriesCodes = new StringBuilder();

                try {
                    JSONObject json = new JSONObject(response.body().string());
                    JSONObject countries = json.getJSONObject("countries");
                    // Joins the keys of the countries object with commas and no trailing comma;
                    // keys a, b, c give "a,b,c".
                    for (int i = 0; i < countries.names().length(); i ++ ) {
                        if (i == 0) {
                            countriesCodes.append(countries.names().get(i));
                        } else {
                            countriesCodes.append(",").append(countries.names().get(i));
                        }

                    }
                } catch (Exception e) {
                    Timber.e("Fetching countries error: " + e.getLocalizedMessage());
                } finally {
                    // Runs on success and on a parse error alike, so a failure can hand the picker
                    // an empty or partial list.
                    mCountriesCodes = countriesCodes.toString();
                    loadCountriesList();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Timber.e(t, t.getMessage());
            }
        });
    }

    /**
     * Loads the profile from the server under a blocking progress dialog and stores it, which
     * refreshes the form; does nothing offline.
     */
    public void getUserProfile() {
        if (!Utils.NetworkUtils.isOnline(this)) return;

        // The dialog goes into the shared mProgressDialog field, which the save flow also
        // overwrites, so each callback dismisses whichever dialog is current.
        mProgressDialog = MaterialDialogsHelper.showDialog(this, null, getString(R.string.dialog_loading_message), null,
                null, null, false, null, null);
        mProgressDialog.show();
        
        getPribetroApiService().getProfile().enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                // check response for error
                if (Utils.NetworkUtils.checkResponseForError(response, getApplicationContext()) != null) {
                    showErrorMessage(Utils.NetworkUtils.parseResponseError(response, (PribetroApplication) getApplication()));
                    if (mProgressDialog.isShowing()) mProgressDialog.dismiss();
                    return;
                }
                
                // Storing the user also calls setupContent, so the form fields are filled here and
                // not directly from the response.
                storeUserProfileInRealm(response);

                if (mProgressDialog.isShowing()) mProgressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                Timber.e(t, t.getMessage());
                if (mProgressDialog.isShowing()) mProgressDialog.dismiss();
            }
        });
    }
    
    /**
     * Fetches badge counters and redraws them; called on create, on resume and on each reconnect,
     * and skipped offline.
     */
    private void getAndUpdateNotifications() {
        
        if (!Utils.NetworkUtils.isOnline(this)) return;
        
        getPribetroApiService().getUserCounters().enqueue(new Callback<ResponseUserCounters>() {
            @Override
            public void onResponse(Call<ResponseUserCounters> call, Response<ResponseUserCounters> response) {
                // check response for error
                if (Utils.NetworkUtils.checkResponseForError(response, getApplicationContext()) != null) {
                    showErrorMessage(Utils.NetworkUtils.parseResponseError(response, (PribetroApplication) getApplication()));
                    return;
                }

                // Replaces the shared counters so later setupOfflineMode runs use the fresh
                // counts.
                mUserCounters = response.body();
                updateNotificationsCounters();
            }

            @Override
            public void onFailure(Call<ResponseUserCounters> call, Throwable t) {
                Timber.e(t, t.getMessage());
                showSnackbar(t.getMessage());
            }
        });
    }

    /**
     * Zero approvals, documents or reports counts leave the badge INVISIBLE, keeping its space,
     * while setupOfflineMode uses GONE for the same cases.
     */
    private void updateNotificationsCounters() {
        if (mUserCounters.getApprovalsCounter() > 0) {
            mApprovalsNotificationTextView.setText(Integer.toString(mUserCounters.getApprovalsCounter()));
            mApprovalsNotificationTextView.setVisibility(View.VISIBLE);
        } else {
            // With a count of 0 the badge keeps its old text but is not visible.
            mApprovalsNotificationTextView.setVisibility(View.INVISIBLE);
        }

        if (User.getMyUser().isModuleActive("attachment")) {
            if (mUserCounters.getDocumentsCounter() > 0) {
                mDocumentsNotificationTextView.setText(Integer.toString(mUserCounters.getDocumentsCounter()));
                mDocumentsNotificationTextView.setVisibility(View.VISIBLE);
            } else {
                mDocumentsNotificationTextView.setVisibility(View.INVISIBLE);
            }
        }

        if (mUserCounters.getReportsCounter() > 0) {
            mReportingNotificationTextView.setText(Integer.toString(mUserCounters.getReportsCounter()));
            mReportingNotificationTextView.setVisibility(View.VISIBLE);
        } else {
            mReportingNotificationTextView.setVisibility(View.INVISIBLE);
        }

        // The field reports text is only updated for a positive count; visibility is decided below
        // from the module flag and the same count.
        if (mUserCounters.getFieldReportsCounter() > 0) {
            mFieldReportsNotificationTextView.setText(Integer.toString(mUserCounters.getFieldReportsCounter()));
        }

        boolean fieldReportingTabEnabled = User.getMyUser().isModuleActive("field_report");
        mFieldReportsNotificationTextView.setVisibility(fieldReportingTabEnabled && mUserCounters.getFieldReportsCounter() > 0 ? View.VISIBLE : View.GONE);
    }
    
    /**
     * With true, the edit handlers stop showing the save item and it is hidden; with false, each
     * edit or switch change shows it again.
     */
    private void setupReactiveAction(boolean disableReactiveNotify) {
        if (disableReactiveNotify) {
            // These handlers return true without touching the save item, so the setText calls in
            // setupContent do not offer a save.
            mFirstNameField.setDoOnTextChanged(() -> true);

            mLastNameField.setDoOnTextChanged(() -> true);

            mEmailField.setDoOnTextChanged(() -> true);

            mMobileField.setDoOnTextChanged(() -> true);

            mPhoneField.setDoOnTextChanged(() -> true);

            mAddressField.setDoOnTextChanged(() -> true);

            mZipCodeField.setDoOnTextChanged(() -> true);

            mCityField.setDoOnTextChanged(() -> true);

            mStateField.setDoOnTextChanged(() -> true);

            // An empty listener so loading the stored switch state does not count as an edit.
            mHidePhoneField.setOnCheckedChangeListener((fieldSwitchButton, isChecked) -> {
            });

            if (saveMenuItem != null) {
                saveMenuItem.setVisible(false);
            }

        } else {

            // Each handler returns true when it could show the save item and false when the menu
            // is not yet built.
            mFirstNameField.setDoOnTextChanged(() -> {
                if (saveMenuItem != null) {
                    saveMenuItem.setVisible(true);
                    return true;
                }

                return false;
            });

            mLastNameField.setDoOnTextChanged(() -> {
                if (saveMenuItem != null) {
                    saveMenuItem.setVisible(true);
                    return true;
                }

                return false;
            });

            mEmailField.setDoOnTextChanged(() -> {
                if (saveMenuItem != null) {
                    saveMenuItem.setVisible(true);
                    return true;
                }

                return false;
            });

            mMobileField.setDoOnTextChanged(() -> {
                if (saveMenuItem != null) {
                    saveMenuItem.setVisible(true);
                    return true;
                }

                return false;
            });

            mPhoneField.setDoOnTextChanged(() -> {
                if (saveMenuItem != null) {
                    saveMenuItem.setVisible(true);
                    return true;
                }

                return false;
            });

            mAddressField.setDoOnTextChanged(() -> {
                if (saveMenuItem != null) {
                    saveMenuItem.setVisible(true);
                    return true;
                }

                return false;
            });

           mZipCodeField.setDoOnTextChanged(() -> {
                if (saveMenuItem != null) {
                    saveMenuItem.setVisible(true);
                    return true;
                }

                return false;
            });

            mCityField.setDoOnTextChanged(() -> {
                if (saveMenuItem != null) {
                    saveMenuItem.setVisible(true);
                    return true;
                }

                return false;
            });

            mStateField.setDoOnTextChanged(() -> {
                if (saveMenuItem != null) {
                    saveMenuItem.setVisible(true);
                    return true;
                }

                return false;
            });

            // Toggling the hide-phone switch counts as an edit as well.
            mHidePhoneField.setOnCheckedChangeListener((fieldSwitchButton, isChecked) -> {
                if (saveMenuItem != null) {
                    saveMenuItem.setVisible(true);
                }
            });
        }
    }
    
    /**
     * Fills the form from the stored user, muting edit handlers while text is set so loading does
     * not look like a change; does nothing when no user is stored.
     */
    protected void setupContent() {
        User user = User.getMyUser();
        
        if (user != null) {

            // Must come before the setText calls below, and the matching call with false must come
            // after them.
            setupReactiveAction(true);

            mFirstNameField.setText(user.getFirstName());
            mLastNameField.setText(user.getLastName());
            mDepartmentField.setText(user.getCurrentDepartment() != null ? user.getCurrentDepartment().getTitle() : "");
            mEmailField.setText(user.getEmail());
            mPhoneField.setText(user.getPhone());
            mMobileField.setText(user.getPhone2());
            mAddressField.setText(user.getAddress());
            mZipCodeField.setText(user.getZipCode());
            mCityField.setText(user.getCity());
            mStateField.setText(user.getState());
            // A stored country selects it in the picker; an empty one shows the placeholder and
            // leaves countrySelected false, so a save sends no country.
            if (!user.getCountry().isEmpty()) {

                mCountryPicker.setCountryForNameCode(user.getCountry());
                mCountryPicker.setVisibility(View.VISIBLE);
                mDummyCountryPicker.setVisibility(View.GONE);

                countrySelected = true;
            } else {
                mCountryPicker.setVisibility(View.GONE);
                mDummyCountryPicker.setVisibility(View.VISIBLE);

                countrySelected = false;
            }

            // if true = hide
            // if false = not hide
            mHidePhoneField.setChecked(user.getHideMyMobileNumber());

            // From here on, user edits show the save item again.
            setupReactiveAction(false);
        }
    }

    /**
     * Handles the department picker started with request code 3019 and ignores other codes and
     * cancelled results.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {

        switch(requestCode) {

            case 3019:
                if (resultCode == RESULT_OK) {

                    // Expects the department id extra as a decimal integer string, which is parsed
                    // before it is stored on the user.
                    Integer selectedDepartmentId = Integer.parseInt(data.getExtras().getString("com.pribetro.dev.departmentId"));
                    saveMenuItem.setVisible(true);

                    // The Realm instance is closed by try-with-resources after the transaction;
                    // the changed department is sent to the server only when the user saves.
                    try (Realm defaultRealm = Realm.getDefaultInstance()) {
                    defaultRealm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            User currentUser = User.getMyUser();
                            currentUser.setCurrentDepartmentId(selectedDepartmentId);
                            realm.copyToRealmOrUpdate(currentUser);
                            // Refreshes the department row, which reads the title of the current
                            // department from the stored user.
                            setupContent();
                        }
                    });
                    }
                }

        }
    }

    /**
     * Starts the save chain: email check, progress dialog, request built from the fields,
     * geocoding, then the profile update.
     */
    protected void updatedProfileClicked() {

        String email = mEmailField.getText();
        // An invalid email stops the save before any dialog or request is made.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            showSnackbar(getString(R.string.put_valid_email_message));
            return;
        }

        trackEvent(Event.MyProfile.Save.INSTANCE);

        mProgressDialog = MaterialDialogsHelper.showDialog(this, getString(R.string.my_profile_dialog_title),
                getString(R.string.my_profile_dialog_message), null, null, null, false, null, null);

        mProgressDialog.show();

        ProfileUpdateRequest request = new ProfileUpdateRequest();
        request.setFirstName(mFirstNameField.getText());
        request.setLastName(mLastNameField.getText());
        request.setCurrentDepartmentId(User.getMyUser().getCurrentDepartmentId());
        request.setEmail(mEmailField.getText());
        request.setPhone(mPhoneField.getText());
        request.setPhone2(mMobileField.getText());
        request.setAddress(mAddressField.getText());
        request.setZipCode(mZipCodeField.getText());
        request.setCity(mCityField.getText());
        request.setState(mStateField.getText());
        // The picker's code is sent only when a country was chosen or loaded; otherwise the field
        // is null.
        request.setCountry(countrySelected ? mCountryPicker.getSelectedCountryNameCode() : null);
        request.setHideMyMobileNumber(!mHidePhoneField.isChecked());

        // Joins address, zip code, city, state and country name with single spaces; empty parts
        // leave extra spaces, so "Main 1", "1000", "Town", "" and no country give "Main 1 1000
        // Town  ".
        String address = String.format(Locale.getDefault(), "%s %s %s %s %s", mAddressField.getText(), mZipCodeField.getText(), mCityField.getText(), mStateField.getText(),
                countrySelected ? mCountryPicker.getSelectedCountryName() : "");
        // The update request is sent from the geocoding callback, so the profile is saved only
        // after that call answers.
        getCoordinates(address, request);
    }

    /**
     * Locks the UI and opens the department list for a result that onActivityResult handles under
     * code 3019.
     */
    @OnClick({R.id.departmentField})
    protected void selectDepartmentClicked() {
        lockUi();
        Intent departmentsIntent = new Intent(ProfileActivity.this, DepartmentsActivity.class);
        departmentsIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivityForResult(departmentsIntent, 3019);
    }

    /**
     * Opens the weekly summary with report type "time" for the approvals tile.
     */
    @OnClick({R.id.buttonIconApprovals, R.id.labelIconApprovals})
    protected void approvalsClicked() {
        lockUi();
        Intent activityIntent = new Intent(this, UserReportsWeeklySummaryActivity.class);
        activityIntent.putExtra("com.pribetro.dev.reportType", "time");
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(activityIntent);
    }

    /**
     * Each tile handler locks the UI before starting its activity.
     */
    @OnClick({R.id.buttonIconColleagues, R.id.labelIconColleagues})
    protected void colleaguesClicked() {
        lockUi();
        Intent colleaguesActivityIntent = new Intent(this, ColleaguesActivity.class);
        colleaguesActivityIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(colleaguesActivityIntent);
    }

    /**
     * Opens documents scoped to the users context and the current user's id.
     */
    @OnClick({R.id.buttonIconDocuments, R.id.documentsLabelTextView})
    protected void documentsClicked() {
        lockUi();
        Intent activityIntent = new Intent(this, DocumentsActivity.class);
        activityIntent.putExtra("com.pribetro.dev.documentsParentContext", "users");
        activityIntent.putExtra("com.pribetro.dev" + "documentsParentId", User.getMyUser().getId());
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(activityIntent);
    }

    /**
     * Opens reporting for the current user as a User reportable, with an empty state extra.
     */
    @OnClick({R.id.buttonIconReporting, R.id.labelIconReporting})
    protected void reportingClicked() {
        lockUi();
        Intent reportingIntent = new Intent(ProfileActivity.this, ReportingActivity.class);
        reportingIntent.putExtra("com.pribetro.dev.reportableId", User.getMyUser().getId());
        reportingIntent.putExtra("com.pribetro.dev.reportableType", "User");
        reportingIntent.putExtra("com.pribetro.dev.wiState", "");
        startActivity(reportingIntent);
    }

    @OnClick({R.id.buttonIconFieldReports, R.id.labelIconFieldReports})
    protected void fieldReportsClicked() {
        lockUi();
        // Field reports open for the current user as a User owner.
        Intent fieldReportsIntent = FieldReportingActivity.createIntent(this, new FieldReportingActivity.Params(User.getMyUser().getId(), "User"));
        startActivity(fieldReportsIntent);
    }

    @OnClick({R.id.buttonIconChecklists, R.id.labelIconChecklists})
    protected void checklistsClicked() {
        lockUi();
        Integer myUserId = User.getMyUser().getId();
        // Lists checklists for the current user, passing null as the second parameter.
        Intent checklistsIntent = ChecklistsActivity.createIntent(this, new ChecklistParams.List(myUserId, null));
        checklistsIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(checklistsIntent);
    }

    /**
     * All three view ids bound here open the picker's country dialog.
     */
    @OnClick({2131362148, 2131362147, 2131362328})
    void countryClicked() {
        mCountryPicker.launchCountrySelectionDialog();
    }

    /**
     * Logs leaving the screen and mutes the edit handlers before the activity closes.
     */
    @Override
    public void onBackPressed() {
        trackEvent(Event.MyProfile.Leave.INSTANCE);
        setupReactiveAction(true);
        super.onBackPressed();
    }

    /**
     * Geocodes the address in the device language; on a successful answer the coordinates are
     * added before updating, on a network failure the profile is updated without them.
     */
    private void getCoordinates(String address, ProfileUpdateRequest updateRequest) {

        getGoogleMapsApiService().getGoogleCoordinates("YOUR_GOOGLE_MAPS_API_KEY", address, true,
                Locale.getDefault().getLanguage()).enqueue(new Callback<ResponseGoogleCoordinates>() {

            @Override
            public void onResponse (Call<ResponseGoogleCoordinates> call, Response<ResponseGoogleCoordinates> response){
                // check response for error
                if (Utils.NetworkUtils.checkResponseForError(response, getApplicationContext()) != null) {
                    // An error response ends the save here: the dialog is dismissed and the
                    // profile is not updated.
                    if (mProgressDialog.isShowing()) mProgressDialog.dismiss();
                    showErrorMessage(Utils.NetworkUtils.parseResponseError(response, (PribetroApplication) getApplication()));
                    return;

                }

                // Latitude and longitude are taken from the geocoding response body as given.
                updateRequest.setLatitude(response.body().getLatitude());
                updateRequest.setLongitude(response.body().getLongitude());

                updateUserProfile(updateRequest);
            }

            @Override
            public void onFailure (Call<ResponseGoogleCoordinates> call, Throwable t){
                Timber.e(t, t.getMessage());

                // A failed geocoding call does not block the save; the request goes out without
                // coordinates.
                updateUserProfile(updateRequest);
            }
        });
    }

    /**
     * Sends the update and, on success, stores the returned user, which reloads the form and hides
     * the save item; errors dismiss the dialog and show a message.
     */
    private void updateUserProfile(ProfileUpdateRequest updateRequest) {
        getPribetroApiService().updateProfile(updateRequest).enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                // check response for error
                if (Utils.NetworkUtils.checkResponseForError(response, getApplicationContext()) != null) {
                    mProgressDialog.dismiss();
                    showErrorMessage(Utils.NetworkUtils.parseResponseError(response, (PribetroApplication) getApplication()));
                    return;
                }

                // The server's reply, not the local request, becomes the stored profile.
                storeUserProfileInRealm(response);

                if (mProgressDialog.isShowing()) mProgressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                mProgressDialog.dismiss();
                Timber.e(t, t.getMessage());
                showSnackbar(t.getMessage());
            }
        });
    }

    /**
     * Writes a server user into the default Realm inside one transaction and refreshes the screen
     * from it; the Realm is closed after the transaction.
     */
    private void storeUserProfileInRealm(Response<User> response) {
        try (Realm defaultRealm = Realm.getDefaultInstance()) {
        defaultRealm.executeTransaction(realm -> {
            // keep the current access token on the received user
            response.body().setAccessToken(User.getMyUser().getAccessToken());
            // Active modules are cleared on the stored user before the new record is written over
            // it.
            User.getMyUser().clearActiveModules();
            realm.insertOrUpdate(response.body());
            // Runs inside the transaction, so the form is reloaded from the user just written.
            setupContent();

            // Once the stored profile matches the server, there is nothing left to save.
            if (saveMenuItem != null) {
                saveMenuItem.setVisible(false);
            }
        });
        }
    }
}
