/*
 * Connects ReportModeActivity's list view by finding it by id in a root view, which is the
 * window's decor view by default, and fails if it is missing or is not a ListView. unbind nulls
 * the field and throws IllegalStateException when it is called a second time.
 */
package com.pribetro.fieldlyandroid2.controllers;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribetro.dev.R;

/**
 * Binds the required list view onto the activity. The id comes from com.pribetro.dev.R.
 */
public class ReportModeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private ReportModeActivity target;

  public ReportModeActivity_ViewBinding(ReportModeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReportModeActivity_ViewBinding(ReportModeActivity target, View source) {
    this.target = target;

    target.mModesListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mModesListView'", ListView.class);
  }

  @Override
  public void unbind() {
    ReportModeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mModesListView = null;
  }
}
