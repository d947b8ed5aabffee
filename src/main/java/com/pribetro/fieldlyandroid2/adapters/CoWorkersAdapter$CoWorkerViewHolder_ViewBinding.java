/*
 * Finds the name check box inside a co-worker row view and stores it in the holder's field, then
 * clears that field on unbind.
 */
package com.pribetro.fieldlyandroid2.adapters;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribetro.fieldlyandroid2.R;

public class CoWorkersAdapter$CoWorkerViewHolder_ViewBinding implements Unbinder {
  private CoWorkersAdapter.CoWorkerViewHolder target;

  public CoWorkersAdapter$CoWorkerViewHolder_ViewBinding(
          CoWorkersAdapter.CoWorkerViewHolder target, View source) {
    this.target = target;

    target.mNameCheckBoxView = Utils.findRequiredViewAsType(source, R.id.nameCheckBox, "field 'mNameCheckBoxView'", CheckBox.class);
  }

  @Override
  public void unbind() {
    CoWorkersAdapter.CoWorkerViewHolder target = this.target;
    // Unbinding works once: the target is nulled just below, so a second call throws instead of
    // touching a holder already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameCheckBoxView = null;
  }
}
