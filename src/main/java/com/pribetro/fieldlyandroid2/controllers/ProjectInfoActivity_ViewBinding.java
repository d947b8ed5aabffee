/*
 * Connects a ProjectInfoActivity to its layout. The constructor fills the activity's nine view
 * fields by id and wires the select button to selectClicked, and unbind reverses both, once.
 */
package com.pribetro.fieldlyandroid2.controllers;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribetro.fieldlyandroid2.R;

public class ProjectInfoActivity_ViewBinding implements Unbinder {
    private ProjectInfoActivity target;

    /**
     * Kept only so unbind can detach the select button's listener; the activity has no field for
     * that button.
     */
    private View view7f0a045e;

    /**
     * Searches under the decor view, so the activity must have set its content view first, as
     * ProjectInfoActivity.onCreate does.
     */
    public ProjectInfoActivity_ViewBinding(ProjectInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ProjectInfoActivity_ViewBinding(final ProjectInfoActivity target, View source) {
        this.target = target;

        View view;
        // Here the imported R is com.pribetro.fieldlyandroid2.R, and three ids come from
        // com.pribetro.dev.R. A missing view, or one of the wrong type, throws with the quoted
        // description.
        target.mLedgerForm = Utils.findRequiredViewAsType(source, R.id.formLedger, "field 'mLedgerForm'", LinearLayout.class);
        target.mTitleTextView = Utils.findRequiredViewAsType(source, com.pribetro.dev.R.id.titleTextView, "field 'mTitleTextView'", TextView.class);
        target.mAddressTextView = Utils.findRequiredViewAsType(source, com.pribetro.dev.R.id.addressTextView, "field 'mAddressTextView'", TextView.class);
        target.mLedgerTextView = Utils.findRequiredViewAsType(source, R.id.ledgerTextView, "field 'mLedgerTextView'", TextView.class);
        target.mStatusTextView = Utils.findRequiredViewAsType(source, R.id.statusTextView, "field 'mStatusTextView'", TextView.class);
        target.mStartDateTextView = Utils.findRequiredViewAsType(source, com.pribetro.dev.R.id.startDateTextView, "field 'mStartDateTextView'", TextView.class);
        target.mProjectIdTextView = Utils.findRequiredViewAsType(source, R.id.projectIdTextView, "field 'mProjectIdTextView'", TextView.class);
        target.mClientIdTextView = Utils.findRequiredViewAsType(source, R.id.clientIdTextView, "field 'mClientIdTextView'", TextView.class);
        target.mClientTextView = Utils.findRequiredViewAsType(source, R.id.clientTextView, "field 'mClientTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.selectButton, "method 'selectClicked'");
        view7f0a045e = view;
        // Debounced, so rapid taps call selectClicked only once until the posted re-enable step
        // runs, which keeps setResult and finish from running repeatedly.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectClicked();
            }
        });
    }

    @Override
    public void unbind() {
        ProjectInfoActivity target = this.target;
        // Throws on a second call. target is cleared before the fields, so the binding counts as
        // unbound from this point.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLedgerForm = null;
        target.mTitleTextView = null;
        target.mAddressTextView = null;
        target.mLedgerTextView = null;
        target.mStatusTextView = null;
        target.mStartDateTextView = null;
        target.mProjectIdTextView = null;
        target.mClientIdTextView = null;
        target.mClientTextView = null;

        view7f0a045e.setOnClickListener(null);
        view7f0a045e = null;
    }
}
