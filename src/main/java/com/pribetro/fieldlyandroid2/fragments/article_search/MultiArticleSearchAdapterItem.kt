/*
 * Builds a row item for a multi-article search list from an Article, with a fixed layout resource.
 * The adapter id is an ArticleId made from the article, while articleId keeps the plain integer
 * id.
 */
package com.pribetro.fieldlyandroid2.fragments.article_search

import com.pribetro.fieldlyandroid2.R
import com.pribetro.fieldlyandroid2.models.Article
import com.pribetro.fieldlyandroid2.models.ArticleId
import pl.lanlera.android.simplerecyclerviewadapter.SimpleAdapterItem

data class MultiArticleSearchAdapterItem(
        override val id: ArticleId<*>,
        val articleId: Int?,
        val label: String,
        val description: String?,
        val isFavorite: Boolean,
        val isFavoritesEnabled: Boolean
) : SimpleAdapterItem<ArticleId<*>> {

    override val layoutResId: Int
        get() = R.layout.item_article_search_multi

    val isKlarprisArticle get() = id is ArticleId.Klarpris

    companion object {
        fun fromArticle(article: Article, isFavoritesEnabled: Boolean): MultiArticleSearchAdapterItem {
            // The stored article found by id supplies the favorite flag; for a null id or a failed
            // lookup, the passed article's own flag is used.
            val isFavorite = article.id?.toInt()?.let {
                Article.getArticle(it)?.isFavorite ?: article.isFavorite
            } ?: article.isFavorite

            return MultiArticleSearchAdapterItem(
                    id = ArticleId.fromArticle(article),
                    articleId = article.id?.toInt(),
                    label = StringBuilder().apply {
                        append(article.title)
                        // The unit is appended only when it is not blank, so title "Cable" with
                        // unit "m" gives "Cable (m)", and a blank unit leaves just "Cable".
                        if (article.unit.isNullOrBlank().not()) {
                            append(" (${article.unit})")
                        }
                    }.toString(),
                    description = article.description,
                    isFavorite = isFavorite,
                    isFavoritesEnabled = isFavoritesEnabled
            )
        }
    }
}
