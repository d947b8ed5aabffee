/*
 * Wraps a list of ReportTimeTypeRequest objects under reports so that several reports travel in
 * one body.
 */
package com.pribetro.fieldlyandroid2.endpoints.requests;

import java.util.List;

public class CoWorkersTimeReportRequest {

    private List<ReportTimeTypeRequest> reports;

    private CoWorkersTimeReportRequest() {
    }

    public CoWorkersTimeReportRequest(List<ReportTimeTypeRequest> reports) {
        this.reports = reports;
    }
}
