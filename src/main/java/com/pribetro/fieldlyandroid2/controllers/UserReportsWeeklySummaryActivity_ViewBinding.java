/*
 * Connects the activity's view fields and click handlers to its layout. The constructor finds each
 * view under source and assigns the fields. Five views get debounced click listeners that call the
 * matching activity methods, and those views are kept so unbind can detach the listeners. unbind
 * may run only once: it clears the target reference first, then nulls the activity's fields and
 * removes the listeners.
 */
package com.pribetro.fieldlyandroid2.controllers;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribetro.dev.R;

public class UserReportsWeeklySummaryActivity_ViewBinding implements Unbinder {
  private UserReportsWeeklySummaryActivity target;

  private View view7f0b0044;

  private View view7f0b0045;

  private View view7f0b0046;

  private View view7f0b007d;

  private View view7f0b007e;

  public UserReportsWeeklySummaryActivity_ViewBinding(UserReportsWeeklySummaryActivity target) {
    // Uses the window's decor view, so the activity's content view must already be set, as
    // onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  public UserReportsWeeklySummaryActivity_ViewBinding(final UserReportsWeeklySummaryActivity target,
      View source) {
    this.target = target;

    // Reused for each clickable view, which serves both as a field value and as a click target.
    View view;
    // Required lookups throw when the id is missing or the view has another type; the description
    // string names the field or method in that error.
    target.mSwipeContainerLayout = Utils.findRequiredViewAsType(source, R.id.swipeContainerLayout, "field 'mSwipeContainerLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, com.pribetro.fieldlyandroid2.R.id.reports, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, com.pribetro.fieldlyandroid2.R.id.buttonIconTimeReports, "field 'mButtonTimeReports' and method 'timeReportsClicked'");
    target.mButtonTimeReports = Utils.castView(view, com.pribetro.fieldlyandroid2.R.id.buttonIconTimeReports, "field 'mButtonTimeReports'", TextView.class);
    view7f0b0045 = view;
    // DebouncingOnClickListener ignores clicks that follow in quick succession, so a double tap
    // does not start two fetches.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.timeReportsClicked();
      }
    });
    view = Utils.findRequiredView(source, com.pribetro.fieldlyandroid2.R.id.buttonIconTravelReports, "field 'mButtonTravelReports' and method 'travelReportsClicked'");
    target.mButtonTravelReports = Utils.castView(view, com.pribetro.fieldlyandroid2.R.id.buttonIconTravelReports, "field 'mButtonTravelReports'", TextView.class);
    view7f0b0046 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.travelReportsClicked();
      }
    });
    view = Utils.findRequiredView(source, com.pribetro.fieldlyandroid2.R.id.buttonIconExpenseReports, "field 'mButtonExpenseReport' and method 'expenseReportsClicked'");
    target.mButtonExpenseReport = Utils.castView(view, com.pribetro.fieldlyandroid2.R.id.buttonIconExpenseReports, "field 'mButtonExpenseReport'", TextView.class);
    view7f0b0044 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.expenseReportsClicked();
      }
    });
    target.mWeekNameTextView = Utils.findRequiredViewAsType(source, com.pribetro.fieldlyandroid2.R.id.weekNameTextView, "field 'mWeekNameTextView'", TextView.class);
    target.mWeekAmountTextView = Utils.findRequiredViewAsType(source, com.pribetro.fieldlyandroid2.R.id.weekAmountTextView, "field 'mWeekAmountTextView'", TextView.class);
    // The arrow views have no field in the activity; only their click listeners are attached and
    // remembered.
    view = Utils.findRequiredView(source, com.pribetro.fieldlyandroid2.R.id.buttonArrowLeft, "method 'previousWeekClicked'");
    view7f0b007d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.previousWeekClicked();
      }
    });
    view = Utils.findRequiredView(source, com.pribetro.fieldlyandroid2.R.id.buttonArrowRight, "method 'nextWeekClicked'");
    view7f0b007e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextWeekClicked();
      }
    });
  }

  @Override
  public void unbind() {
    UserReportsWeeklySummaryActivity target = this.target;
    // A second call throws, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeContainerLayout = null;
    target.recyclerView = null;
    target.mButtonTimeReports = null;
    target.mButtonTravelReports = null;
    target.mButtonExpenseReport = null;
    target.mWeekNameTextView = null;
    target.mWeekAmountTextView = null;

    // Detaching the listeners drops the views' references to the activity.
    view7f0b0045.setOnClickListener(null);
    view7f0b0045 = null;
    view7f0b0046.setOnClickListener(null);
    view7f0b0046 = null;
    view7f0b0044.setOnClickListener(null);
    view7f0b0044 = null;
    view7f0b007d.setOnClickListener(null);
    view7f0b007d = null;
    view7f0b007e.setOnClickListener(null);
    view7f0b007e = null;
  }
}
