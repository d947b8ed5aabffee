/*
 * Body for approving reports: the IDs of time and travel reports plus a from/to range, both of
 * which stay 0 unless set.
 */
package com.pribetro.fieldlyandroid2.endpoints.requests;

import java.util.ArrayList;
import java.util.List;

public class ApproveReportsRequest {

    private List<Integer> time_report_ids = new ArrayList<>();
    private List<Integer> travel_report_ids = new ArrayList<>();

    private long from;
    private long to;

    /**
     * Replaces the list outright, so passing null drops the default empty list.
     */
    public void setTimeReportIds(List<Integer> ids) {
        time_report_ids = ids;
    }

    public void setTravelReportIds(List<Integer> ids) {
        travel_report_ids = ids;
    }

    public void setFromTime(long from) {
        this.from = from;
    }

    public void setToTime(long to) {
        this.to = to;
    }

}
