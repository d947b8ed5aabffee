/*
 * Binds the four text views of a weekly travel report row to the holder's fields by looking each
 * one up by id in the source view, and sets those fields back to null on unbind. The constructor
 * does the binding, and unbind may run only once per binding object.
 */
package com.pribetro.fieldlyandroid2.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribetro.fieldlyandroid2.R;

public class WeeklyTravelReportsAdapter$ReportViewHolder_ViewBinding implements Unbinder {
  private WeeklyTravelReportsAdapter.ReportViewHolder target;

  public WeeklyTravelReportsAdapter$ReportViewHolder_ViewBinding(
      WeeklyTravelReportsAdapter.ReportViewHolder target, View source) {
    this.target = target;

    // The description string names the holder field and is used in the error ButterKnife raises
    // when the id is missing from the row layout or the view is not a TextView.
    target.mDistanceTextView = Utils.findRequiredViewAsType(source, R.id.distanceTextView, "field 'mDistanceTextView'", TextView.class);
    target.mTravelTypeTextView = Utils.findRequiredViewAsType(source, R.id.travelTypeTextView, "field 'mTravelTypeTextView'", TextView.class);
    target.mRemoveReportTextView = Utils.findRequiredViewAsType(source, R.id.removeReportIconTextView, "field 'mRemoveReportTextView'", TextView.class);
    target.mDayName = Utils.findRequiredViewAsType(source, R.id.dayNameTextView, "field 'mDayName'", TextView.class);
  }

  @Override
  public void unbind() {
    WeeklyTravelReportsAdapter.ReportViewHolder target = this.target;
    // A null target means unbind has already run, so a second call throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDistanceTextView = null;
    target.mTravelTypeTextView = null;
    target.mRemoveReportTextView = null;
    target.mDayName = null;
  }
}
