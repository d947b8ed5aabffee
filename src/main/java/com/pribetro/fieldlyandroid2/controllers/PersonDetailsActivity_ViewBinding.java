/*
 * Connects the person-details screen's views to fields of PersonDetailsActivity and routes six
 * button taps to its handlers; unbind undoes both. The constructor looks up each view by id under
 * one root view, casts it and stores it in the activity. For each clickable view it also keeps the
 * view in a field of its own so unbind can later remove the listener. A binding is meant to be
 * created once and unbound once, and a second unbind throws.
 */
package com.pribetro.fieldlyandroid2.controllers;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribetro.fieldlyandroid2.R;

public class PersonDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind sets it to null; that null doubles as the marker that
   * the bindings are already cleared.
   */
  private PersonDetailsActivity target;

  /**
   * Each *ClickView field keeps the exact view that got a listener, so unbind can detach it
   * without looking the view up again.
   */
  private View callPhone1ClickView;

  private View messagePhone1ClickView;

  private View callPhone2ClickView;

  private View messagePhone2ClickView;

  private View emailClickView;

  private View removeClickView;

  /**
   * Uses the activity window's decor view as the search root, so the layout must already be set on
   * the activity or the required lookups fail.
   */
  public PersonDetailsActivity_ViewBinding(PersonDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PersonDetailsActivity_ViewBinding(final PersonDetailsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing under source or the view has another
    // type; the quoted text names the field in that error.
    target.mFullNameTextView = Utils.findRequiredViewAsType(source, R.id.fullNameTextView, "field 'mFullNameTextView'", TextView.class);
    target.mPositionTextView = Utils.findRequiredViewAsType(source, R.id.positionTextView, "field 'mPositionTextView'", TextView.class);
    target.mCompanyTextView = Utils.findRequiredViewAsType(source, R.id.companyTextView, "field 'mCompanyTextView'", TextView.class);
    target.mDepartmentTextView = Utils.findRequiredViewAsType(source, R.id.departmentTextView, "field 'mDepartmentTextView'", TextView.class);
    target.mPhone1Layout = Utils.findRequiredViewAsType(source, R.id.sectionPhone1, "field 'mPhone1Layout'", LinearLayout.class);
    target.mPhone1TextView = Utils.findRequiredViewAsType(source, R.id.phone1TextView, "field 'mPhone1TextView'", TextView.class);
    // Clickable views are fetched as plain View first and then cast, so one reference serves the
    // activity field, the listener and the unbind bookkeeping.
    view = Utils.findRequiredView(source, R.id.phone1CallButton, "field 'mCallPhone1Button' and method 'callPhone1'");
    target.mCallPhone1Button = Utils.castView(view, R.id.phone1CallButton, "field 'mCallPhone1Button'", ImageButton.class);
    callPhone1ClickView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap on the call
    // button reaches callPhone1 once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callPhone1();
      }
    });
    view = Utils.findRequiredView(source, R.id.phone1MessageButton, "field 'mMessagePhone1Button' and method 'messagePhone1'");
    target.mMessagePhone1Button = Utils.castView(view, R.id.phone1MessageButton, "field 'mMessagePhone1Button'", ImageButton.class);
    messagePhone1ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.messagePhone1();
      }
    });
    target.mPhone2Layout = Utils.findRequiredViewAsType(source, R.id.sectionPhone2, "field 'mPhone2Layout'", LinearLayout.class);
    target.mPhone2TextView = Utils.findRequiredViewAsType(source, R.id.phone2TextView, "field 'mPhone2TextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.phone2CallButton, "field 'mCallPhone2Button' and method 'callPhone2'");
    target.mCallPhone2Button = Utils.castView(view, R.id.phone2CallButton, "field 'mCallPhone2Button'", ImageButton.class);
    callPhone2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callPhone2();
      }
    });
    view = Utils.findRequiredView(source, R.id.phone2MessageButton, "field 'mMessagePhone2Button' and method 'messagePhone2'");
    target.mMessagePhone2Button = Utils.castView(view, R.id.phone2MessageButton, "field 'mMessagePhone2Button'", ImageButton.class);
    messagePhone2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.messagePhone2();
      }
    });
    target.mEmailLayout = Utils.findRequiredViewAsType(source, R.id.sectionEmail, "field 'mEmailLayout'", LinearLayout.class);
    target.mEmailTextView = Utils.findRequiredViewAsType(source, R.id.emailTextView, "field 'mEmailTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.emailButton, "field 'mEmailButton' and method 'sendEmail'");
    target.mEmailButton = Utils.castView(view, R.id.emailButton, "field 'mEmailButton'", ImageButton.class);
    emailClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendEmail();
      }
    });
    view = Utils.findRequiredView(source, R.id.removeButton, "field 'mRemoveButton' and method 'removeClicked'");
    // Unlike the other clickable views, the remove view is cast to Button, so the layout must hold
    // a Button (or subclass) under this id.
    target.mRemoveButton = Utils.castView(view, R.id.removeButton, "field 'mRemoveButton'", Button.class);
    removeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.removeClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PersonDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so a repeat call fails at the guard above instead of
    // touching views that are already gone.
    this.target = null;

    target.mFullNameTextView = null;
    target.mPositionTextView = null;
    target.mCompanyTextView = null;
    target.mDepartmentTextView = null;
    target.mPhone1Layout = null;
    target.mPhone1TextView = null;
    target.mCallPhone1Button = null;
    target.mMessagePhone1Button = null;
    target.mPhone2Layout = null;
    target.mPhone2TextView = null;
    target.mCallPhone2Button = null;
    target.mMessagePhone2Button = null;
    target.mEmailLayout = null;
    target.mEmailTextView = null;
    target.mEmailButton = null;
    target.mRemoveButton = null;

    // The anonymous listeners hold a reference to the activity, so removing them stops a view that
    // outlives the screen from keeping the activity reachable.
    callPhone1ClickView.setOnClickListener(null);
    callPhone1ClickView = null;
    messagePhone1ClickView.setOnClickListener(null);
    messagePhone1ClickView = null;
    callPhone2ClickView.setOnClickListener(null);
    callPhone2ClickView = null;
    messagePhone2ClickView.setOnClickListener(null);
    messagePhone2ClickView = null;
    emailClickView.setOnClickListener(null);
    emailClickView = null;
    removeClickView.setOnClickListener(null);
    removeClickView = null;
  }
}
