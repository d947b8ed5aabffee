/*
 * Builds the report settings screen by placing a time report and a travel report fragment into
 * their containers, plus an article report fragment when the current user has the "article" module
 * active. All fragments go in through one transaction committed in onCreate. Leaving with back
 * records a tracking event and always returns RESULT_OK.
 */
package com.pribetro.fieldlyandroid2.controllers;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.pribetro.core.tracker.Event;
import com.pribetro.fieldlyandroid2.R;
import com.pribetro.fieldlyandroid2.fragments.SettingsReportArticleFragment;
import com.pribetro.fieldlyandroid2.fragments.SettingsReportTimeFragment;
import com.pribetro.fieldlyandroid2.fragments.SettingsReportTravelFragment;
import com.pribetro.fieldlyandroid2.models.User;

public class SettingsActivity extends BaseActivity {

    SettingsReportTimeFragment mTimeReportFragment;
    SettingsReportTravelFragment mTravelReportFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trackEvent(Event.ReportsSettings.Enter.INSTANCE);
        setContentView(R.layout.activity_settings);
        setActionBarTitle(getString(R.string.settings_activity_title));

        mTimeReportFragment = new SettingsReportTimeFragment();
        mTravelReportFragment = new SettingsReportTravelFragment();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.timeReportFragment, mTimeReportFragment);
        fragmentTransaction.replace(R.id.travelReportFragment, mTravelReportFragment);
        // Without the module, the articleReportsFragment container keeps whatever the layout
        // defines.
        if (User.getMyUser().isModuleActive("article")) {
            fragmentTransaction.replace(R.id.articleReportsFragment, new SettingsReportArticleFragment());
        }
        fragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        trackEvent(Event.ReportsSettings.Leave.INSTANCE);
        Intent resultIntent = new Intent();
        setResult(RESULT_OK, resultIntent);
        finish();
    }

}
