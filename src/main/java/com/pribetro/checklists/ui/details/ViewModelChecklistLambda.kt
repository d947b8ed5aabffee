/*
 * Supplies ChecklistViewModel through Koin, scoped to the given ViewModelStoreOwner and using the
 * optional qualifier and parameters.
 */
package com.pribetro.checklists.ui.details

import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class ViewModelChecklistLambda(private val owner: ViewModelStoreOwner,
                               private val qualifier: Qualifier?,
                               private val parameters: (() -> DefinitionParameters)?) : () -> ChecklistViewModel {
    override fun invoke(): ChecklistViewModel {
        // With the same owner, each call returns the instance held in that owner's ViewModelStore
        // while the store lives.
        return owner.getViewModel(qualifier,parameters)
    }
}
