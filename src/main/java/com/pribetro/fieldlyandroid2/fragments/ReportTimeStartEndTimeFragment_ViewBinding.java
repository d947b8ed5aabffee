/*
 * Binds the views of a time-report form layout to fields of ReportTimeStartEndTimeFragment and
 * sends clicks on six of them (date, start time, end time, role, time type, delete) to the
 * fragment's handler methods. The constructor finds each required view in the source hierarchy,
 * casts it, and stores it in the fragment. For the clickable views it also keeps its own reference
 * and installs a ButterKnife DebouncingOnClickListener. unbind reverses this once: it nulls every
 * bound fragment field and removes the listeners, and a second call throws.
 */
package com.pribetro.fieldlyandroid2.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribetro.dev.R;
import com.pribetro.fieldlyandroid2.components.FormEditableTextField;
import com.pribetro.fieldlyandroid2.components.FormSwitchField;
import com.pribetro.fieldlyandroid2.components.FormTextField;

public class ReportTimeStartEndTimeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null value means the bindings have already been released.
   */
  private ReportTimeStartEndTimeFragment target;

  /**
   * Kept alongside the fragment field so unbind can still remove the click listener after it has
   * nulled the fragment's reference.
   */
  private View viewDateField;

  private View viewStartTimeField;

  private View viewEndTimeField;

  private View viewRoleField;

  private View viewTimeTypeField;

  private View viewDeleteReportButton;

  /**
   * Each lookup throws if the id is absent or the view has the wrong type, and the quoted string
   * names the field and method for that error. A missing view therefore stops binding at that
   * point rather than leaving a null field.
   */
  public ReportTimeStartEndTimeFragment_ViewBinding(final ReportTimeStartEndTimeFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView and castView are called separately here, not findRequiredViewAsType,
    // because the untyped view is needed afterwards to attach the listener.
    view = Utils.findRequiredView(source, R.id.dateField, "field 'mDateField' and method 'dateFieldClicked'");
    target.mDateField = Utils.castView(view, R.id.dateField, "field 'mDateField'", FormTextField.class);
    viewDateField = view;
    // The debouncing listener passes a click to doClick only when no other debounced click is
    // pending, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dateFieldClicked();
      }
    });
    view = Utils.findRequiredView(source, com.pribetro.fieldlyandroid2.R.id.startTimeField, "field 'mStartTimeField' and method 'startTimeClicked'");
    target.mStartTimeField = Utils.castView(view, com.pribetro.fieldlyandroid2.R.id.startTimeField, "field 'mStartTimeField'", FormTextField.class);
    viewStartTimeField = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startTimeClicked();
      }
    });
    view = Utils.findRequiredView(source, com.pribetro.fieldlyandroid2.R.id.endTimeField, "field 'mEndTimeField' and method 'endTimeClicked'");
    target.mEndTimeField = Utils.castView(view, com.pribetro.fieldlyandroid2.R.id.endTimeField, "field 'mEndTimeField'", FormTextField.class);
    viewEndTimeField = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.endTimeClicked();
      }
    });
    // The pause field is bound without a click handler, so no view reference is kept for it and
    // unbind only clears the fragment field.
    target.mPauseField = Utils.findRequiredViewAsType(source, com.pribetro.fieldlyandroid2.R.id.pauseField, "field 'mPauseField'", FormEditableTextField.class);
    view = Utils.findRequiredView(source, com.pribetro.fieldlyandroid2.R.id.roleField, "field 'mRoleField' and method 'roleTypeClicked'");
    target.mRoleField = Utils.castView(view, com.pribetro.fieldlyandroid2.R.id.roleField, "field 'mRoleField'", FormTextField.class);
    viewRoleField = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.roleTypeClicked();
      }
    });
    view = Utils.findRequiredView(source, com.pribetro.fieldlyandroid2.R.id.timeTypeField, "field 'mTimeTypeField' and method 'timeTypeClicked'");
    target.mTimeTypeField = Utils.castView(view, com.pribetro.fieldlyandroid2.R.id.timeTypeField, "field 'mTimeTypeField'", FormTextField.class);
    viewTimeTypeField = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.timeTypeClicked();
      }
    });
    // The comments, co-workers, list and label views below are bound for display or input only and
    // get no listeners here.
    target.mCommentsField = Utils.findRequiredViewAsType(source, R.id.commentsField, "field 'mCommentsField'", FormEditableTextField.class);
    target.mCoWorkersField = Utils.findRequiredViewAsType(source, R.id.coWorkersField, "field 'mCoWorkersField'", FormSwitchField.class);
    view = Utils.findRequiredView(source, R.id.deleteReportButton, "field 'mDeleteButton' and method 'deleteReportClicked'");
    target.mDeleteButton = Utils.castView(view, R.id.deleteReportButton, "field 'mDeleteButton'", Button.class);
    viewDeleteReportButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deleteReportClicked();
      }
    });
    target.mCoWorkersListForm = Utils.findRequiredViewAsType(source, R.id.formCoWorkersList, "field 'mCoWorkersListForm'", LinearLayout.class);
    target.mCoWorkersSummaryTextView = Utils.findRequiredViewAsType(source, R.id.coWorkersLabel, "field 'mCoWorkersSummaryTextView'", TextView.class);
    target.mCoWorkersSelectedTextView = Utils.findRequiredViewAsType(source, R.id.coWorkersListLabel, "field 'mCoWorkersSelectedTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local variable and cleared before any other work, so a repeated
    // call reaches the null check and fails.
    ReportTimeStartEndTimeFragment target = this.target;
    // A second unbind throws IllegalStateException instead of returning quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDateField = null;
    target.mStartTimeField = null;
    target.mEndTimeField = null;
    target.mPauseField = null;
    target.mRoleField = null;
    target.mTimeTypeField = null;
    target.mCommentsField = null;
    target.mCoWorkersField = null;
    target.mDeleteButton = null;
    target.mCoWorkersListForm = null;
    target.mCoWorkersSummaryTextView = null;
    target.mCoWorkersSelectedTextView = null;

    // Removing each listener drops the anonymous listener objects, which hold the fragment as the
    // captured target. Without this, the views would keep the fragment reachable after unbinding.
    viewDateField.setOnClickListener(null);
    viewDateField = null;
    viewStartTimeField.setOnClickListener(null);
    viewStartTimeField = null;
    viewEndTimeField.setOnClickListener(null);
    viewEndTimeField = null;
    viewRoleField.setOnClickListener(null);
    viewRoleField = null;
    viewTimeTypeField.setOnClickListener(null);
    viewTimeTypeField = null;
    viewDeleteReportButton.setOnClickListener(null);
    viewDeleteReportButton = null;
  }
}
