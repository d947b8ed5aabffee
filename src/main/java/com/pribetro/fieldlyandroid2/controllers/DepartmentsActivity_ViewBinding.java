/*
 * Binds DepartmentsActivity's listView field from the layout and sets it back to null on unbind.
 * The one-argument constructor binds against the activity window's decor view.
 */
package com.pribetro.fieldlyandroid2.controllers;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribetro.dev.R;

public class DepartmentsActivity_ViewBinding implements Unbinder {
  private DepartmentsActivity target;

  public DepartmentsActivity_ViewBinding(DepartmentsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DepartmentsActivity_ViewBinding(DepartmentsActivity target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id, or if that view is not a ListView.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    DepartmentsActivity target = this.target;
    // A second unbind call throws, because target is already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
