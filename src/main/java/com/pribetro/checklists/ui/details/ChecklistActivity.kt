package com.pribetro.checklists.ui.details

/**
 * The parameters extra is written and read under this key, so both sides must use the same string.
 */
private const val EXTRA_PARAMS = "params"
