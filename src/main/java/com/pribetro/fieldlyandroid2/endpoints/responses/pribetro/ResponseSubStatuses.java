/*
 * Saves a response's sub-statuses into the default Realm, optionally deleting every stored
 * sub-status first.
 */
package com.pribetro.fieldlyandroid2.endpoints.responses.pribetro;

import com.pribetro.fieldlyandroid2.models.SubStatus;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

public class ResponseSubStatuses {
    private Integer total;
    private Integer code;
    private ArrayList<SubStatus> sub_statuses;

    public void saveSubStatusesToRealm(Boolean clearFirst) {
        try (Realm realm = Realm.getDefaultInstance()) {

            // The delete and the save commit separately, so if the save throws, for instance on a
            // null list, the old sub-statuses are already gone.
            if(clearFirst) {
                final RealmResults<SubStatus> prev =
                        realm.where(SubStatus.class).findAll();
                realm.executeTransaction(r -> {
                    prev.deleteAllFromRealm();
                });
            }

            // copyToRealmOrUpdate replaces rows that have the same primary key instead of
            // duplicating them.
            realm.executeTransaction(r -> {
                for(SubStatus subStatus : sub_statuses) {
                    r.copyToRealmOrUpdate(subStatus);
                }
            });
        }
    }
}
