/*
 * Carries a sending stage and, optionally, geocoded coordinates or a route result. The stage is
 * fixed at construction, while coordinates and direction are attached later through setters and
 * stay null until set. The enum lists an initial sending stage followed by start/finished pairs
 * for the start coordinates, the end coordinates and route calculation.
 */
package com.pribetro.fieldlyandroid2.events;

import com.pribetro.fieldlyandroid2.endpoints.responses.google.maps.ResponseGoogleCoordinates;
import com.pribetro.fieldlyandroid2.endpoints.responses.google.maps.ResponseGoogleDirection;

public class SendTravelReportEvent {

    /**
     * Stages for the travel report to be sent
     */
    public enum SendingStage {
        START_SENDING,
        START_GET_COORDINATES_START,
        FINISHED_GET_COORDINATES_START,
        START_GET_COORDINATES_END,
        FINISHED_GET_COORDINATES_END,
        START_ROUTE_CALCULATION,
        FINISHED_ROUTE_CALCULATION
    }

    private SendingStage mStage;
    private ResponseGoogleCoordinates mCoordinates;
    private ResponseGoogleDirection mDirection;

    /**
     * Private, so no event can exist without a stage.
     */
    private SendTravelReportEvent() {}

    public SendTravelReportEvent(SendingStage stage) {
        mStage = stage;
    }

    /**
     * Overwrites any earlier coordinates, and the event keeps the given object itself rather than
     * a copy.
     */
    public void setCoordinates(ResponseGoogleCoordinates coordinates) {
        mCoordinates = coordinates;
    }

    public void setDirection(ResponseGoogleDirection direction) {
        mDirection = direction;
    }

    public ResponseGoogleCoordinates getmCoordinates() {
        return mCoordinates;
    }

    public ResponseGoogleDirection getmDirection() {
        return mDirection;
    }

    public SendingStage getmStage() {
        return mStage;
    }
}
