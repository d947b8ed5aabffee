/*
 * Connects LocationActivity's name and coordinate text views for ButterKnife: the constructors
 * look each id up in the root view and store it, and unbind nulls both fields and the stored
 * target, so it can run only once.
 */
package com.pribetro.fieldlyandroid2.controllers;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribetro.fieldlyandroid2.R;

public class LocationActivity_ViewBinding implements Unbinder {
    private LocationActivity target;

    public LocationActivity_ViewBinding(LocationActivity target) {
        // Looks the views up under the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public LocationActivity_ViewBinding(LocationActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the quoted field, if the id is missing or the view
        // is not a TextView.
        target.mLocationNameTextView = Utils.findRequiredViewAsType(source, R.id.locationNameTextView, "field 'mLocationNameTextView'", TextView.class);
        target.mLocationLatLonTextView = Utils.findRequiredViewAsType(source, R.id.locationLatLonTextView, "field 'mLocationLatLonTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        LocationActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any later unbind throw above.
        this.target = null;

        target.mLocationNameTextView = null;
        target.mLocationLatLonTextView = null;
    }
}
