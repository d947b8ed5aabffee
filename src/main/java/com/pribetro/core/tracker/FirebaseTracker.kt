/*
 * Sends tracker events to Firebase Analytics, logging each one with the event's value as its name
 * and a bundle of string parameters. getParams sets a type for report, reports and work-item
 * events, and also sets a kind for time and travel report types; any other event gets an empty
 * bundle.
 */
package com.pribetro.core.tracker

import android.os.Bundle
import com.pribetro.core.extensions.toBundle
import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseTracker(private val analytics: FirebaseAnalytics) : Tracker {
    override fun trackEvent(event: Event) {
        analytics.logEvent(
            event.value,
            getParams(event)
        )
    }

    private fun getParams(event: Event): Bundle {
        val params = mutableMapOf<String, String>()
        when (event) {
            is Event.Report -> {
                params["type"] = event.type.value
                when (event.type) {
                    is Event.ReportType.Time -> params["kind"] =
                        event.type.kind.value
                    is Event.ReportType.Travel -> params["kind"] =
                        event.type.kind.value
                    else -> {}
                }
            }
            is Event.Reports -> params["type"] = event.type.value
            is Event.WorkItem -> params["type"] = event.type.value
            else -> {}
        }

        return params.toBundle()
    }
}
