/*
 * Fills in the response and failure callbacks of a CallBackKt for a ResponseId request made from
 * the smart article report screen. A response that checkResponseForError flags shows the parsed
 * error message. Any other response stores the body as the activity result under "smart" and
 * closes the report activity. A failure is logged, shown in a snackbar and reported to Bugsnag,
 * and every path dismisses the progress dialog.
 */
package com.pribetro.fieldlyandroid2.fragments

import com.afollestad.materialdialogs.MaterialDialog
import com.bugsnag.android.Bugsnag
import com.pribetro.fieldlyandroid2.PribetroApplication
import com.pribetro.fieldlyandroid2.endpoints.responses.pribetro.ResponseId
import com.pribetro.fieldlyandroid2.extensions.CallBackKt
import com.pribetro.fieldlyandroid2.helpers.Utils
import retrofit2.Call
import timber.log.Timber

internal class CallRequestResultHandler(
  private val progressDialog: MaterialDialog,
  private val fragment: ReportSmartArticleFragment,
  private val call: Call<*>
) : (CallBackKt<ResponseId>) -> Unit {

  override fun invoke(callBack: CallBackKt<ResponseId>) {
    callBack.onResponse = { rb ->
      if (Utils.NetworkUtils.checkResponseForError(rb, fragment.reportActivity.applicationContext) != null) {
        fragment.reportActivity.showErrorMessage(
          Utils.NetworkUtils.parseResponseError(
            rb,
            fragment.reportActivity.application as PribetroApplication
          )
        )
        progressDialog.dismiss()
      } else {
        progressDialog.dismiss()
        fragment.setActivityResult("smart", rb)
        fragment.reportActivity.finish()
      }
    }

    callBack.onFailure = { e ->
      progressDialog.dismiss()
      e?.let {
        Timber.e(e, e.message)
        fragment.reportActivity.showSnackbar(e.message)
        Bugsnag.notify(e)
      }
    }
  }
}
