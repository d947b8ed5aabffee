/*
 * Declares the single operation for recording an event, which FirebaseTracker implements.
 */
package com.pribetro.core.tracker

interface Tracker {
    fun trackEvent(event: Event)
}
