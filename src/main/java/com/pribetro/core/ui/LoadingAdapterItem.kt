/*
 * A single adapter row showing the loading layout; every LoadingAdapterItem reference compares
 * equal and has id 0.
 */
package com.pribetro.core.ui

import com.pribetro.core.R
import pl.lanlera.android.simplerecyclerviewadapter.SimpleAdapterItem

internal object LoadingAdapterItem : SimpleAdapterItem<Int> {

    override val id: Int = 0

    override val layoutResId: Int = R.layout.item_loading

    override fun equals(other: Any?): Boolean {
        return other is LoadingAdapterItem
    }
}
