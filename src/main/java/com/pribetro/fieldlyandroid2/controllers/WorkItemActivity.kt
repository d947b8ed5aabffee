package com.pribetro.fieldlyandroid2.controllers

/**
 * Zero-based tab positions; general info is the first tab.
 */
private const val GENERAL_INFO_TAB_INDEX = 0
private const val LOCATION_TAB_INDEX = 1
