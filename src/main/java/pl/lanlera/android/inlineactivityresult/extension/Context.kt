package pl.lanlera.android.inlineactivityresult.extension

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

/**
 * Creates [Intent] for specified [android.app.Activity].
 * Helper function to simplify creation of [Intent].
 *
 * @see [androidx.fragment.app.Fragment.startActivityForResult]
 * @see [androidx.fragment.app.FragmentActivity.startActivityForResult]
 *
 * @param A [android.app.Activity] to create for [Intent].
 * @param extras optional [Bundle] of extras to add to the [Intent].
 * @param flags intent flags (defined in [android.content.Intent]).
 * @return new [Intent] for specified [android.app.Activity].
 */
inline fun <reified A : Activity> Context.intentForActivity(
    extras: Bundle? = null,
    flags: Int = 0
): Intent = Intent(this, A::class.java).also { intent ->
    intent.flags = flags
    // Extras replace the Intent's extras rather than merging with them. A null bundle leaves the
    // Intent without extras, and the default flags of 0 set no flags.
    extras?.let { intent.replaceExtras(it) }
}
