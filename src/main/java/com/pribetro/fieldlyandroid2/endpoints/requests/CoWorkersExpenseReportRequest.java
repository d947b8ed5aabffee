/*
 * Wraps a list of ExpenseReportRequest objects under reports so that several reports travel in one
 * body.
 */
package com.pribetro.fieldlyandroid2.endpoints.requests;

import java.util.List;

public class CoWorkersExpenseReportRequest {

    private List<ExpenseReportRequest> reports;

    private CoWorkersExpenseReportRequest() {
    }

    public CoWorkersExpenseReportRequest(List<ExpenseReportRequest> reports) {
        this.reports = reports;
    }
}
