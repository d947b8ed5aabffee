/*
 * Binds the fragment's list view and releases it again. The constructor looks up the required
 * ListView by id in the inflated view and stores it on the target, and unbind clears it.
 */
package com.pribetro.fieldlyandroid2.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribetro.fieldlyandroid2.R;

public class ReportsListOfTypeFragment_ViewBinding implements Unbinder {
  private ReportsListOfTypeFragment target;

  public ReportsListOfTypeFragment_ViewBinding(ReportsListOfTypeFragment target, View source) {
    this.target = target;

    target.mReportsListView = Utils.findRequiredViewAsType(source, R.id.reportsOfTypeListView, "field 'mReportsListView'", ListView.class);
  }

  @Override
  public void unbind() {
    ReportsListOfTypeFragment target = this.target;
    // Clearing the target first makes a second unbind throw instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mReportsListView = null;
  }
}
