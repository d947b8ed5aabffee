/*
 * Starts an activity for a result and delivers the result to a callback, so the host does not
 * override onActivityResult. get finds this headless fragment by tag in a FragmentManager or adds
 * it. start stores the listener under a new request code, and onActivityResult removes that
 * listener and invokes it once.
 */
package pl.lanlera.android.inlineactivityresult

import android.content.Intent
import androidx.fragment.app.FragmentManager

/**
 * Headless fragment that starts an [Intent] for a result and hands the result to the listener
 * given with it.
 */
class InlineActivityResultFragment : TransparentFragment() {

    private val listeners = mutableMapOf<Int, ActivityResultListenerWrapper>()
    private var nextRequestCode = 1

    fun start(intent: Intent, listener: ActivityResultListener) {
        // Codes count 1, 2, 3… for each fragment instance, so calls that are pending together do
        // not share a listener.
        val requestCode = nextRequestCode++
        listeners[requestCode] = { resultCode, data -> listener(ActivityResult(resultCode, data)) }
        startActivityForResult(intent, requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A code with no stored listener yields null from remove, so nothing is invoked.
        listeners.remove(requestCode)?.invoke(resultCode, data)
    }

    companion object {
        private const val TAG = "InlineActivityResultFragment"

        fun get(fragmentManager: FragmentManager): InlineActivityResultFragment =
            fragmentManager.findFragmentByTag(TAG) as? InlineActivityResultFragment
                ?: InlineActivityResultFragment().also {
                    // commitNow adds the fragment at once, so a later get finds it by tag and
                    // start can be called right away.
                    fragmentManager.beginTransaction().add(it, TAG).commitNow()
                }
    }
}
