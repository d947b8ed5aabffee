/*
 * Layout helpers for ViewGroups: inflating a layout with this group as parent, listing direct
 * children and collecting all descendants depth-first.
 */
package com.pribetro.core.extensions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

fun ViewGroup.inflate(@LayoutRes resource: Int, attachToRoot: Boolean): View {
    return LayoutInflater.from(context).inflate(resource, this, attachToRoot)
}

val ViewGroup.children: List<View>
    get() = (0 until childCount).map { getChildAt(it) }

/**
 * Walks in pre-order, so each child comes before its own descendants.
 */
fun ViewGroup.getChildrenRecursively(): List<View> = sequence {
    children.forEach {
        yield(it)
        if (it is ViewGroup) {
           yieldAll(it.getChildrenRecursively())
        }
    }
}.toList()
