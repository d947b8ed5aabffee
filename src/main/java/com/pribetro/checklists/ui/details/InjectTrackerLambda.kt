/*
 * Supplies a Tracker from the Koin container reached through the given ComponentCallbacks, using
 * the optional qualifier and definition parameters.
 */
package com.pribetro.checklists.ui.details

import android.content.ComponentCallbacks
import com.pribetro.core.tracker.Tracker
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class InjectTrackerLambda(private val callbacks: ComponentCallbacks,
                          private val qualifier: Qualifier?,
                          private val parameters: (() -> DefinitionParameters)?) : () -> Tracker {
    override fun invoke(): Tracker {
        // Resolves again on every call, so whether the same tracker comes back depends on how its
        // Koin definition is declared.
        return callbacks.getKoin().get(qualifier,parameters)
    }
}
