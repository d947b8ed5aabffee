/*
 * Turns ChecklistActivity.onSignatureRequested into a one-argument function value that signature
 * items can call. The FunctionReferenceImpl base stores the arity, the bound activity, the owner
 * class, the name and the signature.
 */
package com.pribetro.checklists.ui.details

import com.pribetro.checklists.ui.details.adapter_items.SignatureElementItem
import kotlin.jvm.internal.FunctionReferenceImpl

internal class SignatureRequestedReference(checklistActivity: ChecklistActivity) :
    FunctionReferenceImpl(
        1,
        checklistActivity,
        ChecklistActivity::class.java,
        "onSignatureRequested",
        "onSignatureRequested(Lcom/pribetro/checklists/ui/details/adapter_items/SignatureElementItem;)V",
        0
    ),
    (SignatureElementItem) -> Any? {
    override fun invoke(p1: SignatureElementItem) {
        (receiver as ChecklistActivity).onSignatureRequested(p1)
    }
}
