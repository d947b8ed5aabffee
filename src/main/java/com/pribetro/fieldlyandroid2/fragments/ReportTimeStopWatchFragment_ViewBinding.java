/*
 * Connects a stopwatch report fragment to its layout. The constructor looks up each required view
 * in the source view and stores it in the fragment's fields. For four of those views it also
 * attaches a debouncing click listener that forwards to a fragment method, and keeps the view here
 * so unbind can detach the listener later. unbind may run only once after construction: it clears
 * the fragment's view fields and listeners and drops the target.
 */
package com.pribetro.fieldlyandroid2.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribetro.fieldlyandroid2.R;
import com.pribetro.fieldlyandroid2.components.FormTextField;

public class ReportTimeStopWatchFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings have already been
   * released.
   */
  private ReportTimeStopWatchFragment target;

  /**
   * Kept only so unbind can remove the listener; the timer text view has no listener and so has no
   * such field.
   */
  private View view7f0a0420;

  private View view7f0a04f8;

  private View view7f0a04ad;

  private View view7f0a04ba;

  public ReportTimeStopWatchFragment_ViewBinding(final ReportTimeStopWatchFragment target,
      View source) {
    this.target = target;

    // Reused for each lookup; findRequiredView reports the quoted field and method names if the id
    // is missing from the layout.
    View view;
    view = Utils.findRequiredView(source, R.id.roleField, "field 'mRoleField' and method 'roleTypeClicked'");
    target.mRoleField = Utils.castView(view, R.id.roleField, "field 'mRoleField'", FormTextField.class);
    view7f0a0420 = view;
    // The debouncing listener forwards a click to the fragment's handler, here roleTypeClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.roleTypeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.timeTypeField, "field 'mTimeTypeField' and method 'timeTypeClicked'");
    target.mTimeTypeField = Utils.castView(view, R.id.timeTypeField, "field 'mTimeTypeField'", FormTextField.class);
    view7f0a04f8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.timeTypeClicked();
      }
    });
    // The start and stop buttons are bound the same way, each calling its own handler.
    view = Utils.findRequiredView(source, R.id.startStopWatchButton, "field 'mStartStopWatchButton' and method 'startStopWatchClicked'");
    target.mStartStopWatchButton = Utils.castView(view, R.id.startStopWatchButton, "field 'mStartStopWatchButton'", Button.class);
    view7f0a04ad = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startStopWatchClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.stopStopWatchButton, "field 'mStopStopWatchButton' and method 'stopStopWatchClicked'");
    target.mStopStopWatchButton = Utils.castView(view, R.id.stopStopWatchButton, "field 'mStopStopWatchButton'", Button.class);
    view7f0a04ba = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.stopStopWatchClicked();
      }
    });
    // Display-only view: it is bound to a field with no click handler.
    target.mTimerTextView = Utils.findRequiredViewAsType(source, R.id.timerTextView, "field 'mTimerTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ReportTimeStopWatchFragment target = this.target;
    // A second unbind fails here, before it would reach the listener views that the first call set
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRoleField = null;
    target.mTimeTypeField = null;
    target.mStartStopWatchButton = null;
    target.mStopStopWatchButton = null;
    target.mTimerTextView = null;

    // Listeners are removed before the references are dropped, so clicks on the views no longer
    // reach the released fragment.
    view7f0a0420.setOnClickListener(null);
    view7f0a0420 = null;
    view7f0a04f8.setOnClickListener(null);
    view7f0a04f8 = null;
    view7f0a04ad.setOnClickListener(null);
    view7f0a04ad = null;
    view7f0a04ba.setOnClickListener(null);
    view7f0a04ba = null;
  }
}
