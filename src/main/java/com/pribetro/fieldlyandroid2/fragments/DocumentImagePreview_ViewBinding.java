/*
 * ButterKnife binder that finds the required image view in the given root view and assigns it to
 * the fragment. unbind clears that assignment again.
 */
package com.pribetro.fieldlyandroid2.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pribetro.fieldlyandroid2.R;

public class DocumentImagePreview_ViewBinding implements Unbinder {
    private DocumentImagePreview target;

    public DocumentImagePreview_ViewBinding(DocumentImagePreview target, View source) {
        this.target = target;

        // Throws if the layout has no documentImageView of the expected type; the field name in
        // the message only labels the error.
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.documentImageView, "field 'mImageView'", SimpleDraweeView.class);
    }

    @Override
    public void unbind() {
        DocumentImagePreview target = this.target;
        // A second unbind throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImageView = null;
    }
}
