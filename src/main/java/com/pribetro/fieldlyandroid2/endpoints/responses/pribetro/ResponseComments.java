/*
 * Saves the comment list from a response into the default Realm, optionally replacing every stored
 * comment.
 */
package com.pribetro.fieldlyandroid2.endpoints.responses.pribetro;

import com.pribetro.fieldlyandroid2.models.Comment;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

public class ResponseComments {
    private Integer total;
    private Integer code;
    private ArrayList<Comment> comments;

    public void saveCommentsToRealm(Boolean clearFirst) {
        try (Realm realm = Realm.getDefaultInstance()) {

            if(clearFirst) {
                // This local shadows the comments field, which is why the save loop below reads
                // this.comments to get the response list rather than these query results.
                final RealmResults<Comment> comments =
                        realm.where(Comment.class).findAll();
                realm.executeTransaction(r -> {
                    comments.deleteAllFromRealm();
                });
            }

            realm.executeTransaction(r -> {
                for(Comment comment : this.comments) {
                    r.copyToRealmOrUpdate(comment);
                }
            });
        }
    }
}
