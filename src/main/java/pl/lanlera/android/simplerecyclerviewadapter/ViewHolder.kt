/*
 * Row holder pairing the inflated view with a bind callback the adapter invokes per position;
 * containerView enables synthetic view lookup.
 */
package pl.lanlera.android.simplerecyclerviewadapter

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.extensions.LayoutContainer

class ViewHolder(
    override val containerView: View,
    val onBind: (ViewHolder, SimpleAdapterItem<*>) -> Unit
) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    val context: Context
        get() = containerView.context
}
