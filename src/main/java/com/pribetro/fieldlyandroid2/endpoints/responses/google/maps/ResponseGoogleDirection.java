/*
 * Holds a route's start and end addresses and its distance, which is read from a nested object and
 * scaled on the way out.
 */
package com.pribetro.fieldlyandroid2.endpoints.responses.google.maps;

public class ResponseGoogleDirection {
    private String start_address;
    private String end_address;
    private Distance distance;

    public String getStartAddress() {
        return start_address;
    }

    public String getEndAddess() {
        return end_address;
    }

    /**
     * Delegates to the nested Distance, so a missing distance object throws; a raw value of 2500
     * comes back as 2500 / 1000 = 2.5.
     */
    public Float getDistance() {
        return distance.getDistance();
    }

    private class Distance {
        private String text;
        private Float value;

        public Float getDistance() {
            return value / 1000;
        }
    }
}
