package pl.lanlera.android.inlineactivityresult

import androidx.fragment.app.Fragment

/**
 * A fragment without a view, added only to take part in the host's activity results.
 */
open class TransparentFragment : Fragment()
