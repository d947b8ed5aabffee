/*
 * Assigns the fragment's list view field from the inflated view and sets it back to null on
 * unbind.
 */
package com.pribetro.fieldlyandroid2.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribetro.fieldlyandroid2.R;

@SuppressWarnings("PMD")
public class ReportsGroupOnFragment_ViewBinding implements Unbinder {
  private ReportsGroupOnFragment target;

  public ReportsGroupOnFragment_ViewBinding(ReportsGroupOnFragment target, View source) {
    this.target = target;

    target.mReportsGroupListView = Utils.findRequiredViewAsType(source, R.id.reportsOfTypeListView, "field 'mReportsGroupListView'", ListView.class);
  }

  @Override
  public void unbind() {
    ReportsGroupOnFragment target = this.target;
    // A second unbind call throws instead of clearing the field twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mReportsGroupListView = null;
  }
}
