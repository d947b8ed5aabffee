/*
 * Realm-stored sub-status record (id, account, title, description, states) with a static reader
 * that returns every stored row as detached copies.
 */
package com.pribetro.fieldlyandroid2.models;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;

public class SubStatus extends RealmObject {

    @PrimaryKey
    private Integer id;
    private Integer account_id;
    private String title;
    private String description;
    private String states;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public static ArrayList<SubStatus> getSubStatuses() {
        // Each row is copied out with copyFromRealm before the Realm is closed, so the returned
        // objects stay readable after close; an empty table gives an empty list.
        Realm realm = Realm.getDefaultInstance();
        RealmResults<SubStatus> result = realm.where(SubStatus.class).findAll();
        ArrayList<SubStatus> clients = new ArrayList<>();
        clients.addAll(realm.copyFromRealm(result));
        realm.close();
        return clients;
    }
}
