/*
 * Connects the three views behind ProjectSearchActivity's bound fields by finding each one by id
 * in a root view and failing if one is absent or of the wrong type. The one-argument constructor
 * uses the window's decor view as the root. unbind nulls the fields and works only once; a second
 * call throws IllegalStateException.
 */
package com.pribetro.fieldlyandroid2.controllers;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribetro.fieldlyandroid2.R;

public class ProjectSearchActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; this is how a repeated unbind is detected.
   */
  private ProjectSearchActivity target;

  public ProjectSearchActivity_ViewBinding(ProjectSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProjectSearchActivity_ViewBinding(ProjectSearchActivity target, View source) {
    this.target = target;

    target.mSearchIconTextView = Utils.findRequiredViewAsType(source, R.id.search_icon_label, "field 'mSearchIconTextView'", TextView.class);
    target.mSearchEditText = Utils.findRequiredViewAsType(source, R.id.searchEditText, "field 'mSearchEditText'", EditText.class);
    target.mProjectsListView = Utils.findRequiredViewAsType(source, R.id.projectsListView, "field 'mProjectsListView'", ListView.class);
  }

  @Override
  public void unbind() {
    ProjectSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchIconTextView = null;
    target.mSearchEditText = null;
    target.mProjectsListView = null;
  }
}
