/*
 * Looks up four views of a SignatureActivity by id in a source view and stores them in its fields,
 * then clears those fields on unbind. Each lookup uses ButterKnife's required-view helper, which
 * throws when the id is absent or the view has another type. So the layout must contain every one
 * of these ids before the activity's fields can be used.
 */
package com.pribetro.fieldlyandroid2.controllers;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribetro.fieldlyandroid2.R;
import com.pribetro.fieldlyandroid2.components.FormAutoCompleteTextField;
import com.simplify.ink.InkView;

public class SignatureActivity_ViewBinding implements Unbinder {
  private SignatureActivity target;

  public SignatureActivity_ViewBinding(SignatureActivity target) {
    // With no explicit source, views are searched under the window's decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SignatureActivity_ViewBinding(SignatureActivity target, View source) {
    this.target = target;

    target.mUserDataForm = Utils.findRequiredViewAsType(source, R.id.signatureUserDataForm, "field 'mUserDataForm'", LinearLayout.class);
    target.mFullNameField = Utils.findRequiredViewAsType(source, R.id.fullNameField, "field 'mFullNameField'", FormAutoCompleteTextField.class);
    target.mEmailField = Utils.findRequiredViewAsType(source, com.pribetro.dev.R.id.emailField, "field 'mEmailField'", FormAutoCompleteTextField.class);
    target.mInk = Utils.findRequiredViewAsType(source, R.id.inkView, "field 'mInk'", InkView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignatureActivity target = this.target;
    // Reading the target before nulling it means a second unbind finds null and throws instead of
    // clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserDataForm = null;
    target.mFullNameField = null;
    target.mEmailField = null;
    target.mInk = null;
  }
}
