/*
 * Connects ReportTimeHoursMinutesFragment's layout to its fields and four click handlers. The
 * constructor finds each required view in source, casts it to the field's type, and wires the
 * date, role, time type and delete views to dateFieldClicked, roleTypeClicked, timeTypeClicked and
 * deleteReportClicked through debounced listeners. The hours, minutes, comments and co-worker
 * views, plus the co-worker list layout and two labels, are bound without listeners. unbind runs
 * once: it nulls the target reference first, so a repeated call throws, then clears all eleven
 * fields and the four listeners.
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

public class ReportTimeHoursMinutesFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks this binding as cleared.
   */
  private ReportTimeHoursMinutesFragment target;

  /**
   * Each clickable view is kept only so unbind can detach its listener.
   */
  private View view7f0a0171;

  private View view7f0a0420;

  private View view7f0a04f8;

  private View view7f0a017b;

  public ReportTimeHoursMinutesFragment_ViewBinding(
      final ReportTimeHoursMinutesFragment target, View source) {
    this.target = target;

    View view;
    // A missing view, or one of the wrong type, fails here, and the quoted text names the field
    // and handler in the error.
    view = Utils.findRequiredView(source, R.id.dateField, "field 'mDateField' and method 'dateFieldClicked'");
    target.mDateField = Utils.castView(view, R.id.dateField, "field 'mDateField'", FormTextField.class);
    view7f0a0171 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dateFieldClicked();
      }
    });
    // These ids come from com.pribetro.fieldlyandroid2 resources, while dateField, commentsField,
    // deleteReportButton and the co-worker ids come from com.pribetro.dev.R; the lookup fails
    // unless each id is present in the inflated layout.
    target.mHoursField = Utils.findRequiredViewAsType(source, com.pribetro.fieldlyandroid2.R.id.hoursField, "field 'mHoursField'", FormEditableTextField.class);
    target.mMinutesField = Utils.findRequiredViewAsType(source, com.pribetro.fieldlyandroid2.R.id.minutesField, "field 'mMinutesField'", FormEditableTextField.class);
    view = Utils.findRequiredView(source, com.pribetro.fieldlyandroid2.R.id.roleField, "field 'mRoleField' and method 'roleTypeClicked'");
    target.mRoleField = Utils.castView(view, com.pribetro.fieldlyandroid2.R.id.roleField, "field 'mRoleField'", FormTextField.class);
    view7f0a0420 = view;
    // Debounced like the date click, so rapid taps reach roleTypeClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.roleTypeClicked();
      }
    });
    view = Utils.findRequiredView(source, com.pribetro.fieldlyandroid2.R.id.timeTypeField, "field 'mTimeTypeField' and method 'timeTypeClicked'");
    target.mTimeTypeField = Utils.castView(view, com.pribetro.fieldlyandroid2.R.id.timeTypeField, "field 'mTimeTypeField'", FormTextField.class);
    view7f0a04f8 = view;
    // Same debouncing for the time type field, which calls timeTypeClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.timeTypeClicked();
      }
    });
    target.mCommentsField = Utils.findRequiredViewAsType(source, R.id.commentsField, "field 'mCommentsField'", FormEditableTextField.class);
    // mCoWorkersField is cast to FormSwitchField; this view and the list layout and labels below
    // get no click handlers here.
    target.mCoWorkersField = Utils.findRequiredViewAsType(source, R.id.coWorkersField, "field 'mCoWorkersField'", FormSwitchField.class);
    view = Utils.findRequiredView(source, R.id.deleteReportButton, "field 'mDeleteButton' and method 'deleteReportClicked'");
    target.mDeleteButton = Utils.castView(view, R.id.deleteReportButton, "field 'mDeleteButton'", Button.class);
    view7f0a017b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteReportClicked();
      }
    });
    target.mCoWorkersListForm = Utils.findRequiredViewAsType(source, R.id.formCoWorkersList, "field 'mCoWorkersListForm'", LinearLayout.class);
    target.mCoWorkersSummaryTextView = Utils.findRequiredViewAsType(source, R.id.coWorkersLabel, "field 'mCoWorkersSummaryTextView'", TextView.class);
    target.mCoWorkersSelectedTextView = Utils.findRequiredViewAsType(source, R.id.coWorkersListLabel, "field 'mCoWorkersSelectedTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ReportTimeHoursMinutesFragment target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of clearing them
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDateField = null;
    target.mHoursField = null;
    target.mMinutesField = null;
    target.mRoleField = null;
    target.mTimeTypeField = null;
    target.mCommentsField = null;
    target.mCoWorkersField = null;
    target.mDeleteButton = null;
    target.mCoWorkersListForm = null;
    target.mCoWorkersSummaryTextView = null;
    target.mCoWorkersSelectedTextView = null;

    // Removing each listener stops the retained views from calling the fragment's handlers after
    // unbinding.
    view7f0a0171.setOnClickListener(null);
    view7f0a0171 = null;
    view7f0a0420.setOnClickListener(null);
    view7f0a0420 = null;
    view7f0a04f8.setOnClickListener(null);
    view7f0a04f8 = null;
    view7f0a017b.setOnClickListener(null);
    view7f0a017b = null;
  }
}
