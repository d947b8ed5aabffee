/*
 * Connects a ProfileActivity to the views of its inflated layout. The constructor looks up each
 * view by id under a source view, stores it in the activity's fields, and attaches click listeners
 * that forward to the activity's handler methods. Several handlers are reached from more than one
 * view: each icon shares a handler with its label, and countryClicked is reached from three views.
 * Views that get listeners are also kept in this object's own fields so that unbind can detach
 * them. unbind clears every activity field and listener, and it may run only once per binding.
 */
package com.pribetro.fieldlyandroid2.controllers;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribetro.dev.R;
import com.pribetro.fieldlyandroid2.components.FormEditableTextField;
import com.pribetro.fieldlyandroid2.components.FormSwitchField;
import com.pribetro.fieldlyandroid2.components.FormTextField;
import com.hbb20.CountryCodePicker;

/**
 * Holds the activity and the clickable views from construction until unbind; no view is looked up
 * again after the constructor returns.
 */
public class ProfileActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private ProfileActivity target;

  /**
   * Each of these view7f0a fields keeps one view that received a click listener, so unbind can
   * remove that listener without searching the layout again. There is exactly one field per
   * listener set in the constructor.
   */
  private View view7f0a017d;

  private View view7f0a0164;

  private View view7f0a00d1;

  private View view7f0a02dd;

  private View view7f0a00d7;

  private View view7f0a02e1;

  private View view7f0a00d6;

  private View view7f0a02e0;

  private View view7f0a00d2;

  private View view7f0a02de;

  private View view7f0a00d3;

  private View view7f0a02df;

  private View view7f0a00d4;

  private View view7f0a019a;

  private View view7f0a0163;

  private View view7f0a0218;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set. Before that, the lookups find nothing and the required-view checks throw.
   */
  public ProfileActivity_ViewBinding(ProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup below is required. A missing id, or a view of another type, stops construction
   * with an exception whose message includes the quoted description, so the layout and the
   * activity fields must stay in step.
   */
  public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
    this.target = target;

    // Reused for each view that both fills a field and gets a listener, so the same instance is
    // cast, stored and wired.
    View view;
    target.mFirstNameField = Utils.findRequiredViewAsType(source, R.id.firstNameField, "field 'mFirstNameField'", FormEditableTextField.class);
    target.mLastNameField = Utils.findRequiredViewAsType(source, R.id.lastNameField, "field 'mLastNameField'", FormEditableTextField.class);
    // Looked up as a plain View first because it is needed twice: castView checks that it is a
    // FormTextField for the field, while the uncast reference is kept for the listener and for
    // unbind.
    view = Utils.findRequiredView(source, com.pribetro.fieldlyandroid2.R.id.departmentField, "field 'mDepartmentField' and method 'selectDepartmentClicked'");
    target.mDepartmentField = Utils.castView(view, com.pribetro.fieldlyandroid2.R.id.departmentField, "field 'mDepartmentField'", FormTextField.class);
    view7f0a017d = view;
    // DebouncingOnClickListener drops further clicks until the main thread runs its posted
    // re-enable step, and that pause is shared by all such listeners, so a fast double tap calls
    // selectDepartmentClicked once. The listener captures the final target parameter, not the
    // field.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectDepartmentClicked();
      }
    });
    target.mEmailField = Utils.findRequiredViewAsType(source, R.id.emailField, "field 'mEmailField'", FormEditableTextField.class);
    target.mPhoneField = Utils.findRequiredViewAsType(source, R.id.phoneField, "field 'mPhoneField'", FormEditableTextField.class);
    // Ids come from two R classes: com.pribetro.dev.R (imported) and
    // com.pribetro.fieldlyandroid2.R (written out in full). Each id must exist in the class it is
    // written against, or this does not compile.
    target.mMobileField = Utils.findRequiredViewAsType(source, com.pribetro.fieldlyandroid2.R.id.mobileField, "field 'mMobileField'", FormEditableTextField.class);
    // Bound as a FormSwitchField, unlike the text fields around it; a layout view of any other
    // type makes this lookup throw.
    target.mHidePhoneField = Utils.findRequiredViewAsType(source, com.pribetro.fieldlyandroid2.R.id.hidePhoneNumberField, "field 'mHidePhoneField'", FormSwitchField.class);
    target.mAddressField = Utils.findRequiredViewAsType(source, R.id.addressField, "field 'mAddressField'", FormEditableTextField.class);
    target.mZipCodeField = Utils.findRequiredViewAsType(source, R.id.zipCodeField, "field 'mZipCodeField'", FormEditableTextField.class);
    target.mCityField = Utils.findRequiredViewAsType(source, R.id.cityField, "field 'mCityField'", FormEditableTextField.class);
    target.mStateField = Utils.findRequiredViewAsType(source, com.pribetro.fieldlyandroid2.R.id.stateField, "field 'mStateField'", FormEditableTextField.class);
    // Field only, with no listener. Clicks in the country area reach countryClicked through the
    // picker, the label and the form row bound below.
    target.mDummyCountryPicker = Utils.findRequiredViewAsType(source, R.id.dummyCountryPicker, "field 'mDummyCountryPicker'", TextView.class);
    // First of three views wired to countryClicked; the other two are countryLabelTextView and
    // formCountry at the end of the constructor.
    view = Utils.findRequiredView(source, com.pribetro.fieldlyandroid2.R.id.countryPicker, "field 'mCountryPicker' and method 'countryClicked'");
    target.mCountryPicker = Utils.castView(view, com.pribetro.fieldlyandroid2.R.id.countryPicker, "field 'mCountryPicker'", CountryCodePicker.class);
    view7f0a0164 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.countryClicked();
      }
    });
    target.mHeaderIconTextView = Utils.findRequiredViewAsType(source, com.pribetro.fieldlyandroid2.R.id.headingIconTextView, "field 'mHeaderIconTextView'", TextView.class);
    // From here the shortcuts come in icon and label pairs, and each pair shares one handler. Both
    // views of a pair get separate listeners and separate fields, so a tap on either one calls
    // approvalsClicked.
    view = Utils.findRequiredView(source, com.pribetro.fieldlyandroid2.R.id.buttonIconApprovals, "field 'mApprovalsIconTextView' and method 'approvalsClicked'");
    target.mApprovalsIconTextView = Utils.castView(view, com.pribetro.fieldlyandroid2.R.id.buttonIconApprovals, "field 'mApprovalsIconTextView'", TextView.class);
    view7f0a00d1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.approvalsClicked();
      }
    });
    view = Utils.findRequiredView(source, com.pribetro.fieldlyandroid2.R.id.labelIconApprovals, "field 'mApprovalsLabelTextView' and method 'approvalsClicked'");
    target.mApprovalsLabelTextView = Utils.castView(view, com.pribetro.fieldlyandroid2.R.id.labelIconApprovals, "field 'mApprovalsLabelTextView'", TextView.class);
    view7f0a02dd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.approvalsClicked();
      }
    });
    view = Utils.findRequiredView(source, com.pribetro.fieldlyandroid2.R.id.buttonIconReporting, "field 'mReportingIconTextView' and method 'reportingClicked'");
    target.mReportingIconTextView = Utils.castView(view, com.pribetro.fieldlyandroid2.R.id.buttonIconReporting, "field 'mReportingIconTextView'", TextView.class);
    view7f0a00d7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reportingClicked();
      }
    });
    view = Utils.findRequiredView(source, com.pribetro.fieldlyandroid2.R.id.labelIconReporting, "field 'mReportingLabelTextView' and method 'reportingClicked'");
    target.mReportingLabelTextView = Utils.castView(view, com.pribetro.fieldlyandroid2.R.id.labelIconReporting, "field 'mReportingLabelTextView'", TextView.class);
    view7f0a02e1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reportingClicked();
      }
    });
    view = Utils.findRequiredView(source, com.pribetro.fieldlyandroid2.R.id.buttonIconFieldReports, "field 'mFieldReportsIconTextView' and method 'fieldReportsClicked'");
    target.mFieldReportsIconTextView = Utils.castView(view, com.pribetro.fieldlyandroid2.R.id.buttonIconFieldReports, "field 'mFieldReportsIconTextView'", TextView.class);
    view7f0a00d6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.fieldReportsClicked();
      }
    });
    view = Utils.findRequiredView(source, com.pribetro.fieldlyandroid2.R.id.labelIconFieldReports, "field 'mFieldReportsLabelTextView' and method 'fieldReportsClicked'");
    target.mFieldReportsLabelTextView = Utils.castView(view, com.pribetro.fieldlyandroid2.R.id.labelIconFieldReports, "field 'mFieldReportsLabelTextView'", TextView.class);
    view7f0a02e0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.fieldReportsClicked();
      }
    });
    view = Utils.findRequiredView(source, com.pribetro.fieldlyandroid2.R.id.buttonIconChecklists, "field 'mChecklistsIconTextView' and method 'checklistsClicked'");
    target.mChecklistsIconTextView = Utils.castView(view, com.pribetro.fieldlyandroid2.R.id.buttonIconChecklists, "field 'mChecklistsIconTextView'", TextView.class);
    view7f0a00d2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checklistsClicked();
      }
    });
    view = Utils.findRequiredView(source, com.pribetro.fieldlyandroid2.R.id.labelIconChecklists, "field 'mChecklistsLabelTextView' and method 'checklistsClicked'");
    target.mChecklistsLabelTextView = Utils.castView(view, com.pribetro.fieldlyandroid2.R.id.labelIconChecklists, "field 'mChecklistsLabelTextView'", TextView.class);
    view7f0a02de = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checklistsClicked();
      }
    });
    view = Utils.findRequiredView(source, com.pribetro.fieldlyandroid2.R.id.buttonIconColleagues, "field 'mColleaguesIconTextView' and method 'colleaguesClicked'");
    target.mColleaguesIconTextView = Utils.castView(view, com.pribetro.fieldlyandroid2.R.id.buttonIconColleagues, "field 'mColleaguesIconTextView'", TextView.class);
    view7f0a00d3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.colleaguesClicked();
      }
    });
    view = Utils.findRequiredView(source, com.pribetro.fieldlyandroid2.R.id.labelIconColleagues, "field 'mColleaguesLabelTextView' and method 'colleaguesClicked'");
    target.mColleaguesLabelTextView = Utils.castView(view, com.pribetro.fieldlyandroid2.R.id.labelIconColleagues, "field 'mColleaguesLabelTextView'", TextView.class);
    view7f0a02df = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.colleaguesClicked();
      }
    });
    // Notification views are fields only and get no listener, so unbind only nulls them.
    target.mApprovalsNotificationTextView = Utils.findRequiredViewAsType(source, com.pribetro.fieldlyandroid2.R.id.approvalsNotificationTextView, "field 'mApprovalsNotificationTextView'", TextView.class);
    target.mDocumentsNotificationTextView = Utils.findRequiredViewAsType(source, R.id.documentsNotificationTextView, "field 'mDocumentsNotificationTextView'", TextView.class);
    target.mReportingNotificationTextView = Utils.findRequiredViewAsType(source, R.id.reportingNotificationTextView, "field 'mReportingNotificationTextView'", TextView.class);
    target.mFieldReportsNotificationTextView = Utils.findRequiredViewAsType(source, R.id.fieldReportsNotificationTextView, "field 'mFieldReportsNotificationTextView'", TextView.class);
    target.mChecklistsNotificationTextView = Utils.findRequiredViewAsType(source, R.id.checklistsNotificationTextView, "field 'mChecklistsNotificationTextView'", TextView.class);
    // Documents icon and label follow the notification views. The label id is taken from
    // com.pribetro.dev.R, while the icon's id comes from the other R class.
    view = Utils.findRequiredView(source, com.pribetro.fieldlyandroid2.R.id.buttonIconDocuments, "field 'mDocumentsIconTextView' and method 'documentsClicked'");
    target.mDocumentsIconTextView = Utils.castView(view, com.pribetro.fieldlyandroid2.R.id.buttonIconDocuments, "field 'mDocumentsIconTextView'", TextView.class);
    view7f0a00d4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.documentsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.documentsLabelTextView, "field 'mDocumentsLabelTextView' and method 'documentsClicked'");
    target.mDocumentsLabelTextView = Utils.castView(view, R.id.documentsLabelTextView, "field 'mDocumentsLabelTextView'", TextView.class);
    view7f0a019a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.documentsClicked();
      }
    });
    // Bound for its click only. No activity field receives this view, so the binding field is the
    // only reference through which unbind can remove the listener.
    view = Utils.findRequiredView(source, com.pribetro.fieldlyandroid2.R.id.countryLabelTextView, "method 'countryClicked'");
    view7f0a0163 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.countryClicked();
      }
    });
    view = Utils.findRequiredView(source, com.pribetro.fieldlyandroid2.R.id.formCountry, "method 'countryClicked'");
    view7f0a0218 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.countryClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ProfileActivity target = this.target;
    // A second call finds target null and throws, rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, with the local copy used for the rest, so the binding already counts as
    // unbound even if a later step fails.
    this.target = null;

    // Nulling these fields keeps the activity from holding views of a layout it no longer uses.
    target.mFirstNameField = null;
    target.mLastNameField = null;
    target.mDepartmentField = null;
    target.mEmailField = null;
    target.mPhoneField = null;
    target.mMobileField = null;
    target.mHidePhoneField = null;
    target.mAddressField = null;
    target.mZipCodeField = null;
    target.mCityField = null;
    target.mStateField = null;
    target.mDummyCountryPicker = null;
    target.mCountryPicker = null;
    target.mHeaderIconTextView = null;
    target.mApprovalsIconTextView = null;
    target.mApprovalsLabelTextView = null;
    target.mReportingIconTextView = null;
    target.mReportingLabelTextView = null;
    target.mFieldReportsIconTextView = null;
    target.mFieldReportsLabelTextView = null;
    target.mChecklistsIconTextView = null;
    target.mChecklistsLabelTextView = null;
    target.mColleaguesIconTextView = null;
    target.mColleaguesLabelTextView = null;
    target.mApprovalsNotificationTextView = null;
    target.mDocumentsNotificationTextView = null;
    target.mReportingNotificationTextView = null;
    target.mFieldReportsNotificationTextView = null;
    target.mChecklistsNotificationTextView = null;
    target.mDocumentsIconTextView = null;
    target.mDocumentsLabelTextView = null;

    // Each listener holds the activity through the captured target. Clearing the listeners keeps
    // the views from keeping the activity reachable, and each view field is then nulled as well.
    view7f0a017d.setOnClickListener(null);
    view7f0a017d = null;
    view7f0a0164.setOnClickListener(null);
    view7f0a0164 = null;
    view7f0a00d1.setOnClickListener(null);
    view7f0a00d1 = null;
    view7f0a02dd.setOnClickListener(null);
    view7f0a02dd = null;
    view7f0a00d7.setOnClickListener(null);
    view7f0a00d7 = null;
    view7f0a02e1.setOnClickListener(null);
    view7f0a02e1 = null;
    view7f0a00d6.setOnClickListener(null);
    view7f0a00d6 = null;
    view7f0a02e0.setOnClickListener(null);
    view7f0a02e0 = null;
    view7f0a00d2.setOnClickListener(null);
    view7f0a00d2 = null;
    view7f0a02de.setOnClickListener(null);
    view7f0a02de = null;
    view7f0a00d3.setOnClickListener(null);
    view7f0a00d3 = null;
    view7f0a02df.setOnClickListener(null);
    view7f0a02df = null;
    view7f0a00d4.setOnClickListener(null);
    view7f0a00d4 = null;
    view7f0a019a.setOnClickListener(null);
    view7f0a019a = null;
    view7f0a0163.setOnClickListener(null);
    view7f0a0163 = null;
    view7f0a0218.setOnClickListener(null);
    view7f0a0218 = null;
  }
}
