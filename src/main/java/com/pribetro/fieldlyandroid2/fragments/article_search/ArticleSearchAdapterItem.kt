/*
 * Holds one search result row, built from an Article by fromArticle; layoutResId ties it to the
 * item_article_search layout that the adapter binds.
 */
package com.pribetro.fieldlyandroid2.fragments.article_search

import com.pribetro.fieldlyandroid2.R
import com.pribetro.fieldlyandroid2.models.Article
import com.pribetro.fieldlyandroid2.models.ExpenseType
import pl.lanlera.android.simplerecyclerviewadapter.SimpleAdapterItem

data class ArticleSearchAdapterItem(
    override val id: String,
    val articleId: Int?,
    val label: String,
    val description: String?,
    val expenseType: ExpenseType,
    val isFavorite: Boolean,
    val isKlarprisArticle: Boolean,
    val isFavoritesEnabled: Boolean
) : SimpleAdapterItem<String> {

    override val layoutResId: Int
        get() = R.layout.item_article_search

    companion object {
        fun fromArticle(article: Article, isFavoritesEnabled: Boolean): ArticleSearchAdapterItem {
            // Prefers the favourite flag of the article looked up by id, falling back to the
            // passed article's own flag when it has no id or the lookup gives null.
            val isFavorite = article.id?.let { Article.getArticle(it)?.isFavorite } ?: article.isFavorite

            // The row id is the article id as text, or the serial number when there is no id. The
            // label adds the unit in parentheses when it isn't blank, so title "Cable" with unit
            // "m" gives "Cable (m)".
            return ArticleSearchAdapterItem(
                if (article.id != null) "${article.id}" else article.serialNumber,
                article.id,
                (article.title + if (!article.unit.isNullOrBlank()) " (${article.unit})" else "").trim(),
                article.description,
                article.expenseType,
                isFavorite,
                article.isKlarprisArticle,
                isFavoritesEnabled
            )
        }
    }
}
