/*
 * ButterKnife binding for ReportTypesActivity: the constructor looks up the required listView in
 * the given view, or in the window's decor view, and assigns it to the activity. unbind clears
 * that field and the held target.
 */
package com.pribetro.fieldlyandroid2.controllers;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribetro.dev.R;

public class ReportTypesActivity_ViewBinding implements Unbinder {
  private ReportTypesActivity target;

  public ReportTypesActivity_ViewBinding(ReportTypesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReportTypesActivity_ViewBinding(ReportTypesActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    ReportTypesActivity target = this.target;
    // A second unbind call throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
