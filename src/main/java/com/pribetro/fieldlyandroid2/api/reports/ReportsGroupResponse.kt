/*
 * Holds one named group of reports and stores them in Realm after merging in article state that is
 * kept locally.
 */
package com.pribetro.fieldlyandroid2.api.reports

import com.pribetro.fieldlyandroid2.extensions.realmTransaction
import com.pribetro.fieldlyandroid2.models.Article
import com.pribetro.fieldlyandroid2.models.Report
import com.google.gson.annotations.SerializedName

import okhttp3.internal.toImmutableList

class ReportsGroupResponse(
    @SerializedName("group_name")
    var groupName: String,
    var reports: ArrayList<Report>
) {
    fun saveReports() {
        val favourites = Article.getAllFavoriteArticles()
        // Marks a report's article as favorite when its articleId matches a stored favorite; with
        // no favorites, nothing changes.
        for ((index, report) in reports.withIndex()) {
            favourites.forEach { favorite ->
                if (report.articleId == favorite.id) {
                    reports[index].article.isFavorite = true
                }
            }
        }
        // Copies usage counts from the most frequently used articles onto matching report
        // articles, so the write below stores them too.
        val mostFrequent = Article.getMostFrequentUsedArticles()
        for ((index, report) in reports.withIndex()) {
            mostFrequent.forEach { mostFrequentItem ->
                if (report.articleId == mostFrequentItem.id) {
                    reports[index].article.setUsingCounter(mostFrequentItem.usedTimes)
                }
            }
        }
        realmTransaction {
            it.insertOrUpdate(reports.toImmutableList())
        }
    }
}
