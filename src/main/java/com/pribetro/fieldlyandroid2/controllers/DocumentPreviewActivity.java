/*
 * Previews one document, loaded from the id in the launching intent, inside a PDF or image
 * fragment chosen by its file type. Those fragments reach the document through getDocument. The
 * menu action passes the same id and work item title on to SendDocumentActivity.
 */
package com.pribetro.fieldlyandroid2.controllers;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.pribetro.fieldlyandroid2.R;
import com.pribetro.fieldlyandroid2.fragments.DocumentImagePreview;
import com.pribetro.fieldlyandroid2.fragments.DocumentPdfPreviewFragment;
import com.pribetro.fieldlyandroid2.interfaces.DocumentableInterface;
import com.pribetro.fieldlyandroid2.models.Document;

public class DocumentPreviewActivity extends BaseActivity implements DocumentableInterface {

	private Document mDocument;
	private String mWorkItemTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_document_preview);

		// A missing id extra defaults to 0. mDocument has to be set before setupPreviewFragment
		// runs and before the fragment calls getDocument.
		mDocument = Document.getDocument(getIntent().getIntExtra("com.pribetro.dev.documentId", 0));
		mWorkItemTitle = getIntent().getStringExtra("com.pribetro.dev.documentsWorkItemTitle");

		setupPreviewFragment();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_document_preview, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The item id is not checked, so any selected menu item opens the send screen.
		Intent intent = new Intent(this, SendDocumentActivity.class);

		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		intent.putExtra("com.pribetro.dev.documentsWorkItemTitle", mWorkItemTitle);
		intent.putExtra("com.pribetro.dev.documentId", mDocument.getId());

		startActivity(intent);

		return true;
	}

	private void setupPreviewFragment() {
		Fragment fragment;

		// Matches case-insensitively by substring, so "PDF" or "application/pdf" choose the PDF
		// fragment, and any other type uses the image preview.
		if (mDocument.getFileType().toLowerCase().contains("pdf")) {
			fragment = new DocumentPdfPreviewFragment();
		} else {
			fragment = new DocumentImagePreview();
		}

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.documentPreviewFrame, fragment);
		transaction.commit();
	}

	@Override
	public Document getDocument() {
		return mDocument;
	}
}
