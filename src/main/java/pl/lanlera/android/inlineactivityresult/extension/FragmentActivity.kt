package pl.lanlera.android.inlineactivityresult.extension

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import pl.lanlera.android.inlineactivityresult.ActivityResult
import pl.lanlera.android.inlineactivityresult.ActivityResultListener
import pl.lanlera.android.inlineactivityresult.InlineActivityResultFragment

/**
 * Extension function for [FragmentActivity] enabling easy starting external [android.app.Activity] using inline form.
 *
 * @param intent [Intent] object describing what [android.app.Activity] needs to be started.
 * @param listener [ActivityResultListener] to handle [ActivityResult].
 */
fun FragmentActivity.startActivityForResult(intent: Intent, listener: ActivityResultListener) = InlineActivityResultFragment
    .get(supportFragmentManager)
    .start(intent, listener)

/**
 * Extension function for [FragmentActivity] enabling easy starting external [android.app.Activity] using inline form.
 * Moreover this extension function calls listener only if activity had completed successfully.
 *
 * @param intent [Intent] object describing what [android.app.Activity] needs to be started.
 * @param listener [ActivityResultListener] to handle [ActivityResult].
 */
fun FragmentActivity.startActivityForResultOk(intent: Intent, listener: ActivityResultListener) {
    // The listener runs only when takeIfIsOk() returns non-null. Any other result is dropped and
    // the caller gets no callback. The request still goes through the InlineActivityResultFragment
    // found in supportFragmentManager.
    startActivityForResult(intent) { activityResult ->
        activityResult.takeIfIsOk()?.let { listener(it) }
    }
}

/**
 * Extension function for [FragmentActivity] enabling easy starting external [android.app.Activity] using inline form.
 * This function allows to provide [android.app.Activity] class object and extras for [Intent].
 *
 * @param A type of the [android.app.Activity] to start.
 * @param extras extras to put into [Intent].
 * @param listener [ActivityResultListener] to handle [ActivityResult].
 */
inline fun <reified A : Activity> FragmentActivity.startActivityForResult(
    extras: Bundle? = null,
    flags: Int = 0,
    noinline listener: ActivityResultListener
) = startActivityForResult(intentForActivity<A>(extras = extras, flags = flags), listener)

/**
 * This is the reified form of startActivityForResultOk. It builds the Intent with
 * intentForActivity, so the extras and flags behave as described there. The listener must be
 * noinline because it is passed on as a value, not inlined.
 */
inline fun <reified A : Activity> FragmentActivity.startActivityForResultOk(
    extras: Bundle? = null,
    flags: Int = 0,
    noinline listener: ActivityResultListener
) = startActivityForResultOk(intentForActivity<A>(extras = extras, flags = flags), listener)
