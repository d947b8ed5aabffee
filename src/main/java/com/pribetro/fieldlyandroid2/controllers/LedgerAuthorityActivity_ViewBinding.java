/*
 * ButterKnife view binding for LedgerAuthorityActivity. It assigns five view fields and wires the
 * send button to fetchLedgerClicked through a debouncing listener. unbind clears those fields,
 * then the listener, and can run only once.
 */
package com.pribetro.fieldlyandroid2.controllers;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribetro.dev.R;
import com.pribetro.fieldlyandroid2.components.FormEditableTextField;

public class LedgerAuthorityActivity_ViewBinding implements Unbinder {
    /**
     * A null target is how unbind detects a second call.
     */
    private LedgerAuthorityActivity target;

    /**
     * Kept only so unbind can detach the send button's listener.
     */
    private View sendButtonView;

    public LedgerAuthorityActivity_ViewBinding(LedgerAuthorityActivity target) {
        // Depends on setContentView having run, since views are looked up in the decor view.
        this(target, target.getWindow().getDecorView());
    }

    public LedgerAuthorityActivity_ViewBinding(LedgerAuthorityActivity target, View source) {
        this.target = target;

        // The imported R is com.pribetro.dev.R. The other ids are fully qualified from the app's R
        // and must exist in the inflated layout.
        target.mEmailField = Utils.findRequiredViewAsType(source, R.id.emailField, "field 'mEmailField'", FormEditableTextField.class);
        target.mIdField = Utils.findRequiredViewAsType(source, com.pribetro.fieldlyandroid2.R.id.idField, "field 'mIdField'", FormEditableTextField.class);
        View sendbutton = Utils.findRequiredView(source, com.pribetro.fieldlyandroid2.R.id.sendButton, "field 'mSendButton' and method 'fetchLedgerClicked'");
        target.mSendButton = Utils.castView(sendbutton, com.pribetro.fieldlyandroid2.R.id.sendButton, "field 'mSendButton'", Button.class);
        sendButtonView = sendbutton;
        sendbutton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Invokes the handler on the captured activity; debouncing drops repeated taps
                // that arrive almost at once.
                target.fetchLedgerClicked();
            }
        });
        target.mInstruction = Utils.findRequiredViewAsType(source, com.pribetro.fieldlyandroid2.R.id.instructionTextView, "field 'mInstruction'", TextView.class);
        target.mCode = Utils.findRequiredViewAsType(source, com.pribetro.fieldlyandroid2.R.id.codeTextView, "field 'mCode'", TextView.class);
    }

    @Override
    public void unbind() {
        LedgerAuthorityActivity target = this.target;
        // Throws on a repeated unbind, before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEmailField = null;
        target.mIdField = null;
        target.mSendButton = null;
        target.mInstruction = null;
        target.mCode = null;

        // Detaching the listener breaks the reference from the button to the activity.
        sendButtonView.setOnClickListener(null);
        sendButtonView = null;
    }
}
