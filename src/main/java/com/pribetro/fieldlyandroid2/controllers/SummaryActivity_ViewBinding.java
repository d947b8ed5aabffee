/*
 * Binds SummaryActivity's group container layout from a source view, which defaults to the
 * window's decor view. Binding throws when that id is absent or is not a LinearLayout. unbind
 * clears the field, and a second call throws IllegalStateException because the target was already
 * nulled.
 */
package com.pribetro.fieldlyandroid2.controllers;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribetro.fieldlyandroid2.R;

public class SummaryActivity_ViewBinding implements Unbinder {
  private SummaryActivity target;

  public SummaryActivity_ViewBinding(SummaryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SummaryActivity_ViewBinding(SummaryActivity target, View source) {
    this.target = target;

    // The layout must contain this id before onCreate finishes, or binding throws.
    target.mContainerLayout = Utils.findRequiredViewAsType(source, R.id.groupOnContainerLayout, "field 'mContainerLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SummaryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainerLayout = null;
  }
}
