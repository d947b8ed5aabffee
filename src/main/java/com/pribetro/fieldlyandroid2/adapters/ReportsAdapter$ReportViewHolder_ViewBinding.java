/*
 * Binds the seven view fields of a ReportsAdapter.ReportViewHolder to views found under a row
 * view, and clears them again on unbind. The constructor does every lookup at once, so a layout
 * that lacks one of these ids fails while binding, not when the field is first used. unbind nulls
 * each field and may be called only once for each binding object.
 */
package com.pribetro.fieldlyandroid2.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribetro.fieldlyandroid2.R;

public class ReportsAdapter$ReportViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills; unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private ReportsAdapter.ReportViewHolder target;

  public ReportsAdapter$ReportViewHolder_ViewBinding(ReportsAdapter.ReportViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // quoted text names the field in that error.
    target.mReporterNameTextView = Utils.findRequiredViewAsType(source, R.id.reporterNameTextView, "field 'mReporterNameTextView'", TextView.class);
    target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.reportNameTextView, "field 'mNameTextView'", TextView.class);
    target.mAmountTextView = Utils.findRequiredViewAsType(source, R.id.reportAmountTextView, "field 'mAmountTextView'", TextView.class);
    target.mReportTypeIconTextView = Utils.findRequiredViewAsType(source, R.id.reportTypeIconTextView, "field 'mReportTypeIconTextView'", TextView.class);
    target.mReportEditModeIconTextView = Utils.findRequiredViewAsType(source, R.id.reportEditModeIconTextView, "field 'mReportEditModeIconTextView'", TextView.class);
    // These two ids come from the com.pribetro.dev R class rather than this package's R, matching
    // the ids on the holder's annotations.
    target.mPhotoPreviewImageView = Utils.findRequiredViewAsType(source, com.pribetro.dev.R.id.photoPreviewImageView, "field 'mPhotoPreviewImageView'", ImageView.class);
    target.mImagesCounterTextView = Utils.findRequiredViewAsType(source, com.pribetro.dev.R.id.imagesCounterTextView, "field 'mImagesCounterTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ReportsAdapter.ReportViewHolder target = this.target;
    // A repeated call finds target already null and throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mReporterNameTextView = null;
    target.mNameTextView = null;
    target.mAmountTextView = null;
    target.mReportTypeIconTextView = null;
    target.mReportEditModeIconTextView = null;
    target.mPhotoPreviewImageView = null;
    target.mImagesCounterTextView = null;
  }
}
