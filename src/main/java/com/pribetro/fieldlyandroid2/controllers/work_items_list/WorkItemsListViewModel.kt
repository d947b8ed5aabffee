package com.pribetro.fieldlyandroid2.controllers.work_items_list

/**
 * Fixed number of work items per page.
 */
private const val PAGE_SIZE = 20
