package pl.lanlera.android.inlineactivityresult.extension

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import pl.lanlera.android.inlineactivityresult.ActivityResult
import pl.lanlera.android.inlineactivityresult.ActivityResultListener
import pl.lanlera.android.inlineactivityresult.InlineActivityResultFragment

/**
 * Extension function for [Fragment] enabling easy starting external [android.app.Activity] using inline form.
 *
 * @param intent [Intent] object describing what [android.app.Activity] needs to be started.
 * @param listener [ActivityResultListener] to handle [ActivityResult].
 */
fun Fragment.startActivityForResult(intent: Intent, listener: ActivityResultListener) = InlineActivityResultFragment
    .get(requireActivity().supportFragmentManager)
    .start(intent, listener)

/**
 * Extension function for [Fragment] enabling easy starting external [android.app.Activity] using inline form.
 * Moreover this extension function calls listener only if activity had completed successfully.
 *
 * @param intent [Intent] object describing what [android.app.Activity] needs to be started.
 * @param listener [ActivityResultListener] to handle [ActivityResult].
 */
fun Fragment.startActivityForResultOk(intent: Intent, listener: ActivityResultListener) {
    // The request uses the hosting activity's fragment manager through requireActivity(), so
    // calling this on a detached fragment throws IllegalStateException. Only results kept by
    // takeIfIsOk() reach the listener. The also call's return value is ignored, so it behaves like
    // let here.
    startActivityForResult(intent) { activityResult ->
        activityResult.takeIfIsOk()?.also { listener(it) }
    }
}

/**
 * Extension function for [Fragment] enabling easy starting external [android.app.Activity] using inline form.
 * This function allows to provide [android.app.Activity] class object and extras for [Intent].
 *
 * @param A type of the [android.app.Activity] to start.
 * @param extras extras to put into [Intent].
 * @param listener [ActivityResultListener] to handle [ActivityResult].
 */
inline fun <reified A : Activity> Fragment.startActivityForResult(
    extras: Bundle? = null,
    flags: Int = 0,
    noinline listener: ActivityResultListener
) = startActivityForResult(requireContext().intentForActivity<A>(extras = extras, flags = flags), listener)

/**
 * This is the reified form for fragments. It carries the same attachment requirement and OK-only
 * filtering as startActivityForResultOk above, and the listener stays noinline because it is
 * passed on as a value.
 */
inline fun <reified A : Activity> Fragment.startActivityForResultOk(
    extras: Bundle? = null,
    flags: Int = 0,
    noinline listener: ActivityResultListener
) = startActivityForResultOk(requireContext().intentForActivity<A>(extras = extras, flags = flags), listener)
