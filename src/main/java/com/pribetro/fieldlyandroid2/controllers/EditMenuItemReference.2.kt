package com.pribetro.fieldlyandroid2.controllers

/**
 * Bound reference; invoking it calls editMenuItem on this same activity.
 */
fun editMenuItemReference(activity: WorkOrderDetailsActivity) =
    activity::editMenuItem
