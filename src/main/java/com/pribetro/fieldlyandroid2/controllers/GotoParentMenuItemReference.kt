/*
 * Turns gotoParentMenuItem into a mutable property reference: the private class gets and sets it
 * through receiver on a ProjectDetailsActivity, where set throws unless the value is a MenuItem,
 * and the function returns the bound reference for a WorkOrderDetailsActivity.
 */
package com.pribetro.fieldlyandroid2.controllers

import android.view.MenuItem
import kotlin.jvm.internal.MutablePropertyReference0Impl

private class GotoParentMenuItemReference(activity: ProjectDetailsActivity) : MutablePropertyReference0Impl(
        activity, ProjectDetailsActivity::class.java, "gotoParentMenuItem", "getGotoParentMenuItem()Landroid/view/MenuItem;", 0) {
    override fun get(): Any? = (receiver as ProjectDetailsActivity).gotoParentMenuItem
    override fun set(value: Any?) {
        (receiver as ProjectDetailsActivity).gotoParentMenuItem = value as MenuItem
    }
}

fun gotoParentMenuItemReference(activity: WorkOrderDetailsActivity) =
    activity::gotoParentMenuItem
