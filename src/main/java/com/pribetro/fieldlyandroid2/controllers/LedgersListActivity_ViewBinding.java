/*
 * Connects LedgersListActivity's list view for ButterKnife: a constructor looks the view up by id
 * in the given root and stores it in mListView, and unbind clears that field and its own target,
 * so a second unbind throws.
 */
package com.pribetro.fieldlyandroid2.controllers;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribetro.dev.R;

public class LedgersListActivity_ViewBinding implements Unbinder {
    private LedgersListActivity target;

    public LedgersListActivity_ViewBinding(LedgersListActivity target) {
        // Uses the window's decor view as the root for the lookup.
        this(target, target.getWindow().getDecorView());
    }

    public LedgersListActivity_ViewBinding(LedgersListActivity target, View source) {
        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
    }

    @Override
    public void unbind() {
        LedgersListActivity target = this.target;
        if (target == null) {
            // Reached on a second unbind, once target has been cleared.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mListView = null;
    }
}
