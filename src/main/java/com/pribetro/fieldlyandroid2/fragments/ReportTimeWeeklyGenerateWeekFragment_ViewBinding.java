/*
 * Connects the weekly generate-week fragment to its layout. The constructor finds four required
 * views (date, amount, role and type fields), assigns them to the fragment and attaches debouncing
 * click listeners that call dateFieldClicked, timedClicked, roleTypeClicked and typeClicked. Each
 * view is also kept here so unbind can remove its listener. unbind may run only once; a second
 * call throws IllegalStateException.
 */
package com.pribetro.fieldlyandroid2.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribetro.fieldlyandroid2.R;
import com.pribetro.fieldlyandroid2.components.FormTextField;

public class ReportTimeWeeklyGenerateWeekFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null means the bindings were already released.
   */
  private ReportTimeWeeklyGenerateWeekFragment target;

  private View view7f0a0171;

  private View view7f0a04f4;

  private View view7f0a0420;

  private View view7f0a04f8;

  public ReportTimeWeeklyGenerateWeekFragment_ViewBinding(
      final ReportTimeWeeklyGenerateWeekFragment target, View source) {
    this.target = target;

    View view;
    // This id comes from com.pribetro.dev.R, matching the fragment's @BindView and @OnClick for
    // dateField.
    view = Utils.findRequiredView(source, com.pribetro.dev.R.id.dateField, "field 'mDateField' and method 'dateFieldClicked'");
    target.mDateField = Utils.castView(view, com.pribetro.dev.R.id.dateField, "field 'mDateField'", FormTextField.class);
    view7f0a0171 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dateFieldClicked();
      }
    });
    // A click on the amount field goes to timedClicked, which opens the time picker.
    view = Utils.findRequiredView(source, R.id.timeField, "field 'mTimeField' and method 'timedClicked'");
    target.mTimeField = Utils.castView(view, R.id.timeField, "field 'mTimeField'", FormTextField.class);
    view7f0a04f4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.timedClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.roleField, "field 'mRoleField' and method 'roleTypeClicked'");
    target.mRoleField = Utils.castView(view, R.id.roleField, "field 'mRoleField'", FormTextField.class);
    view7f0a0420 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.roleTypeClicked();
      }
    });
    // A click on the type field goes to typeClicked, which differs in name from the stopwatch
    // fragment's handler for the same id.
    view = Utils.findRequiredView(source, R.id.timeTypeField, "field 'mTimeTypeField' and method 'typeClicked'");
    target.mTimeTypeField = Utils.castView(view, R.id.timeTypeField, "field 'mTimeTypeField'", FormTextField.class);
    view7f0a04f8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.typeClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ReportTimeWeeklyGenerateWeekFragment target = this.target;
    // Checked first, so a repeat call fails before it reaches the listener views that the first
    // call set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDateField = null;
    target.mTimeField = null;
    target.mRoleField = null;
    target.mTimeTypeField = null;

    // Removing the listeners stops clicks on the retained views from reaching the fragment after
    // unbind.
    view7f0a0171.setOnClickListener(null);
    view7f0a0171 = null;
    view7f0a04f4.setOnClickListener(null);
    view7f0a04f4 = null;
    view7f0a0420.setOnClickListener(null);
    view7f0a0420 = null;
    view7f0a04f8.setOnClickListener(null);
    view7f0a04f8 = null;
  }
}
