/*
 * Binds ReportExpenseFragment's annotated view fields and click handlers to a root view, and
 * releases them again. The constructor finds each required view by id and casts it to the field's
 * type. dateField and deleteReportButton get debouncing click listeners that call dateFieldClicked
 * and deleteReportClicked. unbind nulls every field and removes both listeners.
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

public class ReportExpenseFragment_ViewBinding implements Unbinder {
  private ReportExpenseFragment target;

  /**
   * Kept so unbind can remove the date field's click listener.
   */
  private View view2131362161;

  /**
   * Kept so unbind can remove the delete button's click listener.
   */
  private View view2131362171;

  public ReportExpenseFragment_ViewBinding(final ReportExpenseFragment target, View source) {
    this.target = target;

    View view;
    // Throws when the id is missing from the layout; the description names the field and method in
    // that error.
    view = Utils.findRequiredView(source, R.id.dateField, "field 'mDateField' and method 'dateFieldClicked'");
    target.mDateField = Utils.castView(view, R.id.dateField, "field 'mDateField'", FormTextField.class);
    view2131362161 = view;
    // The debouncing listener ignores rapid repeated taps, so one burst of taps opens the picker
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dateFieldClicked();
      }
    });
    // Each lookup also checks that the view has the declared class before assigning it.
    target.mTotalPriceField = Utils.findRequiredViewAsType(source, com.pribetro.fieldlyandroid2.R.id.totalPriceField, "field 'mTotalPriceField'", FormEditableTextField.class);
    target.mCommentsField = Utils.findRequiredViewAsType(source, R.id.commentsField, "field 'mCommentsField'", FormEditableTextField.class);
    target.mCoWorkersField = Utils.findRequiredViewAsType(source, R.id.coWorkersField, "field 'mCoWorkersField'", FormSwitchField.class);
    view = Utils.findRequiredView(source, R.id.deleteReportButton, "field 'mDeleteButton' and method 'deleteReportClicked'");
    target.mDeleteButton = Utils.castView(view, R.id.deleteReportButton, "field 'mDeleteButton'", Button.class);
    view2131362171 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteReportClicked();
      }
    });
    target.mCoworkersSection = Utils.findRequiredViewAsType(source, com.pribetro.fieldlyandroid2.R.id.coWorkersReportingSection, "field 'mCoworkersSection'", LinearLayout.class);
    target.mCoWorkersListForm = Utils.findRequiredViewAsType(source, R.id.formCoWorkersList, "field 'mCoWorkersListForm'", LinearLayout.class);
    target.mCoWorkersSummaryTextView = Utils.findRequiredViewAsType(source, R.id.coWorkersLabel, "field 'mCoWorkersSummaryTextView'", TextView.class);
    target.mCoWorkersSelectedTextView = Utils.findRequiredViewAsType(source, R.id.coWorkersListLabel, "field 'mCoWorkersSelectedTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ReportExpenseFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDateField = null;
    target.mTotalPriceField = null;
    target.mCommentsField = null;
    target.mCoWorkersField = null;
    target.mDeleteButton = null;
    target.mCoworkersSection = null;
    target.mCoWorkersListForm = null;
    target.mCoWorkersSummaryTextView = null;
    target.mCoWorkersSelectedTextView = null;

    // Removing the listeners stops the views from holding on to the fragment after unbind.
    view2131362161.setOnClickListener(null);
    view2131362161 = null;
    view2131362171.setOnClickListener(null);
    view2131362171 = null;
  }
}
