/*
 * Binds DocumentsActivity's list view for ButterKnife. The constructor finds the view with id
 * listView in the given root view and assigns it to mListView. unbind clears that field, and a
 * second unbind call throws IllegalStateException.
 */
package com.pribetro.fieldlyandroid2.controllers;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribetro.dev.R;

public class DocumentsActivity_ViewBinding implements Unbinder {
    private DocumentsActivity target;

    @UiThread
    public DocumentsActivity_ViewBinding(DocumentsActivity target) {
        // Without an explicit root, views are looked up from the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DocumentsActivity_ViewBinding(DocumentsActivity target, View source) {
        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DocumentsActivity target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
    }
}
