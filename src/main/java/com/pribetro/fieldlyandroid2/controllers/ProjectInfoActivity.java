/*
 * Shows a read-only summary of one work item and lets the user pick it. onCreate records an enter
 * event, inflates the layout, binds the views, loads the work item named by the workItemId extra
 * from the repository, and fills the text views through setupProjectForm. The select button
 * returns the item's id to the caller with RESULT_OK and finishes. The back button records a
 * cancel event before the default back behaviour runs.
 */
package com.pribetro.fieldlyandroid2.controllers;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pribetro.core.tracker.Event;
import com.pribetro.dev.R;
import com.pribetro.fieldlyandroid2.data.workitem.RepositoryProvider;
import com.pribetro.fieldlyandroid2.data.workitem.model.WorkItem;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ProjectInfoActivity extends BaseActivity {

    @BindView(com.pribetro.fieldlyandroid2.R.id.formLedger)
    protected LinearLayout mLedgerForm;

    @BindView(R.id.titleTextView)
    protected TextView mTitleTextView;

    @BindView(R.id.addressTextView)
    protected TextView mAddressTextView;

    @BindView(com.pribetro.fieldlyandroid2.R.id.ledgerTextView)
    protected TextView mLedgerTextView;

    @BindView(com.pribetro.fieldlyandroid2.R.id.statusTextView)
    protected TextView mStatusTextView;

    @BindView(R.id.startDateTextView)
    protected TextView mStartDateTextView;

    @BindView(com.pribetro.fieldlyandroid2.R.id.projectIdTextView)
    protected TextView mProjectIdTextView;

    @BindView(com.pribetro.fieldlyandroid2.R.id.clientIdTextView)
    protected TextView mClientIdTextView;

    @BindView(com.pribetro.fieldlyandroid2.R.id.clientTextView)
    protected TextView mClientTextView;

    /**
     * Loaded once in onCreate. setupProjectForm and selectClicked both call methods on it, so it
     * must hold a work item by the time they run.
     */
    private WorkItem mProject;

    /**
     * Formats start dates as a two-digit day, a two-digit month and a four-digit year joined by
     * hyphens, using the device's default locale.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        trackEvent(Event.Project.Info.Enter.INSTANCE);

        // The layout is set before ButterKnife.bind because the binding searches the window's
        // decor view for every required view.
        setContentView(com.pribetro.fieldlyandroid2.R.layout.activity_project_info);
        setActionBarTitle(getString(com.pribetro.fieldlyandroid2.R.string.project_title));
        ButterKnife.bind(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getInt yields 0 when the key is absent, and that id is then passed to the
            // repository.
            Integer workItemId = extras.getInt("com.pribetro.dev.workItemId");
            if (workItemId != null) {
                mProject = RepositoryProvider.INSTANCE.getWorkItemRepo().getWorkItem(workItemId);
            } else {
                mProject = null;
            }
        }

        setupProjectForm();
    }

    private void setupProjectForm() {
        mTitleTextView.setText(mProject.getTitle());
        mAddressTextView.setText(mProject.getLocation() != null ? mProject.getLocation().getAddressFull() : "");
        // The ledger row takes no space when the item has no ledger; its text is set only when the
        // row is shown.
        if (mProject.getHasLedger()) {
            mLedgerForm.setVisibility(View.VISIBLE);
            mLedgerTextView.setText(mProject.getLedgerSiteIdNumber());
        }
        else {
            mLedgerForm.setVisibility(View.GONE);
        }
        mStatusTextView.setText(mProject.getState());

        if (mProject.getStarts_at() != null) {
            mStartDateTextView.setText(mDateFormat.format(mProject.getStarts_at()));
        } else {
            mStartDateTextView.setText("");
        }

        mProjectIdTextView.setText(mProject.getSerial_number());

        if (mProject.getClient() != null) {
            mClientIdTextView.setText(mProject.getClient().getSerialNumber());
            mClientTextView.setText(mProject.getClient().getTitle());
        } else {
            mClientIdTextView.setText("");
            mClientTextView.setText("");
        }
    }

    @OnClick(com.pribetro.fieldlyandroid2.R.id.selectButton)
    protected void selectClicked() {

        trackEvent(Event.Project.Info.Selected.INSTANCE);

        Intent intent = new Intent();
        // The caller receives the id under this key along with RESULT_OK, and finish then closes
        // this screen at once.
        intent.putExtra("com.pribetro.dev.searchProjectId", mProject.getId());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {

        trackEvent(Event.Project.Info.Cancel.INSTANCE);

        super.onBackPressed();
    }
}
