/*
 * Body for one travel report: type, kind, travel type, time, distance, description, ids, role,
 * start and end addresses and coordinates, and a separate position. report_type is preset to
 * "travel", and the other fields are filled by setters one at a time.
 */
package com.pribetro.fieldlyandroid2.endpoints.requests;

public class ReportTravelTypeRequest {

    private String report_type = "travel";
    private String kind;
    private Integer travel_type_id;
    /**
     * reported_at defaults to 0 when unset.
     */
    private long reported_at;
    private Integer internal_distance;
    private String description;
    private Integer travelreportable_id;
    private Integer reported_on_user_id;
    private Integer id;
    protected Integer role_id;

    private String start_address;
    private String end_address;

    /**
     * Start and end coordinates are boxed Floats that stay null until their own setters run, so
     * each of the four can be set alone.
     */
    private Float start_latitude = null;
    private Float start_longitude = null;
    private Float end_latitude = null;
    private Float end_longitude = null;
    /**
     * Separate from the start and end points; only setLatLon fills these, and it sets both at
     * once.
     */
    private Double latitude;
    private Double longitude;

    public void setId(Integer id) {
        this.id = id;
    }

    public void setTravelreportableId(Integer travelreportableId) {
        this.travelreportable_id = travelreportableId;
    }

    /**
     * Stores the value into internal_distance; null is allowed because the field is an Integer.
     */
    public void setDistance(Integer distance) {
        internal_distance = distance;
    }

    public void setTravelTypeId(Integer typeId) {
        travel_type_id = typeId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setReportedAt(long reportedAt) {
        this.reported_at = reportedAt;
    }

    /**
     * Takes a primitive float, so these setters cannot clear a coordinate back to null.
     */
    public void setStartLatitude(float startLatitude) {
        this.start_latitude = startLatitude;
    }

    public void setStartLongitude(float startLongitude) {
        this.start_longitude = startLongitude;
    }

    public void setEndLatitude(float endLatitude) {
        this.end_latitude = endLatitude;
    }

    public void setEndLongitude(float endLongitude) {
        this.end_longitude = endLongitude;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setStartAddress(String startAddress) {
        this.start_address = startAddress;
    }

    public void setEndAddress(String endAddress) {
        this.end_address = endAddress;
    }

    public void setReportOnUserId(Integer user_id) {
        reported_on_user_id = user_id;
    }

    public void setLatLon(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public void setRoleId(Integer roleId) {
        role_id = roleId;
    }
}
