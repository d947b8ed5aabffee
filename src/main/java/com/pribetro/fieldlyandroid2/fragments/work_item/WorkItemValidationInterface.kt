package com.pribetro.fieldlyandroid2.fragments.work_item

/**
 * A work item form tab that can tell whether its data may be saved.
 */
interface WorkItemValidationInterface {
    fun isDataValid(): Boolean
}
