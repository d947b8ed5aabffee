/*
 * Connects the fragment's list view field and the send button's click to the fragment, and clears
 * both on unbind.
 */
package com.pribetro.fieldlyandroid2.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribetro.fieldlyandroid2.R;

@SuppressWarnings("PMD")
public class ReportTravelWeeklyPreviewFragment_ViewBinding implements Unbinder {
  private ReportTravelWeeklyPreviewFragment target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View sendReportsButtonView;

  public ReportTravelWeeklyPreviewFragment_ViewBinding(ReportTravelWeeklyPreviewFragment target,
      View source) {
    this.target = target;

    target.mReportsListView = Utils.findRequiredViewAsType(source, R.id.weekReportsListView, "field 'mReportsListView'", ListView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.sendReportsButton, "method 'sendReports'");
    sendReportsButtonView = view;
    // The debouncing listener drops repeat taps that arrive before the first one is handled, so a
    // quick double tap calls sendReports once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendReports();
      }
    });
  }

  @Override
  public void unbind() {
    ReportTravelWeeklyPreviewFragment target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mReportsListView = null;

    // Removing the listener stops the button from keeping a reference to the fragment.
    sendReportsButtonView.setOnClickListener(null);
    sendReportsButtonView = null;
  }
}
