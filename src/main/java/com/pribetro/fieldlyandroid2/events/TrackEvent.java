/*
 * Carries one event name, set at construction and read back unchanged.
 */
package com.pribetro.fieldlyandroid2.events;

public class TrackEvent {
    private String mEventName;

    public TrackEvent(String eventName) {
        mEventName = eventName;
    }

    public String getEventName() {
        return mEventName;
    }
}
