/*
 * Makes an activity's editMenuItem a mutable property reference: the private class reads and
 * writes it through receiver on a ProjectDetailsActivity, and set throws if the value is not a
 * MenuItem.
 */
package com.pribetro.fieldlyandroid2.controllers

import android.view.MenuItem
import kotlin.jvm.internal.MutablePropertyReference0Impl

private class EditMenuItemReference(activity: ProjectDetailsActivity) : MutablePropertyReference0Impl(
        activity, ProjectDetailsActivity::class.java, "editMenuItem", "getEditMenuItem()Landroid/view/MenuItem;", 0) {
    override fun get(): Any? = (receiver as ProjectDetailsActivity).editMenuItem
    override fun set(value: Any?) {
        (receiver as ProjectDetailsActivity).editMenuItem = value as MenuItem
    }
}

fun editMenuItemReference(activity: WorkOrderDetailsActivity) =
    activity::editMenuItem
