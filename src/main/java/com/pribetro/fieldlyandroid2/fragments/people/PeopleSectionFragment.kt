package com.pribetro.fieldlyandroid2.fragments.people

/**
 * Bundle key for the fragment's arguments; private, so only this file uses it.
 */
private const val ARG_PARAMS = "params"
