/*
 * Carries a page of assignments and writes them into the default Realm, optionally wiping every
 * stored assignment first.
 */
package com.pribetro.fieldlyandroid2.endpoints.responses.pribetro;

import com.pribetro.fieldlyandroid2.models.Assignment;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

public class ResponseAssignments {
    private Integer total;
    private Integer code;
    private ArrayList<Assignment> people;

    public void savePeopleToRealm(Boolean clearFirst) {
        try (Realm realm = Realm.getDefaultInstance()) {

            // The delete commits in its own transaction before the save runs, so if the save then
            // fails, for example on a null list, the table stays empty.
            if(clearFirst) {
                final RealmResults<Assignment> assignments =
                        realm.where(Assignment.class).findAll();
                realm.executeTransaction(r -> {
                    assignments.deleteAllFromRealm();
                });
            }

            realm.executeTransaction(r -> {
                for(Assignment assignment : people) {
                    r.copyToRealmOrUpdate(assignment);
                }
            });
        }
    }

    public ArrayList<Assignment> getAssignements() {
        return people;
    }
}
