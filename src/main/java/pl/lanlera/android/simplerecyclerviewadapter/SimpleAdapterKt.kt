/*
 * Builds a SimpleAdapter, taking the holder factory as a trailing lambda.
 */
package pl.lanlera.android.simplerecyclerviewadapter

import android.view.View

fun adapter(
    onCreateViewHolder: SimpleAdapter.(Int, View) -> ViewHolder
): SimpleAdapter = SimpleAdapter(onCreateViewHolder)
