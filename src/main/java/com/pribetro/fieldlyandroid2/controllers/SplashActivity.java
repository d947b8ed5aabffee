/*
 * Runs an animated splash screen, then routes the user either to login or to the dashboard.
 * initSplash configures the splash library's reveal, logo and title, and hides the system bars and
 * action bar. When the animations end, a stored user with a non-empty access token triggers a
 * fetch of work items. Success or failure of that fetch leads to the dashboard; otherwise
 * LoginActivity opens. The fetch subscription is held in mCompositeDisposable, which onDestroy
 * clears, so a result arriving after destruction is not delivered.
 */
package com.pribetro.fieldlyandroid2.controllers;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.ActionBar;

import com.bugsnag.android.Bugsnag;
import com.daimajia.androidanimations.library.Techniques;
import com.pribetro.authentication.LoginActivity;
import com.pribetro.fieldlyandroid2.R;
import com.pribetro.fieldlyandroid2.data.workitem.RepositoryProvider;
import com.pribetro.fieldlyandroid2.data.workitem.model.WorkItem;
import com.pribetro.fieldlyandroid2.models.User;
import com.viksaa.sssplash.lib.activity.AwesomeSplash;
import com.viksaa.sssplash.lib.model.ConfigSplash;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import timber.log.Timber;

public class SplashActivity extends AwesomeSplash {
    /**
     * Collects the work item subscription so onDestroy can cancel it.
     */
    CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    @Override
    protected void onDestroy() {
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            // clear() disposes the held subscriptions but leaves the container reusable, unlike
            // dispose().
            this.mCompositeDisposable.clear();
        }
        super.onDestroy();
    }

    @Override
    public void initSplash(ConfigSplash splash) {
        splash.setBackgroundColor(R.color.pribetro_splash_color); //any color you want form colors.xml
        splash.setAnimCircularRevealDuration(500); //int ms
        splash.setRevealFlagX(4);
        splash.setRevealFlagY(2);

        splash.setLogoSplash(R.mipmap.logo_white); //or any other drawable
        splash.setAnimLogoSplashDuration(700); //int ms
        splash.setAnimLogoSplashTechnique(Techniques.FadeIn);

        // The title is left empty with no animation time, so only the logo animates.
        splash.setTitleSplash("");
        splash.setAnimTitleDuration(0);

        // Hides both the navigation bar and the status bar for the splash.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    @Override
    public void animationsFinished() {
        User myUser = User.getMyUser();

        if (myUser != null) {
            Timber.i("Access token loaded");
        }

        // Only a user whose access token is non-empty counts as logged in; a null user or an empty
        // token goes to login.
        if (myUser != null && !myUser.getAccessToken().isEmpty()) { // Already logged in

            Disposable disposable = RepositoryProvider.INSTANCE.getWorkItemRepo()
                    .getWorkItems(true)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<ArrayList<WorkItem>>() {
                        @Override
                        public void onSuccess(ArrayList<WorkItem> workItems) {
                            Timber.i("Fetched %d work items from remote data source", workItems.size());
                            goToDashboard();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed fetch is reported and logged but does not block the user;
                            // the dashboard still opens.
                            Bugsnag.notify(e);
                            Timber.e("Fetching work items failed: " + e.getLocalizedMessage());
                            goToDashboard();
                        }
                    });

            mCompositeDisposable.add(disposable);

        } else { // No access token found -> login

            Intent intent = new Intent(this, LoginActivity.class);
            this.startActivity(intent);
            // Finishing removes the splash from the back stack, so Back from login does not return
            // here.
            finish();
        }
    }

    private void goToDashboard() {
        Intent intent = new Intent(this.getApplicationContext(), DashboardActivity.class);
        this.startActivity(intent);
        // The splash is finished after the dashboard starts, whichever fetch outcome led here.
        finish();
    }

}
