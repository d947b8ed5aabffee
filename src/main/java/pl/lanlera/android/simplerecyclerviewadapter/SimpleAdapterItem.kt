/*
 * Item contract; layoutResId serves as both view type and inflated layout.
 */
package pl.lanlera.android.simplerecyclerviewadapter

import androidx.annotation.LayoutRes

interface SimpleAdapterItem<ID> {

    val id: ID

    override fun equals(other: Any?): Boolean

    @get:LayoutRes
    val layoutResId: Int

}
