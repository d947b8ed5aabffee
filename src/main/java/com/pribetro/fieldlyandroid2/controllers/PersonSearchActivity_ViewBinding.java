/*
 * Connects the search field and footer text view of PersonSearchActivity's layout to its fields
 * and clears them again on unbind. The one-argument constructor searches the activity's decor
 * view, so the layout must be set first. A binding is unbound once; a second unbind throws.
 */
package com.pribetro.fieldlyandroid2.controllers;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribetro.dev.R;
import com.pribetro.fieldlyandroid2.components.FormAutoCompleteTextField;

public class PersonSearchActivity_ViewBinding implements Unbinder {
  private PersonSearchActivity target;

  public PersonSearchActivity_ViewBinding(PersonSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PersonSearchActivity_ViewBinding(PersonSearchActivity target, View source) {
    this.target = target;

    // The search field id comes from com.pribetro.dev.R and the footer id from the app's R. Both
    // must exist in the inflated layout.
    target.mSearchField = Utils.findRequiredViewAsType(source, R.id.searchField, "field 'mSearchField'", FormAutoCompleteTextField.class);
    target.mFooterTextView = Utils.findRequiredViewAsType(source, com.pribetro.fieldlyandroid2.R.id.searchFooterTextView, "field 'mFooterTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    PersonSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeat unbind fails at the guard rather than running again.
    this.target = null;

    target.mSearchField = null;
    target.mFooterTextView = null;
  }
}
