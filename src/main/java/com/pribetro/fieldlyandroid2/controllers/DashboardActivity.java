/*
 * Serves as the home screen. When launched with an "authUser" extra, it first fetches and stores
 * that user's profile; otherwise it builds the screen at once. Building the screen sets up
 * Intercom, inflates the layout, starts a connectivity observer, loads report time and travel
 * types into Realm and starts the dashboard fetch, whose result becomes the list adapter. Clicking
 * a row opens the screen named by the item's target string, or the support composer. EventBus
 * events about Firebase authorization start a single FirestoreManager, which onDestroy stops along
 * with the work item subscription and the bus registration.
 */
package com.pribetro.fieldlyandroid2.controllers;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bugsnag.android.Bugsnag;
import com.pribetro.authentication.db.entity.PribetroUser;
import com.pribetro.checklists.FetchChecklistsViewModel;
import com.pribetro.core.tracker.Event;
import com.pribetro.dev.R;
import com.pribetro.fieldlyandroid2.PribetroApplication;
import com.pribetro.fieldlyandroid2.adapters.DashboardAdapter;
import com.pribetro.fieldlyandroid2.api.PribetroApiProvider;
import com.pribetro.fieldlyandroid2.controllers.work_items_list.WorkItemsListActivity;
import com.pribetro.fieldlyandroid2.data.dashboard.model.Dashboard;
import com.pribetro.fieldlyandroid2.data.workitem.RepositoryProvider;
import com.pribetro.fieldlyandroid2.data.workitem.model.WorkItem;
import com.pribetro.fieldlyandroid2.endpoints.requests.FomConfirmAllRequest;
import com.pribetro.fieldlyandroid2.endpoints.responses.pribetro.ResponseReportTimeTypes;
import com.pribetro.fieldlyandroid2.endpoints.responses.pribetro.ResponseReportTravelTypes;
import com.pribetro.fieldlyandroid2.events.FirebaseUserAuthorizationCompleted;
import com.pribetro.fieldlyandroid2.events.FirebaseUserAuthorizedEvent;
import com.pribetro.fieldlyandroid2.helpers.FirestoreManager;
import com.pribetro.fieldlyandroid2.helpers.LocalReminders;
import com.pribetro.fieldlyandroid2.helpers.MaterialDialogsHelper;
import com.pribetro.fieldlyandroid2.helpers.Utils;
import com.pribetro.fieldlyandroid2.models.User;
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;
import com.google.firebase.iid.FirebaseInstanceId;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.UserAttributes;
import io.intercom.android.sdk.identity.Registration;
import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.Objects;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class DashboardActivity extends RxBaseActivity implements AdapterView.OnItemClickListener {

  /**
   * Bound by ButterKnife in setupAllStuff and null until the layout is set, so anything that
   * touches the list must run after that.
   */
  @BindView(R.id.listView) ListView mListView;

  /**
   * Guards against overlapping dashboard requests. It is set before a request starts and cleared
   * on both success and error, so later calls can fetch again.
   */
  private boolean isFetchingDashboardItems = false;
  /**
   * Replaced by a new adapter on each successful dashboard fetch and null until the first one;
   * onResume uses this to decide whether to fetch.
   */
  private DashboardAdapter mDashboardAdapter;

  /**
   * Holds the logout confirmation dialog so that its cancel callback can dismiss it.
   */
  private MaterialDialog mProgressDialog;
  /**
   * Holds the work item subscription and is disposed in onDestroy.
   */
  private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
  private FetchChecklistsViewModel fetchChecklistsViewModel;

  /**
   * Created at most once, by the first Firebase authorization event, and stopped in onDestroy.
   */
  private FirestoreManager mFirestoreMgr;

  /**
   * Loads the profile of the user passed from the previous screen. With a null user or an empty
   * access token nothing is requested, and setupAllStuff is never reached from this path, so no
   * layout is set.
   */
  private void getUserProfileAndRelatedStuff(PribetroUser authUser) {
    if (authUser != null) {
      authUser.getAccessToken();
      if (!authUser.getAccessToken().isEmpty()) {
        getPribetroApiService().getProfile(authUser.getAccessToken()).enqueue(new Callback<User>() {
          @Override
          public void onResponse(Call<User> call, final Response<User> response) {
            // A non-null result means the response carries an error. It is routed to onFailure, so
            // it is logged and shown, and setup never runs.
            if (Utils.NetworkUtils.checkResponseForError(response, getApplicationContext()) != null) {
              onFailure(call, new Throwable(
                  Utils.NetworkUtils.parseResponseError(response, (PribetroApplication) getApplication()).getErrorMessage()));
              return;
            }

            // Tags error reports with the user's id, email and account id, but only when the
            // response has a body.
            if (response.body() != null) {
              Bugsnag.setUser(response.body().getId().toString(),
                  response.body().getEmail(),
                  response.body().getAccountId().toString());
            }

            // The Realm instance is closed when the block ends. executeTransaction commits
            // synchronously, so the stored profile, now carrying the access token from authUser,
            // exists before the delayed setup below runs.
            try (Realm realmInstance = Realm.getDefaultInstance()) {
              realmInstance.executeTransaction(realm -> {
                response.body().setAccessToken(authUser.getAccessToken());
                realm.insertOrUpdate(response.body());
              });
            }

            // Runs the rest of setup 50 ms later on this thread's looper: the Retrofit instance is
            // rebuilt first, then work items are loaded and the screen is built.
            new Handler().postDelayed(() -> {
              PribetroApplication app = (PribetroApplication) getApplication();
              app.rebuildPribetroRetrofitInstance();
              initWorkItems();
              setupAllStuff();
            }, 50);
          }

          @Override
          public void onFailure(Call<User> call, final Throwable t) {
            // Handles both transport failures and the error responses that onResponse routes here.
            Timber.e(t, t.getMessage());
            showSnackbar(t.getMessage());
          }
        });
      }
    }
  }

  /**
   * Builds the screen. setContentView and ButterKnife.bind must come before subscribeObservers and
   * setupListView, because the dashboard fetch and the footer setup both use mListView.
   */
  private void setupAllStuff() {
    setupIntercom();
    setupMixpanel();

    setContentView(com.pribetro.fieldlyandroid2.R.layout.activity_dashboard);
    ButterKnife.bind(this);

    subscribeObservers();
    fetchCommonUserData();
    setupListView();

    // show notification if needed
    LocalReminders.showTimeReportsReminder(this);

    // Setup Realm user Firebase authorization and start FirestoreManager
    if (User.getMyUser() != null) {
      User.getMyUser().fireabseAuthorization();
    }

    // Registers the FCM token with the backend only when a non-empty one is available; the outcome
    // is only logged.
    String token = FirebaseInstanceId.getInstance().getToken();
    Timber.d("FCM token: " + token);
    if (token != null && !token.isEmpty()) {
      PribetroApiProvider.INSTANCE.getSingleton().registerDeviceToken(token)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onComplete() {
              Timber.i("FCM send to the Pribetro backend: OK");
            }

            @Override
            public void onError(Throwable e) {
              Timber.i("FCM send to the Pribetro backend: FAILED -> " + e.getLocalizedMessage());
            }
          });
    }
  }

  /**
   * Loads work items on an IO thread and only logs the count or the error. The subscription goes
   * into mCompositeDisposable so that onDestroy disposes it.
   */
  private void initWorkItems() {
    Disposable workSubscribe = RepositoryProvider.INSTANCE.getWorkItemRepo()
        .getWorkItems(true)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new DisposableSingleObserver<ArrayList<WorkItem>>() {
          @Override public void onSuccess(ArrayList<WorkItem> workItems) {
            Timber.i("Fetched %d work items from remote data source", workItems.size());
          }

          @Override public void onError(Throwable e) {
            Timber.e("Fetching work items failed: " + e.getLocalizedMessage());
          }
        });
    mCompositeDisposable.add(workSubscribe);
  }

  // region Lifecycle events

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The view model is obtained before either setup path, since fetchChecklists needs it once a
    // dashboard fetch succeeds.
    fetchChecklistsViewModel = viewModel(FetchChecklistsViewModel.class);

    // Three cases build the screen at once: no intent, no extras, or extras without "authUser".
    // With that extra present, the screen is built only after the profile request succeeds.
    if (getIntent() != null) {
      if (getIntent().getExtras() != null) {
        if (Objects.requireNonNull(getIntent().getExtras())
            .containsKey("authUser")) {
          PribetroUser authUser = getIntent().getExtras().getParcelable("authUser");
          getUserProfileAndRelatedStuff(authUser);
        } else {
          setupAllStuff();
        }
      } else {
        setupAllStuff();
      }
    } else {
      setupAllStuff();
    }

    // EventBus throws when the same subscriber registers twice, so this check stops a repeated
    // registration from failing.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  @Override protected void onResume() {
    super.onResume();

    // Every time user comes to Dashboard clear all Pribetro notifications
    NotificationManager mNotifManager =
        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    if (mNotifManager != null) {
      mNotifManager.cancelAll();
    }

    // The push notification permission check runs only while the device is online.
    if (Utils.NetworkUtils.isOnline(this)) {
      checkPushNotificationsPermissions();
    }

    // Fetch dashboard items
    if (mDashboardAdapter == null || mDashboardAdapter.isEmpty()) {
      // Fetches when there is no adapter yet or it has no rows. fetchDashboardItems itself returns
      // early while a request is in flight or no user is stored.
      fetchDashboardItems();
    }
  }

  @Override protected void onDestroy() {
    // Unregisters from EventBus, stops the FirestoreManager if one was started and disposes the
    // work item subscription, all before the superclass teardown.
    EventBus.getDefault().unregister(this);
    if (mFirestoreMgr != null) mFirestoreMgr.stop();
    mCompositeDisposable.dispose();
    super.onDestroy();
  }

  /**
   * Whichever authorization event arrives first creates and starts the FirestoreManager; any later
   * event finds it set and does nothing more than remove the sticky event.
   */
  @Subscribe
  public void onFirebaseUserAuthorized(FirebaseUserAuthorizedEvent event) {
    // Remove the sticky event, so that other observers wont get it anymore
    EventBus.getDefault().removeStickyEvent(event);
    if (mFirestoreMgr == null) {
      mFirestoreMgr = new FirestoreManager();
      mFirestoreMgr.start();
    }
  }

  /**
   * Handled the same way as onFirebaseUserAuthorized, so only one manager is ever started.
   */
  @Subscribe
  public void onFirebaseUserAuthorizationCompleted(FirebaseUserAuthorizationCompleted event) {
    // Remove the sticky event, so that other observers wont get it anymore
    EventBus.getDefault().removeStickyEvent(event);
    if (mFirestoreMgr == null) {
      mFirestoreMgr = new FirestoreManager();
      mFirestoreMgr.start();
    }
  }

  // endregion Lifecycle events

  private void subscribeObservers() {
    // Setup network state observers
    Disposable networkDisposable = ReactiveNetwork.observeInternetConnectivity(networkObserverSettings)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(isConnectedToInternet -> {
          // The adapter stays null until the first dashboard fetch succeeds, so connectivity
          // changes before then are ignored; a new adapter takes its mode from a direct online
          // check instead.
          if (mDashboardAdapter != null) {
            mDashboardAdapter.setOfflineMode(isConnectedToInternet);
          }
        });
    // Added to the inherited compositeDisposable, not to mCompositeDisposable.
    compositeDisposable.add(networkDisposable);

    // Fetch dashboard items
    fetchDashboardItems();
  }

  protected void setupMixpanel() {
  }

  protected void setupListView() {
    // Adds a footer showing the app version text below the dashboard rows. It is added before any
    // adapter is set, which list views on older platform levels require. Its position equals the
    // adapter's row count, which onItemClick relies on.
    View footerView = LayoutInflater.from(this).inflate(com.pribetro.fieldlyandroid2.R.layout.item_footer, null);
    ((TextView) footerView.findViewById(R.id.titleTextView)).setText(getString(com.pribetro.fieldlyandroid2.R.string.dashboard_version) + " 2.9.1 (172)");
    mListView.addFooterView(footerView);
    mListView.setOnItemClickListener(this);
  }

  protected void setupIntercom() {
    // Clears any previous Intercom identity before registering the current one. Without an
    // identity id the user stays unregistered and Bugsnag is notified, but name and email are
    // still sent when a stored user exists.
    Intercom.client().reset();

    String userIdentityId = User.getUserIdentityId();

    if (userIdentityId != null) {
      Registration intercomRegistration = new Registration().withUserId(userIdentityId);
      Intercom.client().registerIdentifiedUser(intercomRegistration);
    } else {
      Bugsnag.notify(new Throwable("Problem with getting current user"));
    }

    User myUser = User.getMyUser();
    if (myUser != null) {
      // User attributes are any values you think would be useful to have attached to a user. You can then search for these values later in Intercom.

      UserAttributes userAttributes = new UserAttributes.Builder()
          .withName(myUser.getFullName())
          .withEmail(myUser.getEmail())
          .build();

      Intercom.client().updateUser(userAttributes);
    }
  }

  /**
   * Has the signature of a layout onClick handler: it is public and takes the clicked View.
   */
  public void openIntercomMessenger(View view) {
    Intercom.client().displayMessageComposer();
  }

  @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The footer row has position getCount(), so that row and anything beyond it are ignored.
    if (position >= mDashboardAdapter.getCount()) {
      return;
    }

    final Dashboard dashboardItem = mDashboardAdapter.getItem(position);
    // Items that report disableInOffline do nothing while the adapter is in offline mode.
    if (mDashboardAdapter.isInOfflineMode() && dashboardItem != null && dashboardItem.disableInOffline()) {
      return;
    }

    // Routes by the item's target string. Profile, ledgers, settings, archived and active work
    // items open their screens after lockUi; support records an event and opens the Intercom
    // composer; any other target does nothing.
    if (dashboardItem.getTarget().equals("profile")) {
      lockUi();
      final Intent intent = new Intent(this, ProfileActivity.class);
      intent.addFlags(0x00010000); // disable transition
      startActivity(intent);
    } else if (dashboardItem.getTarget().equals("ledgers")) {
      lockUi();
      final Intent intent = new Intent(this, LedgersListActivity.class);
      intent.addFlags(0x00010000); // disable transition
      startActivity(intent);
    } else if (dashboardItem.getTarget().equals("settings")) {
      lockUi();
      final Intent intent = new Intent(this, SettingsActivity.class);
      intent.addFlags(0x00010000); // disable transition
      startActivity(intent);
    } else if (dashboardItem.getTarget().equals("archived_work_items")) {
      lockUi();
      // The third argument selects the archived list; the active work list below passes false.
      final Intent intent = WorkItemsListActivity.createIntent(this, null, true);
      intent.addFlags(0x00010000); // disable transition
      startActivity(intent);
    } else if (dashboardItem.getTarget().equals("work")) {
      lockUi();
      final Intent intent = WorkItemsListActivity.createIntent(this, null, false);
      intent.addFlags(0x00010000); // disable transition
      startActivity(intent);
    } else if (dashboardItem.getTarget().equals("support")) {
      trackEvent(Event.EnterSupport.INSTANCE);
      Intercom.client().displayMessageComposer();
    }
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(com.pribetro.fieldlyandroid2.R.menu.menu_dashboard, menu);
    return true;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    // Only the logout item is handled here; every other item goes to the superclass.
    if (id == com.pribetro.fieldlyandroid2.R.id.dashboard_menu_logout) {
      startLogout();
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  private void startLogout() {
    // The positive action calls userLogout, and the negative one logs and dismisses the dialog.
    mProgressDialog = MaterialDialogsHelper.showDialog(this,
        getString(com.pribetro.fieldlyandroid2.R.string.logout_title),
        getString(com.pribetro.fieldlyandroid2.R.string.logout_title),
        getString(com.pribetro.fieldlyandroid2.R.string.dialog_yes),
        null,
        getString(com.pribetro.fieldlyandroid2.R.string.dialog_no),
        false,
        this::userLogout,
        () -> {
          Timber.i("Logout User - cancelled");
          mProgressDialog.dismiss();
        });
    mProgressDialog.show();
  }

  /**
   * While online, loads report time and travel types and saves them to Realm under "time" and
   * "travel". The two requests run independently, so one can succeed while the other fails. An
   * error response shows a message and skips the save; offline, nothing is requested.
   */
  private void fetchCommonUserData() {
    if (!Utils.NetworkUtils.isOnline(this)) {
      return;
    }
    getPribetroApiService().getReportTimeTypes()
        .enqueue(new Callback<ResponseReportTimeTypes>() {
          @Override public void onResponse(Call<ResponseReportTimeTypes> call,
                                           Response<ResponseReportTimeTypes> response) {
            if (Utils.NetworkUtils.checkResponseForError(response, getApplicationContext()) != null) {
              showErrorMessage(
                  Utils.NetworkUtils.parseResponseError(response, (PribetroApplication) getApplication()));
              return;
            }

            response.body().saveTypesToRealm(true, "time");
          }

          @Override public void onFailure(Call<ResponseReportTimeTypes> call, final Throwable t) {
            Timber.e(t, t.getMessage());
            showSnackbar(t.getMessage());
          }
        });

    getPribetroApiService().getReportTravelTypes()
        .enqueue(new Callback<ResponseReportTravelTypes>() {
          @Override public void onResponse(Call<ResponseReportTravelTypes> call,
                                           Response<ResponseReportTravelTypes> response) {
            if (Utils.NetworkUtils.checkResponseForError(response, getApplicationContext()) != null) {
              showErrorMessage(Utils.NetworkUtils.parseResponseError(response, (PribetroApplication) getApplication()));
              return;
            }

            response.body().saveTypesToRealm(true, "travel");
          }

          @Override public void onFailure(Call<ResponseReportTravelTypes> call, final Throwable t) {
            Timber.e(t, t.getMessage());
            showSnackbar(t.getMessage());
          }
        });
  }

  // Simplified call
  private void fetchChecklists() {
    fetchChecklists(User.getMyUser());
  }

  private void fomConfirmation() {
    String pushToken = FirebaseInstanceId.getInstance().getToken();
    FomConfirmAllRequest fomConfirmAllRequest = new FomConfirmAllRequest(pushToken);

    getPribetroApiService().fomConfirmAll(fomConfirmAllRequest)
        .enqueue(new Callback<ResponseBody>() {
          @Override public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            if (response.isSuccessful()) {
              Timber.i("FOM confirm all - completed");
            } else {
              Timber.e("FOM confirm all - completed with problems");
            }
          }

          @Override public void onFailure(Call<ResponseBody> call, Throwable t) {
            Timber.e("FOM confirm all - failed - " + t.getMessage());
          }
        });
  }

  /**
   * Requests checklists only when the user's checklist module is active; otherwise nothing is
   * fetched.
   */
  private void fetchChecklists(User user) {
    if(user.isModuleActive("checklist")) {
      fetchChecklistsViewModel.fetchChecklists();
    }
  }

  /**
   * Loads dashboard items on an IO thread and shows them. For example, setup in onCreate starts a
   * fetch, then onResume finds the adapter still null. Because the flag is already true, that
   * second call returns at once and only one request runs.
   */
  private void fetchDashboardItems() {
    if (isFetchingDashboardItems) return;

    // XXX: if currentUser == null then GUI crashes
    if (User.getMyUser() == null) return;

    isFetchingDashboardItems = true;

    Disposable dashSubscribe = RepositoryProvider.INSTANCE.getDashboardRepo()
        .getDashboardItems()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new DisposableSingleObserver<ArrayList<Dashboard>>() {
          @Override public void onSuccess(ArrayList<Dashboard> dashboardItems) {
            // Clears the flag, fetches checklists and replaces any earlier adapter with one built
            // from the new items, setting its offline mode from a direct online check.
            isFetchingDashboardItems = false;

            fetchChecklists();

            // Setup listview
            mDashboardAdapter = new DashboardAdapter(DashboardActivity.this, dashboardItems);
            mDashboardAdapter.setOfflineMode(Utils.NetworkUtils.isOnline(DashboardActivity.this));
            mDashboardAdapter.notifyDataSetChanged();
            mListView.setAdapter(mDashboardAdapter);
          }

          @Override public void onError(Throwable e) {
            // Clearing the flag here lets the next onResume that finds an empty adapter try again.
            isFetchingDashboardItems = false;
            Timber.e("Fetching dashboard items failed: " + e.getLocalizedMessage());
          }
        });
    compositeDisposable.add(dashSubscribe);
  }
}
