package com.pribetro.fieldlyandroid2.controllers.reporting

/**
 * Key of the intent extra; senders and readers must use this same string.
 */
private const val EXTRA_PARAMS = "params"
