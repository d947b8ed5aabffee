/*
 * Turns an articles document (a list of favorite ids and a list of recent-use entries) into
 * Article records stored in Realm. saveArticles pulls both lists out of the map and hands them to
 * refreshArticles. refreshArticles fetches the favorites through the API, flags and stores them,
 * and only then calls refreshLastUsedArticles, which fetches the recent articles, copies their use
 * counts and favorite flags onto them and stores them. Both requests subscribe on the IO scheduler
 * and deliver on the Android main thread, and every subscription goes into one shared static
 * CompositeDisposable.
 */
package com.pribetro.fieldlyandroid2.models.firestore;

import com.pribetro.fieldlyandroid2.api.PribetroApiProvider;
import com.pribetro.fieldlyandroid2.api.articles.FavoritesArticlesResponse;
import com.pribetro.fieldlyandroid2.models.Article;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.Map;

public class FirebaseArticles {

    public static String COLLECTION_NAME = "articles";
    /**
     * Shared by both refresh methods; the Disposable of each request they start is added here.
     */
    private static CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Keys of the articles document that saveArticles reads.
     */
    public interface Documents {
        String FAVORITES = "favorites";
        String RECENT = "recent";
    }

    /**
     * Setting article parameters
     */
    public interface SettingsFieldKeys {
        String ITEMS = "items";
    }

    /**
     * Setting article document keys
     */
    public interface SettingsKeys {
        /**
         * Keys inside each map of the recent list: the article id and its use count, both read
         * back as Long in refreshLastUsedArticles.
         */
        String ID = "id";
        String USED_TIMES = "used_times";
    }

    /**
     * Missing keys fall back to empty lists, so a document with neither key still runs the chain:
     * the favorites request is skipped and the recent request is built from an empty id list.
     */
    public static void saveArticles(Map<String, Object> document){
        ArrayList<Long> favorites = new ArrayList<>();
        ArrayList<Map<String, Object>> recent = new ArrayList<>();

        if (document.containsKey(Documents.FAVORITES)) {
            favorites = (ArrayList<Long>)document.get(Documents.FAVORITES);
        }
        if (document.containsKey(Documents.RECENT)) {
            recent = (ArrayList<Map<String, Object>>)document.get(Documents.RECENT);
        }

        refreshArticles(favorites, recent);
    }

    public static void refreshArticles(ArrayList<Long> favorites, ArrayList<Map<String, Object>> recents) {

        // With no favorites the first request is skipped and the recent refresh runs at once,
        // keeping the same favorites-then-recent order as the success path.
        if (!favorites.isEmpty()) {

            // Joins the ids with commas, adding a comma only before the second and later ids; e.g.
            // favorites [12, 7] give "12,7".
            StringBuilder favoritesIds = new StringBuilder();
            for (Long id : favorites) {
                if (favoritesIds.length() != 0) {
                    favoritesIds.append(",");
                }
                favoritesIds.append(id);
            }
            Disposable disposable = PribetroApiProvider.INSTANCE.getSingleton().getFavoritesArticles(favoritesIds.toString())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<FavoritesArticlesResponse>() {

                        @Override
                        public void onSuccess(FavoritesArticlesResponse favoritesArticlesResponse) {
                            ArrayList<Article> processedArticles = new ArrayList<>();

                            // Keeps only returned articles whose id matches a requested favorite,
                            // compared by int value; each match is flagged favorite and added once
                            // because of the break.
                            for(int index = 0; index < favoritesArticlesResponse.getArticles().size(); ++index){
                                Article article = favoritesArticlesResponse.getArticles().get(index);

                                for(Long id: favorites){
                                    if(article.getId().intValue() == id.intValue()){
                                        article.setIsFavorite(true, false);
                                        processedArticles.add(article);

                                        break;
                                    }
                                }
                            }

                            // Recent articles are refreshed once the favorites are stored
                            Realm favoritesRealm = Realm.getDefaultInstance();
                            // The async transaction's success callback closes the instance opened
                            // here and only then starts the recent refresh, so recents are written
                            // after favorites; on a failed transaction the instance is closed and
                            // the recent refresh does not start.
                            favoritesRealm.executeTransactionAsync(realm -> {
                                realm.insertOrUpdate(processedArticles);
                            }, () -> {
                                favoritesRealm.close();
                                refreshLastUsedArticles(favorites, recents);
                            }, error -> favoritesRealm.close());
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed favorites request still moves on to the recent refresh.
                            refreshLastUsedArticles(favorites, recents);
                        }
                    });
            compositeDisposable.add(disposable);
        }
        else{
            refreshLastUsedArticles(favorites, recents);
        }
    }

    /**
     * Fetches the recent articles by the ids in recents through the same endpoint and stores them
     * with their use counts. The favorites list is passed in so articles that are both recent and
     * favorite are stored with their favorite flag set, since insertOrUpdate replaces the stored
     * row with the object given.
     */
    private static void refreshLastUsedArticles(ArrayList<Long> favorites, ArrayList<Map<String, Object>> recents){
        StringBuilder recentsIds = new StringBuilder();
        for (Map<String, Object> map : recents) {
            if (recentsIds.length() != 0) {
                recentsIds.append(",");
            }
            // Each entry's id is appended as it stands; e.g. entries with ids 3 and 9 give "3,9".
            recentsIds.append(map.get(SettingsKeys.ID));
        }
        Disposable disposable = PribetroApiProvider.INSTANCE.getSingleton().getFavoritesArticles(recentsIds.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<FavoritesArticlesResponse>() {

                    @Override
                    public void onSuccess(FavoritesArticlesResponse favoritesArticlesResponse) {
                        ArrayList<Article> processedArticles = new ArrayList<>();

                        for(int index = 0; index < favoritesArticlesResponse.getArticles().size(); ++index){
                            Article article = favoritesArticlesResponse.getArticles().get(index);

                            for(Map<String, Object> map : recents) {
                                // Each entry must hold both id and used_times as Long; the
                                // matching entry's count is copied onto the article.
                                if (article.getId().intValue() == ((Long)map.get(SettingsKeys.ID)).intValue()) {
                                    article.setUsingCounter(((Long)map.get(SettingsKeys.USED_TIMES)).intValue());
                                    processedArticles.add(article);

                                    break;
                                }
                            }

                            for(Article a: processedArticles){
                                for(Long favorite: favorites){
                                    if(a.getId().intValue() == favorite.intValue())
                                    {
                                        a.setIsFavorite(true, false);
                                        break;
                                    }
                                }
                            }

                            // Also flags any collected article whose id equals, by equals, the id
                            // of an article returned by Article.getAllFavoriteArticles().
                            for(Article pa: processedArticles){
                                for(Article fa: Article.getAllFavoriteArticles()){
                                    if(pa.getId().equals(fa.getId())){
                                        pa.setIsFavorite(true, false);
                                        break;
                                    }
                                }
                            }
                        }

                        // Runs on the main thread because of observeOn; the synchronous
                        // transaction writes all collected articles at once, and
                        // try-with-resources closes the instance.
                        try (Realm recentRealm = Realm.getDefaultInstance()) {
                            recentRealm.executeTransaction(realm -> {
                                realm.insertOrUpdate(processedArticles);
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
        compositeDisposable.add(disposable);
    }
}
