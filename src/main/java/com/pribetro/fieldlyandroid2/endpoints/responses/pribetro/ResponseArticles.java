/*
 * Wraps a list of articles from a response and can store them in the default Realm.
 */
package com.pribetro.fieldlyandroid2.endpoints.responses.pribetro;

import com.pribetro.fieldlyandroid2.models.Article;

import io.realm.Realm;

import java.util.ArrayList;

public class ResponseArticles {
    private Integer total;
    private ArrayList<Article> articles;

    public ArrayList<Article> getFoundArticles() {
        return articles;
    }

    public void saveArticlesToRealm() {
        try (Realm realm = Realm.getDefaultInstance()) {

            // A single transaction commits all the articles or none of them, and
            // copyToRealmOrUpdate overwrites rows that share a primary key.
            realm.executeTransaction(r -> {
                for (Article article : articles) {
                    r.copyToRealmOrUpdate(article);
                }
            });
        }
    }
}
