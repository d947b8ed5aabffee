/*
 * Wraps several article reports into one body, so they are sent together as a single reports list.
 */
package com.pribetro.fieldlyandroid2.endpoints.requests

data class MultiArticleReportRequest(val reports: List<ArticleReportRequest>)
