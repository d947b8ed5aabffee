/*
 * Attaches ReportArticleFragment's fields to the views in its inflated layout and wires its click
 * handlers. The constructor looks up each view by id, casts it to the field's type and assigns it
 * to the target. The date, article and delete views also get click listeners that call
 * dateFieldClicked, articleClicked and deleteReportClicked, and they are kept in fields so unbind
 * can detach them. unbind clears the target's fields and those listeners and works once; a second
 * call throws IllegalStateException.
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

public class ReportArticleFragment_ViewBinding implements Unbinder {
  private ReportArticleFragment target;

  /**
   * These three fields keep the clickable views, so unbind can remove their listeners after the
   * target's references have been cleared.
   */
  private View view2131362161;

  private View view2131361957;

  private View view2131362171;

  public ReportArticleFragment_ViewBinding(final ReportArticleFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the field and the method, for the error raised when the layout
    // has no view with this id.
    view = Utils.findRequiredView(source, R.id.dateField, "field 'mDateField' and method 'dateFieldClicked'");
    target.mDateField = Utils.castView(view, R.id.dateField, "field 'mDateField'", FormTextField.class);
    view2131362161 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap does not, for
    // example, open the date picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dateFieldClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.articleField, "field 'mArticleField' and method 'articleClicked'");
    target.mArticleField = Utils.castView(view, R.id.articleField, "field 'mArticleField'", FormTextField.class);
    view2131361957 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.articleClicked();
      }
    });
    // The views that are only referenced, with no click handler, are looked up and cast in one
    // step.
    target.mQuantityField = Utils.findRequiredViewAsType(source, R.id.quantityField, "field 'mQuantityField'", FormEditableTextField.class);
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
    target.mCoWorkersListForm = Utils.findRequiredViewAsType(source, R.id.formCoWorkersList, "field 'mCoWorkersListForm'", LinearLayout.class);
    target.mCoWorkersSummaryTextView = Utils.findRequiredViewAsType(source, R.id.coWorkersLabel, "field 'mCoWorkersSummaryTextView'", TextView.class);
    target.mCoWorkersSelectedTextView = Utils.findRequiredViewAsType(source, R.id.coWorkersListLabel, "field 'mCoWorkersSelectedTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ReportArticleFragment target = this.target;
    // Clearing target first makes the guard reject any second call before it touches the nulled
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDateField = null;
    target.mArticleField = null;
    target.mQuantityField = null;
    target.mCommentsField = null;
    target.mCoWorkersField = null;
    target.mDeleteButton = null;
    target.mCoWorkersListForm = null;
    target.mCoWorkersSummaryTextView = null;
    target.mCoWorkersSelectedTextView = null;

    // Detaches the listeners so the views no longer call back into a fragment whose bindings are
    // gone.
    view2131362161.setOnClickListener(null);
    view2131362161 = null;
    view2131361957.setOnClickListener(null);
    view2131361957 = null;
    view2131362171.setOnClickListener(null);
    view2131362171 = null;
  }
}
