/*
 * Binds the activity's search field by finding the searchField view under a root, by default the
 * window's decor view, as a FormAutoCompleteTextField. unbind clears it and may run only once; a
 * second call throws IllegalStateException.
 */
package com.pribetro.fieldlyandroid2.controllers;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribetro.dev.R;
import com.pribetro.fieldlyandroid2.components.FormAutoCompleteTextField;

public class DestinationSearchActivity_ViewBinding implements Unbinder {
  private DestinationSearchActivity target;

  public DestinationSearchActivity_ViewBinding(DestinationSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DestinationSearchActivity_ViewBinding(DestinationSearchActivity target, View source) {
    this.target = target;

    target.mSearchField = Utils.findRequiredViewAsType(source, R.id.searchField, "field 'mSearchField'", FormAutoCompleteTextField.class);
  }

  @Override
  public void unbind() {
    DestinationSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchField = null;
  }
}
