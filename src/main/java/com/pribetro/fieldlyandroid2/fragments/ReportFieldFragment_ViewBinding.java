/*
 * Connects ReportFieldFragment's layout to its fields and click handlers. The constructor finds
 * the date, tags, comments and delete views in the source view, assigns them to the target's
 * fields, and routes clicks on the date and delete views to dateFieldClicked and
 * deleteReportClicked. unbind reverses this once, clearing the fields and listeners; a second call
 * throws IllegalStateException.
 */
package com.pribetro.fieldlyandroid2.fragments;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribetro.dev.R;
import com.pribetro.fieldlyandroid2.components.FormEditableTextField;
import com.pribetro.fieldlyandroid2.components.FormTextField;

public class ReportFieldFragment_ViewBinding implements Unbinder {
  private ReportFieldFragment target;

  /**
   * Views with click listeners are kept so unbind can remove those listeners.
   */
  private View view7f0a0171;

  private View view7f0a017b;

  public ReportFieldFragment_ViewBinding(final ReportFieldFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing from the layout; the quoted text names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.dateField, "field 'mDateField' and method 'dateFieldClicked'");
    target.mDateField = Utils.castView(view, R.id.dateField, "field 'mDateField'", FormTextField.class);
    view7f0a0171 = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
    // opens the picker only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dateFieldClicked();
      }
    });
    target.mTagsField = Utils.findRequiredViewAsType(source, R.id.tagsField, "field 'mTagsField'", FormEditableTextField.class);
    target.mCommentsField = Utils.findRequiredViewAsType(source, R.id.commentsField, "field 'mCommentsField'", FormEditableTextField.class);
    view = Utils.findRequiredView(source, R.id.deleteReportButton, "field 'mDeleteButton' and method 'deleteReportClicked'");
    target.mDeleteButton = Utils.castView(view, R.id.deleteReportButton, "field 'mDeleteButton'", Button.class);
    view7f0a017b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteReportClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ReportFieldFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDateField = null;
    target.mTagsField = null;
    target.mCommentsField = null;
    target.mDeleteButton = null;

    // Listeners are detached so the retained views no longer call into the fragment.
    view7f0a0171.setOnClickListener(null);
    view7f0a0171 = null;
    view7f0a017b.setOnClickListener(null);
    view7f0a017b = null;
  }
}
