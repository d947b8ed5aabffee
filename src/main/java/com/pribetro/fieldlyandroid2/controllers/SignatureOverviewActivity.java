/*
 * Shows a PDF preview of one work order and offers a sign action that opens SignatureActivity for
 * it. onCreate reads the work order id from the intent and builds a Document whose URL and
 * filename both come from that id. It then puts a DocumentPdfPreviewFragment into the preview
 * frame. getDocument exposes that Document through DocumentableInterface, and mDocument is built
 * before the fragment is added. Tracking events are sent when the screen opens, when signing
 * starts and when the user backs out.
 */
package com.pribetro.fieldlyandroid2.controllers;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.pribetro.core.ServerUrls;
import com.pribetro.core.tracker.Event;
import com.pribetro.fieldlyandroid2.R;
import com.pribetro.fieldlyandroid2.fragments.DocumentPdfPreviewFragment;
import com.pribetro.fieldlyandroid2.interfaces.DocumentableInterface;
import com.pribetro.fieldlyandroid2.models.Document;

import java.util.Locale;

public class SignatureOverviewActivity extends BaseActivity implements DocumentableInterface {

  /**
   * Holds the preview fragment added by setupView; it is replaced on every call, not reused.
   */
  protected Fragment mFragment;
  private Integer mWorkOrderId;
  private Document mDocument;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    trackEvent(Event.Signature.WorkOrder.PreviewEnter.INSTANCE);
    this.setContentView(R.layout.activity_signature_overview);
    this.setActionBarTitle(getString(R.string.signature_title));

    // A missing extra yields 0, which then flows into both the URL and the filename.
    this.mWorkOrderId = this.getIntent().getIntExtra("com.pribetro.dev.workItemId", 0);

    ButterKnife.bind(this);

    // The URL is the API host, then "api/mobile/v5/", then the work item path; for id 42 it ends
    // in "api/mobile/v5/work_items/42/pdf.pdf" and the filename below is "42.pdf".
    String url = String.format(Locale.getDefault(),"%swork_items/%d/pdf.pdf",ServerUrls.getApiHost() + "api/mobile/v5/", this.mWorkOrderId);
    String filename = String.format(Locale.getDefault(),"%d.pdf", this.mWorkOrderId);

    this.mDocument = new Document(url, filename);

    setupView();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_sign, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    // After starting the sign flow it still falls through to the superclass, whose return value is
    // passed back.
    if (id == R.id.action_sign) {
      this.signatureClicked();
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public Document getDocument() {
    return this.mDocument;
  }


  /**
   * replace() removes whatever fragment already sits in the preview frame before adding the new
   * one.
   */
  private void setupView() {

    this.mFragment = new DocumentPdfPreviewFragment();

    FragmentManager fragmentManager  = getSupportFragmentManager();
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    transaction.replace(R.id.documentPreviewFrame, this.mFragment);
    transaction.commit();
  }


  /**
   * Opens the signature screen for this work order.
   */
  public void signatureClicked() {
    trackEvent(Event.Signature.WorkOrder.Sign.INSTANCE);
    this.lockUi();
    Intent intent = new Intent(SignatureOverviewActivity.this, SignatureActivity.class);
    // SignatureActivity receives the same work order id under the signing key, tagged with the
    // object type "workorder".
    intent.putExtra("com.pribetro.dev.signingProjectId", this.mWorkOrderId);
    intent.putExtra("com.pribetro.dev.signingObjectType", "workorder");
    // Suppresses the transition animation when switching to the signing screen.
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    this.startActivity(intent);
  }

  @Override
  public void onBackPressed() {
    trackEvent(Event.Signature.WorkOrder.PreviewCancel.INSTANCE);
    super.onBackPressed();
  }
}
