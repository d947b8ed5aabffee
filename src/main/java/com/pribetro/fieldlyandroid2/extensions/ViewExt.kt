/*
 * Helpers that read view state: visibility that takes ancestors into account, an ordered snapshot
 * of the values of a form's input views, a hash of that snapshot, and a guess at whether the soft
 * keyboard is open based on the root view's height.
 */
package com.pribetro.fieldlyandroid2.extensions

import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.Spinner
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pribetro.core.extensions.getChildrenRecursively
import com.pribetro.core.extensions.dpToPx
import com.pribetro.core.extensions.value

import kotlin.sequences.sequence

/**
 * True only when this view and every ancestor that is a View are VISIBLE; the walk stops at the
 * first parent that is not a View.
 */
val View.isVisible: Boolean
    get() = visibility == View.VISIBLE && (parent as? View)?.isVisible ?: true

fun View.collectFormData(): List<Any> =
    if (this !is ViewGroup) {
        emptyList<Any>()
    } else {
        // Only views that have an id and are visible count, in the order getChildrenRecursively
        // gives them, so the position of each value matters. The first branch that matches wins,
        // so a CheckBox, which is both Checkable and a TextView, gives its checked state.
        sequence {
            getChildrenRecursively()
                    .filter { it.id != View.NO_ID }
                    .filter { it.isVisible }
                    .forEach { v ->
                        when (v) {
                            is Checkable -> yield(v.isChecked)
                            is Spinner -> yield(v.selectedItemPosition)
                            is TextView -> yield(v.value)
                            is RecyclerView -> yield(v.adapter?.itemCount ?: 0)
                        }
                    }
        }.toList()
    }

/**
 * Two snapshots with the same values in the same order give the same hash; a view that is not a
 * ViewGroup always gives 0.
 */
fun View.calculateFormHashCode(): Int = if (this !is ViewGroup) 0 else collectFormData().hashCode()

val View.isKeyboardOpened: Boolean
    get() {
        // If the root is more than 200 dp taller than this view, the keyboard is taken to be open.
        val heightDiff = rootView.height - height
        return heightDiff > context.dpToPx(200)
    }
