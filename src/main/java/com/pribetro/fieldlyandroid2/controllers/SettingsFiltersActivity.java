/*
 * Builds a screen of filter and sort fragments, passes each one the launching intent's extras, and
 * on back pushes the chosen filters for one domain to Firestore before finishing. The work filters
 * fragment is shown only when the intent enables it and the user has both the "project" and
 * "workorder" modules active. The isModified flag, set through setModified, decides whether
 * leaving is tracked as a save or a cancel.
 */
package com.pribetro.fieldlyandroid2.controllers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pribetro.core.tracker.Event;
import com.pribetro.fieldlyandroid2.R;
import com.pribetro.fieldlyandroid2.fragments.SettingsSortByFragment;
import com.pribetro.fieldlyandroid2.fragments.SettingsSortOrderFragment;
import com.pribetro.fieldlyandroid2.fragments.SettingsStatusFiltersFragment;
import com.pribetro.fieldlyandroid2.fragments.SettingsWorkFiltersFragment;
import com.pribetro.fieldlyandroid2.helpers.FirestoreManager;
import com.pribetro.fieldlyandroid2.models.User;

public class SettingsFiltersActivity extends BaseActivity {

    SettingsWorkFiltersFragment mWorkFiltersFragment;
    SettingsSortByFragment mSortByFragment;
    SettingsStatusFiltersFragment mStatusFiltersFragment;
    SettingsSortOrderFragment mSortOrderFragment;
    String domain;

    /**
     * Stays false unless setModified(true) is called before back is pressed, so an untouched
     * screen is tracked as a cancel.
     */
    private boolean isModified = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trackEvent(Event.WorkItems.Filter.Enter.INSTANCE);
        setContentView(R.layout.activity_settings_filters);

        setActionBarTitle(getString(R.string.filters_activity_title));

        // The intent must carry extras, and domain must be set, because onBackPressed calls equals
        // on it to pick which filter set to push.
        domain = getIntent().getExtras().getString("com.pribetro.dev.settingsDomain");

        boolean enableWorkFilters = getIntent().getExtras().getBoolean("com.pribetro.dev.enable_work_filters");
        boolean workItems;

        User myUser = User.getMyUser();
        // Both modules are required; with only one active, workItems is false and the work filters
        // section is left out.
        if (myUser.isModuleActive("project") && myUser.isModuleActive("workorder")) {
            workItems = true;
        } else {
            workItems = false;
        }

        // When this is false, mWorkFiltersFragment stays null and the transaction below skips its
        // container.
        if (enableWorkFilters && workItems) {
            mWorkFiltersFragment = new SettingsWorkFiltersFragment();
            mWorkFiltersFragment.setArguments(getIntent().getExtras());
        }

        mSortByFragment = new SettingsSortByFragment();
        // Each fragment gets the same extras bundle, so all of them see the same domain and flags.
        mSortByFragment.setArguments(getIntent().getExtras());
        mStatusFiltersFragment = new SettingsStatusFiltersFragment();
        mStatusFiltersFragment.setArguments(getIntent().getExtras());
        mSortOrderFragment = new SettingsSortOrderFragment();
        mSortOrderFragment.setArguments(getIntent().getExtras());

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (enableWorkFilters && workItems) {
            ft.replace(R.id.workFiltersFrameLayout, mWorkFiltersFragment);
        }
        ft.replace(R.id.sortingFrameLayout, mSortByFragment);
        ft.replace(R.id.filtersFrameLayout, mStatusFiltersFragment);
        ft.replace(R.id.sortOrderFrameLayout, mSortOrderFragment);

        // All replaces go into one transaction, so the sections are attached together.
        ft.commit();

    }

    @Override
    public void onBackPressed() {
        // A domain matching none of these strings pushes nothing, but the event is still tracked
        // and the activity still finishes.
        if (domain.equals("work_items")) {
            FirestoreManager.pushFiltersWorkItemsToFirebase();
        }else if(domain.equals("projects")){
            FirestoreManager.pushFiltersProjectsToFirebase();
        }else if(domain.equals("work_orders")){
            FirestoreManager.pushFiltersWorkOrdersToFirebase();
        }else if(domain.equals("archived_work_item")){
            FirestoreManager.pushFiltersArchivedWorkItemToFirebase();
        }else if(domain.equals("personal_reports")){
            FirestoreManager.pushFiltersPersonalReportsToFirebase();
        }else if(domain.equals("work_item_reports")){
            FirestoreManager.pushFiltersWorkItemsReportsToFirebase();
        }else if(domain.equals("work_item_field_reports")){
            FirestoreManager.pushFiltersWorkItemsFieldReportsToFirebase();
        }else if(domain.equals("personal_field_reports")){
            FirestoreManager.pushFiltersPersonalFieldReportsToFirebase();
        }

        if (isModified) {
            trackEvent(Event.WorkItems.Filter.Save.INSTANCE);
        } else {
            trackEvent(Event.WorkItems.Filter.Cancel.INSTANCE);
        }

        // The result is always RESULT_OK with an empty intent, whether or not anything was
        // modified.
        Intent intent = new Intent();
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Lets other code mark the filters as changed so leaving is tracked as a save.
     */
    public void setModified(boolean modified) {
        isModified = modified;
    }
}
