/*
 * Realm-stored comment with a body, a sender and a creation time. getCommentsList copies the
 * stored comments out newest first, and getDate renders the creation time through one shared
 * formatter.
 */
package com.pribetro.fieldlyandroid2.models;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.annotations.PrimaryKey;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class Comment extends RealmObject {
    @PrimaryKey private Integer id;
    private String body;
    private Date created_at;
    private String sender;

    private static SimpleDateFormat mDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());


    public Integer getId() {
        return id;
    }

    public String getBody() {
        return body;
    }

    public String getSender() {
        return sender;
    }

    public String getDate() {
        // created_at must be set, since it is passed straight to the formatter.
        return mDateFormat.format(created_at);
    }

    /**
     * Sorts every stored comment by created_at, newest first, and copies them so the list stays
     * usable after the Realm is closed.
     */
    public static ArrayList<Comment> getCommentsList(Integer parentId) {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<Comment> comments = realm.where(Comment.class)
                .sort(Field.CREATED_AT, Sort.DESCENDING).findAll();

        ArrayList<Comment> result = new ArrayList<>();
        result.addAll(realm.copyFromRealm(comments));
        realm.close();

        return result;
    }

    public interface ParentType {
        String WORK_ORDER = "workorders";
        String PROJECT = "projects";
    }

    public interface Field {
        String COMMENTABLE_ID = "commentable_id";
        String CREATED_AT = "created_at";
    }
}
