/*
 * Holds two article lists for a search screen, common results and favorites, each as LiveData of a
 * ViewState, plus a flag for whether more favorites may be added. loadArticles picks the source:
 * an empty common query reads the most used articles locally, any other query calls the search API
 * in a coroutine, and favorites are filtered locally. data() pairs a list with the flag and maps
 * each article to an adapter item. Toggling a favorite changes the article, reposts the common
 * list and reloads favorites.
 */
package com.pribetro.fieldlyandroid2.fragments.article_search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pribetro.core.api.ApiResponse
import com.pribetro.core.extensions.enqueue
import com.pribetro.core.extensions.postValueFromApiResponse
import com.pribetro.core.extensions.postValueIfChanged
import com.pribetro.core.extensions.zip
import com.pribetro.core.ui.ViewState
import com.pribetro.fieldlyandroid2.endpoints.PribetroApiService
import com.pribetro.fieldlyandroid2.models.Article
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

class ArticleSearchViewModel(
    private val pribetroApiService: PribetroApiService
) : ViewModel() {

    private val _isFavoritesEnabled: MutableLiveData<Boolean> = MutableLiveData(false)
    private val _commonArticles: MutableLiveData<ViewState<List<Article>>> = MutableLiveData()
    private val _favoriteArticles: MutableLiveData<ViewState<List<Article>>> = MutableLiveData()
    /**
     * Last favorites query, kept so toggleIsFavorite can reload favorites with the same filter.
     */
    private var _favoritesQuery: String = ""
    /**
     * Only the API search runs as a job, and both common loaders cancel it so a late response
     * cannot overwrite newer results.
     */
    private var searchJob: Job? = null
    
    init {
        // favorites can be added while fewer than 100 exist
        _isFavoritesEnabled.postValue(Article.getAllFavoriteArticles().count() < Article.MAX_FAVORITES)
    }

    fun articles(type: ArticleSearchType): LiveData<ViewState<List<Article>>> = when (type) {
        ArticleSearchType.COMMON -> _commonArticles
        ArticleSearchType.FAVORITES -> _favoriteArticles
    }

    fun data(type: ArticleSearchType): LiveData<ViewState<List<ArticleSearchAdapterItem>>> {
        return articles(type).zip(_isFavoritesEnabled) { viewState, isFavoritesEnabled ->
            when {
                // Loading and Failure carry no articles, so they pass through unchanged and only
                // Success is mapped.
                viewState == ViewState.Loading -> postValue(ViewState.Loading)
                viewState is ViewState.Failure -> postValue(viewState)
                viewState is ViewState.Success -> {
                    val data = viewState.data.map { article ->
                        ArticleSearchAdapterItem.fromArticle(article, isFavoritesEnabled)
                    }

                    postValue(ViewState.Success(data))
                }
            }
        }
    }

    fun loadArticles(type: ArticleSearchType, query: String) = when (type) {
        ArticleSearchType.COMMON -> {
            when {
                query.isEmpty() -> loadRecentlyUsedArticles()
                else -> loadArticlesFromApi(query)
            }
        }
        ArticleSearchType.FAVORITES -> loadFavorites(query)
    }

    private fun loadRecentlyUsedArticles() {
        searchJob?.cancel()
        // postValue calls made before the main thread runs are merged, so observers may see only
        // the final Success.
        _commonArticles.postValue(ViewState.Loading)

        _commonArticles.postValue(ViewState.Success(
            Article.getMostFrequentUsedArticles().filterNot { it.isSmartArticle }
        ))
    }

    private fun loadArticlesFromApi(query: String) {
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            // ensureActive after the awaited call throws if this job was cancelled meanwhile, so a
            // superseded query's response is never posted.
            _commonArticles.postValueFromApiResponse {
                // keep only the found articles of a successful response
                when (val response = pribetroApiService.searchArticles(query).enqueue().also { ensureActive() }) {
                    is ApiResponse.Success -> try {
                        // An exception raised while reading foundArticles becomes a Failure
                        // instead of escaping the coroutine.
                        ApiResponse.Success(response.responseCode, response.data.foundArticles)
                    } catch (e: Exception) {
                        ApiResponse.Failure(e)
                    }
                    is ApiResponse.Failure -> response
                }
            }
        }
    }

    private fun loadFavorites(query: String) {
        _favoritesQuery = query
        _favoriteArticles.postValue(ViewState.Loading)

        val favoriteArticles = Article.getAllFavoriteArticles()
        // Recomputed here because toggleIsFavorite changes the favorite count and then calls this
        // method.
        _isFavoritesEnabled.postValueIfChanged(favoriteArticles.count() < Article.MAX_FAVORITES)

        val data = favoriteArticles
            .filterNot { it.isSmartArticle }
            .filter { it.matchQuery(query) }
        
        _favoriteArticles.postValue(ViewState.Success(data))
    }

    fun toggleIsFavorite(type: ArticleSearchType, articleId: Int?) {
        val vs = articles(type).value
        if (vs != null && vs is ViewState.Success) {
            vs.data.find { it.id == articleId }?.apply {
                toggleFavorite()
                // Reposting the same value makes observers of the common list run again, so items
                // are rebuilt with the new favorite state.
                _commonArticles.postValue(_commonArticles.value)
                loadFavorites(_favoritesQuery)
            }
        }
    }

    fun increaseUsingCounter(type: ArticleSearchType, articleId: Int) {
        val vs = articles(type).value
        if (vs != null && vs is ViewState.Success) {
            vs.data.find { it.id == articleId }?.apply {
                increaseUsingCounter()
            }
        }
    }

    private fun Article.matchQuery(query: String): Boolean {
        // Case-insensitive substring match on title or description; a null description does not
        // match, and an empty query matches every article. For example, "pipe" matches the title
        // "Copper Pipe".
        return title.contains(query, true) || description?.contains(query, true) ?: false
    }
}
