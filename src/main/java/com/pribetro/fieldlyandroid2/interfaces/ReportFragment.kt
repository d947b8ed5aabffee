/*
 * Base fragment for report screens. Subclasses implement the send action and call
 * setActivityResult to pass the report type and the returned id or ids back to the calling
 * activity.
 */
package com.pribetro.fieldlyandroid2.interfaces

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import com.pribetro.fieldlyandroid2.endpoints.responses.pribetro.ResponseId
import retrofit2.Response

abstract class ReportFragment: Fragment() {

    abstract fun sendReportClicked()

    fun setActivityResult(reportType: String, response: Response<ResponseId>) {
        val i = Intent()
        i.putExtra("com.pribetro.dev.reportType", reportType)
        // A Single body gives one Int extra and a Multiple body gives an int array under another
        // key. A null body, as Retrofit returns for error responses, adds only the type, yet
        // RESULT_OK is still set.
        when (val body = response.body()) {
            is ResponseId.Single -> i.putExtra("com.pribetro.dev.reportId", body.id)
            is ResponseId.Multiple -> i.putExtra("com.pribetro.dev.reportIds", body.ids.toIntArray())
            null -> {}
        }
        requireActivity().setResult(Activity.RESULT_OK, i)
    }

}
