package com.pribetro.fieldlyandroid2.controllers.reporting

/**
 * Size of a page of reports.
 */
private const val PAGE_SIZE = 20
