/*
 * Inflates a layout into a parent ViewGroup. It is offered as a Kotlin extension, and as a plain
 * function that Java calls as inflateIn.
 */
package com.pribetro.fieldlyandroid2.helpers

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

fun ViewGroup.inflate(@LayoutRes layoutRes: Int, attachToRoot: Boolean): View =
    LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)

@JvmName("inflateIn")
fun inflate(parent: ViewGroup, @LayoutRes layoutRes: Int, attachToRoot: Boolean): View =
    parent.inflate(layoutRes, attachToRoot)
