package com.pribetro.core.view

private const val LONG_LIST_THRESHOLD = 3
/**
 * Timings are in milliseconds, the unit Animator durations and delays use.
 */
private const val ANIMATION_DURATION_SHORT = 100L
private const val ANIMATION_DURATION_LONG = 200L
private const val ANIMATION_DELAY_SHORT = 25L
private const val ANIMATION_DELAY_LONG = 50L
