package com.pribetro.fieldlyandroid2.controllers

/**
 * Captures the activity; invoking it calls gotoParentMenuItem on that instance.
 */
fun gotoParentMenuItemReference(activity: WorkOrderDetailsActivity) =
    activity::gotoParentMenuItem
