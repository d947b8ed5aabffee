/*
 * Connects the weekly preview fragment to its layout: the constructor looks up the list view and
 * the send button and routes button clicks to sendReports through a debouncing listener. unbind
 * reverses both, and a second unbind throws.
 */
package com.pribetro.fieldlyandroid2.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribetro.fieldlyandroid2.R;

public class ReportTimeWeeklyPreviewWeekFragment_ViewBinding implements Unbinder {
  private ReportTimeWeeklyPreviewWeekFragment target;

  /**
   * Kept so unbind can detach the listener after the target reference is dropped.
   */
  private View viewSendReportsButton;

  public ReportTimeWeeklyPreviewWeekFragment_ViewBinding(final ReportTimeWeeklyPreviewWeekFragment target,
      View source) {
    this.target = target;

    View view;
    target.mReportsListView = Utils.findRequiredViewAsType(source, R.id.weekReportsListView, "field 'mReportsListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.sendReportsButton, "method 'sendReports'");
    viewSendReportsButton = view;
    // The debouncing listener drops a rapid repeat tap, so one tap sends the week once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendReports();
      }
    });
  }

  @Override
  public void unbind() {
    ReportTimeWeeklyPreviewWeekFragment target = this.target;
    // Clearing target first makes unbind one-shot; a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mReportsListView = null;

    viewSendReportsButton.setOnClickListener(null);
    viewSendReportsButton = null;
  }
}
