/*
 * Binds the settings fragment's list view and releases it again. The constructor finds the
 * required ListView by id and assigns it to the target, and unbind clears that field.
 */
package com.pribetro.fieldlyandroid2.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribetro.fieldlyandroid2.R;

public class SettingsReportTimeFragment_ViewBinding implements Unbinder {
  private SettingsReportTimeFragment target;

  public SettingsReportTimeFragment_ViewBinding(SettingsReportTimeFragment target, View source) {
    this.target = target;

    target.mReportTimeListView = Utils.findRequiredViewAsType(source, R.id.settingsReportTimeListView, "field 'mReportTimeListView'", ListView.class);
  }

  @Override
  public void unbind() {
    SettingsReportTimeFragment target = this.target;
    // A second unbind throws, because the first one has already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mReportTimeListView = null;
  }
}
