/*
 * Base screen for the app's activities. On creation it resolves a tracker and a view-inflation
 * pump from the Koin container, registers on the default EventBus, builds a Google API client for
 * fused location and subscribes to socket-based internet probes. Probe results toggle an offline
 * banner and start a checklist sync whenever the connection is up. Location flows from onConnected
 * through Dexter permission checks into requestLocationUpdates, and onLocationChanged stores each
 * fix in mLastLocation. onDestroy undoes onCreate's setup, and subclasses inherit snackbar,
 * dialog, keyboard, dial, SMS, mail and logout helpers that rely on the application object for API
 * services and data clearing.
 */
package com.pribetro.fieldlyandroid2.controllers;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModel;

import com.afollestad.materialdialogs.MaterialDialog;
import com.pribetro.checklists.SyncChecklistsViewModel;
import com.pribetro.core.ServerUrls;
import com.pribetro.core.extensions.ActivityKt;
import com.pribetro.core.extensions.SnackbarKt;
import com.pribetro.core.extensions.ViewKt;
import com.pribetro.core.tracker.Event;
import com.pribetro.core.tracker.Tracker;
import com.pribetro.fieldlyandroid2.PribetroApplication;
import com.pribetro.fieldlyandroid2.R;
import com.pribetro.fieldlyandroid2.endpoints.PribetroApiService;
import com.pribetro.fieldlyandroid2.endpoints.GoogleMapsApiService;
import com.pribetro.fieldlyandroid2.endpoints.GoogleTranslateApiService;
import com.pribetro.fieldlyandroid2.endpoints.responses.pribetro.ResponseApiError;
import com.pribetro.fieldlyandroid2.events.InternetConnectionProblemEvent;
import com.pribetro.fieldlyandroid2.events.UserLogoutEvent;
import com.pribetro.fieldlyandroid2.helpers.AppUpdateInfo;
import com.pribetro.fieldlyandroid2.helpers.MaterialDialogsHelper;
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;
import com.github.pwittchen.reactivenetwork.library.rx2.internet.observing.InternetObservingSettings;
import com.github.pwittchen.reactivenetwork.library.rx2.internet.observing.strategy.SocketInternetObservingStrategy;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.intercom.android.sdk.Intercom;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import kotlin.jvm.JvmClassMappingKt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.koin.android.ext.android.ComponentCallbackExtKt;
import org.koin.androidx.viewmodel.ext.android.ViewModelStoreOwnerExtKt;

import timber.log.Timber;

/**
 * Implements the GoogleApiClient callbacks and the fused LocationListener itself, so the client
 * built in onCreate reports connection events and location fixes back to this same instance.
 */
public class BaseActivity
    extends AppCompatActivity
    implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Built once in onCreate and reused; startLocationUpdates and stopLocationUpdates only
     * disconnect and reconnect this instance.
     */
    private GoogleApiClient mGoogleApiClient;

    /**
     * High-accuracy request built in onCreate and shared by every requestLocationUpdates call in
     * this class.
     */
    private LocationRequest mLocationRequest;

    /**
     * Latest known fix. It is null until a last location or update arrives, and
     * stopLocationUpdates resets it to null.
     */
    private Location mLastLocation;

    /**
     * Static, so one flag is shared by every activity instance rather than held per screen.
     */
    @SuppressWarnings("WeakerAccess")
    protected static boolean isOffline;

    /**
     * Static and created lazily by the first onCreate, then reused by later instances;
     * checkPushNotificationsPermissions and checkMultiPermissions need onCreate to have run first.
     */
    private static FirebaseAnalytics firebaseAnalytics;

    /**
     * Converts the Java class to its Kotlin class and asks the Koin container for an instance,
     * with no qualifier and no parameters.
     */
    protected <T> T inject(Class<T> clazz) {
        return ComponentCallbackExtKt.getKoin(this).get(JvmClassMappingKt.getKotlinClass(clazz), null, null);
    }
    /**
     * Gets a Koin-provided ViewModel scoped to this activity's ViewModelStore, so the same
     * instance survives configuration changes; no qualifier or parameters are passed.
     */
    protected <VM extends ViewModel> VM viewModel(Class<VM> clazz) {
        return ViewModelStoreOwnerExtKt.getViewModel(this, kotlin.jvm.JvmClassMappingKt.getKotlinClass(clazz), null, null);
    }

    /**
     * Set at the start of onCreate; trackEvent forwards to it, so tracking before onCreate would
     * hit a null field.
     */
    private Tracker tracker;

    /**
     * Created at the end of onCreate and disposed in onDestroy, so probing stops together with the
     * activity.
     */
    private Disposable internetDisposable;

    /**
     * This is read once, in onCreate, so a replacement has effect only if set before
     * super.onCreate. The timeout is 10 * 1000 = 10 000 ms, i.e. 10 s per check.
     */
    public InternetObservingSettings networkObserverSettings =
        InternetObservingSettings.host(ServerUrls.getProbeHost())
                            .port(ServerUrls.getProbePort())
                            .timeout(10 * 1000)
                            .strategy(new SocketInternetObservingStrategy())
                            .build();

    /**
     * Its syncChecklists is invoked each time the connectivity probe reports a connection.
     */
    private SyncChecklistsViewModel syncChecklistsViewModel;

    /**
     * Handed to ViewPump.init in onCreate; attachBaseContext wraps the context so that inflation
     * passes through ViewPump.
     */
    private ViewPump viewPump;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both are injected before super.onCreate, so they already exist for anything the
        // superclass triggers and for subclasses once super returns.
        this.tracker = inject(Tracker.class);
        this.viewPump = inject(ViewPump.class);
        super.onCreate(savedInstanceState);

        // Every subclass starts with activity_base as its content; a subclass that calls
        // setContentView again replaces it, as CoWorkersListActivity does.
        setContentView(R.layout.activity_base);

        // Published as the application's current activity; onDestroy undoes this.
        PribetroApplication.setCurrentActivity(this);

        // Only the first activity to be created builds the shared analytics instance.
        if (firebaseAnalytics == null) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        }

        // Register for events.
        EventBus.getDefault()
            .register(this);
        Timber.d("register " + getLocalClassName());

        // Installs the injected pump globally; every activity's onCreate repeats this with the
        // instance taken from Koin.
        ViewPump.init(this.viewPump);

        setupActionBar();
        // The client is only built here. It is not connected until startLocationUpdates or
        // startLocationRequest calls connect, after which onConnected drives the permission
        // checks.
        mGoogleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this)
                                                            .addOnConnectionFailedListener(this)
                                                            .addApi(LocationServices.API)
                                                            .build();

        mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Updates are wanted every 10000 ms (10 s), while the fastest interval of 1000 ms (1 s)
        // caps how often fixes are delivered when they arrive sooner.
        mLocationRequest.setInterval(10000);
        mLocationRequest.setFastestInterval(1000);

        this.syncChecklistsViewModel = viewModel(SyncChecklistsViewModel.class);

        // Probes run on the io scheduler and results come back on the main thread, because
        // onInternetConnectionChanged touches views.
        this.internetDisposable = ReactiveNetwork
                                      .observeInternetConnectivity(this.networkObserverSettings)
                                      .subscribeOn(Schedulers.io())
                                      .observeOn(AndroidSchedulers.mainThread())
                                      .subscribe(this::onInternetConnectionChanged);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume lifts any touch lock left by lockUi, including one still set when the
        // activity was left.
        unlockUi();
        // Paired with activityPaused in onPause, so every resume and pause is reported to the
        // application.
        PribetroApplication.activityResumed();

        // Runs on every resume, not only on first creation.
        AppUpdateInfo.show(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PribetroApplication.activityPaused();
    }

    @Override
    protected void onDestroy() {
        // Disconnects the location client and clears the cached fix before the activity goes away.
        stopLocationUpdates();
        EventBus.getDefault().unregister(this);
        Timber.d("unregister " + getLocalClassName());
        // safelyDispose accepts a null or already-disposed subscription without error.
        safelyDispose(this.internetDisposable);

        // Cleared only if the application still points at this instance, so a newer activity that
        // already took the slot is not wiped.
        if (this.equals(PribetroApplication.getCurrentActivity())) {
            PribetroApplication.setCurrentActivity(null);
        }

        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context before anything is inflated, so every view this activity inflates
        // passes through the ViewPump interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * The null and isDisposed checks make repeated calls no-ops.
     */
    public void safelyDispose(@Nullable Disposable disposable) {
        if (null != disposable && !disposable.isDisposed()) disposable.dispose();
    }

    /**
     * Swaps the default title for the custom action_bar layout, which setActionBarTitle searches
     * for actionBarTitleView; elevation 0 removes the bar's shadow.
     */
    public void setupActionBar() {
        ActionBar actioBar = getSupportActionBar();

        if (actioBar != null) {
            actioBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actioBar.setCustomView(R.layout.action_bar);
            actioBar.setElevation(0);
        }
    }

    public void setActionBarTitle(String title) {
        // Writes to the custom title view when the layout has one; otherwise it falls back to the
        // standard ActionBar title, and does nothing if there is no action bar.
        TextView actionBarTitle = findViewById(R.id.actionBarTitleView);

        if (actionBarTitle != null) {
            actionBarTitle.setText(title);
        } else {
            ActionBar actionBar = getSupportActionBar();

            if (actionBar != null) {
                actionBar.setTitle(title);
            }
        }
    }

    /**
     * Mode values for showSnackbar(String, String), matched there by a switch on String equality.
     */
    public interface SnackbarMode {
        String ERROR = "error";
        String INFO = "info";
        String SUCCESS = "success";
        String WARNING = "warning";
    }

    public void showSnackbar(String message) {
        // Anchored to the root content view and always colored with the red box color, whatever
        // the message is.
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);

        snackbar.getView()
                .setBackgroundColor(ContextCompat.getColor(this, R.color.pribetro_button_red_box_background));
        snackbar.show();
    }

    public void showSnackbar(String message, String mode) {
        // A switch on a null String throws NullPointerException. Any unknown mode falls to the
        // default red snackbar, so "success" calls showSuccessSnackbar while "debug" gets the
        // default.
        switch (mode) {
        case SnackbarMode.INFO:
            SnackbarKt.showInfoSnackbar(this, message);
            break;
        case SnackbarMode.SUCCESS:
            SnackbarKt.showSuccessSnackbar(this, message);
            break;
        case SnackbarMode.WARNING:
            SnackbarKt.showWarningSnackbar(this, message);
            break;
        case SnackbarMode.ERROR:
            SnackbarKt.showErrorSnackbar(this, message);
            break;
        default:
            SnackbarKt.showSnackbar(this, message, R.color.pribetro_button_red_box_background);
        }
    }

    /**
     * Routes on the error's mode: "silent" only logs, "notification" shows a snackbar colored by
     * type, and any other mode opens a modal dialog. equals is called on getMode and getType
     * results, so a null mode or type throws.
     */
    public void showErrorMessage(ResponseApiError error) {
        if (error.getMode()
                 .equals("silent")) {
            // Only logged, user must be informed by code
            Timber.e(error.getErrorMessage());
        } else if (error.getMode()
                        .equals("notification")) {
            // Use snackbar
            Snackbar snackbar =
                Snackbar.make(findViewById(android.R.id.content), error.getErrorMessage(), Snackbar.LENGTH_LONG);
            // Type "error" gives pribetro_error and "warning" gives pribetro_warning; any other
            // type, including an unknown one, gets pribetro_info.
            if (error.getType()
                     .equals("error")) {
                snackbar.getView()
                        .setBackgroundColor(ContextCompat.getColor(this, R.color.pribetro_error));
            } else if (error.getType()
                            .equals("warning")) {
                snackbar.getView()
                        .setBackgroundColor(ContextCompat.getColor(this, R.color.pribetro_warning));
            } else {
                snackbar.getView()
                        .setBackgroundColor(ContextCompat.getColor(this, R.color.pribetro_info));
            }

            snackbar.show();
        } else {
            // The dialog title follows the same type rule as the snackbar color: error, warning,
            // or info for anything else.
            String titleStr;
            if (error.getType()
                     .equals("error")) {
                titleStr = getString(R.string.dialog_error_title);
            } else if (error.getType()
                            .equals("warning")) {
                titleStr = getString(R.string.dialog_warning_title);
            } else {
                titleStr = getString(R.string.dialog_info_title);
            }

            String contentStr = error.getErrorMessage();
            String buttonStr = getString(R.string.dialog_ok);

            // Shown with a single OK button; the helper's remaining arguments are left null or
            // false.
            MaterialDialogsHelper.showDialog(this, titleStr, contentStr, buttonStr, null, null, false, null, null);
        }
    }

    /**
     * The services live on the application object, not the activity, so the cast requires the
     * running Application to be PribetroApplication; the two getters below work the same way.
     */
    public PribetroApiService getPribetroApiService() {
        PribetroApplication application = (PribetroApplication)getApplication();
        return application.getPribetroApiService();
    }

    public GoogleTranslateApiService getGoogleTranslateApiService() {
        PribetroApplication application = (PribetroApplication)getApplication();
        return application.getGoogleTranslateApiService();
    }

    public GoogleMapsApiService getGoogleMapsApiService() {
        PribetroApplication application = (PribetroApplication)getApplication();
        return application.getGoogleMapsApiService();
    }

    public void hideSoftKeyboard() {
        ActivityKt.hideSoftKeyboard(this);
    }

    public void showSoftKeyboard(View view) {
        // Focus is requested before showSoftInput because the input method attaches to the focused
        // view; the flags argument is 0.
        InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        view.requestFocus();

        inputMethodManager.showSoftInput(view, 0);
    }

    public void clearFocus() {
        // Guards against no view having focus, in which case there is nothing to clear.
        if (getCurrentFocus() != null) {
            getCurrentFocus().clearFocus();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String outPermissions[], int[] grantResults) {
        // Only request code 1000 is handled. An empty grantResults array (an interrupted request)
        // or a denied first result leaves location untouched, while a grant reconnects the client.
        switch (requestCode) {
        case 1000: {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLocationUpdates();
            }

            break;
        }
        }
    }

    public void callPhoneNumber(String phoneNumber) {
        try {
            // ACTION_DIAL opens the dialer with the number filled in rather than placing the call;
            // any exception, such as no dialer being present, falls back to the red snackbar.
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            Uri uri       = Uri.parse("tel:" + phoneNumber);
            callIntent.setData(uri);

            startActivity(callIntent);
        } catch (Exception e) {
            showSnackbar(getString(R.string.dial_not_allowed_message));
        }
    }

    public void sendTextMessage(String phoneNumber) {
        // Uri.fromParts encodes the number as the scheme-specific part; if no app handles sms the
        // failure is only logged and the user sees nothing.
        Intent smsIntent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", phoneNumber, null));

        try {
            startActivity(smsIntent);
        } catch (ActivityNotFoundException e) {
            Timber.e(e);
        }
    }

    public void sendEmailMessage(String emailAddresses) {
        // The whole emailAddresses string becomes the mailto recipient part; as with SMS, a
        // missing handler is only logged.
        Intent mailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", emailAddresses, null));

        try {
            startActivity(mailIntent);
        } catch (ActivityNotFoundException e) {
            Timber.e(e);
        }
    }

    /**
     * Without the super call, neither view nor fragment state goes into outState, so recreation
     * starts from scratch.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Intentionally saves no instance state
    }

    /**
     * Null until a fix arrives and again after stopLocationUpdates.
     */
    public Location getLastLocation() {
        return mLastLocation;
    }

    /**
     * Connects the client and, once Dexter reports both location permissions granted, subscribes
     * this activity for updates. onConnected calls it when no last location is available.
     */
    private void startLocationRequest() {
        mGoogleApiClient.connect();

        MultiplePermissionsListener permissionListener = new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                checkMultiPermissions(multiplePermissionsReport);

                if (multiplePermissionsReport.areAllPermissionsGranted()) {
                    LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient,
                        mLocationRequest,
                        BaseActivity.this);
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken token) {
                // Continues the request without showing any custom rationale, so the system
                // permission dialog appears directly.
                token.continuePermissionRequest();
            }
        };

        Dexter.withActivity(this)
            .withPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            .withListener(permissionListener)
            .check();
    }

    /**
     * Disconnecting first forces a fresh connection, so onConnected runs again and repeats the
     * permission check and last-location lookup.
     */
    public void startLocationUpdates() {
        if (mGoogleApiClient.isConnected() || mGoogleApiClient.isConnecting()) {
            mGoogleApiClient.disconnect();
        }
        mGoogleApiClient.connect();
    }

    /**
     * Disconnecting ends updates delivered through this client; clearing mLastLocation stops
     * getLastLocation from returning a stale fix.
     */
    public void stopLocationUpdates() {
        if (mGoogleApiClient.isConnected() || mGoogleApiClient.isConnecting()) {
            mGoogleApiClient.disconnect();
        }
        mLastLocation = null;
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // ignore connection failed
    }

    /**
     * Two paths run here. An asynchronous Dexter check subscribes to updates on a full grant,
     * reads the last location and falls back to startLocationRequest if there is none; a
     * synchronous permission check below does the same lookup at once.
     */
    @Override
    public void onConnected(Bundle bundle) {
        MultiplePermissionsListener permissionListener = new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                checkMultiPermissions(multiplePermissionsReport);

                if (multiplePermissionsReport.areAllPermissionsGranted()) {
                    LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient,
                        mLocationRequest,
                        BaseActivity.this);

                    mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

                    if (mLastLocation == null) {
                        startLocationRequest();
                    }
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken token) {
                token.continuePermissionRequest();
                // After continuing the request this also calls startLocationRequest, which
                // reconnects and runs a second Dexter check.
                startLocationRequest();
            }
        };

        Dexter.withActivity(this)
            .withPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            .withListener(permissionListener)
            .check();

        // Returns only when both fine and coarse permission are denied. If either is granted, the
        // last location is read at once without waiting for Dexter.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED
            && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                   != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        if (mLastLocation == null) {
            startLocationRequest();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        // ignore
    }

    @Override
    public void onLocationChanged(Location location) {
        // Logs longitude first, then latitude.
        Timber.i("Location changes: " + location.getLongitude() + "," + location.getLatitude());

        // Each update overwrites the cached fix that getLastLocation returns.
        mLastLocation = location;
    }

    /**
     * EventBus delivers the event to every registered subscriber, so each live BaseActivity runs
     * userLogout on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLogout(UserLogoutEvent event) {
        userLogout();
    }

    /**
     * Empty here; subclasses can override it to react to connection problems.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void internetConnectionProblem(InternetConnectionProblemEvent event) {}

    // Prevent user for interacting with UI
    public void lockUi() {
        // FLAG_NOT_TOUCHABLE makes the window ignore all touches until unlockUi or the next
        // onResume clears it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    // Restore user interaction
    public void unlockUi() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Logs one "notifications_status" analytics event per call, with the value "enabled" or
     * "disabled"; it uses the static analytics instance, so onCreate must have run.
     */
    public void checkPushNotificationsPermissions() {
        if (NotificationManagerCompat.from(this)
                                     .areNotificationsEnabled()) {
            Bundle pushNotificationsBundle = new Bundle();
            pushNotificationsBundle.putString("notifications_status", "enabled");
            firebaseAnalytics.logEvent("notifications_status", pushNotificationsBundle);
        } else {
            Bundle pushNotificationsBundle = new Bundle();
            pushNotificationsBundle.putString("notifications_status", "disabled");
            firebaseAnalytics.logEvent("notifications_status", pushNotificationsBundle);
        }
    }

    /**
     * For each granted and then each denied permission, logs an analytics event named after the
     * text following the last dot, with a parameter of the same name. For example,
     * android.permission.ACCESS_FINE_LOCATION becomes ACCESS_FINE_LOCATION with "granted"; a name
     * without a dot gives lastIndexOf -1, +1 = 0, so the whole name is used.
     */
    public void checkMultiPermissions(MultiplePermissionsReport multiplePermissionsReport) {
        for (int i = 0; i < multiplePermissionsReport.getGrantedPermissionResponses()
                                                     .size(); i++) {
            PermissionGrantedResponse permissionGrantedResponse =
                multiplePermissionsReport.getGrantedPermissionResponses()
                    .get(i);

            Bundle permissionBundle = new Bundle();
            String paramValue = permissionGrantedResponse.getPermissionName()
                                                    .substring(
                                                        permissionGrantedResponse.getPermissionName()
                                                                                 .lastIndexOf(".")
                                                            + 1);

            permissionBundle.putString(paramValue, "granted");
            firebaseAnalytics.logEvent(paramValue, permissionBundle);
        }

        for (int i = 0; i < multiplePermissionsReport.getDeniedPermissionResponses()
                                                     .size(); i++) {
            PermissionDeniedResponse permissionDeniedResponse = multiplePermissionsReport.getDeniedPermissionResponses()
                                                                    .get(i);
            Bundle permissionBundle = new Bundle();
            String paramValue = permissionDeniedResponse.getPermissionName()
                                                    .substring(permissionDeniedResponse.getPermissionName()
                                                                                 .lastIndexOf(".")
                                                                   + 1);

            permissionBundle.putString(paramValue, "denied");
            firebaseAnalytics.logEvent(paramValue, permissionBundle);
        }
    }

    protected void onInternetConnectionChanged(boolean isConnected) {
        // If the current layout has offlineModeView, it is shown when offline and hidden when
        // online; otherwise the offline layout is inflated into the content frame, but only when
        // offline.
        LinearLayout offlineLayout = findViewById(R.id.offlineModeView);

        if (offlineLayout != null) {
            ViewKt.toggleVisibility(offlineLayout, !isConnected);
        } else {
            if (!isConnected) {
                FrameLayout root = findViewById(android.R.id.content);
                // View.inflate with a non-null root attaches the layout and returns that root, so
                // the next line sets the visibility of the content frame.
                View offlineView = View.inflate(this, R.layout.layout_offline_mode, root);
                offlineView.setVisibility(View.VISIBLE);
            }
        }

        // Every connected result starts a sync, including the first emission after subscribing
        // when the device is already online.
        if (isConnected) {
            this.syncChecklistsViewModel.syncChecklists();
        }
    }

    public void trackEvent(Event event) {
        this.tracker.trackEvent(event);
    }

    /**
     * Signs out of Firebase, clears application data and the API service, resets Intercom, marks
     * the next launch as a first launch, then starts LoginActivity by class name in a new task and
     * finishes this screen.
     */
    protected void userLogout() {
        Timber.i("Logout User - clear session and all data");

        FirebaseAuth.getInstance()
            .signOut();

        PribetroApplication application = (PribetroApplication)getApplicationContext();

        application.clearApplicationData();
        application.clearPribetroApiService();

        // Clear Intercom.
        Intercom.client().reset();

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("com.pribetro.dev.firstLaunch", true);
        // apply writes the preference asynchronously, so the login screen may start before it
        // reaches disk.
        editor.apply();

        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClassName(BaseActivity.this, "com.pribetro.authentication.LoginActivity");
        startActivity(intent);
        finish();
    }

    /**
     * Masks uiMode with UI_MODE_NIGHT_MASK and compares the result with UI_MODE_NIGHT_YES,
     * reflecting the configuration of the resources currently in use.
     */
    public boolean isUsingNightModeResources() {
        return (getResources()
            .getConfiguration().uiMode &
            Configuration.UI_MODE_NIGHT_MASK) ==
            Configuration.UI_MODE_NIGHT_YES;
    }
}
