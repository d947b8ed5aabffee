/*
 * Exposes editMenuItem as a bound mutable reference: the private class gets and sets it on a
 * ProjectDetailsActivity, with set casting to MenuItem and throwing otherwise, and the function
 * returns the bound reference for a WorkOrderDetailsActivity.
 */
package com.pribetro.fieldlyandroid2.controllers

import android.view.MenuItem
import kotlin.jvm.internal.MutablePropertyReference0Impl

private class EditMenuItemSecondReference(activity: ProjectDetailsActivity) : MutablePropertyReference0Impl(
        activity, ProjectDetailsActivity::class.java, "editMenuItem", "getEditMenuItem()Landroid/view/MenuItem;", 0) {
    override fun get(): Any? = (receiver as ProjectDetailsActivity).editMenuItem
    override fun set(value: Any?) {
        (receiver as ProjectDetailsActivity).editMenuItem = value as MenuItem
    }
}

fun editMenuItemSecondReference(activity: WorkOrderDetailsActivity) =
    activity::editMenuItem
