/*
 * ButterKnife view binding for EmployeeInfoActivity. It finds each bound view by id under a root
 * view, casts it and stores it in the activity's protected fields. Five buttons also get
 * debouncing click listeners that call the activity's handler methods. The binding keeps its own
 * references to those buttons so unbind can detach the listeners after the activity's fields have
 * been nulled. unbind clears everything and may run only once.
 */
package com.pribetro.fieldlyandroid2.controllers;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribetro.fieldlyandroid2.R;

public class EmployeeInfoActivity_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind; a null value marks the bindings as already cleared.
     */
    private EmployeeInfoActivity target;

    /**
     * These button references exist only so unbind can remove their click listeners, since the
     * matching target fields are cleared first.
     */
    private View callPhone1View;
    private View messagePhone1View;
    private View callPhone2View;
    private View messagePhone2View;
    private View sendEmailView;


    /**
     * Uses the window's decor view as the root, so it requires setContentView to have run already.
     */
    public EmployeeInfoActivity_ViewBinding(EmployeeInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each bound id must exist under source with the expected type. The description string only
     * appears in the exception thrown when a lookup or cast fails.
     */
    public EmployeeInfoActivity_ViewBinding(EmployeeInfoActivity target, View source) {
        this.target = target;

        target.mFullNameTextView = Utils.findRequiredViewAsType(source, R.id.fullNameTextView, "field 'mFullNameTextView'", TextView.class);
        target.mPositionTextView = Utils.findRequiredViewAsType(source, R.id.positionTextView, "field 'mPositionTextView'", TextView.class);
        target.mCompanyTextView = Utils.findRequiredViewAsType(source, R.id.companyTextView, "field 'mCompanyTextView'", TextView.class);
        target.mDepartmentTextView = Utils.findRequiredViewAsType(source, R.id.departmentTextView, "field 'mDepartmentTextView'", TextView.class);
        target.mRemoveButton = Utils.findRequiredViewAsType(source, R.id.removeButton, "field 'mRemoveButton'", Button.class);
        target.mPhone1Layout = Utils.findRequiredViewAsType(source, R.id.sectionPhone1, "field 'mPhone1Layout'", LinearLayout.class);
        target.mPhone1TextView = Utils.findRequiredViewAsType(source, R.id.phone1TextView, "field 'mPhone1TextView'", TextView.class);
        // findRequiredView and castView are done separately because the uncast View is kept for
        // listener removal and the cast ImageButton goes into the activity's field.
        View callPhone_1Button = Utils.findRequiredView(source, R.id.phone1CallButton, "field 'mCallPhone1Button' and method 'callPhone1'");
        target.mCallPhone1Button = Utils.castView(callPhone_1Button, R.id.phone1CallButton, "field 'mCallPhone1Button'", ImageButton.class);
        callPhone1View = callPhone_1Button;
        // DebouncingOnClickListener filters out rapid repeat clicks, so a double tap does not
        // start two calls.
        callPhone_1Button.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The lambda captures the constructor parameter, not this.target, so it would
                // still reach the activity after unbind nulls the field; unbind therefore also
                // detaches the listener.
                target.callPhone1();
            }
        });
        View messagePhone_1button = Utils.findRequiredView(source, R.id.phone1MessageButton, "field 'mMessagePhone1Button' and method 'messagePhone1'");
        target.mMessagePhone1Button = Utils.castView(messagePhone_1button, R.id.phone1MessageButton, "field 'mMessagePhone1Button'", ImageButton.class);
        messagePhone1View = messagePhone_1button;
        messagePhone_1button.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.messagePhone1();
            }
        });
        target.mPhone2Layout = Utils.findRequiredViewAsType(source, R.id.sectionPhone2, "field 'mPhone2Layout'", LinearLayout.class);
        target.mPhone2TextView = Utils.findRequiredViewAsType(source, R.id.phone2TextView, "field 'mPhone2TextView'", TextView.class);
        View callPhone_2Button = Utils.findRequiredView(source, R.id.phone2CallButton, "field 'mCallPhone2Button' and method 'callPhone2'");
        target.mCallPhone2Button = Utils.castView(callPhone_2Button, R.id.phone2CallButton, "field 'mCallPhone2Button'", ImageButton.class);
        callPhone2View = callPhone_2Button;
        callPhone_2Button.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.callPhone2();
            }
        });
        View messagePhone_2button = Utils.findRequiredView(source, R.id.phone2MessageButton, "field 'mMessagePhone2Button' and method 'messagePhone2'");
        target.mMessagePhone2Button = Utils.castView(messagePhone_2button, R.id.phone2MessageButton, "field 'mMessagePhone2Button'", ImageButton.class);
        messagePhone2View = messagePhone_2button;
        messagePhone_2button.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.messagePhone2();
            }
        });
        target.mEmailLayout = Utils.findRequiredViewAsType(source, R.id.sectionEmail, "field 'mEmailLayout'", LinearLayout.class);
        target.mEmailTextView = Utils.findRequiredViewAsType(source, R.id.emailTextView, "field 'mEmailTextView'", TextView.class);
        View emailButton = Utils.findRequiredView(source, R.id.emailButton, "field 'mEmailButton' and method 'sendEmail'");
        target.mEmailButton = Utils.castView(emailButton, R.id.emailButton, "field 'mEmailButton'", ImageButton.class);
        sendEmailView = emailButton;
        emailButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sendEmail();
            }
        });
    }

    @Override
    public void unbind() {
        EmployeeInfoActivity target = this.target;
        // A second unbind fails here instead of dereferencing nulled views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // this.target is cleared before anything else, so even a partly completed unbind counts as
        // done.
        this.target = null;

        target.mFullNameTextView = null;
        target.mPositionTextView = null;
        target.mCompanyTextView = null;
        target.mDepartmentTextView = null;
        target.mRemoveButton = null;
        target.mPhone1Layout = null;
        target.mPhone1TextView = null;
        target.mCallPhone1Button = null;
        target.mMessagePhone1Button = null;
        target.mPhone2Layout = null;
        target.mPhone2TextView = null;
        target.mCallPhone2Button = null;
        target.mMessagePhone2Button = null;
        target.mEmailLayout = null;
        target.mEmailTextView = null;
        target.mEmailButton = null;

        // Removing the listeners drops the views' references to the anonymous classes that hold
        // the activity.
        callPhone1View.setOnClickListener(null);
        callPhone1View = null;
        messagePhone1View.setOnClickListener(null);
        messagePhone1View = null;
        callPhone2View.setOnClickListener(null);
        callPhone2View = null;
        messagePhone2View.setOnClickListener(null);
        messagePhone2View = null;
        sendEmailView.setOnClickListener(null);
        sendEmailView = null;
    }
}
