/*
 * Wraps several ReportTimeTypeRequest objects under reports to send them in one body.
 */
package com.pribetro.fieldlyandroid2.endpoints.requests;

import java.util.List;

public class WeeklyReportTimeTypeRequest {

    private List<ReportTimeTypeRequest> reports;

    public WeeklyReportTimeTypeRequest(List<ReportTimeTypeRequest> reports) {
        this.reports = reports;
    }
}
