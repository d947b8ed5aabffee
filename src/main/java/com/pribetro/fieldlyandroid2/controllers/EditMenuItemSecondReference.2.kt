package com.pribetro.fieldlyandroid2.controllers

/**
 * Same target as editMenuItemReference; both call editMenuItem on the given activity.
 */
fun editMenuItemSecondReference(activity: WorkOrderDetailsActivity) =
    activity::editMenuItem
