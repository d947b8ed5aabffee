/*
 * Shows one day's reports for a single reportable, split into one list fragment per supported
 * report type, and lets the user pick another day. onCreate reads the reportable id, its type and
 * the supported types from the intent, starts a server fetch and adds one fragment per enabled
 * type to its own frame. fetchReports asks the API for reports between the day's start and end in
 * epoch seconds, saves the body with saveReportsToRealm and then tells every fragment to update.
 * The date picker, pull-to-refresh and any RESULT_OK return all re-run that fetch, and
 * mCurrentDate is the shared state behind the title and both bounds.
 */
package com.pribetro.fieldlyandroid2.controllers;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.DatePicker;
import android.widget.ScrollView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.pribetro.fieldlyandroid2.PribetroApplication;
import com.pribetro.fieldlyandroid2.R;
import com.pribetro.fieldlyandroid2.endpoints.responses.pribetro.ResponseReports;
import com.pribetro.fieldlyandroid2.events.CompletedMandatoryCLAfterWIReactivation;
import com.pribetro.fieldlyandroid2.fragments.ReportsListOfTypeFragment;
import com.pribetro.fieldlyandroid2.helpers.MaterialDialogsHelper;
import com.pribetro.fieldlyandroid2.helpers.Utils;
import com.pribetro.fieldlyandroid2.models.User;
import com.pixplicity.easyprefs.library.Prefs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class ReportsListActivity extends BaseActivity {

    /**
     * Day-only pattern in the device locale, used only for the action bar title.
     */
    private SimpleDateFormat       mDateFormat;
    /**
     * Selected day; it keeps the time of day from creation, and the timestamp helpers zero or max
     * out that time when building the query bounds.
     */
    public Date                    mCurrentDate;
    private SwipeRefreshLayout     mSwipeContainerLayout;
    private ScrollView             mScrollView;
    /**
     * Fragments in the order time, travel, field, expense, holding only the types that were added;
     * refreshAllReportTypes updates each of them after a successful fetch.
     */
    List<ReportsListOfTypeFragment> mReportsFragments;
    private MaterialDialog mProgressDialog;


    private Integer     mReportableId;
    private String      mReportableType;
    private ArrayList<String> mSupportedTypes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reports_list);
        mScrollView = findViewById(R.id.scrollView);
        mDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        // init current date
        mCurrentDate = Calendar.getInstance( TimeZone.getDefault() ).getTime();

        setActionBarTitle(mDateFormat.format(mCurrentDate));

        // Falls back to 0 when the intent has no id extra.
        mReportableId = getIntent().getIntExtra("com.pribetro.dev.reportableId",0);
        mReportableType = getIntent().getStringExtra( "com.pribetro.dev.reportableType" );
        // Only the strings "time", "travel", "field" and "expense" in this list cause a fragment
        // to be created.
        mSupportedTypes  = getIntent().getExtras().getStringArrayList("com.pribetro.dev.reportsListSupportedTypes");

        // And from server...
        fetchReports();

        // The fetch above is asynchronous, so its callback runs after onCreate returns and this
        // list is already filled by then; mSwipeContainerLayout is still null during that first
        // fetch, which is why fetchReports checks it for null.
        mReportsFragments = new ArrayList<>();

        // All fragments go into one transaction that is committed once below.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

            // Each fragment gets the same three arguments (its report type, the reportable id and
            // the reportable type) and replaces whatever is in that type's own frame.
            if (mSupportedTypes.contains( "time" )) {
                ReportsListOfTypeFragment item = new ReportsListOfTypeFragment();

                Bundle bundle = new Bundle();
                bundle.putString( "reportType", "time" );
                bundle.putInt( "reportableId",mReportableId );
                bundle.putString( "reportableType", mReportableType );

                item.setArguments( bundle );

                mReportsFragments.add(item);

                ft.replace( R.id.timeReportsFrame, item );
            }

        if (mSupportedTypes.contains( "travel" )) {
            ReportsListOfTypeFragment item = new ReportsListOfTypeFragment();

            Bundle bundle = new Bundle();
            bundle.putString( "reportType", "travel" );
            bundle.putInt( "reportableId", mReportableId );
            bundle.putString( "reportableType", mReportableType );

            item.setArguments( bundle );

            mReportsFragments.add( item );

            ft.replace( R.id.travelReportsFrame, item );
        }

        if (mSupportedTypes.contains( "field" )) {
            ReportsListOfTypeFragment item = new ReportsListOfTypeFragment();

            Bundle bundle = new Bundle();
            bundle.putString( "reportType", "field" );
            bundle.putInt( "reportableId", mReportableId );
            bundle.putString( "reportableType", mReportableType );

            item.setArguments( bundle );

            mReportsFragments.add( item );

            ft.replace( R.id.fieldReportsFrame, item );
        }

        // Expense reports also require the current user's expense_report module to be active, even
        // when the intent lists the type.
        if ( User.getMyUser().isModuleActive("expense_report") && mSupportedTypes.contains( "expense" )) {
            ReportsListOfTypeFragment item = new ReportsListOfTypeFragment();

            Bundle bundle = new Bundle();
            bundle.putString( "reportType", "expense" );
            bundle.putInt( "reportableId", mReportableId );
            bundle.putString( "reportableType", mReportableType );

            item.setArguments( bundle );

            mReportsFragments.add( item );

            ft.replace( R.id.expenseReportsFrame, item );
        }


        ft.commit();

        // Runs after the fragments are added; from here on, fetchReports can reach the swipe
        // layout.
        setupPullTwoRefresh();

        // Only for reportables of type "User", and only once per install, because the pref flag is
        // set before the dialog is shown.
        if (mReportableType.equals("User") && !Prefs.getBoolean( "com.pribetro.dev.personalReportsInfoDialogPresented",false )) {
            Prefs.putBoolean( "com.pribetro.dev.personalReportsInfoDialogPresented",true );
            // A one-element array lets the click lambda dismiss a dialog that is only assigned
            // after showDialog returns.
            final MaterialDialog[] infoDialog = new MaterialDialog[1];
            infoDialog[0] = MaterialDialogsHelper.showDialog( this, getString( R.string.report_title ), getString( R.string.profile_reports_private_dialog_message ), getString( R.string.dialog_ok ), null, null, false, () -> {
                infoDialog[0].dismiss();
            }, null );
            infoDialog[0].show();
        }

    }

    /**
     * Request code 3030 with RESULT_OK first shows a confirmation dialog, and its OK button posts
     * CompletedMandatoryCLAfterWIReactivation on the default EventBus.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult( requestCode, resultCode, data );

        // 3030: mandatory tasks checklist activity
        if (requestCode == 3030 &&
            resultCode == RESULT_OK) {

          final MaterialDialog[] checklistDialog = new MaterialDialog[1];
          checklistDialog[0] = MaterialDialogsHelper.showDialog( this, getString( R.string.checklist_dialog_title ),
                    getString( R.string.checklist_dialog_saved_message ),
                    getString( R.string.dialog_ok ), null, null, false,
                    () -> {
                        EventBus.getDefault().post(new CompletedMandatoryCLAfterWIReactivation());
                        checklistDialog[0].dismiss();
                    }, null );

            checklistDialog[0].show();
        }

        // Checks no request code, so any activity that returns RESULT_OK, 3030 included, triggers
        // a refetch for the current day.
        if (resultCode == RESULT_OK ) {
            fetchReports();
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate( R.menu.menu_calendar, menu );
        return (true);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action_refresh item opens the date picker rather than refetching directly; picking a
        // date then fetches.
        if (item.getItemId() == R.id.action_refresh) {
            openDatePicker();
            return (true);
        }

        return (super.onOptionsItemSelected( item ));
    }


    @Override
    protected void onDestroy() {
        // Drops the refresh listener, whose lambda holds this activity, before the activity is
        // destroyed.
        mSwipeContainerLayout.setOnRefreshListener( null );
        super.onDestroy();
    }

    protected void setupPullTwoRefresh() {
        mSwipeContainerLayout = findViewById( R.id.swipeContainerLayout );
        // Setup refresh listener which triggers new data loading
        mSwipeContainerLayout.setOnRefreshListener( () -> fetchReports() );

        // Configure the refreshing colors
        mSwipeContainerLayout.setColorSchemeResources( R.color.pribetro_main_color,
                R.color.pribetro_main_color,
                R.color.pribetro_main_color,
                R.color.pribetro_main_color );

        // Allows the swipe gesture only while the scroll view is at its top;
        // canScrollVertically(-1) is true whenever there is content above, so scrolling up through
        // the list does not start a refresh.
        mScrollView.getViewTreeObserver().addOnScrollChangedListener( () -> mSwipeContainerLayout.setEnabled(!mScrollView.canScrollVertically(-1) ) );
    }

    /**
     * The picker opens on the currently selected day.
     */
    protected void openDatePicker() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime( mCurrentDate );

        DatePickerDialog datePicker = new DatePickerDialog(this, R.style.PribetroDatePickerStyle, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // Starts from mCurrentDate so that the time of day is kept; month is
                        // zero-based both from DatePicker and for Calendar, so it passes through
                        // unchanged.
                        Calendar current = Calendar.getInstance();
                        current.setTime( mCurrentDate );

                        current.set( Calendar.DAY_OF_MONTH, dayOfMonth );
                        current.set( Calendar.MONTH, month );
                        current.set( Calendar.YEAR, year );

                        mCurrentDate = current.getTime();
                        setActionBarTitle( mDateFormat.format( mCurrentDate ) );

                        fetchReports();
                    }
                }, calendar.get( Calendar.YEAR ),
                calendar.get( Calendar.MONTH ),
                calendar.get( Calendar.DAY_OF_MONTH )
        );

        datePicker.setTitle( getString( R.string.weekly_summary_title ) );

        datePicker.show();
    }

    private void fetchReports() {
        // Stops the swipe spinner, because the modal progress dialog shows loading instead.
        if (mSwipeContainerLayout != null && mSwipeContainerLayout.isRefreshing())
            mSwipeContainerLayout.setRefreshing( false );


        // The dialog has no buttons and no callback, so only the response or failure path
        // dismisses it.
        mProgressDialog = MaterialDialogsHelper.showDialog( this,
                getString( R.string.reports_loading_dialog_title ),
                getString( R.string.reports_loading_dialog_message ),
                null, null, null, false, null, null );
        mProgressDialog.show();


        // Both bounds lie on the same local calendar day, so on a 24-hour day toTimeStamp minus
        // fromTimeStamp is 86399 seconds.
        long fromTimeStamp = getFromTimeStamp();

        long toTimeStamp = getToTimeStamp();

            getPribetroApiService().getReports( fromTimeStamp, toTimeStamp )
                    .enqueue( new Callback<ResponseReports>() {
                        @Override
                        public void onResponse(Call<ResponseReports> call, Response<ResponseReports> response) {
                            // A non-null result from checkResponseForError marks the response as
                            // an error, and the text shown comes from parseResponseError.
                            if (Utils.NetworkUtils.checkResponseForError( response, getApplicationContext() ) != null) {
                                mProgressDialog.dismiss();
                                showErrorMessage( Utils.NetworkUtils.parseResponseError( response, (PribetroApplication) getApplication() ) );
                            } else {

                                ResponseReports r = response.body();
                                // The reports are stored before the fragments are asked to update,
                                // so updateContent runs after the save.
                                r.saveReportsToRealm( true );
                                mProgressDialog.dismiss();
                                refreshAllReportTypes();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseReports> call, Throwable t) {
                            mProgressDialog.dismiss();
                            // Network or conversion failures log the throwable and show its
                            // message in a snackbar.
                            Timber.e( t, t.getMessage() );
                            showSnackbar( t.getMessage() );
                        }
                    } );
    }

    private void refreshAllReportTypes() {
        for (ReportsListOfTypeFragment item : mReportsFragments) {
            item.updateContent();
        }

    }

    /**
     * Local midnight at the start of mCurrentDate's day, in whole seconds.
     */
    private long getFromTimeStamp() {
        Calendar start = Calendar.getInstance();
        start.setTime( mCurrentDate );
        start.set( Calendar.HOUR_OF_DAY,0 );
        start.set( Calendar.MINUTE,0 );
        start.set( Calendar.SECOND,0 );
        start.set( Calendar.MILLISECOND,0 );

        // Integer division drops the milliseconds, so the value is Unix seconds.
        return start.getTime().getTime() / 1000L;
    }


    private long getToTimeStamp() {
        Calendar end = Calendar.getInstance();
        end.setTime( mCurrentDate );
        end.set( Calendar.HOUR_OF_DAY,23 );
        end.set( Calendar.MINUTE,59 );
        end.set( Calendar.SECOND,59 );
        // The 99 milliseconds vanish in the division by 1000, so the bound is 23:59:59 in whole
        // seconds.
        end.set( Calendar.MILLISECOND,99 );

        return end.getTime().getTime() / 1000L;

    }
}
