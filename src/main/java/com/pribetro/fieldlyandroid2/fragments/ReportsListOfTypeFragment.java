/*
 * Shows one type of report as a list, with a header carrying the type's title and icon and an
 * "add" footer, and opens the report screen to create, edit or preview a report. The argument
 * bundle fixes the report type and the reportable entity (a type string and an id) for the
 * fragment's lifetime. A footer tap reads the work item for that id and, based on the reportable
 * type and the item's state, opens creation directly, shows an informational dialog, or asks to
 * activate first. Activation goes through activateWorkItemAndAddReport, which starts creation only
 * after a successful state-change response. When a start checklist must be filled first, the
 * fragment registers on the EventBus and waits for CompletedMandatoryCLAfterWIReactivation before
 * activating.
 */
package com.pribetro.fieldlyandroid2.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.pribetro.checklists.ui.ChecklistParams;
import com.pribetro.checklists.ui.details.ChecklistActivity;
import com.pribetro.fieldlyandroid2.PribetroApplication;
import com.pribetro.fieldlyandroid2.R;
import com.pribetro.fieldlyandroid2.adapters.ReportsAdapter;
import com.pribetro.fieldlyandroid2.controllers.BaseActivity;
import com.pribetro.fieldlyandroid2.controllers.ReportActivity;
import com.pribetro.fieldlyandroid2.controllers.ReportsListActivity;
import com.pribetro.fieldlyandroid2.data.workitem.RepositoryProvider;
import com.pribetro.fieldlyandroid2.data.workitem.model.WorkItem;
import com.pribetro.fieldlyandroid2.endpoints.requests.WorkItemChangeStateRequest;
import com.pribetro.fieldlyandroid2.endpoints.requests.WorkOrderChangeStateRequest;
import com.pribetro.fieldlyandroid2.events.CompletedMandatoryCLAfterWIReactivation;
import com.pribetro.fieldlyandroid2.helpers.MaterialDialogsHelper;
import com.pribetro.fieldlyandroid2.helpers.Utils;
import com.pribetro.fieldlyandroid2.models.Report;
import com.pribetro.fieldlyandroid2.models.User;

import java.util.ArrayList;

import lombok.val;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class ReportsListOfTypeFragment extends Fragment {
    /**
     * Assigned only in updateContent; the adapter created in onCreateView is not kept here.
     */
    private ReportsAdapter mReportsAdapter;

    @BindView(R.id.reportsOfTypeListView)
    ListView mReportsListView;

    /**
     * Backs the adapter; the report at index i appears at list position i + 1 because the header
     * takes position 0.
     */
    private ArrayList<Report> mReportsList;
    private String mReportsType;
    private String mReportableType;
    /**
     * Filled from Bundle.getInt, so a missing key yields 0 rather than null.
     */
    private Integer mReportableId;

    /**
     * Shared by every dialog this fragment shows. Each branch reassigns it before show(), so the
     * button callbacks dismiss the dialog created most recently.
     */
    private MaterialDialog mMaterialDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reports_list_of_type, container, false);
        ButterKnife.bind(this, view);

        // Starts empty, so the list shows only header and footer until updateContent is called.
        mReportsList = new ArrayList<>();

        // The fragment must be created with an argument bundle holding these three keys; a null
        // bundle would throw on the next line.
        Bundle b = getArguments();
        mReportsType = b.getString("reportType");
        mReportableType = b.getString("reportableType");
        mReportableId = b.getInt("reportableId");

        LayoutInflater headerLayoutInflater = LayoutInflater.from(getContext());
        View headerView = headerLayoutInflater.inflate(R.layout.item_header, null);
        TextView titleTextView = headerView.findViewById(com.pribetro.dev.R.id.titleTextView);
        titleTextView.setText(Report.getHeaderTitle(getContext(), mReportsType));
        TextView iconTextView = headerView.findViewById(com.pribetro.dev.R.id.iconTextView);
        iconTextView.setText(Report.getHeaderIcon(getContext(), mReportsType));

        LayoutInflater footerLayoutInflater = LayoutInflater.from(getContext());
        View footerView = footerLayoutInflater.inflate(R.layout.item_footer_add, null);
        footerView.setOnClickListener(view1 -> {
            // Looked up on every tap, so the state checks below use the repository's current copy
            // of the item.
            val workItem = RepositoryProvider.INSTANCE.getWorkItemRepo().getWorkItem(mReportableId);
            // The switch matches exact strings; any other reportable type makes the footer do
            // nothing.
            switch (mReportableType) {
                case "User":
                    ((BaseActivity) getActivity()).lockUi();
                    // User reports need no state check, so creation opens at once with the host's
                    // current date. The host activity must be a ReportsListActivity for this cast
                    // to work.
                    Intent intentCreate = new Intent(getContext(), ReportActivity.class);
                    intentCreate.putExtra("com.pribetro.dev.reportMode", ReportActivity.Mode.CREATE_NEW);
                    intentCreate.putExtra("com.pribetro.dev.reportableId", mReportableId);
                    intentCreate.putExtra("com.pribetro.dev.reportableType", mReportableType);
                    intentCreate.putExtra("com.pribetro.dev.reportType", mReportsType);
                    intentCreate.putExtra("com.pribetro.dev.selectedDate", ((ReportsListActivity) getActivity()).mCurrentDate);
                    intentCreate.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    // Started from the fragment rather than the activity, so the result with
                    // request code 3004 comes back to this fragment.
                    ReportsListOfTypeFragment.this.startActivityForResult(intentCreate, 3004);

                    break;

                case "Workorder":
                    // A pending or paused work order has to be activated before a report can be
                    // added, so the user is asked first.
                    if (workItem.getState().equals("pending") || workItem.getState().equals("paused")) {
                        // Only a pending work order that has a before-checklist goes through the
                        // checklist; a paused one, or one without a checklist, gets the plain
                        // activation dialog.
                        if (workItem.getChecklistBeforeId() != null && workItem.getState().equals("pending")) {
                            // Ask for fire checklistBefore and after starting
                            mMaterialDialog = MaterialDialogsHelper.showDialog(getActivity(), getString(R.string.report_title),
                                    getString(R.string.dialog_report_activate_wi_with_cl_message),
                                    getString(R.string.dialog_proceed), null, getString(R.string.dialog_cancel), false,
                                    () -> {
                                        // Guarded because EventBus refuses to register the same
                                        // subscriber twice, and the user may confirm this dialog
                                        // more than once.
                                        if (!EventBus.getDefault().isRegistered(this)) {
                                            EventBus.getDefault().register(this);
                                        }
                                        // The checklist runs for the current user, with the work
                                        // item's before-checklist id, its id and read-only flag,
                                        // and the START mandatory type.
                                        val details = new ChecklistParams.Details(
                                                User.getMyUser().getId().intValue(),
                                                new ChecklistParams.ChecklistId(null, workItem.getChecklistBeforeId()),
                                                new ChecklistParams.WorkItemInfo(workItem.getId(), workItem.getReadOnly()),
                                                ChecklistParams.MandatoryType.START);
                                        val intent = ChecklistActivity.createIntent(requireContext(), details);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        // Started from the activity, so result code 3030 goes to
                                        // the activity, not here; this fragment resumes through
                                        // the EventBus event handled in onMessageEvent.
                                        getActivity().startActivityForResult(intent, 3030);
                                        mMaterialDialog.dismiss();
                                    }, () -> mMaterialDialog.dismiss());
                        } else {
                            // Without a checklist step, confirming activates the work order and
                            // then opens the creation screen.
                            mMaterialDialog = MaterialDialogsHelper.showDialog(getActivity(), getString(R.string.report_title),
                                    getString(R.string.dialog_report_activate_wi_message),
                                    getString(R.string.dialog_activate), null, getString(R.string.dialog_cancel), false,
                                    () -> {
                                        Intent intentCreateNew = new Intent(getActivity(), ReportActivity.class);
                                        intentCreateNew.putExtra("com.pribetro.dev.reportMode", ReportActivity.Mode.CREATE_NEW);
                                        intentCreateNew.putExtra("com.pribetro.dev.reportableId", mReportableId);
                                        intentCreateNew.putExtra("com.pribetro.dev.reportableType", mReportableType);
                                        intentCreateNew.putExtra("com.pribetro.dev.reportType", mReportsType);
                                        intentCreateNew.putExtra("com.pribetro.dev.selectedDate", ((ReportsListActivity) getActivity()).mCurrentDate);
                                        intentCreateNew.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        // Creation is deferred until the activation request
                                        // succeeds; the intent is only launched from its callback.
                                        activateWorkItemAndAddReport(intentCreateNew);
                                        mMaterialDialog.dismiss();
                                    }, () -> mMaterialDialog.dismiss());
                        }
                        mMaterialDialog.show();
                    } else if (workItem.getState().equals("completed") || workItem.getState().equals("closed")) {
                        // Completed or closed work orders accept no new reports, so the dialog has
                        // a single OK button and no follow-up.
                        mMaterialDialog = MaterialDialogsHelper.showDialog(getActivity(), getString(R.string.report_title),
                                getString(R.string.dialog_add_report_to_wi_completed_closed), getString(R.string.dialog_ok), null, null, false,
                                () -> mMaterialDialog.dismiss(), null);
                        mMaterialDialog.show();
                    } else {
                        ((BaseActivity) getActivity()).lockUi();
                        // Any other state, such as one already active, opens creation directly
                        // without changing state.
                        Intent intentCreate2 = new Intent(getContext(), ReportActivity.class);
                        intentCreate2.putExtra("com.pribetro.dev.reportMode", ReportActivity.Mode.CREATE_NEW);
                        intentCreate2.putExtra("com.pribetro.dev.reportableId", mReportableId);
                        intentCreate2.putExtra("com.pribetro.dev.reportableType", mReportableType);
                        intentCreate2.putExtra("com.pribetro.dev.reportType", mReportsType);
                        intentCreate2.putExtra("com.pribetro.dev.selectedDate", ((ReportsListActivity) getActivity()).mCurrentDate);
                        intentCreate2.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        ReportsListOfTypeFragment.this.startActivityForResult(intentCreate2, 3004);
                    }
                    break;

                case "Project":
                    // For projects, pending, paused and completed states all offer activation
                    // before a report is added.
                    if (workItem.getState().equals("pending") || workItem.getState().equals("paused") || workItem.getState().equals("completed")) {
                        mMaterialDialog = MaterialDialogsHelper.showDialog(getActivity(), getString(R.string.report_title),
                                getString(R.string.dialog_report_activate_project_message),
                                getString(R.string.dialog_activate), null, getString(R.string.dialog_cancel), false,
                                () -> {
                                    mMaterialDialog.dismiss();
                                    Intent intentCreateNew = new Intent(getActivity(), ReportActivity.class);
                                    intentCreateNew.putExtra("com.pribetro.dev.reportMode", ReportActivity.Mode.CREATE_NEW);
                                    intentCreateNew.putExtra("com.pribetro.dev.reportableId", mReportableId);
                                    intentCreateNew.putExtra("com.pribetro.dev.reportableType", mReportableType);
                                    intentCreateNew.putExtra("com.pribetro.dev.reportType", mReportsType);
                                    intentCreateNew.putExtra("com.pribetro.dev.selectedDate", ((ReportsListActivity) getActivity()).mCurrentDate);
                                    intentCreateNew.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    // Unlike the work order branch, the dialog is dismissed before
                                    // the request starts; activation then shows its own progress
                                    // dialog.
                                    activateWorkItemAndAddReport(intentCreateNew);
                                }, () -> mMaterialDialog.dismiss());
                        mMaterialDialog.show();
                    } else if (workItem.getState().equals("completed") || workItem.getState().equals("closed")) {
                        // A closed project reaches this branch and only gets the informational
                        // dialog.
                        mMaterialDialog = MaterialDialogsHelper.showDialog(getActivity(), getString(R.string.report_title),
                                getString(R.string.dialog_add_report_to_wi_completed_closed), getString(R.string.dialog_ok), null, null, false,
                                () -> mMaterialDialog.dismiss(), null);
                        mMaterialDialog.show();
                    } else {
                        ((BaseActivity) getActivity()).lockUi();
                        // Remaining project states open creation directly, the same way as an
                        // active work order.
                        Intent intentCreate1 = new Intent(getContext(), ReportActivity.class);
                        intentCreate1.putExtra("com.pribetro.dev.reportMode", ReportActivity.Mode.CREATE_NEW);
                        intentCreate1.putExtra("com.pribetro.dev.reportableId", mReportableId);
                        intentCreate1.putExtra("com.pribetro.dev.reportableType", mReportableType);
                        intentCreate1.putExtra("com.pribetro.dev.reportType", mReportsType);
                        intentCreate1.putExtra("com.pribetro.dev.selectedDate", ((ReportsListActivity) getActivity()).mCurrentDate);
                        intentCreate1.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        ReportsListOfTypeFragment.this.startActivityForResult(intentCreate1, 3004);
                    }
                    break;
            }
        });


        // Header and footer are added before setAdapter, which older Android versions require.
        // With n reports the header sits at position 0 and the footer at position n + 1.
        mReportsListView.addHeaderView(headerView);
        mReportsListView.addFooterView(footerView);

        // An adapter over the still-empty list; updateContent later swaps in a new one.
        mReportsListView.setAdapter(new ReportsAdapter(getActivity(), mReportsList, null, this));


        mReportsListView.setOnItemClickListener((adapterView, v, pos, id) -> {
            // Skips the header and footer. With 3 reports, positions 1 to 3 map to reports,
            // position 0 fails the first test and position 4 fails the second, leaving the footer
            // to its own listener.
            if (pos != 0 && pos <= mReportsList.size()) {
                ((BaseActivity) getActivity()).lockUi();
                Report report = mReportsList.get(pos - 1);
                Timber.i("Show mReport details idx[%d]: id = %d", pos - 1, report.getId());
                Intent intentShowReportDetails = new Intent(getContext(), ReportActivity.class);
                // Editing is allowed only while the parent object is active and the worker has not
                // approved the report; otherwise the screen opens read-only.
                if (report.isUnderActiveParentObject() && !report.getApprovedByWorker()) {
                    intentShowReportDetails.putExtra("com.pribetro.dev.reportMode", ReportActivity.Mode.EDIT);
                } else {
                    intentShowReportDetails.putExtra("com.pribetro.dev.reportMode", ReportActivity.Mode.PREVIEW);
                }
                // Only the report id is passed here, unlike creation, which passes the reportable
                // type, id and report type.
                intentShowReportDetails.putExtra("com.pribetro.dev.reportId", report.getId());
                intentShowReportDetails.putExtra("com.pribetro.dev.selectedDate", ((ReportsListActivity) getActivity()).mCurrentDate);
                intentShowReportDetails.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // Request code 3003 tells opening an existing report apart from creation, which
                // uses 3004.
                ReportsListOfTypeFragment.this.startActivityForResult(intentShowReportDetails, 3003);
            }
        });

        // Called after each adapter change, here and in updateContent, so the list's height
        // matches its current rows.
        Utils.ListUtils.setDynamicHeightAtListWidth(mReportsListView);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration made in the checklist dialog callback, so no event reaches
        // this fragment once its views are gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe
    public void onMessageEvent(CompletedMandatoryCLAfterWIReactivation event) {
        EventBus.getDefault().unregister(this);
        Intent intentCreate = new Intent(getActivity(), ReportActivity.class);
        intentCreate.putExtra("com.pribetro.dev.reportMode", ReportActivity.Mode.CREATE_NEW);
        intentCreate.putExtra("com.pribetro.dev.reportableId", mReportableId);
        intentCreate.putExtra("com.pribetro.dev.reportableType", mReportableType);
        intentCreate.putExtra("com.pribetro.dev.reportType", mReportsType);
        intentCreate.putExtra("com.pribetro.dev.selectedDate", ((ReportsListActivity) getActivity()).mCurrentDate);
        intentCreate.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activateWorkItemAndAddReport(intentCreate);
    }

    /**
     * Does nothing while the fragment is detached. Replacing the list field also updates what the
     * item click listener indexes, because the listener reads the field on each click.
     */
    public void updateContent() {
        if (getActivity() != null) {
            // Loads the reports by report type only; the reportable id and type are not passed.
            mReportsList = Report.getReports(mReportsType);

            mReportsAdapter = new ReportsAdapter(getActivity(), mReportsList, null, this);
            // A new adapter is set on every refresh instead of updating the old one.
            mReportsListView.setAdapter(mReportsAdapter);
            mReportsAdapter.notifyDataSetChanged();

            Utils.ListUtils.setDynamicHeightAtListWidth(mReportsListView);
        }
    }

    private void activateWorkItemAndAddReport(Intent intentCreateNew) {
        // The activity is captured now so the network callbacks can still reach it after the
        // fragment detaches.
        final BaseActivity activity = (BaseActivity) getActivity();
        Call<WorkItem> call;
        // Work orders use the work-order endpoint, which takes an extra false flag; every other
        // type uses the work-item endpoint. Both request the "activated" state.
        if (mReportableType.equals("Workorder")) {
            val requestBody = new WorkOrderChangeStateRequest("activated", false);

            call = activity.getPribetroApiService().updateWorkOrderStatus(mReportableId, requestBody);
        } else {
            val requestBody = new WorkItemChangeStateRequest("activated");

            call = activity.getPribetroApiService().updateWorkItemStatus(mReportableId, requestBody);
        }

        // A progress dialog with no buttons; only the two callbacks below dismiss it.
        final MaterialDialog progressDialog = MaterialDialogsHelper.showDialog(getActivity(), getString(R.string.workitem_title),
                getString(R.string.dialog_updating), null, null, null, false, null, null);
        progressDialog.show();

        call.enqueue(new Callback<WorkItem>() {
            @Override
            public void onResponse(@NonNull Call<WorkItem> call, @NonNull Response<WorkItem> response) {
                // A non-null result marks an error response: the dialog closes, the parsed error
                // is shown and no report creation starts.
                if (Utils.NetworkUtils.checkResponseForError(response, PribetroApplication.getContext()) != null) {
                    progressDialog.dismiss();
                    activity.showErrorMessage(Utils.NetworkUtils.parseResponseError(response, (PribetroApplication) activity.getApplication()));
                    return;
                }
                if (response.body() != null) {
                    // Storing the returned item updates its state locally, so the next footer tap
                    // takes the active-state path.
                    RepositoryProvider.INSTANCE.getWorkItemRepo().saveWorkItem(response.body());
                }
                progressDialog.dismiss();
                // The fragment may have been detached while the request was running; starting an
                // activity from a detached fragment throws.
                if (isAdded()) ReportsListOfTypeFragment.this.startActivityForResult(intentCreateNew, 3004);
            }

            @Override
            public void onFailure(@NonNull Call<WorkItem> call, @NonNull Throwable t) {
                // Network failures are logged and shown in a snackbar; creation is not started and
                // the item stays in its old state.
                Timber.e(t, t.getMessage());
                activity.showSnackbar(t.getMessage());

                progressDialog.dismiss();
            }
        });
    }
}
