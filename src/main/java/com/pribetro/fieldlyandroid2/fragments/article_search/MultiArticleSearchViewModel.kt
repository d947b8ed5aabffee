/*
 * Backs an article search screen with two lists, common and favorites. Common results are the
 * recently used articles when the query is empty, or an API search otherwise; favorites are
 * filtered locally by title or description. Each list is held as LiveData of ViewState, and data()
 * joins it with the favorites-enabled flag to build adapter items. Any running API search is
 * cancelled when a newer common load starts, so a stale response does not replace fresher results.
 */
package com.pribetro.fieldlyandroid2.fragments.article_search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pribetro.core.api.mapOnSuccess
import com.pribetro.core.extensions.enqueue
import com.pribetro.core.extensions.postValueFromApiResponse
import com.pribetro.core.extensions.postValueIfChanged
import com.pribetro.core.extensions.zip
import com.pribetro.core.ui.ViewState
import com.pribetro.fieldlyandroid2.endpoints.PribetroApiService
import com.pribetro.fieldlyandroid2.endpoints.responses.pribetro.ResponseArticles
import com.pribetro.fieldlyandroid2.models.Article
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

class MultiArticleSearchViewModel(
  private val pribetroApiService: PribetroApiService
) : ViewModel() {

  private val _isFavoritesEnabled = MutableLiveData(false)
  private val _commonArticles = MutableLiveData<ViewState<List<Article>>>()
  private val _favoriteArticles = MutableLiveData<ViewState<List<Article>>>()
  private var _favoritesQuery: String = ""
  /**
   * Holds only the latest common-list API search.
   */
  private var searchJob: Job? = null

  init {
    // New favorites may only be added while there are fewer than 100
    val allFavoriteArticles = Article.getAllFavoriteArticles()
    _isFavoritesEnabled.postValue(allFavoriteArticles.size < Article.MAX_FAVORITES)
  }

  fun articles(type: ArticleSearchType): LiveData<ViewState<List<Article>>> = when (type) {
    ArticleSearchType.COMMON -> _commonArticles
    ArticleSearchType.FAVORITES -> _favoriteArticles
  }

  fun data(type: ArticleSearchType): LiveData<ViewState<List<MultiArticleSearchAdapterItem>>> {
    return articles(type).zip(_isFavoritesEnabled) { articlesVS, isFavoritesEnabled ->
      when {
        // Loading and Failure pass through unchanged; only Success is mapped, so every item gets
        // the current favorites-enabled flag.
        articlesVS == ViewState.Loading -> postValue(ViewState.Loading)
        articlesVS is ViewState.Failure -> postValue(articlesVS)
        articlesVS is ViewState.Success -> postValue(
            ViewState.Success(articlesVS.data.map {
              MultiArticleSearchAdapterItem.fromArticle(it, isFavoritesEnabled)
            })
        )
      }
    }
  }

  fun loadArticles(type: ArticleSearchType, query: String) {
    when (type) {
      ArticleSearchType.COMMON -> {
        // An empty query shows recently used articles instead of calling the API.
        if (query.isEmpty()) {
          loadRecentlyUsedArticles()
        } else {
          loadArticlesFromApi(query)
        }
      }
      ArticleSearchType.FAVORITES -> loadFavorites(query)
    }
  }

  private fun loadRecentlyUsedArticles() {
    searchJob?.cancel()
    _commonArticles.postValue(ViewState.Loading)
    val recentlyUsedArticles = Article.getMostFrequentUsedArticles()
        .filterNot { it.isSmartArticle }
    _commonArticles.postValue(ViewState.Success(recentlyUsedArticles))
  }

  private fun loadArticlesFromApi(query: String) {
    searchJob?.cancel()
    searchJob = viewModelScope.launch {
      _commonArticles.postValueFromApiResponse {
        // ensureActive stops here if a newer load cancelled this job while the request was
        // running, so its result is not posted.
        pribetroApiService.searchArticles(query).enqueue().also { ensureActive() }
            .mapOnSuccess { responseData: ResponseArticles -> responseData.foundArticles }
      }
    }
  }

  private fun loadFavorites(query: String) {
    // Kept so toggleIsFavorite can reload favorites with the same filter.
    _favoritesQuery = query
    _favoriteArticles.postValue(ViewState.Loading)
    val allFavoriteArticles = Article.getAllFavoriteArticles()
    // Checked again on each load because toggling can change the favorite count.
    _isFavoritesEnabled.postValueIfChanged(allFavoriteArticles.size < Article.MAX_FAVORITES)
    val articles = allFavoriteArticles
        .filter { !it.isSmartArticle }
        .filter { matchQuery(it, query) }
    _favoriteArticles.postValue(ViewState.Success(articles))
  }

  fun toggleIsFavorite(type: ArticleSearchType, articleId: Int?) {
    with(articles(type).value) {
      if (this is ViewState.Success) {
        data.find { it.id == articleId }
            ?.let { article ->
              article.toggleFavorite()
              // Posting the same value again notifies observers, because the article was changed
              // in place and the list object itself is unchanged.
              _commonArticles.postValue(_commonArticles.value)
              loadFavorites(_favoritesQuery)
            }
      }
    }
  }

  /**
   * Looks through both lists, common first, and updates only the first match; an unknown id does
   * nothing.
   */
  fun increaseUsingCounter(articleId: Int) {
    ((_commonArticles.value as? ViewState.Success<List<Article>>)?.data.orEmpty() +
      (_favoriteArticles.value as? ViewState.Success<List<Article>>)?.data.orEmpty())
        .find { it.id == articleId }
        ?.increaseUsingCounter()
  }

  /**
   * Matching ignores case, and an empty query matches every article; a null description never
   * matches.
   */
  private fun matchQuery(article: Article, query: String) =
    article.title.contains(query, true)
      || (article.description?.contains(query, true) ?: false)
}
