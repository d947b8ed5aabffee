/*
 * Builds the body of one article report as mutable snake_case fields that callers fill step by
 * step through setters, so fields left unset stay null or zero. The article map records which
 * provider the article came from, "klarpris" or "pribetro", along with its serial number. Only the
 * Pribetro paths also set article_id.
 */
package com.pribetro.fieldlyandroid2.endpoints.requests

import com.pribetro.fieldlyandroid2.models.Article
import com.pribetro.fieldlyandroid2.models.ArticleId
import com.pribetro.fieldlyandroid2.models.FrameworkAgreementSmartArticleLine

open class ArticleReportRequest {
    var description: String? = null
    var article_id: Int? = null
    var internal_amount: Float = 0f
    var material_type_name: String? = null
    var material_type_factor: Float? = null
    var diameter: Float? = null
    var depth: Float? = null
    var length: Float? = null
    var area: Float? = null
    var framework_agreement_smart_article_line_id: Int? = null
    var reported_on_user_id: Int? = null
    /**
     * Starts empty, and each setArticlePayload call adds to it with +, which builds a new map; a
     * later call overwrites the earlier provider and serial_number entries.
     */
    var article: Map<String, Any?> = emptyMap()
    var latitude: Double? = null
    var longitude: Double? = null

    /**
     * Private with only a setter, so outside code can set it but not read it back; it stays 0
     * until setReportedAt is called.
     */
    private var reported_at: Long = 0

    fun setReportedAt(reportedAt: Long) {
        this.reported_at = reportedAt
    }

    fun setReportOnUserId(userId: Int?) {
        this.reported_on_user_id = userId
    }

    fun setLatLon(lat: Double, lon: Double) {
        this.latitude = lat
        this.longitude = lon
    }

    fun setArticlePayload(selectedArticle: Article) {
        if (selectedArticle.isKlarprisArticle) {
            val serialNumber = selectedArticle.serialNumber

            // The Klarpris branch leaves article_id untouched, so it keeps whatever value it
            // already had.
            article = article + ("provider" to "klarpris")
            article = article + ("serial_number" to serialNumber)
        } else {
            val integer = selectedArticle.id

            article_id = integer

            article = article + ("provider" to "pribetro")
            article = article + ("serial_number" to integer)
        }
    }

    /**
     * A Klarpris id never clears an article_id set by an earlier Pribetro call.
     */
    fun setArticlePayload(articleId: ArticleId<*>) {
        // Any other ArticleId subtype falls to the empty else branch and leaves the request
        // unchanged.
        when(articleId) {
            is ArticleId.Pribetro -> {
                this.article_id = articleId.id.toInt()
                this.article = this.article + ("provider" to "pribetro")
                this.article = this.article + ("serial_number" to articleId.id)
            }
            is ArticleId.Klarpris -> {
                this.article = this.article + ("provider" to "klarpris")
                this.article = this.article + ("serial_number" to articleId.id)
            } else -> {}
        }
    }

    fun setSmartArticleLine(smartArticleLine: FrameworkAgreementSmartArticleLine) {
        this.framework_agreement_smart_article_line_id = smartArticleLine.id
    }
}
