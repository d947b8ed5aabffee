/*
 * Gson-mapped response holding the favorite articles read from "articles" and a total count.
 */
package com.pribetro.fieldlyandroid2.api.articles

import com.pribetro.fieldlyandroid2.models.Article
import com.google.gson.annotations.SerializedName

class FavoritesArticlesResponse(
    @SerializedName("articles")
    val articles: ArrayList<Article>,
    val total: Int
) {
}
