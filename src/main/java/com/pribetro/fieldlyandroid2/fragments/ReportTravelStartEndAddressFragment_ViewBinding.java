/*
 * Wires a ReportTravelStartEndAddressFragment to the views of an already inflated layout: the
 * constructor looks up each required view by id, stores it in the fragment's fields, and attaches
 * click listeners that call the fragment's handler methods. unbind later reverses this by clearing
 * those fragment fields and detaching every listener. The private View fields hold the clickable
 * views only so that unbind can reach them after the fragment's own references are gone. The
 * constructor must run once per inflated view tree before any handler can fire, and unbind may be
 * called at most once afterwards.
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

public class ReportTravelStartEndAddressFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; it is non-null from construction until unbind, and unbind uses its
   * null state to detect a second call.
   */
  private ReportTravelStartEndAddressFragment target;

  /**
   * Each View field below records a view that received a click listener, so unbind can remove that
   * listener; none of them are read anywhere else.
   */
  private View dateFieldView;

  private View roleFieldView;

  private View travelTypeFieldView;

  private View clearStartLocationView;

  /**
   * startSearchView and startSearchLabelView both trigger startSearchClicked, so tapping the icon
   * or its label behaves the same; the current-location, destination and end-side pairs follow the
   * same pattern.
   */
  private View startSearchView;

  private View startSearchLabelView;

  private View endSearchView;

  private View endSearchLabelView;

  private View deleteButtonView;

  private View startCurrentView;

  private View startCurrentLabelView;

  private View startDestinationView;

  private View startDestinationLabelView;

  private View endCurrentView;

  private View endCurrentLabelView;

  private View endDestinationView;

  private View endDestinationLabelView;

  private View clearEndLocationView;

  /**
   * Every id looked up here must exist in source, and lookups run in order, so the first missing
   * or wrongly typed view aborts the constructor and leaves the fragment partly bound. target is
   * final so the anonymous listeners can capture it.
   */
  public ReportTravelStartEndAddressFragment_ViewBinding(
      final ReportTravelStartEndAddressFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException when the id is absent; the quoted
    // description names the field and method it was meant for, so the error points at the binding
    // that failed.
    view = Utils.findRequiredView(source, R.id.dateField, "field 'mDateField' and method 'dateFieldClicked'");
    // castView checks that the found view is a FormTextField and throws with the field description
    // if it is not, instead of failing later with a bare ClassCastException.
    target.mDateField = Utils.castView(view, R.id.dateField, "field 'mDateField'", FormTextField.class);
    dateFieldView = view;
    // DebouncingOnClickListener forwards a click to doClick but drops further clicks that arrive
    // before the pending one has been handled, so a quick double tap opens the date picker flow
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dateFieldClicked();
      }
    });
    // The role field is bound like the date field: stored on the fragment and routed to
    // roleTypeClicked.
    view = Utils.findRequiredView(source, com.pribetro.fieldlyandroid2.R.id.roleField, "field 'mRoleField' and method 'roleTypeClicked'");
    target.mRoleField = Utils.castView(view, com.pribetro.fieldlyandroid2.R.id.roleField, "field 'mRoleField'", FormTextField.class);
    roleFieldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.roleTypeClicked();
      }
    });
    view = Utils.findRequiredView(source, com.pribetro.fieldlyandroid2.R.id.travelTypeField, "field 'mTravelTypeField' and method 'travelTypeClicked'");
    target.mTravelTypeField = Utils.castView(view, com.pribetro.fieldlyandroid2.R.id.travelTypeField, "field 'mTravelTypeField'", FormTextField.class);
    travelTypeFieldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.travelTypeClicked();
      }
    });
    // findRequiredViewAsType combines lookup and cast in one call; these views get no listener, so
    // they are not kept in a private field and unbind only clears the fragment's reference.
    target.mCommentsField = Utils.findRequiredViewAsType(source, R.id.commentsField, "field 'mCommentsField'", FormEditableTextField.class);
    target.mReturnTripField = Utils.findRequiredViewAsType(source, com.pribetro.fieldlyandroid2.R.id.returnTripField, "field 'mReturnTripField'", FormSwitchField.class);
    target.mSetStartLocationLayout = Utils.findRequiredViewAsType(source, com.pribetro.fieldlyandroid2.R.id.startSetLocationContainer, "field 'mSetStartLocationLayout'", LinearLayout.class);
    target.mSetEndLocationLayout = Utils.findRequiredViewAsType(source, com.pribetro.fieldlyandroid2.R.id.endSetLocationContainer, "field 'mSetEndLocationLayout'", LinearLayout.class);
    target.mStartLocationResultTextView = Utils.findRequiredViewAsType(source, com.pribetro.fieldlyandroid2.R.id.startLabelTextView, "field 'mStartLocationResultTextView'", TextView.class);
    target.mEndLocationResultTextView = Utils.findRequiredViewAsType(source, com.pribetro.fieldlyandroid2.R.id.endLabelTextView, "field 'mEndLocationResultTextView'", TextView.class);
    // The trash icon beside the start address both becomes mClearStartLocationTextView and calls
    // clearStart when tapped.
    view = Utils.findRequiredView(source, com.pribetro.fieldlyandroid2.R.id.startLocationTrashTextView, "field 'mClearStartLocationTextView' and method 'clearStart'");
    target.mClearStartLocationTextView = Utils.castView(view, com.pribetro.fieldlyandroid2.R.id.startLocationTrashTextView, "field 'mClearStartLocationTextView'", TextView.class);
    clearStartLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearStart();
      }
    });
    view = Utils.findRequiredView(source, com.pribetro.fieldlyandroid2.R.id.endLocationTrashTextView, "field 'mClearEndLocationTextView' and method 'clearEnd'");
    target.mClearEndLocationTextView = Utils.castView(view, com.pribetro.fieldlyandroid2.R.id.endLocationTrashTextView, "field 'mClearEndLocationTextView'", TextView.class);
    clearEndLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearEnd();
      }
    });
    // These container views are stored as plain View with no cast, so any view type with these ids
    // is accepted.
    target.mStartActionsContainerView = Utils.findRequiredView(source, com.pribetro.fieldlyandroid2.R.id.containerStartActions, "field 'mStartActionsContainerView'");
    target.mEndActionsContainerView = Utils.findRequiredView(source, com.pribetro.fieldlyandroid2.R.id.containerEndActions, "field 'mEndActionsContainerView'");
    // The start search icon is kept on the fragment as a TextView and, together with its label
    // bound further down, calls startSearchClicked.
    view = Utils.findRequiredView(source, com.pribetro.fieldlyandroid2.R.id.startSearchTextView, "field 'mIconStartSearchTextView' and method 'startSearchClicked'");
    target.mIconStartSearchTextView = Utils.castView(view, com.pribetro.fieldlyandroid2.R.id.startSearchTextView, "field 'mIconStartSearchTextView'", TextView.class);
    startSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startSearchClicked();
      }
    });
    view = Utils.findRequiredView(source, com.pribetro.fieldlyandroid2.R.id.endSearchTextView, "field 'mIconEndSearchTextView' and method 'endSearchClicked'");
    target.mIconEndSearchTextView = Utils.castView(view, com.pribetro.fieldlyandroid2.R.id.endSearchTextView, "field 'mIconEndSearchTextView'", TextView.class);
    endSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.endSearchClicked();
      }
    });
    // mDeleteButton must be a Button; a tap calls deleteReportClicked after the same debouncing as
    // every other listener here.
    view = Utils.findRequiredView(source, R.id.deleteReportButton, "field 'mDeleteButton' and method 'deleteReportClicked'");
    target.mDeleteButton = Utils.castView(view, R.id.deleteReportButton, "field 'mDeleteButton'", Button.class);
    deleteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteReportClicked();
      }
    });
    // The co-worker section views are looked up only to be stored on the fragment; none of them
    // receives a click handler from this binding.
    target.mCoWorkersReportingSection = Utils.findRequiredViewAsType(source, com.pribetro.fieldlyandroid2.R.id.coWorkersReportingSection, "field 'mCoWorkersReportingSection'", LinearLayout.class);
    target.mCoWorkersField = Utils.findRequiredViewAsType(source, R.id.coWorkersField, "field 'mCoWorkersField'", FormSwitchField.class);
    target.mCoWorkersListForm = Utils.findRequiredViewAsType(source, R.id.formCoWorkersList, "field 'mCoWorkersListForm'", LinearLayout.class);
    target.mCoWorkersSummaryTextView = Utils.findRequiredViewAsType(source, R.id.coWorkersLabel, "field 'mCoWorkersSummaryTextView'", TextView.class);
    target.mCoWorkersSelectedTextView = Utils.findRequiredViewAsType(source, R.id.coWorkersListLabel, "field 'mCoWorkersSelectedTextView'", TextView.class);
    // The label views from here on are bound only for their clicks: the fragment never receives a
    // reference to them, so this class's private fields are the only place they are held.
    view = Utils.findRequiredView(source, com.pribetro.fieldlyandroid2.R.id.startSearchLabelTextView, "method 'startSearchClicked'");
    startSearchLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startSearchClicked();
      }
    });
    // The current-location text and its label both call startCurrentLocationClicked, giving the
    // start side a larger tap target.
    view = Utils.findRequiredView(source, com.pribetro.fieldlyandroid2.R.id.startCurrentTextView, "method 'startCurrentLocationClicked'");
    startCurrentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startCurrentLocationClicked();
      }
    });
    view = Utils.findRequiredView(source, com.pribetro.fieldlyandroid2.R.id.startCurrentLabelTextView, "method 'startCurrentLocationClicked'");
    startCurrentLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startCurrentLocationClicked();
      }
    });
    // The destination text and its label both call startDestinationClicked.
    view = Utils.findRequiredView(source, com.pribetro.fieldlyandroid2.R.id.startDestinationTextView, "method 'startDestinationClicked'");
    startDestinationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startDestinationClicked();
      }
    });
    view = Utils.findRequiredView(source, com.pribetro.fieldlyandroid2.R.id.startDestinationLabelTextView, "method 'startDestinationClicked'");
    startDestinationLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startDestinationClicked();
      }
    });
    // The end-side label, current-location and destination views mirror the start-side bindings
    // above, calling the end-side handlers instead.
    view = Utils.findRequiredView(source, com.pribetro.fieldlyandroid2.R.id.endSearchLabelTextView, "method 'endSearchClicked'");
    endSearchLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.endSearchClicked();
      }
    });
    view = Utils.findRequiredView(source, com.pribetro.fieldlyandroid2.R.id.endCurrentTextView, "method 'endCurrentLocationClicked'");
    endCurrentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.endCurrentLocationClicked();
      }
    });
    view = Utils.findRequiredView(source, com.pribetro.fieldlyandroid2.R.id.endCurrentLabelTextView, "method 'endCurrentLocationClicked'");
    endCurrentLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.endCurrentLocationClicked();
      }
    });
    view = Utils.findRequiredView(source, com.pribetro.fieldlyandroid2.R.id.endDestinationTextView, "method 'endDestinationClicked'");
    endDestinationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.endDestinationClicked();
      }
    });
    view = Utils.findRequiredView(source, com.pribetro.fieldlyandroid2.R.id.endDestinationLabelTextView, "method 'endDestinationClicked'");
    endDestinationLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.endDestinationClicked();
      }
    });
  }

  /**
   * Releases all bindings; the view references stored on the fragment become null, so fragment
   * code must not touch them after this returns.
   */
  @Override
  public void unbind() {
    // A local copy is taken so the field can be nulled before the clean-up below.
    ReportTravelStartEndAddressFragment target = this.target;
    // A second call, or a call after the target was already cleared, fails here instead of
    // dereferencing null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field first means that if anything below throws, a retry still reports the
    // bindings as cleared rather than running half the clean-up twice.
    this.target = null;

    // Nulling every bound field lets the fragment outlive its view tree without holding on to the
    // old views.
    target.mDateField = null;
    target.mRoleField = null;
    target.mTravelTypeField = null;
    target.mCommentsField = null;
    target.mReturnTripField = null;
    target.mSetStartLocationLayout = null;
    target.mSetEndLocationLayout = null;
    target.mStartLocationResultTextView = null;
    target.mEndLocationResultTextView = null;
    target.mClearStartLocationTextView = null;
    target.mClearEndLocationTextView = null;
    target.mStartActionsContainerView = null;
    target.mEndActionsContainerView = null;
    target.mIconStartSearchTextView = null;
    target.mIconEndSearchTextView = null;
    target.mDeleteButton = null;
    target.mCoWorkersReportingSection = null;
    target.mCoWorkersField = null;
    target.mCoWorkersListForm = null;
    target.mCoWorkersSummaryTextView = null;
    target.mCoWorkersSelectedTextView = null;

    // Each anonymous listener holds the fragment through the captured target, so the listener is
    // removed before the view reference is dropped; otherwise a view kept alive elsewhere could
    // still call into a fragment whose fields are already null.
    dateFieldView.setOnClickListener(null);
    dateFieldView = null;
    roleFieldView.setOnClickListener(null);
    roleFieldView = null;
    travelTypeFieldView.setOnClickListener(null);
    travelTypeFieldView = null;
    clearStartLocationView.setOnClickListener(null);
    clearStartLocationView = null;
    clearEndLocationView.setOnClickListener(null);
    clearEndLocationView = null;
    startSearchView.setOnClickListener(null);
    startSearchView = null;
    endSearchView.setOnClickListener(null);
    endSearchView = null;
    deleteButtonView.setOnClickListener(null);
    deleteButtonView = null;
    // The label views are released the same way, although the fragment never held them, because
    // their listeners capture the fragment just as the others do.
    startSearchLabelView.setOnClickListener(null);
    startSearchLabelView = null;
    startCurrentView.setOnClickListener(null);
    startCurrentView = null;
    startCurrentLabelView.setOnClickListener(null);
    startCurrentLabelView = null;
    startDestinationView.setOnClickListener(null);
    startDestinationView = null;
    startDestinationLabelView.setOnClickListener(null);
    startDestinationLabelView = null;
    endSearchLabelView.setOnClickListener(null);
    endSearchLabelView = null;
    endCurrentView.setOnClickListener(null);
    endCurrentView = null;
    endCurrentLabelView.setOnClickListener(null);
    endCurrentLabelView = null;
    endDestinationView.setOnClickListener(null);
    endDestinationView = null;
    endDestinationLabelView.setOnClickListener(null);
    endDestinationLabelView = null;
  }
}
