/*
 * Fragment that shows the image of the document held by its host activity. When its view is
 * created, it binds the image view, takes the document from the host and loads the document's file
 * URL into the Fresco drawee view.
 */
package com.pribetro.fieldlyandroid2.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pribetro.fieldlyandroid2.R;
import com.pribetro.fieldlyandroid2.controllers.DocumentPreviewActivity;

public class DocumentImagePreview extends Fragment {
    private DocumentPreviewActivity mActivity;

    @BindView(R.id.documentImageView)
    SimpleDraweeView mImageView;

    public DocumentImagePreview() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        View view = inflater.inflate(R.layout.fragment_document_preview_image, container, false);
        ButterKnife.bind(this, view);

        // Get reference to the parent activity
        mActivity = (DocumentPreviewActivity) getActivity();

        // Works only when hosted by DocumentPreviewActivity, because the cast above throws for any
        // other host. The host must also already hold a document with a file URL, or this line
        // throws.
        Uri uri = Uri.parse(mActivity.getDocument().getFileUrl());
        this.mImageView.setImageURI(uri);

        return view;
    }

}
