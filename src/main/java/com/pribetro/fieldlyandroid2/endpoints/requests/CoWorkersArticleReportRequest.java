/*
 * Wraps a list of ArticleReportRequest objects under reports so that several reports travel in one
 * body.
 */
package com.pribetro.fieldlyandroid2.endpoints.requests;

import java.util.List;

public class CoWorkersArticleReportRequest {

    private List<ArticleReportRequest> reports;

    private CoWorkersArticleReportRequest() {
    }

    public CoWorkersArticleReportRequest(List<ArticleReportRequest> reports) {
        this.reports = reports;
    }
}
