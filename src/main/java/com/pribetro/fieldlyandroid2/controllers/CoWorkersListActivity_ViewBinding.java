/*
 * Binds CoWorkersListActivity's mCoWorkersList field from the layout and sets it back to null on
 * unbind. The one-argument constructor binds against the activity window's decor view.
 */
package com.pribetro.fieldlyandroid2.controllers;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribetro.fieldlyandroid2.R;

public class CoWorkersListActivity_ViewBinding implements Unbinder {
  private CoWorkersListActivity target;

  public CoWorkersListActivity_ViewBinding(CoWorkersListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CoWorkersListActivity_ViewBinding(CoWorkersListActivity target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id, or if that view is not a ListView.
    target.mCoWorkersList = Utils.findRequiredViewAsType(source, R.id.coWorkersListView, "field 'mCoWorkersList'", ListView.class);
  }

  @Override
  public void unbind() {
    CoWorkersListActivity target = this.target;
    // A second unbind call throws, because target is already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCoWorkersList = null;
  }
}
