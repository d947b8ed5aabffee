/*
 * Assigns the four TextView fields of a WeeklyTimeReportsAdapter.ReportViewHolder from views under
 * a row, and clears them on unbind. Every lookup is required, so a row that lacks one of these
 * ids, or has a view other than a TextView there, throws during construction. unbind may be called
 * once for each binding.
 */
package com.pribetro.fieldlyandroid2.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribetro.fieldlyandroid2.R;

public class WeeklyTimeReportsAdapter$ReportViewHolder_ViewBinding implements Unbinder {
  private WeeklyTimeReportsAdapter.ReportViewHolder target;

  public WeeklyTimeReportsAdapter$ReportViewHolder_ViewBinding(
      WeeklyTimeReportsAdapter.ReportViewHolder target, View source) {
    this.target = target;

    target.mTimeAmountTextView = Utils.findRequiredViewAsType(source, R.id.timeAmountTextView, "field 'mTimeAmountTextView'", TextView.class);
    target.mTimeTypeTextView = Utils.findRequiredViewAsType(source, R.id.timeTypeTextView, "field 'mTimeTypeTextView'", TextView.class);
    // Field and id names differ here, and the quoted text names the field in any lookup error.
    target.mRemoveReportTextView = Utils.findRequiredViewAsType(source, R.id.removeReportIconTextView, "field 'mRemoveReportTextView'", TextView.class);
    target.mDayName = Utils.findRequiredViewAsType(source, R.id.dayNameTextView, "field 'mDayName'", TextView.class);
  }

  @Override
  public void unbind() {
    WeeklyTimeReportsAdapter.ReportViewHolder target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTimeAmountTextView = null;
    target.mTimeTypeTextView = null;
    target.mRemoveReportTextView = null;
    target.mDayName = null;
  }
}
