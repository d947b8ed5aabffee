/*
 * Wraps several ReportTravelTypeRequest objects under reports to send them in one body.
 */
package com.pribetro.fieldlyandroid2.endpoints.requests;

import java.util.List;

public class MultipleTravelReportRequest {

    private List<ReportTravelTypeRequest> reports;

    public MultipleTravelReportRequest(List<ReportTravelTypeRequest> reports) {
        this.reports = reports;
    }

}
