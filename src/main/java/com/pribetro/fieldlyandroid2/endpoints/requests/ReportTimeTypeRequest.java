/*
 * Body for one time report: type, kind, start and end, total and break minutes, description,
 * target ids, role and an optional position. report_type is preset to "time", and setters fill the
 * rest one by one.
 */
package com.pribetro.fieldlyandroid2.endpoints.requests;

public class ReportTimeTypeRequest {

    protected String report_type = "time";
    protected String kind;
    protected Integer time_type_id;
    /**
     * start_at and end_at are longs and default to 0 when unset.
     */
    protected long start_at;
    protected long end_at;
    protected long internal_total_time;
    protected long break_time;
    protected String description;
    protected Integer timereportable_id;
    protected Integer reported_on_user_id;
    protected Integer id;
    /**
     * role_id and the coordinates stay null unless their setters run.
     */
    protected Integer role_id = null;

    protected Double latitude = null;
    protected Double longitude = null;

    public void setId(Integer id) {
        this.id = id;
    }

    public void setTimereportabeId(Integer timereportableId) {
        this.timereportable_id = timereportableId;
    }

    /**
     * Despite its name, this sets internal_total_time, in minutes.
     */
    public void setAmount(long minutes) {
        internal_total_time = minutes;
    }

    public void setBreakTime(long minutes) {
        this.break_time = minutes;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTypeId(Integer typeId) {
        time_type_id = typeId;
    }

    public void setStartAt(long startAt) {
        start_at = startAt;
    }

    public void setEndAt(long end_at) {
        this.end_at = end_at;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setReportOnUserId(Integer user_id) {
        reported_on_user_id = user_id;
    }

    /**
     * Sets both coordinates together, so they are either both set or both null.
     */
    public void setLatLon(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public void setRoleId(Integer roleId) {
        role_id = roleId;
    }
}
