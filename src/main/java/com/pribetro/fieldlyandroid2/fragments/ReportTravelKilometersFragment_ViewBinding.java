/*
 * Connects the travel kilometres fragment to its layout. The constructor finds each required view,
 * casts it to its component type and stores it in the fragment field; four of them, the date,
 * role, travel type and delete views, also get debounced listeners that call dateFieldClicked,
 * roleTypeClicked, travelTypeClicked and deleteReportClicked. unbind nulls all twelve fields and
 * detaches the four listeners.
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

/**
 * Ids come from two R classes: the imported com.pribetro.dev.R and the fully qualified
 * com.pribetro.fieldlyandroid2.R. Each lookup throws IllegalStateException if the layout lacks the
 * id used here.
 */
public class ReportTravelKilometersFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which makes the guard there reject a second call.
   */
  private ReportTravelKilometersFragment target;

  /**
   * The four clickable views are held apart from the typed fields so unbind can still remove their
   * listeners.
   */
  private View viewDateField;

  private View viewRoleField;

  private View viewTravelTypeField;

  private View viewDeleteReportButton;

  public ReportTravelKilometersFragment_ViewBinding(final ReportTravelKilometersFragment target,
      View source) {
    this.target = target;

    View view;
    // The field and its click handler share one lookup; castView throws if the view is not a
    // FormTextField.
    view = Utils.findRequiredView(source, R.id.dateField, "field 'mDateField' and method 'dateFieldClicked'");
    target.mDateField = Utils.castView(view, R.id.dateField, "field 'mDateField'", FormTextField.class);
    viewDateField = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dateFieldClicked();
      }
    });
    // Views without click handlers are found and cast in one step by findRequiredViewAsType.
    target.mDistanceField = Utils.findRequiredViewAsType(source, com.pribetro.fieldlyandroid2.R.id.distanceField, "field 'mDistanceField'", FormEditableTextField.class);
    view = Utils.findRequiredView(source, com.pribetro.fieldlyandroid2.R.id.roleField, "field 'mRoleField' and method 'roleTypeClicked'");
    target.mRoleField = Utils.castView(view, com.pribetro.fieldlyandroid2.R.id.roleField, "field 'mRoleField'", FormTextField.class);
    viewRoleField = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.roleTypeClicked();
      }
    });
    view = Utils.findRequiredView(source, com.pribetro.fieldlyandroid2.R.id.travelTypeField, "field 'mTravelTypeField' and method 'travelTypeClicked'");
    target.mTravelTypeField = Utils.castView(view, com.pribetro.fieldlyandroid2.R.id.travelTypeField, "field 'mTravelTypeField'", FormTextField.class);
    viewTravelTypeField = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.travelTypeClicked();
      }
    });
    target.mCommentsField = Utils.findRequiredViewAsType(source, R.id.commentsField, "field 'mCommentsField'", FormEditableTextField.class);
    target.mReturnTripField = Utils.findRequiredViewAsType(source, com.pribetro.fieldlyandroid2.R.id.returnTripField, "field 'mReturnTripField'", FormSwitchField.class);
    target.mCoWorkersField = Utils.findRequiredViewAsType(source, R.id.coWorkersField, "field 'mCoWorkersField'", FormSwitchField.class);
    // The delete control must be a Button, or castView throws.
    view = Utils.findRequiredView(source, R.id.deleteReportButton, "field 'mDeleteButton' and method 'deleteReportClicked'");
    target.mDeleteButton = Utils.castView(view, R.id.deleteReportButton, "field 'mDeleteButton'", Button.class);
    viewDeleteReportButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteReportClicked();
      }
    });
    // The co-worker section, list and labels are bound as plain views, with no handlers.
    target.mCoWorkersReportingSection = Utils.findRequiredViewAsType(source, com.pribetro.fieldlyandroid2.R.id.coWorkersReportingSection, "field 'mCoWorkersReportingSection'", LinearLayout.class);
    target.mCoWorkersListForm = Utils.findRequiredViewAsType(source, R.id.formCoWorkersList, "field 'mCoWorkersListForm'", LinearLayout.class);
    target.mCoWorkersSummaryTextView = Utils.findRequiredViewAsType(source, R.id.coWorkersLabel, "field 'mCoWorkersSummaryTextView'", TextView.class);
    target.mCoWorkersSelectedTextView = Utils.findRequiredViewAsType(source, R.id.coWorkersListLabel, "field 'mCoWorkersSelectedTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ReportTravelKilometersFragment target = this.target;
    // A second unbind fails here instead of running the clearing steps again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDateField = null;
    target.mDistanceField = null;
    target.mRoleField = null;
    target.mTravelTypeField = null;
    target.mCommentsField = null;
    target.mReturnTripField = null;
    target.mCoWorkersField = null;
    target.mDeleteButton = null;
    target.mCoWorkersReportingSection = null;
    target.mCoWorkersListForm = null;
    target.mCoWorkersSummaryTextView = null;
    target.mCoWorkersSelectedTextView = null;

    // Removing the listeners drops their references to the fragment along with the fields.
    viewDateField.setOnClickListener(null);
    viewDateField = null;
    viewRoleField.setOnClickListener(null);
    viewRoleField = null;
    viewTravelTypeField.setOnClickListener(null);
    viewTravelTypeField = null;
    viewDeleteReportButton.setOnClickListener(null);
    viewDeleteReportButton = null;
  }
}
