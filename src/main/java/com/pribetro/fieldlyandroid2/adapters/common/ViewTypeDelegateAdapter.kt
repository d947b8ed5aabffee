/*
 * Defines a delegate that creates a RecyclerView holder inside a parent group and binds one
 * ViewType item to a holder.
 */
package com.pribetro.fieldlyandroid2.adapters.common

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

interface ViewTypeDelegateAdapter {
    fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder
    fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ViewType)
}
