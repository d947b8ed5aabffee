/*
 * Supplies an S3Client from the Koin container reached through the given ComponentCallbacks, using
 * the optional qualifier and definition parameters.
 */
package com.pribetro.checklists.ui.details

import android.content.ComponentCallbacks
import com.pribetro.core.S3Client
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class InjectS3ClientLambda(private val callbacks: ComponentCallbacks,
                           private val qualifier: Qualifier?,
                           private val parameters: (() -> DefinitionParameters)?) : () -> S3Client {
    override fun invoke(): S3Client {
        // Resolves again on every call, so whether the same client comes back depends on how its
        // Koin definition is declared.
        return callbacks.getKoin().get(qualifier,parameters)
    }
}
