package pl.lanlera.android.inlineactivityresult

import android.app.Activity
import android.content.Intent

/**
 * Result of an activity started through [InlineActivityResultFragment]: its result code and data.
 */
class ActivityResult(val resultCode: Int, val intent: Intent?) {

    fun isOk(): Boolean = resultCode == Activity.RESULT_OK

    fun takeIfIsOk(): ActivityResult? = takeIf { isOk() }
}
