/*
 * Connects the four view fields of SendDocumentActivity to their views by id, and clears them
 * again on unbind. The one-argument constructor searches the activity's window decor view; the
 * two-argument one searches any given root view. Each lookup is required, so a missing view or one
 * of the wrong type fails at bind time, naming the field.
 */
package com.pribetro.fieldlyandroid2.controllers;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribetro.dev.R;
import com.pribetro.fieldlyandroid2.components.FormAutoCompleteTextField;
import com.pribetro.fieldlyandroid2.components.FormEditableTextField;

public class SendDocumentActivity_ViewBinding implements Unbinder {
    private SendDocumentActivity target;

    public SendDocumentActivity_ViewBinding(SendDocumentActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SendDocumentActivity_ViewBinding(SendDocumentActivity target, View source) {
        this.target = target;

        target.mEmailField = Utils.findRequiredViewAsType(source, R.id.emailField, "field 'mEmailField'", FormAutoCompleteTextField.class);
        target.mTitleField = Utils.findRequiredViewAsType(source, R.id.titleField, "field 'mTitleField'", FormEditableTextField.class);
        target.mCommentsField = Utils.findRequiredViewAsType(source, R.id.commentsField, "field 'mCommentsField'", FormEditableTextField.class);
        target.mDocumentNameTextView = Utils.findRequiredViewAsType(source, com.pribetro.fieldlyandroid2.R.id.documentNameTextView,
                "field 'mDocumentNameTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        SendDocumentActivity target = this.target;
        // A second unbind throws, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEmailField = null;
        target.mTitleField = null;
        target.mCommentsField = null;
        target.mDocumentNameTextView = null;
    }
}
