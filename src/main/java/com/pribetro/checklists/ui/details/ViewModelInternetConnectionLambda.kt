/*
 * Supplies InternetConnectionViewModel through Koin, scoped to the given ViewModelStoreOwner and
 * using the optional qualifier and parameters.
 */
package com.pribetro.checklists.ui.details

import androidx.lifecycle.ViewModelStoreOwner
import com.pribetro.core.InternetConnectionViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class ViewModelInternetConnectionLambda(private val owner: ViewModelStoreOwner,
                                        private val qualifier: Qualifier?,
                                        private val parameters: (() -> DefinitionParameters)?) : () -> InternetConnectionViewModel {
    override fun invoke(): InternetConnectionViewModel {
        // With the same owner, each call returns the instance held in that owner's ViewModelStore,
        // so the parameters only matter when that instance is first created.
        return owner.getViewModel(qualifier,parameters)
    }
}
